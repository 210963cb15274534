/*
 * Shows the default device's SIM settings: it can change the terminal's SIM number and ask the
 * terminal to query its balance. initWidget builds a reusable popup for entering the number, then
 * fetches device info. That reply decides whether the balance button is visible and what the SIM
 * field's hint shows. Confirming a valid number in the popup sends the same request as an update.
 * Both requests read the device id from AppContext.defaultDeviceStatus and show the progress bar
 * until a reply arrives.
 */
package com.zalrivan.xmgps.activity.device.simcard;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.device.simcard.bean.DeviceSimInfor;
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.zalrivan.xmgps.view.popwindow.ShowView;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 终端SIM卡：修改sim卡号、查询余额
 */

public class TerminalSimCardAty extends BaseActivity {

    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(id = R.id.progress)
    private ProgressBar progressBar;
    @BindView(click = true, id = R.id.BT_update_sim)
    private Button updateSimBT;// 修改sim卡号
    @BindView(click = true, id = R.id.BT_check_balance)
    private Button checkBalanceBT;// 查询余额

    /**
     * These popup views are built once in initSimPOP and reused; simPop is only assigned when the
     * popup is first shown.
     */
    private LayoutInflater scInflater;
    private PopupWindow simPop;
    private LinearLayout simCardLL;
    private EditText simCardET;
    private TextView commitTV;
    private TextView cancalTV;
    private EditText contentET;
    private TextView titleTV;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_terminal_sim_card_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleName.setText("终端SIM卡");
        initSimPOP();
        // The first fetch passes type "0" and an empty SIM, so it only reads info to set the hint
        // and the balance button.
        getDeviceInfor("0", "");
    }

    private void initSimPOP() {
        scInflater = LayoutInflater.from(this);
        // The popup layout is shared with a user-name form, so its name field is hidden and only
        // the SIM field is shown.
        simCardLL = (LinearLayout) scInflater.inflate(R.layout.pop_set_username, null);

        titleTV = (TextView) simCardLL.findViewById(R.id.pop_title_TV);
        simCardLL.findViewById(R.id.LL_pop_dismiss).setOnClickListener(this);
        commitTV = (TextView) simCardLL.findViewById(R.id.pop_ok_user);
        commitTV.setOnClickListener(this);
        cancalTV = (TextView) simCardLL.findViewById(R.id.pop_cancel_user);
        cancalTV.setOnClickListener(this);
        contentET = (EditText) simCardLL.findViewById(R.id.pop_content_user);
        simCardET = (EditText) simCardLL.findViewById(R.id.pop_content_sim);
        contentET.setVisibility(View.GONE);
        simCardET.setVisibility(View.VISIBLE);

        titleTV.setText("修改SIM卡号");
    }

    /**
     * Type "0" sends GetDeviceInfo and type "1" sends UpdateDeviceInfo carrying sim. Both handle
     * the reply the same way, and only an update adds the progress and success toasts.
     */
    private void getDeviceInfor(final String type, String sim) {
        String tokenid = PreferenceHelper.getTokenId(this);
        String device_id = "";
        String typeUpdate = "";
        if (AppContext.defaultDeviceStatus != null) {
            device_id = AppContext.defaultDeviceStatus.getId();
        }
        // With no default device or an empty id, the method only shows a toast and sends no
        // request.
        if (StringUtils.isEmpty(device_id)) {
            showToast("设备ID不能为空！");
        } else {
            if ("0".equals(type)) {
                typeUpdate = "GetDeviceInfo";
            }
            // Any type other than "0" or "1" would leave typeUpdate empty and still send the
            // request.
            if ("1".equals(type)) {
                typeUpdate = "UpdateDeviceInfo";
            }

            if ("1".equals(type)) {
                showToast("正在更新设备sim卡号,请稍等.....");
            }
            progressBar.setVisibility(View.VISIBLE);

            HttpCallBack hcb = new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    progressBar.setVisibility(View.GONE);
                    DeviceSimInfor jsonObj = gson.fromJson(t, DeviceSimInfor.class);
                    // A status of "1" is an error whose message is shown; any other status applies
                    // the returned data.
                    if (jsonObj.getStatus().equals("1")) {
                        showToast(jsonObj.getMsg());
                    } else {
                        if ("1".equals(type)) {
                            showToast("更新成功!");
                        }
                        try {
                            if (jsonObj.getData() != null) {
                                // 0:无 1:有
                                String is_voice_card = jsonObj.getData().getIs_voice_card();
                                if (!StringUtils.isEmpty(is_voice_card)) {
                                    // Only the value "1" shows the balance button; an empty or
                                    // other value hides it.
                                    if ("1".equals(is_voice_card)) {
                                        checkBalanceBT.setVisibility(View.VISIBLE);
                                    } else {
                                        checkBalanceBT.setVisibility(View.GONE);
                                    }
                                } else {
                                    checkBalanceBT.setVisibility(View.GONE);
                                }
                                String simC = jsonObj.getData().getSim();
                                if (!StringUtils.isEmpty(simC)) {
                                    // A stored number that passes isPhone becomes the field's
                                    // hint; otherwise the generic prompt is shown.
                                    if (!StringUtils.isPhone(simC)) {
                                        simCardET.setHint("请输入终端sim卡号");
                                    } else {
                                        simCardET.setHint(simC);
                                    }
                                } else {
                                    simCardET.setHint("请输入终端sim卡号");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    progressBar.setVisibility(View.GONE);
                    showToast("网络异常,请检查网络状况");
                }
            };

            // The blank positional arguments are not needed for these two request types; sim is
            // empty for the initial read.
            HttpHandle.WorkMode(typeUpdate, device_id, tokenid, "", "", "", "", "", sim, hcb);

        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
            case R.id.BT_update_sim:// 修改sim卡号
                // This is where simPop is assigned, so the dismiss cases below rely on the popup
                // having been opened first.
                simPop = ShowView.showPopAsLocation(simCardLL, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, this, Gravity.CENTER, false);
                break;
            case R.id.BT_check_balance:// 查询余额
                GetSimBalance();
                break;
            case R.id.LL_pop_dismiss:
                simPop.dismiss();
                break;
            case R.id.pop_cancel_user:
                simPop.dismiss();
                break;
            case R.id.pop_ok_user:
                // The entry must be non-empty and pass isPhone before the popup closes and the
                // update request is sent with type "1".
                String sim = simCardET.getText().toString();
                if (StringUtils.isEmpty(sim)) {
                    showToast("请输入终端sim卡号");
                } else {
                    if (!StringUtils.isPhone(sim)) {
                        showToast("不是合法的手机号，请重新输入");
                    } else {
                        simPop.dismiss();
                        getDeviceInfor("1", sim);
                    }
                }
                break;
        }
    }

    private void GetSimBalance() {
        String tokenid = PreferenceHelper.getTokenId(this);
        // The id is read straight from the shared default device status, without the empty check
        // used in getDeviceInfor.
        String deviceid = AppContext.defaultDeviceStatus.getId();

        showToast("正在下达终端余额查询命令给终端,请等待...");
        progressBar.setVisibility(View.VISIBLE);

        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jb = new JSONObject(t);
                    // Status "1" shows the server's message; any other status only confirms the
                    // command was sent, and no balance value is read from the reply.
                    if ("1".equals(jb.getString("status"))) {
                        String msg= jb.getString("msg");
                        showToast(msg);
                    } else {
                        showToast("您的终端余额查询命令已成功下达给终端设备!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                progressBar.setVisibility(View.GONE);
                showToast("网络异常,请检查网络状况");
            }
        };

        HttpHandle.GetSimBalance(tokenid, deviceid, hcb);
    }
}
