/*
 * Drives the forgotten-password screen on the registration layout. It pre-fills the device number
 * when READ_SMS is already granted, requests an SMS code for a valid mobile number, and submits
 * the new password with that code. Tapping the code button validates the number, sends the code
 * request and starts a one-shot Timer task. That task counts down on a background thread and posts
 * the remaining seconds to defaultHandler, which swaps the button for the countdown text on the UI
 * thread. Submitting runs validateForm, then posts mobile, confirmed password and code; a reply
 * with status "1" shows the server message, and any other status opens LoginAty and closes this
 * screen.
 */
package com.zalrivan.xmgps.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.PhoenixSystemTools;
import com.zalrivan.xmgps.utils.string.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

public class ForgotPasswordAty extends BaseActivity {
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(id = R.id.mobile_ET)
    private EditText mobileET;
    @BindView(id = R.id.password_ET)
    private EditText passwordET;
    @BindView(id = R.id.verification_ET)
    private EditText verificationET;
    @BindView(id = R.id.confirm_password_ET)
    private EditText confirmpasswordET;
    @BindView(id = R.id.nikename_ET)
    private EditText nikename_ET;
    @BindView(id = R.id.timer_TV)
    private TextView timerTV;
    @BindView(id = R.id.progress)
    private ProgressBar progress;
    @BindView(id = R.id.tab_back_RL, click = true)
    private RelativeLayout back;
    @BindView(id = R.id.register_BT, click = true)
    private Button registerTV;
    @BindView(id = R.id.verification_TV, click = true)
    private TextView verificationTV;
    /*
    *验证码倒计时的总秒数
    * */
    private int totalTime = 60;
    /*
    *定义一个handler,定时向handler发送消息更新验证码
    * */
    private Handler defaultHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.what carries the seconds left: values 1 to 60 hide the code button and show text
            // such as "45秒", while the final 0, or any value outside that range, brings the button
            // back and hides the countdown.
            if (msg.what > 0 && msg.what <= totalTime) {
                verificationTV.setVisibility(View.GONE);
                timerTV.setVisibility(View.VISIBLE);
                timerTV.setText(String.valueOf(msg.what) + "秒");
            } else {
                verificationTV.setVisibility(View.VISIBLE);
                timerTV.setVisibility(View.GONE);
            }
            // Returning false lets the Handler fall through to its own handleMessage, which adds
            // nothing here.
            return false;
        }
    });

    @Override
    public void setRootView() {
        // The registration layout is reused; initWidget hides the name row and nickname divider
        // that this screen does not show.
        setContentView(R.layout.activity_register_aty);
    }

    @Override
    public void initWidget() {
        titleName.setText("忘记密码");
        findViewById(R.id.name_RL).setVisibility(View.GONE);
        findViewById(R.id.nikenameLine).setVisibility(View.GONE);
        // Runs once at setup, so the number is pre-filled only if the permission was already
        // granted at that point.
        getMobile();
    }

    private void getMobile() {
        //检测是否有android.permission.READ_SMS权限
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
        // Without the grant it only asks for READ_SMS with request code 0, and the field is not
        // filled in this call.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {//检测到未开启权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_SMS},
                    0);
        } else {
            //检测到手机权限已开启,则直接获取本机电话号码
            TelephonyManager tm = (TelephonyManager) this.getSystemService(android.content.Context.TELEPHONY_SERVICE);
            // A null number leaves the field untouched.
            String phoneNo = tm.getLine1Number();
            if (phoneNo != null && !phoneNo.equals(0)) {
                // Any occurrence of "+86" drops the first three characters, so "+86" followed by
                // eleven digits becomes those eleven digits; the cut relies on the prefix being at
                // the start.
                if (phoneNo.indexOf("+86") != -1) {
                    phoneNo = phoneNo.substring(3);
                }
                mobileET.setText(phoneNo);
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
            case R.id.verification_TV:
                getVerfiCode();
                break;
            case R.id.register_BT:
                setNewPassword();
                break;
        }
    }

    /*设置新密码 */
    private void setNewPassword() {
        // Nothing is sent unless every field passes; the confirmed password is what gets posted,
        // and it equals the password once validateForm succeeds.
        if (validateForm()) {
            String mobile = mobileET.getText().toString();
            String confirmpassword = confirmpasswordET.getText().toString();
            String verification = verificationET.getText().toString();
            // The spinner is hidden again in both callbacks.
            progress.setVisibility(View.VISIBLE);
            HttpCallBack hcb = new HttpCallBack() {

                @Override
                public void onSuccess(String json) {
                    progress.setVisibility(View.GONE);
                    OnOkSerNewPassword(json);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    progress.setVisibility(View.GONE);
                    showToast("网络异常,请检查网络状况");
                }
            };
            HttpHandle.setNewPasswd(mobile, confirmpassword, verification, hcb);
        }
    }

    /*密码设置成功服务器返回结果处理 */
    private void OnOkSerNewPassword(String json) {
        // Parsing starts at the first "{", so any text before it is dropped: "ok{...}" is cut from
        // index 2. With no "{", the index -1 is clamped to 0 and the whole reply is parsed.
        String jsonStr = json.substring(Math.max(json.indexOf("{"), 0), json.length());
        try {
            JSONObject jo = new JSONObject(jsonStr);
            String status = jo.getString("status");
            String msg = jo.getString("msg");
            // Status "1" shows the server message and keeps the user here; every other status is
            // handled as success.
            if (status.equals("1")) {
                showToast(msg);
            } else {
                Intent newIntent = new Intent();
                newIntent.setClass(this, LoginAty.class);
                startActivity(newIntent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("网络异常,请检查网络状况");
        }
    }
    /*忘记密码页面所有信息验证 */

    private boolean validateForm() {
        // Checks run in order and stop at the first failure, so only one field gets an error
        // marker per attempt: mobile, password, confirmation, match, then code.
        boolean result = false;
        String verficode = verificationET.getText().toString();
        String password = passwordET.getText().toString();
        String confirmpassword = confirmpasswordET.getText().toString();
        if (validateMobile()) {
            if (StringUtils.isEmpty(password)) {
                passwordET.setError(PhoenixSystemTools.getSpannableErrorString("密码不能为空 "));
            } else if (StringUtils.isEmpty(confirmpassword)) {
                confirmpasswordET.setError(PhoenixSystemTools.getSpannableErrorString("确认密码不能为空 "));
            } else if (!confirmpassword.equals(password)) {
                confirmpasswordET.setError(PhoenixSystemTools.getSpannableErrorString("两次密码不一致 "));
            } else if (StringUtils.isEmpty(verficode)) {
                verificationET.setError(PhoenixSystemTools.getSpannableErrorString("验证码不能为空"));
            } else {
                result = true;
            }
        }
        return result;
    }
    /*点击获取验证码 */

    private void getVerfiCode() {
        // An invalid number blocks both the SMS request and the countdown.
        if (validateMobile()) {
            excuSendMsg();
            // A fresh Timer is created per tap and cancelled by its own task when the loop ends;
            // the code button stays hidden while counting, which keeps it out of reach until the
            // countdown finishes.
            final Timer timer = new Timer();
            TimerTask smsTask = new TimerTask() {
                @Override
                public void run() {
                    //每秒发送一次剩余秒数,更新倒计时(界面关闭即停止)
                    for (int count = totalTime; count >= 0 && !isFinishing(); count--) {
                        Message msg = new Message();
                        msg.what = count;
                        defaultHandler.sendMessage(msg);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    timer.cancel();
                }
            };
            // Delay 0 starts the countdown at once, alongside the network request rather than
            // after its reply.
            timer.schedule(smsTask, 0);
        }
    }
    /*电话号码验证的方法 */

    private boolean validateMobile() {
        boolean result = false;
        String mobile = mobileET.getText().toString();
        if (StringUtils.isEmpty(mobile)) {
            mobileET.setError(PhoenixSystemTools.getSpannableErrorString("手机号码不能为空"));
        } else if (!StringUtils.isPhone(mobile)) {
            mobileET.setError(PhoenixSystemTools.getSpannableErrorString("不是合法手机号码"));

        } else {
            result = true;
        }
        return result;
    }
    /*发送验证是请求 */

    private void excuSendMsg() {
        progress.setVisibility(View.VISIBLE);
        String mobile = mobileET.getText().toString();
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                progress.setVisibility(View.GONE);
                onOkForGetVerificationCode(json);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                progress.setVisibility(View.GONE);
                showToast("网络异常,请检查网络状况");
            }
        };
        // The countdown is already running independently of this request, so a failure only hides
        // the spinner and shows a toast.
        HttpHandle.GetVerification(mobile, hcb);
    }
    /*验证获取验证码 */

    private void onOkForGetVerificationCode(String json) {
        // Same trimming as the password reply: text before the first "{" is skipped.
        String jsonStr = json.substring(Math.max(json.indexOf("{"), 0), json.length());
        try {
            JSONObject jo = new JSONObject(jsonStr);
            String status = jo.getString("status");
            String msg = jo.getString("msg");
            // Status "1" shows the server's msg; any other status shows a fixed confirmation that
            // the code was sent.
            if (status.equals("1")) {
                showToast(msg);
            } else {
                showToast("验证码已发送,请您注意查收!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("网络异常,请检查网络状况");
        }
    }
}
