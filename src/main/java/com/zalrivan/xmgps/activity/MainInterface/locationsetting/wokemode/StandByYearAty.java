/*
 * Shows whether the current device's working mode is "6" and lets one checkbox switch it to "6" or
 * back to "0". On start, initWidget asks the server for the device info with the spinner visible,
 * and OKGetMode ticks and colours the checkbox from working_mode. A click sends the new mode
 * through setMode, and OKSetMode then re-reads the mode quietly so the checkbox ends up matching
 * the server. Every request uses the token from preferences and the IMEI of
 * AppContext.defaultDevice.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting.wokemode;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.customer.entrycarinfor.bean.EqupmentBean;
import com.zalrivan.xmgps.activity.customer.entryuserinfor.bean.AnalyticalTools;
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 超长待机120天
 */
public class StandByYearAty extends BaseActivity{
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(id = R.id.progress)
    private ProgressBar progressBar;
    @BindView(click = true,id = R.id.tab_back_RL)
    private RelativeLayout back;
    @BindView(click = true,id = R.id.CB_standby_year)
    private CheckBox standbyYearCB;


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_stand_by_year_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleName.setText("超长待机120天");
        // Type "0" makes the call a read, since the mode argument is empty; first "0" marks this
        // as the visible first load with spinner and failure toast.
        getMode("0","0");
    }
    //get mode
    private void getMode(String type, String first) {
        // A null IMEI leaves device_id empty, and the request is still sent with it.
        String tokenid = PreferenceHelper.getTokenId(StandByYearAty.this);
        String device_id = "";
        if(AppContext.defaultDevice.getImei()!=null){
            device_id = AppContext.defaultDevice.getImei();
        }
        // Only the first load (first == "0") shows the spinner; the quiet re-reads after a set
        // pass "1" and skip it.
        if("0".equals(first)){
            progressBar.setVisibility(View.VISIBLE);
        }
        HttpCallBack httpCallBack = new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                if("0".equals(first)){
                    progressBar.setVisibility(View.GONE);
                }
                OKGetMode(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A failed quiet re-read shows no toast and leaves the checkbox as it was.
                if("0".equals(first)){
                    progressBar.setVisibility(View.GONE);
                    showToast("网络异常,请检查网络状况");
                }
            }
        };
        HttpHandle.UpdateDeviceInfoAndGetDeviceInfo(type,tokenid,"","","","","","","","",device_id,"",
                null,null,null,"0","","","",httpCallBack);
    }
    //Resolve and display
    private void OKGetMode(String t) {
        EqupmentBean eqqupmentBean = gson.fromJson(t, EqupmentBean.class);
        // Status "1" is an error whose server message is shown; any other status is taken as
        // success and the data block is read.
        if("1".equals(eqqupmentBean.getStatus())){
            showToast(eqqupmentBean.getMsg());
        }else {
            EqupmentBean.DataBean databean = eqqupmentBean.getData();
            String wokeMode = databean.getWorking_mode();
            // Only "6" ticks the box; every other mode, "5" included, shows it unticked and grey.
            if ("6".equals(wokeMode)) {   // 长待机120天
                standbyYearCB.setChecked(true);
                standbyYearCB.setBackgroundResource(R.drawable.checkbox_green_on);
            } else {
                standbyYearCB.setChecked(false);
                standbyYearCB.setBackgroundResource(R.drawable.checkbox_grey_off);
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.tab_back_RL:
                finish();
                break;
            case R.id.CB_standby_year: //超长待机120天
                // The checkbox has already toggled when the click arrives, so isChecked is the new
                // wish: ticked sends "6", unticked sends "0".
                if(standbyYearCB.isChecked()){
                    setMode("6","1");
                }
                if(standbyYearCB.isChecked() == false){
                    setMode("0","1");
                }
                break;
            default:
                break;
        }
    }
    //set mode
    private void setMode(String mode,String type) {
        String tokenid = PreferenceHelper.getTokenId(StandByYearAty.this);
        String device_id = "";
        if(AppContext.defaultDevice.getImei()!=null){
            device_id = AppContext.defaultDevice.getImei();
        }
        // The spinner always shows here and is hidden by either callback, because a set is always
        // user-driven.
        progressBar.setVisibility(View.VISIBLE);
        HttpCallBack httpCallBack = new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                progressBar.setVisibility(View.GONE);
                OKSetMode(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressBar.setVisibility(View.GONE);
                showToast("网络异常,请检查网络状况");
                // Flips the box back to its state before the click, since the click already
                // toggled it and the server never applied the change.
                standbyYearCB.setChecked(!standbyYearCB.isChecked());
            }
        };
        // Same call as the read, but with type "1" and the chosen mode in the argument that
        // getMode leaves empty.
        HttpHandle.UpdateDeviceInfoAndGetDeviceInfo(type,tokenid,"","","","","","","","",device_id,"",
                null,null,null,"0","","",mode,httpCallBack);
    }
    //Resolve and display
    private void OKSetMode(String t) {
        AnalyticalTools analyticalTools = gson.fromJson(t, AnalyticalTools.class);
        // Both outcomes re-read the mode with first "1", so a rejected change also ends with the
        // checkbox showing the server's real mode.
        if("1".equals(analyticalTools.getStatus())){
            showToast(analyticalTools.getMsg());
            getMode("0","1");
        }else {
            showToast("设置成功!");
            getMode("0","1");
        }
    }

}
