/*
 * Shows and changes the working mode of the app's default device. On start it fetches the current
 * mode with a progress bar, and the returned mode code decides which of four checkboxes gets the
 * green background. Tapping a checkbox sends that box's mode code through the same device-info
 * request and then fetches the mode again silently, so the highlighted box follows the server's
 * answer rather than the tap itself.
 */
package com.zalrivan.xmgps.activity.MainInterface.modeswitch;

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

/*模式设置界面*/

public class SwitchModeTabAty extends BaseActivity {

    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(id = R.id.progress)
    private ProgressBar progressBar;

    /**
     * Fields marked click = true are the ones whose clicks widgetClick handles.
     */
    @BindView(id = R.id.CB_smart, click = true)/*智能守护模式*/
    private CheckBox smartCB;
    @BindView(id = R.id.CB_urgent, click = true)/*紧急守护模式*/
    private CheckBox urgentCB;
    @BindView(id = R.id.CB_save_power, click = true)/*省电守护模式*/
    private CheckBox savePCB;
    @BindView(id = R.id.CB_shutdown_Location_Mode, click = true)/*关机定位模式*/
    private CheckBox shutdownLMCB;

    @BindView(id = R.id.tab_back_RL, click = true)
    private RelativeLayout back;
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_switch_mode_tab_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleName.setText("模式切换");
        // Passing first as "0" makes this initial fetch show the progress bar, and a toast if the
        // network fails.
        getMode("0", "0"); /*获取模式相关信息*/
    }

    /**
     * 获取工作模式*/
    private void getMode(final String type, final String first) {
        String tokenId = PreferenceHelper.getTokenId(SwitchModeTabAty.this);
        // AppContext.defaultDevice must already be set; a null IMEI is sent as an empty string.
        String device_IMEI = "";
        if(AppContext.defaultDevice.getImei()!=null){
            device_IMEI = AppContext.defaultDevice.getImei();
        }
        // Only the first load ("0") shows the progress bar; refreshes after a mode change pass "1"
        // and stay silent, even when they fail.
        if ("0".equals(first)) {
            progressBar.setVisibility(View.VISIBLE);
        }
        HttpCallBack httpCallBack = new HttpCallBack() {

            /****
             * onSuccess：内部回调，http返回成功时候调用
             */
            @Override
            public void onSuccess(String t) {

                if ("0".equals(first)) {
                    progressBar.setVisibility(View.GONE);
                }
                OKGetMode(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                if ("0".equals(first)) {
                    progressBar.setVisibility(View.GONE);
                    showToast("网络异常,请检查网络状况");
                }
            }
        };
        // Sends an empty mode value in the slot that setMode fills with a mode code; type is "0"
        // for every call shown.
        HttpHandle.UpdateDeviceInfoAndGetDeviceInfo(type, tokenId, "", "", "", "", "", "", "", "", device_IMEI, "", null, null, null, "0", "", "", "", httpCallBack);
    }

    private void OKGetMode(String json) {
        EqupmentBean eqqupmentBean = gson.fromJson(json, EqupmentBean.class);
        // A status of "1" is treated as an error and its message is shown; any other status reads
        // working_mode from the data.
        if ("1".equals(eqqupmentBean.getStatus())) {
            showToast(eqqupmentBean.getMsg());
        } else {
            EqupmentBean.DataBean databean = eqqupmentBean.getData();
            String wokeMode = databean.getWorking_mode();
            // Codes "0", "2", "3" and "4" light the smart, urgent, power-saving and
            // shutdown-location boxes in that order and grey out the other three; any other code
            // leaves the backgrounds as they were.
            switch (wokeMode) {
                case "0":
                    smartCB.setBackgroundResource(R.drawable.checkbox_green_on);
                    urgentCB.setBackgroundResource(R.drawable.checkbox_grey_off);
                    savePCB.setBackgroundResource(R.drawable.checkbox_grey_off);
                    shutdownLMCB.setBackgroundResource(R.drawable.checkbox_grey_off);
                    break;
                case "2":
                    smartCB.setBackgroundResource(R.drawable.checkbox_grey_off);
                    urgentCB.setBackgroundResource(R.drawable.checkbox_green_on);
                    savePCB.setBackgroundResource(R.drawable.checkbox_grey_off);
                    shutdownLMCB.setBackgroundResource(R.drawable.checkbox_grey_off);
                    break;
                case "3":
                    smartCB.setBackgroundResource(R.drawable.checkbox_grey_off);
                    urgentCB.setBackgroundResource(R.drawable.checkbox_grey_off);
                    savePCB.setBackgroundResource(R.drawable.checkbox_green_on);
                    shutdownLMCB.setBackgroundResource(R.drawable.checkbox_grey_off);
                    break;

                case "4":
                    smartCB.setBackgroundResource(R.drawable.checkbox_grey_off);
                    urgentCB.setBackgroundResource(R.drawable.checkbox_grey_off);
                    savePCB.setBackgroundResource(R.drawable.checkbox_grey_off);
                    shutdownLMCB.setBackgroundResource(R.drawable.checkbox_green_on);
                    break;

            }
        }
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();/*切换模式界面返回*/
                break;
            // Each mode box sends the same code that OKGetMode maps back to it, so the tapped box
            // turns green once the refresh comes back.
            case R.id.CB_urgent:
                setMode("2", "1");
                break;
            case R.id.CB_smart:
                setMode("0", "1");
                break;
            case R.id.CB_save_power:
                setMode("3", "1");
                break;
            case R.id.CB_shutdown_Location_Mode:/*关机定位模式*/
                setMode("4", "1");
                break;

        }
    }


    /**
     * 设置工作模式*/
    private void setMode(String modetype, final String type) {
        String tokenId = PreferenceHelper.getTokenId(SwitchModeTabAty.this);
        String device_IMEI = "";
        if(AppContext.defaultDevice.getImei()!=null){
            device_IMEI = AppContext.defaultDevice.getImei();
        }
        // Unlike in getMode, the progress bar and the failure toast always show here.
        progressBar.setVisibility(View.VISIBLE);
        HttpCallBack httpCallBack = new HttpCallBack() {

            /****
             * onSuccess：内部回调，http返回成功时候调用
             */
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
            }
        };
        // This is the same request as in getMode, except for the type argument ("1" from
        // widgetClick) and the mode code in the last slot before the callback.
        HttpHandle.UpdateDeviceInfoAndGetDeviceInfo(type, tokenId, "", "", "", "", "", "", "", "", device_IMEI, "", null, null, null, "0", "", "", modetype, httpCallBack);
    }


    private void OKSetMode(String json) {

        AnalyticalTools analyticalTools = gson.fromJson(json, AnalyticalTools.class);
        if ("1".equals(analyticalTools.getStatus())) {
            showToast(analyticalTools.getMsg());
            // Both branches refresh the mode silently, so after a rejected change the boxes go
            // back to the server's current mode.
            getMode("0", "1");
        } else {
            showToast("设置成功!");
            getMode("0", "1");
        }
    }
}
