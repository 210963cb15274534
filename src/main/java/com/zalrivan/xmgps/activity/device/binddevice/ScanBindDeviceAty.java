/*
 * Lets the user type or scan a device IMEI and bind it to the logged-in account. A text watcher
 * limits the field to 15 characters. The scan button launches CaptureActivity with request code 1,
 * and onActivityResult copies back a result only when it is all digits and exactly 15 characters
 * long. The next-step button sends the field's contents to bindDevice. A successful bind stores
 * the returned device id in preferences, opens MainActivity and closes this screen, while a status
 * of "1" shows the server's message instead.
 */
package com.zalrivan.xmgps.activity.device.binddevice;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.main.MainActivity;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.zxing.activity.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 扫一扫绑定设备
 */
public class ScanBindDeviceAty extends BaseActivity {
    @BindView(id = R.id.inputIMEI)
    private EditText inputIMEI;
    @BindView(id = R.id.prompt_TV)
    private TextView promptTV;
    @BindView(id = R.id.scan_TV, click = true)
    private TextView scanTV;
    @BindView(id = R.id.imeiTV)
    private TextView imeiTV;
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(id = R.id.tab_back_RL, click = true)
    private RelativeLayout back;
    @BindView(id = R.id.previous_step_TV, click = true)
    private TextView previousStepTV;
    @BindView(id = R.id.progress)
    private ProgressBar progress;
    private CharSequence temp;  //监听前的文本
    private int editStart;      //光标开始位置
    private int editEnd;      //光标结束位置
    /**
     * This is the upper bound the watcher enforces on typed input; onActivityResult checks the
     * literal 15 on its own.
     */
    final int MAX_LENGTH = 15;
    int Rest_Length=MAX_LENGTH;         //显示剩余数字
    /**
     * Set from the field each time the next-step button is pressed.
     */
    private String deviceIMEI="";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_scanbinddevice_aty);
    }

    @Override
    public void initWidget() {
        titleName.setText("扫一扫");
        SetEdittextFontNumber();
    }

    private void SetEdittextFontNumber() {
        inputIMEI.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Rest_Length = MAX_LENGTH - inputIMEI.getText().length();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = inputIMEI.getSelectionStart();
                editEnd = inputIMEI.getSelectionEnd();
                // When the text grows past 15 characters, the watcher removes the single character
                // just before the cursor (editStart - 1 to editEnd) and writes the text back. For
                // example, typing a 16th digit at the end removes that digit.
                if (temp.length() > MAX_LENGTH) {
                    showToast("输入的IMEI号总长度不能超过15个数字");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editEnd;
                    inputIMEI.setText(s);
                    inputIMEI.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
            case R.id.scan_TV:
                // The field is cleared before scanning, so a rejected scan leaves it empty instead
                // of keeping the earlier value.
                inputIMEI.setText("");
                Intent intent = new Intent();
                intent.setClass(ScanBindDeviceAty.this, CaptureActivity.class);
                // Request code 1 is the only code onActivityResult handles.
                startActivityForResult(intent,1);
                break;
            case R.id.previous_step_TV:
                deviceIMEI = inputIMEI.getText().toString();
                // Only empty input is rejected here; typed text is not checked for digits or exact
                // length before it is sent.
                if ("".equals(deviceIMEI)) {
                    showToast("请手动输入设备IMEI号或者扫描设备条形码");
                } else {
                    bindDevice(deviceIMEI);
                }
                break;
        }
    }

    private void bindDevice(String imei) {
        String tokenid = PreferenceHelper.getTokenId(this);
        // Both callbacks hide the progress bar again, so it only shows while the request is
        // running.
        progress.setVisibility(View.VISIBLE);
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                progress.setVisibility(View.GONE);
                onBindDevice(t);
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progress.setVisibility(View.GONE);
                showToast("网络异常,请检查网络状况");
            }
        };
       // The second argument is sent empty and the IMEI goes in the third.
       HttpHandle.bindDevice(tokenid,"",imei,hcb);
    }

    private void onBindDevice(String t) {
        try {
            JSONObject jo = new JSONObject(t);
            // Status "1" is the failure case. Any other status counts as success and must carry
            // device_id; if it is missing, the JSONException branch shows the network toast.
            if (jo.getString("status").equals("1")) {
                String msg = jo.getString("msg");
                showToast(msg);
            } else {
                String deviceid = jo.getString("device_id");
                // Saves the new device id under the key defaultterminal in the sbd_preference
                // store before the main screen opens.
                PreferenceHelper.write(this,"sbd_preference","defaultterminal",deviceid);
                showToast("绑定成功");
                Intent newIntent = new Intent();
                newIntent.setClass(ScanBindDeviceAty.this, MainActivity.class);//直接跳转到主页
                startActivity(newIntent);
                // Finishing removes this screen, so pressing back from the main screen does not
                // return here.
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("网络异常,请检查网络状况");
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A null Intent falls through to the no-IMEI toast at the end of this case.
                if (data != null&&!data.equals("")) {
                    try {
                        String result =data.getStringExtra("result");
                        // The result must be all digits and exactly 15 characters:
                        // "123456789012345" fills the field, while a 14-digit code shows the
                        // wrong-barcode toast. If the result extra is missing, matches throws, and
                        // that exception is only logged.
                        if (result.matches("[0-9]+")) {
                            String resultLength = String.valueOf(result.length());
                            if ("15".equals(resultLength)) {
                                inputIMEI.setText(result);
                            } else {
                                showToast("条形码不正确,请扫描IMEI号的条形码");
                            }
                        } else {
                            showToast("无可用的IMEI号");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else showToast("无可用的IMEI号");
                break;
        }
    }
}
