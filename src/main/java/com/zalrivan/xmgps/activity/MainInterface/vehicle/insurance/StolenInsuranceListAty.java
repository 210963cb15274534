/*
 * Activity that loads the user's insurance policies with the stored token and lists them. A
 * progress bar shows while the request runs and is hidden on both success and failure. A response
 * with code "0" either shows a no-items label when the data is empty or appends the items to the
 * list the adapter wraps. Any other code leaves the screen unchanged, and tapping a row does
 * nothing.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.adapter.StolenInsuranceListAdp;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean.StolenInsuranceListBean;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

public class StolenInsuranceListAty extends BaseActivity{

    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(click = true, id = R.id.tab_back_RL)
    public RelativeLayout back;
    @BindView(id = R.id.no_insurance_varieties)
    private TextView insuranceVarietiesTv;
    @BindView(id = R.id.lv_stolen_insurance_list)
    private ListView sInsuranceListLv;
    @BindView(id = R.id.progress)
    private ProgressBar progressBar;//加载进度

    private StolenInsuranceListAdp sInsuranceListAdp;
    /**
     * Backing list shared with the adapter; responses are appended to it, never cleared.
     */
    private List<StolenInsuranceListBean.DataBean> sInsuranceList = new ArrayList<StolenInsuranceListBean.DataBean>();

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_stolen_insurance_list_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleName.setText("投保列表");

        // The request starts before the adapter is set, and okGetInsuranceList notifies that
        // adapter, so it must exist by the time the response is handled.
        getStolenInsuranceList();//获取投保列表
        sInsuranceListAdp = new StolenInsuranceListAdp(this,sInsuranceList);
        sInsuranceListLv.setAdapter(sInsuranceListAdp);
        sInsuranceListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    private void getStolenInsuranceList() {
        String tokenId = PreferenceHelper.getTokenId(this);
        progressBar.setVisibility(View.VISIBLE);
        HttpCallBack hcb = new HttpCallBack(){
            @Override
            public void onSuccess(String t) {
                // Hidden before parsing, so the bar is gone even if parsing fails.
                progressBar.setVisibility(View.GONE);
                okGetInsuranceList(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressBar.setVisibility(View.GONE);
                showToast("网络异常,请检查网络状况");
            }
        };
        HttpHandle.getInsurances(tokenId, hcb);
    }

    private void okGetInsuranceList(String json) {
        StolenInsuranceListBean silistBean = gson.fromJson(json, StolenInsuranceListBean.class);
        String code = silistBean.getCode();//状态码 0成功
        // Only code "0" is handled; other codes show no message.
        if("0".equals(code)) {
            List<StolenInsuranceListBean.DataBean> data = silistBean.getData();
            // An empty list shows the label and leaves the list alone; three items hide the label
            // and append three rows.
            if(silistBean.getData().size() < 1) {//没有保险种类
                insuranceVarietiesTv.setVisibility(View.VISIBLE);
            }else {
                insuranceVarietiesTv.setVisibility(View.GONE);
                sInsuranceList.addAll(data);
                sInsuranceListAdp.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
        }
    }
}
