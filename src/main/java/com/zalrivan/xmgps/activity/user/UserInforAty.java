/*
 * Displays the logged-in user's profile details. Each time the screen resumes and a token is
 * stored, it shows a spinner and requests the profile, passing the token and login phone through
 * the shared update-and-get call. gson parses the reply into UserInFor. When the status is not a
 * failure and data is present, it shows the name, the ID number with all but its last digits
 * masked, the phone, the address and the four joined l1–l4 parts.
 */
package com.zalrivan.xmgps.activity.user;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.main.bean.UserInFor;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

public class UserInforAty extends BaseActivity {
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;

    @BindView(id = R.id.user_TV)
    private TextView username;

    @BindView(id = R.id.user_carded)
    private TextView usercarded;

    @BindView(id = R.id.user_phone)
    private TextView userphone;

    @BindView(id = R.id.user_address)
    private TextView useraddress;

    @BindView(id = R.id.Home_ownership)
    private TextView Homeownership;

    @BindView(id = R.id.progress)
    private ProgressBar progress;

    @BindView(id = R.id.tab_back_RL, click = true)
    private RelativeLayout back;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_user_infor_aty);
    }

    @Override
    public void initWidget() {
        // Unlike the other screens, this one does not call super.initWidget.
        titleName.setText("用户信息查看");
    }

    @Override
    protected void onResume() {
        // Loading in onResume refreshes the data each time the user returns to this screen.
        super.onResume();
        getUserInfor();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;

            default:
                break;
        }

    }

    public void getUserInfor() {
        //根据tokenID获取用户信息从而显示用户信息
        String tokenId = PreferenceHelper.getTokenId(this);
        String phone = PreferenceHelper.getLoginPhone(this);
        // Without a token, no request is made and the text views keep their layout contents.
        if (!StringUtils.isEmpty(tokenId)) {
            progress.setVisibility(View.VISIBLE);
            HttpCallBack httpCallBack = new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    progress.setVisibility(View.GONE);
                    OkGetUserInfor(t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    progress.setVisibility(View.GONE);
                    showToast("网络异常,请检查网络状况");
                }
            };
            // The same call handles both update and query. Here every profile field is passed
            // empty, and only the token, the phone and the two "0" flags are filled in.
            HttpHandle.UpdateUserInfoAndGetUserInfo("0", tokenId, "", "", "", "", "", "",
                    "", "", phone, "0", httpCallBack);
        }

    }

    private void OkGetUserInfor(String t) {
        UserInFor userInFor = gson.fromJson(t, UserInFor.class);
        // Status "1" is a failure and shows the server's message. Otherwise the views are filled
        // only when data is not null.
        if ("1".equals(userInFor.getStatus())) {
            showToast(userInFor.getMsg());
        } else {
            if (userInFor.getData() != null) {
                //获取成功，刷新页面显示的用户信息
                UserInFor.DataBean information = userInFor.getData();
                String real_name = information.getReal_name();
                String id_number = information.getId_number();
                String real_phone = information.getReal_phone();
                String address = information.getAddress();
                String l1 = information.getL1();
                String l2 = information.getL2();
                String l3 = information.getL3();
                String l4 = information.getL4();
                // 证件号只显示末四位
                if (!StringUtils.isEmpty(id_number) && id_number.length() > 5) {
                    String trueNumber = id_number.substring(0, id_number.length() - 4);
                    id_number = id_number.replace(trueNumber, "***************");
                } else {
                    id_number = "***************" + id_number;
                }
                username.setText(real_name);
                usercarded.setText(id_number);
                userphone.setText(real_phone);
                useraddress.setText(address);
                // The four parts are joined with no separator between them.
                Homeownership.setText(l1 + l2 + l3 + l4);

                return;
            }

        }
    }
}
