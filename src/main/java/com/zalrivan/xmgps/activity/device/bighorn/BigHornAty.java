/*
 * Sends one on/off value for the current default device: the confirm button submits "1", the
 * cancel button submits "0", and the back button closes the screen. updateBuzz first checks that a
 * default device with a non-empty id exists. It then shows the inherited loading dialog and posts
 * the value through HttpHandle.WorkMode. The callback closes the dialog and passes the reply to
 * okUpdateDeviceInfo, which reports success only when the JSON status is "0".
 */
package com.zalrivan.xmgps.activity.device.bighorn;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.zalrivan.xmgps.view.DiaLog.PhoenixDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 大喇叭
 */
public class BigHornAty extends BaseActivity {
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(id = R.id.tab_back_RL, click = true)
    private RelativeLayout back;
    @BindView(id = R.id.BT_bighorn_ok, click = true)
    private Button bighorn_ok;
    @BindView(id = R.id.BT_bighorn_no, click = true)
    private Button bighorn_no;
    private Dialog dialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_bighorn_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        dialog = PhoenixDialog.gifLoadingDialog(this, "正在加载中....");
        titleName.setText("大喇叭");
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
            // Both buttons call updateBuzz and differ only in the string they send: "1" here, "0"
            // for the other button.
            case R.id.BT_bighorn_ok:
                updateBuzz("1");
                break;
            case R.id.BT_bighorn_no:
                updateBuzz("0");
                break;
        }
    }

    private void updateBuzz(String buzz) {
        String tokenid = PreferenceHelper.getTokenId(this);
        String device_id = "";
        // With no default device the id stays "", so the empty check below rejects the request
        // before any network call is made.
        if (AppContext.defaultDevice != null) device_id = AppContext.defaultDevice.getId();
        if (StringUtils.isEmpty(device_id)) {
            showToast("设备ID不能为空！");
        } else {
            loadingDialog.show();
            // Both callbacks dismiss the dialog, so the dialog closes whether the request succeeds
            // or fails.
            HttpCallBack hcb = new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    loadingDialog.dismiss();
                    okUpdateDeviceInfo(t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    loadingDialog.dismiss();
                    showToast("网络异常,请检查网络状况");
                }
            };
            // The chosen value goes in the eighth argument, and the other positions after the
            // token are sent as empty strings.
            HttpHandle.WorkMode("UpdateDeviceInfo", device_id, tokenid, "", "", "", "", buzz, "", hcb);
        }
    }

    private void okUpdateDeviceInfo(String t) {
        try {
            JSONObject jb = new JSONObject(t);
            // Any status other than "0", including "1", shows the server's msg text. A reply
            // without status or msg throws JSONException, which is only logged, so the user sees
            // no message.
            if (!"0".equals(jb.getString("status"))){
                String msg = jb.getString("msg");
                showToast(msg);
            }else {
                showToast("设置成功！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
