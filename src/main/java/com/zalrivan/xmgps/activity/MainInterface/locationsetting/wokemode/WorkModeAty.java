/*
 * Shows which of two working modes, "0" or "1", the current device is in and lets the user switch
 * between them. initWidget inflates one reusable info popup, then loads the mode with a
 * GetDeviceInfo request, and okGetWorkMode marks the matching image green. Tapping a mode row
 * fills and shows the popup, then sends UpdateDeviceInfo with that mode. The reply closes the
 * popup and okSetWorkMode re-reads the mode, so the images always come from the server. Requests
 * use the token from preferences and the id from AppContext.defaultDeviceStatus.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting.wokemode;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.zalrivan.xmgps.view.DiaLog.PhoenixDialog;
import com.zalrivan.xmgps.view.popwindow.ShowView;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 工作模式
 */

public class WorkModeAty extends BaseActivity {
    @BindView(id = R.id.Intelligent_RB)
    private ImageView IntelligentRB;
    @BindView(id = R.id.chasing_RB)
    private ImageView chasingRB;
    @BindView(click = true,id = R.id.Intelligent_RL)
    private ImageView IntelligentRL;
    @BindView(click = true,id = R.id.chasing_RL)
    private ImageView chasingRL;
    @BindView(click = true,id = R.id.tab_back_RL)
    private RelativeLayout back;
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;

    /**
     * Built in initWidget but never shown or dismissed by this screen.
     */
    private Dialog dialog;
    //弹窗Layout
    private LinearLayout popSetLL;
    //PopupWindow
    private PopupWindow popSet;
    //我知道了Layout
    private LinearLayout popOnlyLL;
    //显示的文字
    private TextView NameTV;
    private TextView titleNameTV;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_workmode);
    }

    @Override
    public void initWidget() {
        dialog = PhoenixDialog.gifLoadingDialog(this,"正在加载中...");
        titleName.setText("工作模式");
        // Inflated once; each mode click rewrites its title and text and shows it again in a new
        // PopupWindow stored in popSet.
        popSetLL = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pop_only_ok, null);
        //我知道了
        popOnlyLL = (LinearLayout) popSetLL.findViewById(R.id.pop_only_ok_LL);
        // The activity itself handles this click, and widgetClick has a case for pop_only_ok_LL
        // that closes the popup.
        popOnlyLL.setOnClickListener(this);
        //显示的文字
        NameTV = (TextView) popSetLL.findViewById(R.id.pop_only_name);
        //显示的标题
        titleNameTV = (TextView) popSetLL.findViewById(R.id.pop_only_title);
        getWorkMode();
    }

    /**
     * 获取当前的工作模式
     * */
    private void getWorkMode(){
        String tokenid = PreferenceHelper.getTokenId(WorkModeAty.this);
        String device_id = "";
        // Unlike the checkbox screens, the device is keyed by defaultDeviceStatus's id, not the
        // IMEI.
        if(AppContext.defaultDeviceStatus!=null){
            device_id = AppContext.defaultDeviceStatus.getId();
        }
        // With no id, only a toast is shown and no request is made.
        if(StringUtils.isEmpty(device_id)){
            showToast("设备ID不能为空！");
        }else {
            HttpCallBack hcb = new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    okGetWorkMode(t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    showToast("网络异常,请检查网络状况");
                }
            };
            // The first argument picks the action; the mode slot is empty for a read.
            HttpHandle.WorkMode("GetDeviceInfo",device_id,tokenid,"","","","","","",hcb);
        }
    }
    /**
     * 获得数据后的处理
     * */
    private void okGetWorkMode(String t) {
        try {
            JSONObject jb = new JSONObject(t);
            // Needs status "0" and a data key; the data object is read back as a string and parsed
            // again to reach working_mode.
            if("0".equals(jb.getString("status")) && jb.has("data")){
                String data = jb.getString("data");
                JSONObject dataJB = new JSONObject(data);
                String workingMode = dataJB.getString("working_mode");
                // Only "0" and "1" change the images; any other value leaves both as they were,
                // e.g. both still grey on first load.
                if("0".equals(workingMode)){
                    IntelligentRB.setImageDrawable(getResources().getDrawable(R.drawable.round_green_on));
                    chasingRB.setImageDrawable(getResources().getDrawable(R.drawable.round_grey_off));
                }
                if("1".equals(workingMode)){
                    IntelligentRB.setImageDrawable(getResources().getDrawable(R.drawable.round_grey_off));
                    chasingRB.setImageDrawable(getResources().getDrawable(R.drawable.round_green_on));
                }
            }else {
                String msg = jb.getString("msg");
                showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("网络异常,请检查网络状况");
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.tab_back_RL:
                finish();
                break;
            case R.id.Intelligent_RL: //智能模式
                titleNameTV.setText("智能模式");
                NameTV.setText("日常请使用智能模式,可以更节省电量,使用时间更长");
                // The popup opens before the request is sent, and stays until the reply arrives or
                // the user taps OK.
                popSet = ShowView.showPopAsLocation(popSetLL,ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, this, Gravity.CENTER,false);
                setMode("0");
                break;
            case R.id.chasing_RL: //追盗模式
                titleNameTV.setText("追盗模式");
                NameTV.setText("在紧急寻找车辆时打开,能更快速车辆定位");
                popSet = ShowView.showPopAsLocation(popSetLL,ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, this, Gravity.CENTER,false);
                setMode("1");
                break;
            case R.id.pop_only_ok_LL:
                // popSet is assigned only by the mode clicks, which also show the popup that holds
                // this OK row.
                popSet.dismiss();
                break;
            default:
                break;
        }
    }

    private void setMode(final String mode) {
        String tokenid = PreferenceHelper.getTokenId(WorkModeAty.this);
        String device_id = "";
        if(AppContext.defaultDeviceStatus!=null){
            device_id = AppContext.defaultDeviceStatus.getId();
        }
        if(StringUtils.isEmpty(device_id)){
            // When the id is empty the popup was already opened by the click and stays until OK is
            // tapped, since no callback will close it.
            showToast("设备ID不能为空！");
        }else {
            HttpCallBack hcb = new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    // Either callback closes the popup, so it disappears as soon as the server
                    // answers, success or not.
                    popSet.dismiss();
                    okSetWorkMode(t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    popSet.dismiss();
                    showToast("网络异常,请检查网络状况");
                }
            };
            // Same endpoint as the read, with UpdateDeviceInfo as the action and mode in the fifth
            // argument.
            HttpHandle.WorkMode("UpdateDeviceInfo",device_id,tokenid,"",mode,"","","","",hcb);
        }
    }
    /**
     * 设置工作模式后的数据处理
     * */
    private void okSetWorkMode(String t) {
        try {
            JSONObject jb = new JSONObject(t);
            // Both branches re-read the mode, so a rejected change still leaves the images showing
            // the server's current mode; only the error path adds the message.
            if("0".equals(jb.getString("status"))){
                getWorkMode();
            }else {
                String msg = jb.getString("msg");
                getWorkMode();
                showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
