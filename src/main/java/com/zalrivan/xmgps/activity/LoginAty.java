/*
 * Handles phone-and-password sign-in, then routes the user by role and stores the session. login
 * validates the fields and posts them with the JPush registration ID. A 13-character account is
 * read as a two-letter prefix plus a phone number, and isKF records that reading for the reply
 * handler. OnOkLogin resumes push and parses the reply into LoginBean. On status "0" it picks the
 * customer-service, management or main screen from the prefix and returned flags, saves the login
 * data to preferences and closes this screen.
 */
package com.zalrivan.xmgps.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.main.MainActivity;
import com.zalrivan.xmgps.activity.MainInterface.main.bean.LoginBean;
import com.zalrivan.xmgps.activity.customer.XiaoManCustomer;
import com.zalrivan.xmgps.activity.management.ManagementCenterAty;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.PhoenixSystemTools;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.google.gson.Gson;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

public class LoginAty extends BaseActivity {

    @BindView(id = R.id.account_CET)
    private EditText accountET;
    @BindView(id = R.id.password_CET)
    private EditText passwordET;
    @BindView(id = R.id.progress)
    private ProgressBar progress;
    @BindView(id = R.id.RL_forgetpwd, click = true)
    private RelativeLayout forgetpwdTV;
    @BindView(id = R.id.login_BT, click = true)
    private Button loginBT;
    @BindView(id = R.id.RL_register, click = true)
    private RelativeLayout registerTV;
    private boolean isKF = false;//是否是客服登录

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_login_aty);
    }

    @Override
    public void initWidget() {
        // Pre-fills the account from a previous login; this step is skipped when the stored value
        // is null or empty.
        String phone = PreferenceHelper.getLoginPhone(this);
        if (phone != null && !"".equals(phone)) {
            accountET.setText(phone);
        }
    }

    @Override
    public void widgetClick(View v) {

        switch (v.getId()) {
            case R.id.login_BT:
                login();
                break;
            case R.id.RL_forgetpwd:
                startToActivity(ForgotPasswordAty.class);
                break;
            case R.id.RL_register:
                showToast("请咨询当地客服人员申请办理");
                break;
        }
    }

    private void login() {
        // Read before validation, so it is fetched even when the form is rejected.
        String registrationId = JPushInterface.getRegistrationID(this);
        String accountStr = accountET.getText().toString();
        // A 13-character entry is taken as a two-letter prefix plus a phone number: "kf" followed
        // by 11 digits sends only the 11 digits and sets isKF. The prefix itself is checked later
        // in OnOkLogin, and any other length is sent as typed.
        if (accountStr.length() == 13) {
            accountStr = accountStr.substring(2, accountStr.length());
            isKF = true;
        } else {
            isKF = false;
        }
        String passwordStr = passwordET.getText().toString();
        // The phone check runs on the stripped value, so a prefixed entry must still end in a
        // valid number.
        if (StringUtils.isEmpty(accountStr)) {
            accountET.setError(PhoenixSystemTools.getSpannableErrorString("请输入手机号码!"));
            return;
        } else if (!StringUtils.isPhone(accountStr)) {
            accountET.setError(PhoenixSystemTools.getSpannableErrorString("不是合法手机号码!"));
            return;
        } else if (StringUtils.isEmpty(passwordStr)) {
            passwordET.setError(PhoenixSystemTools.getSpannableErrorString("密码不能为空!"));
            return;
        }
        progress.setVisibility(View.VISIBLE);
        HttpCallBack hcb = new HttpCallBack() {

            @Override
            public void onSuccess(String json) {
                progress.setVisibility(View.GONE);
                OnOkLogin(json);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progress.setVisibility(View.GONE);
                showToast("网络异常,请检查网络状况");
            }
        };
        // isKF keeps the value set above until the reply is handled in OnOkLogin.
        HttpHandle.login(accountStr, passwordStr, registrationId, hcb);
    }

    private void OnOkLogin(String json) {
        //开启推送
        try {
            // Push is restarted when stopped; any exception is only logged, so the login reply is
            // still handled.
            if (JPushInterface.isPushStopped(LoginAty.this)) {
                JPushInterface.resumePush(LoginAty.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoginBean jsonObj = gson.fromJson(json, LoginBean.class);
        // Here "0" is success; any other status shows the server's msg and keeps the screen open.
        if (!jsonObj.getStatus().equals("0")) {
            showToast(jsonObj.getMsg());
        } else {
            showToast("登录成功");
            //保存登录个人信息
            LoginBean.DataBean dataBean = jsonObj.getData();
            if (isKF) {
                // The prefix is the first two characters of the field's current text, compared
                // case-insensitively.
                String loginValue = accountET.getText().toString().substring(0, 2);
                // The customer-service screen needs prefix "kf", is_customer_service_user "1",
                // level "3" and admin "0". Management needs prefix "gl" and admin "1". A prefixed
                // account that matches neither, such as "kf" with level "2", goes to the main
                // screen.
                if ("1".equals(dataBean.getIs_customer_service_user()) && "3".equals(dataBean.getLevel()) && "kf".equals(loginValue.toLowerCase()) && "0".equals(dataBean.getIs_customer_service_admin())) {
                    //是客户服务级别的客服
                    startToActivity(XiaoManCustomer.class);
                } else if ("1".equals(dataBean.getIs_customer_service_admin()) && "gl".equals(loginValue.toLowerCase())) {
                    //是客户服务级别的管理员
                    startToActivity(ManagementCenterAty.class);
                } else {
                    //不是客户服务账号,进入普通登录账号
                    startToActivity(MainActivity.class);
                }
            } else {
                //不是客户服务账号,进入普通登录账号
                startToActivity(MainActivity.class);
            }
            // Saved after the next screen is started but before finish().
            saveLoginStatus(dataBean);
            finish();
        }
    }

    /**
     * 保存登录账号信息
     */
    private void saveLoginStatus(LoginBean.DataBean dataBean) {
        // The full field text is stored, including any kf or gl prefix on a 13-character entry.
        PreferenceHelper.write(this, "sbd_preference", "mobile", accountET.getText().toString());//用户登录手机号
        PreferenceHelper.write(this, "sbd_preference", "tokenid", dataBean.getTokenid());//登录密钥
        PreferenceHelper.write(this, "sbd_preference", "lastlogintime", dataBean.getTimestamp());//登录时间
        PreferenceHelper.write(this, "sbd_preference", "rongTokenId", dataBean.getIm_token());//融云tokenid
        PreferenceHelper.write(this, "sbd_preference", "rongUserId", dataBean.getUser_id());//融云userid
        PreferenceHelper.write(this, "sbd_preference", "is_customer_admin", dataBean.getIs_customer_service_admin());//是否是客户服务管理员
        PreferenceHelper.write(this, "sbd_preference", "isCustomer", dataBean.getIs_customer_service_user());//是否是客户服务终端用户
        PreferenceHelper.write(this, "sbd_preference", "level", dataBean.getLevel());//客户服务等级,区别不同角色
        PreferenceHelper.write(this, "sbd_preference", "l1", dataBean.getL1());//客服一级区域
        PreferenceHelper.write(this, "sbd_preference", "l2", dataBean.getL2());//客服二级区域
        PreferenceHelper.write(this, "sbd_preference", "l3", dataBean.getL3());//客服三级区域
        PreferenceHelper.write(this, "sbd_preference", "l4", dataBean.getL4());//客服四级区域
        // The whole DataBean is also stored as JSON under CustomerCode, alongside the separate
        // keys above.
        PreferenceHelper.write(this, "sbd_preference", "CustomerCode", new Gson().toJson(dataBean));//客服所有数据
    }

}
