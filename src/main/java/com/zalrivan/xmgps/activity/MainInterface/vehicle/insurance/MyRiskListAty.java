/*
 * Lists the user's insurance policies fetched with HttpHandle.getPolicies, and shows a notice
 * instead when the server returns none. myRiskList is shared by reference with the adapter, so it
 * is changed in place and each change is followed by notifyDataSetChanged. Tapping a policy whose
 * status is "0" opens ImmediatePaymentAty with that item under "myRiskList". Returning from that
 * screen clears the list and fetches it again.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.adapter.MyRiskListAdapter;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean.MyRiskListBean;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean.MyRiskListData;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
* 我的保单
*
* */
public class MyRiskListAty extends BaseActivity{
    /**
     * This is the request code, 101 in decimal, used both to start the payment screen and to
     * recognise its result.
     */
    private static final int MyRisk_RESULT_CODE = 0x0065;
    @BindView(click = true,id = R.id.tab_back_RL)
    public RelativeLayout back;
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;

    @BindView(id = R.id.lv_my_risk_list)
    private ListView myRiskListLV;  //我的保单

    @BindView(id = R.id.progress)
    private ProgressBar progressBar;
    @BindView(id = R.id.tv_no_insurance_msg)
    private TextView noInsuranceMsgTV; //无保险信息展示信息

    /**
     * The adapter is given this same instance, so the list must be cleared or filled in place and
     * never reassigned.
     */
    private List<MyRiskListData> myRiskList = new ArrayList<MyRiskListData>();
    private MyRiskListAdapter myRiskListAdp;


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_my_risk_list_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleName.setText("我的保单");
        // initView only starts the request. The list is filled later in its callback, which uses
        // myRiskListAdp.
        initView();

        myRiskListAdp = new MyRiskListAdapter(MyRiskListAty.this,myRiskList);
        myRiskListLV.setAdapter(myRiskListAdp);

        //保险列表的item的监听
        myRiskListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only status "0" opens the payment screen; taps on items with any other status do
                // nothing.
                String payStatus = myRiskList.get(position).getStatus();
                if("0".equals(payStatus)){
                    Intent intent = new Intent();
                    intent.setClass(MyRiskListAty.this,ImmediatePaymentAty.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("myRiskList",(Serializable) myRiskList.get(position));
                    intent.putExtras(bundle);
                    startActivityForResult(intent,MyRisk_RESULT_CODE);
                }
            }
        });


    }


    //进行初始化页面并发送请求加载数据
    private void initView(){
        String tokenid = PreferenceHelper.getTokenId(MyRiskListAty.this);

        // The progress bar stays visible until one of the two callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);

        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                progressBar.setVisibility(View.GONE);
                okMyRiskListOnSuccess(json);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                progressBar.setVisibility(View.GONE);
                // Every failure shows the same generic network message, whatever errorNo and
                // strMsg hold.
                showToast("网络异常,请检查网络状况");
            }
        };
        HttpHandle.getPolicies(tokenid,hcb);

    }

    /**
    * getpolicies返回保单集合时候返回的结果，放置到集合list中，集合是动态变化的数据*/
    private void okMyRiskListOnSuccess(String json){
        MyRiskListBean myRiskListJson = gson.fromJson(json,MyRiskListBean.class);
        String code = myRiskListJson.getCode();
        if("0".equals(code)){
            List<MyRiskListData> myRiskListData = myRiskListJson.getData();

            // With zero items the notice is shown and the list is left untouched. With one or more
            // items the notice is hidden and the items are appended.
            if(myRiskListJson.getData().size() < 1 ){
                noInsuranceMsgTV.setVisibility(View.VISIBLE);
            }else {
                noInsuranceMsgTV.setVisibility(View.GONE);
                // addAll appends to what is already there, which is why onActivityResult clears
                // the list before reloading.
                myRiskList.addAll(myRiskListData);
                myRiskListAdp.notifyDataSetChanged();
            }

        }else{
            showToast(myRiskListJson.getMsg());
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches do the same thing, so any return to this screen reloads. The reload only
        // happens when the list currently holds at least one item; an empty list is left as it is.
        if(MyRisk_RESULT_CODE == requestCode && resultCode == RESULT_OK){

            if(myRiskList != null && myRiskList.size() > 0){
                noInsuranceMsgTV.setVisibility(View.GONE);
                // The clear comes before initView, because the success callback appends. Without
                // it, each return would show every policy twice.
                myRiskList.clear();
                myRiskListAdp.notifyDataSetChanged();

                //进行初始化页面并发送请求. 加载数据
                initView();
            }



        }else {
            if(myRiskList != null && myRiskList.size() > 0){
                noInsuranceMsgTV.setVisibility(View.GONE);
                myRiskList.clear();
                myRiskListAdp.notifyDataSetChanged();

                //进行初始化页面并发送请求. 加载数据
                initView();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
