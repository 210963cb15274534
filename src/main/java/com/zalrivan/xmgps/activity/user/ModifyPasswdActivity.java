/*
 * Lets a logged-in user change their password. The confirm button checks the three fields on the
 * device, then sends the old, new and repeated passwords with the stored token to the server while
 * a spinner shows. The reply is parsed for a status code. On success the stored login data is
 * removed, every activity on the stack is finished and the login screen is opened.
 */
package com.zalrivan.xmgps.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.LoginAty;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.PhoenixSystemTools;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJActivityStack;

/**
 * 修改密码Activity
 */
public class ModifyPasswdActivity extends BaseActivity {

    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;

    @BindView(id = R.id.tab_back_RL, click = true)
    private RelativeLayout back;

    /**
     * This is bound as a RelativeLayout but acts as the confirm button; click = true sends its
     * taps to widgetClick.
     */
    @BindView(id = R.id.modify_ok_BT, click = true)
    private RelativeLayout modify_ok_BT;

    @BindView(id = R.id.now_password_ET)
    private EditText nowPasswordET;

    @BindView(id = R.id.new_password_ET)
    private EditText newPasswordET;

    @BindView(id = R.id.confirm_password_ET)
    private EditText confirmPasswordET;

    /**
     * Made visible when the request is sent and hidden again in both the success and failure
     * callbacks.
     */
    @BindView(id = R.id.progress)
    private ProgressBar progress;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_modify_passwd);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        titleName.setText("修改密码");


    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;

            case R.id.modify_ok_BT:
                setModifyPasswd();
                break;


            default:
                break;
        }

    }

    /**
     * The checks run in order: current password, new password, repeat, then match. Only the first
     * failing field gets an error, and nothing is sent until all checks pass.
     */
    private void setModifyPasswd() {
        String oldpasswd = nowPasswordET.getText().toString();
        if (StringUtils.isEmpty(oldpasswd)) {
            nowPasswordET.setError(PhoenixSystemTools.getSpannableErrorString("当前密码不能为空"));
        } else {
            String newpasswd = newPasswordET.getText().toString();
            if (StringUtils.isEmpty(newpasswd)) {
                newPasswordET.setError(PhoenixSystemTools.getSpannableErrorString("新密码不能为空"));
            } else {
                String renewpasswd = confirmPasswordET.getText().toString();
                if (StringUtils.isEmpty(renewpasswd)) {
                    confirmPasswordET.setError(PhoenixSystemTools.getSpannableErrorString("重复密码不能为空"));
                } else {
                    // The comparison is exact and case-sensitive, so "abc" and "ABC" count as
                    // different passwords.
                    if (!newpasswd.equals(renewpasswd)) {
                        confirmPasswordET.setError(PhoenixSystemTools.getSpannableErrorString("两次密码不一致"));
                    } else {
                        // The token is read from the "sbd_preference" file under the key
                        // "tokenid", which is the same key that exit removes.
                        String tokenid = PreferenceHelper.readString(ModifyPasswdActivity.this,
                                "sbd_preference", "tokenid");
                        progress.setVisibility(View.VISIBLE);
                        HttpCallBack hcb = new HttpCallBack() {
                            @Override
                            public void onSuccess(String json) {
                                progress.setVisibility(View.GONE);
                                OnOkModifyPasswd(json);
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                progress.setVisibility(View.GONE);
                                showToast("网络异常,请检查网络状况");
                            }
                        };
                        // The repeated password is sent along with the new one, even though they
                        // have already been checked to be equal.
                        HttpHandle.setModifyPasswd(oldpasswd, newpasswd, renewpasswd, tokenid, hcb);

                    }
                }
            }
        }
    }

    private void OnOkModifyPasswd(String json) {
        // Any text before the first "{" is dropped before parsing. For example, a reply of
        // "xx{...}" is parsed from index 2. If there is no "{", indexOf returns -1, Math.max turns
        // it into 0, and the whole string is parsed.
        String s = json.substring(Math.max(json.indexOf("{"), 0), json.length());
        try {
            JSONObject jo = new JSONObject(s);
            // getString throws JSONException when "status" or "msg" is missing, which falls into
            // the catch and shows the network-error toast.
            String status = jo.getString("status");
            String msg = jo.getString("msg");
            // Status "1" marks a failure and shows the server's message. Any other status value is
            // treated as success.
            if (status.equals("1")) {
                showToast(msg);
                return;
            } else {
                showToast("密码修改成功");
                exit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("网络异常,请检查网络状况");
        }
    }

    /**
     * Removes the stored token and last login time, finishes every activity on the KJ stack and
     * this one, and then opens the login screen.
     */
    public void exit() {
        PreferenceHelper.remove(this, "sbd_preference", "tokenid");
        PreferenceHelper.remove(this, "sbd_preference", "lastlogintime");
        KJActivityStack.create().finishAllActivity();
        finish();
        startToActivity(LoginAty.class);

    }

}
