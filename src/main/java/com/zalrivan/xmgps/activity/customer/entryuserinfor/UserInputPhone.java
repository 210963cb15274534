/*
 * Lets the user enter a phone number, checks it on the device, and asks the server for that user's
 * record before going on to the edit screen. A tap on the query area runs the checks in
 * widgetClick. Only a non-empty, well-formed number reaches getUserInfor, which sends the request
 * when a token is stored and shows the progress bar until the callback runs. OkGetUserInfor then
 * parses the reply and, unless the status is "1", opens UserInforInputAty with the number
 * attached.
 */
package com.zalrivan.xmgps.activity.customer.entryuserinfor;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.main.bean.UserInFor;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.PhoenixSystemTools;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 *输入用户手机号码进行查询用户信息
 */
public class UserInputPhone extends BaseActivity{

    @BindView(id = R.id.tab_back_RL,click = true)
    private RelativeLayout back;
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(id = R.id.okTV)
    private TextView okTV;
    @BindView(id = R.id.kf_customer_queryRL,click = true)
    private RelativeLayout customer_queryRL;
    @BindView(id = R.id.RL_ok,click = true)
    private RelativeLayout submitOk;
    @BindView(id = R.id.progress,click = true)
    private ProgressBar progressBar;
    @BindView(id = R.id.kf_customer_inputphone)
    private EditText inputphone;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_user_input_phone);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleName.setText("用户信息修改");
        // The shared submit row is hidden on this screen; the query area is what starts the
        // lookup.
        submitOk.setVisibility(View.GONE);
        okTV.setText("下一步");
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.tab_back_RL:
                this.finish();
                break;
            case R.id.kf_customer_queryRL:
                String update = inputphone.getText().toString();
                // The empty check runs before the format check so that an empty field gets its own
                // message. Either failure marks the field with an error and stops here, so no
                // request is sent.
                if (StringUtils.isEmpty(update)){
                    inputphone.setError(PhoenixSystemTools.getSpannableErrorString("手机号码不能为空"));
                    return;
                }
                if (!StringUtils.isPhone(update)){
                    inputphone.setError(PhoenixSystemTools.getSpannableErrorString("不是合法手机号码"));
                    return;
                }
                // Only a number that passed both checks gets this far.
                getUserInfor(update);
                break;
        }
    }

    /**
     * 获取用户信息
     * @param phone
     */
    private void getUserInfor(final String phone) {
        String tokenId = PreferenceHelper.getTokenId(UserInputPhone.this);
        // With no stored token no request is sent and nothing is shown, so the tap does nothing
        // visible.
        if (!StringUtils.isEmpty(tokenId)){
            progressBar.setVisibility(View.VISIBLE);
            HttpCallBack httpCallBack = new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    // The bar is hidden before parsing so that it disappears whatever the reply
                    // holds.
                    progressBar.setVisibility(View.GONE);
                    OkGetUserInfor(t, phone);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    progressBar.setVisibility(View.GONE);
                    // Any transport failure ends here with a generic network message; the user
                    // stays on this screen.
                    showToast("网络异常,请检查网络状况");
                }
            };
            // The phone is the only user value passed; the token identifies the caller, and the
            // fixed "0", "1" and empty strings go through as written.
            HttpHandle.UpdateUserInfoAndGetUserInfo("0", tokenId, "", "", "", "", "", "", "", "", phone, "1", httpCallBack);
        }
    }

    /**
     * 查询成功则进入下一步
     * @param UserInfor 返回信息
     */
    private void OkGetUserInfor(String UserInfor,String phone) {
        UserInFor userInfor = gson.fromJson(UserInfor,UserInFor.class);
        String status = userInfor.getStatus();
        //如果失败
        if ("1".equals(status)){
            showToast(userInfor.getMsg());
        }else{
            //成功,进行下一步
            Intent transmit = new Intent();
            transmit.setClass(this, UserInforInputAty.class);
            // The number travels under the key "update", which is the name the next screen must
            // read it by.
            transmit.putExtra("update",phone);
            startActivity(transmit);
        }
    }
}
