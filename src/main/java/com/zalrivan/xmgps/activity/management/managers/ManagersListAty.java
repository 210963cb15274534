/*
 * Shows the accounts created under the signed-in user. initWidget starts one request with the
 * stored token, sets the title from the "level" extra, then binds ManagesAdp to manageInfoList.
 * The reply, parsed with Gson into ManagersTools, is appended to that same list, which the adapter
 * reads by reference, so notifyDataSetChanged is enough to redraw. A progress bar stays visible
 * from the start of the request until success or failure.
 */
package com.zalrivan.xmgps.activity.management.managers;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.management.managers.adapter.ManagesAdp;
import com.zalrivan.xmgps.activity.management.managers.bean.ManagersTools;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

public class ManagersListAty extends BaseActivity{

    @BindView(id = R.id.LV_managers)
    private ListView managersLV;
    @BindView(id = R.id.progress)
    private ProgressBar progress;
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(id = R.id.tab_back_RL, click = true)
    private RelativeLayout back;
    private ManagesAdp manageAdp;
    /**
     * Never changed from "1" in this class, so the empty-list toast fires whenever a successful
     * reply has no rows.
     */
    private String page = "1";
    private List<ManagersTools.DataBean> manageInfoList = new ArrayList<>();
    private String levelValue="";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_managers_list_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        //查询用户下属账户信息
        GetCSUserList();
        // Without the extra, the title keeps its layout text; "2" picks the customer-service
        // title, and any other value picks the administrator title.
        if (getIntent().hasExtra("level")) {
            levelValue = getIntent().getStringExtra("level");
            if ("2".equals(levelValue)) {
                titleName.setText("我创建的客服");
            } else {
                titleName.setText("我创建的管理员");
            }
        }

        manageAdp = new ManagesAdp(ManagersListAty.this,manageInfoList);
        managersLV.setAdapter(manageAdp);
    }

    /**
     * 查询用户下属账户信息
     */
    private void GetCSUserList() {
        //查询用户下属账户信息
        String tokenId = PreferenceHelper.getTokenId(ManagersListAty.this);
        progress.setVisibility(View.VISIBLE);
        HttpCallBack httpCallBack= new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                progress.setVisibility(View.GONE);
                OkGetCSUserList(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progress.setVisibility(View.GONE);
                showToast("网络异常,请检查网络状况");
            }
        };
        HttpHandle.GetCSUserList(tokenId, httpCallBack);
    }

    private void OkGetCSUserList(String json) {
        ManagersTools jsonObj = gson.fromJson(json, ManagersTools.class);
        // Status "1" is the server's error case: its msg is shown and the list is left as it was;
        // every other status is handled as success.
        if (jsonObj.getStatus().equals("1")) {
            String msg = jsonObj.getMsg();
            showToast(msg);
        } else {


            List<ManagersTools.DataBean> managersList = jsonObj.getData();
            if (jsonObj.getData().size() < 1 && "1".equals(page)) {
                showToast("亲，你还没有添加管理员哦!");
            }
            // Appends rather than replaces, so rows from earlier calls stay; an empty reply, for
            // example status "0" with data [], shows the toast and adds nothing.
            manageInfoList.addAll(managersList);
            manageAdp.notifyDataSetChanged();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.tab_back_RL:
                finish();
                break;
        }
    }
}
