/*
 * Home screen for a logged-in customer-service account, acting as a menu where each tappable
 * button or row opens one of seven other activities through onClick. During initWidget it requests
 * the account's profile with the stored token and login phone, then shows the returned name and
 * phone. The exit icon asks for confirmation before calling RosefinchUtils.KfExitLogin. The back
 * key goes through a double-press helper rather than closing at once.
 */
package com.zalrivan.xmgps.activity.customer;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.main.bean.UserInFor;
import com.zalrivan.xmgps.activity.customer.binding.CustomerBindAty;
import com.zalrivan.xmgps.activity.customer.binding.unbind.CustomerUnBindAty;
import com.zalrivan.xmgps.activity.customer.entrycarinfor.CustomerCarScanAty;
import com.zalrivan.xmgps.activity.customer.entrycarinfor.EquipmentInforInputAty;
import com.zalrivan.xmgps.activity.customer.entryuserinfor.UserInforInputAty;
import com.zalrivan.xmgps.activity.customer.entryuserinfor.UserInputPhone;
import com.zalrivan.xmgps.activity.customer.todaybinduser.TodayBindUserAty;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.tools.RosefinchUtils;
import com.zalrivan.xmgps.utils.DoubleClickExitHelper;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.zalrivan.xmgps.view.DiaLog.UIAlertDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

public class XiaoManCustomer extends BaseActivity {
    /**
     * Fields marked click = true are wired by kjframe's BindView injection so their taps reach
     * this activity; fields without it are bound only for display.
     */
    @BindView(click = true, id = R.id.BT_customer_user_input)
    private Button customer_user_inputBT;
    @BindView(click = true, id = R.id.BT_customer_vehicle_input)
    private Button customer_vehicle_inputBT;
    @BindView(click = true, id = R.id.BT_customer_binding)
    private Button customer_bindingBT;
    @BindView(click = true, id = R.id.RL_customer_vehicle_modify)
    private RelativeLayout customer_vehicle_modifyRL;
    @BindView(click = true, id = R.id.RL_customer_user_modify)
    private RelativeLayout customer_user_modifyRL;
    @BindView(click = true, id = R.id.RL_today_binding_user)
    private RelativeLayout _todayBindingUserRL;
    @BindView(click = true, id = R.id.RL_customer_device_unbundling)
    private RelativeLayout customer_device_unbundlingRL;
    @BindView(id = R.id.TV_present_name)
    private TextView presentNameTV;
    @BindView(id = R.id.TV_present_phone)
    private TextView presentPhoneTV;
    @BindView(click = true, id = R.id.customerUser)
    private SimpleDraweeView customerUserSDV;
    @BindView(click = true, id = R.id.customerCar)
    private SimpleDraweeView customerCarSDV;
    @BindView(id = R.id.LL_Remarks)
    private LinearLayout RemarksTV;
    @BindView(id = R.id.kf_support_tv)
    private TextView kfSupportTV;
    private DoubleClickExitHelper mDoubleClickExit;// 双击退出函数
    @BindView(click = true, id = R.id.IV_exit_customer)
    private ImageView exitRL;
    /**
     * A single dialog is reused for the logout confirmation, and exitCustomer sets its title and
     * buttons each time before showing it.
     */
    private UIAlertDialog exitDialog;

    /**
     * 设置根视图
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_xiao_man_customer);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initWidget() {
        super.initWidget();
        mDoubleClickExit = new DoubleClickExitHelper(this);
        exitDialog = new UIAlertDialog(this);
        kfSupportTV.setText("系统支撑服务电话:12300000000");
        // The profile request runs after the views are bound, since its callback writes to
        // presentNameTV and presentPhoneTV.
        getCustomerUserInfor();
    }

    /**
     * 获取当前登录客服的信息
     */
    private void getCustomerUserInfor() {
        String tokenId = PreferenceHelper.getTokenId(this);
        String phone = PreferenceHelper.getLoginPhone(this);
        // A 13-character stored login phone has its first two characters dropped before sending,
        // leaving its last 11. Other lengths are sent unchanged, and a null phone would fail at
        // length().
        if (phone.length() == 13) {
            phone = phone.substring(2, phone.length());
        }
        // Without a stored token no request is made, and the name and phone labels keep their
        // layout text.
        if (!StringUtils.isEmpty(tokenId)) {
            HttpCallBack httpCallBack = new HttpCallBack() {
                @Override
                public void onSuccess(String strMsg) {
                    OkGetCustomerUserInfor(strMsg);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    showToast("网络异常,请检查网络状况");
                }
            };
            // Only the token and the trimmed phone carry values, and every other profile argument
            // is an empty string. The response is handled as a profile read in
            // OkGetCustomerUserInfor.
            HttpHandle.UpdateUserInfoAndGetUserInfo("0", tokenId, "", "", "", "", "", "", "", "", phone, "0", httpCallBack);
        }
    }

    /**
     * 获取当前客服用户信息成功方法
     *
     * @param strMsg
     */
    private void OkGetCustomerUserInfor(String strMsg) {
        // Status "1" is treated as an error and its message is toasted. Any other status shows the
        // profile when a data block is present, and a missing data block leaves the labels
        // untouched.
        UserInFor userInFor = gson.fromJson(strMsg, UserInFor.class);
        if ("1".equals(userInFor.getStatus())) {
            showToast(userInFor.getMsg());
        } else {
            if (userInFor.getData() != null) {
                UserInFor.DataBean information = userInFor.getData();
                String real_name = information.getReal_name();
                String real_phone = information.getReal_phone();
                presentNameTV.setText("当前客服:" + real_name);
                presentPhoneTV.setText("手机号:" + real_phone);
            }
        }
    }

    /**
     * 点击事件处理
     *
     * @param view
     */

    @Override
    public void onClick(View view) {
        // One Intent is shared by all cases, and each case only sets its target class before
        // starting it. The exit icon opens the confirmation dialog instead of a screen.
        Intent user = new Intent();
        switch (view.getId()) {
            case R.id.BT_customer_user_input:
                user.setClass(this, UserInforInputAty.class);
                startActivity(user);
                break;
            case R.id.BT_customer_vehicle_input:
                user.setClass(this, EquipmentInforInputAty.class);
                startActivity(user);
                break;
            case R.id.BT_customer_binding:
                user.setClass(this, CustomerBindAty.class);
                startActivity(user);
                break;
            case R.id.RL_customer_vehicle_modify:
                user.setClass(this, CustomerCarScanAty.class);
                startActivity(user);
                break;
            case R.id.RL_customer_user_modify:
                user.setClass(this, UserInputPhone.class);
                startActivity(user);
                break;
            case R.id.RL_today_binding_user:
                user.setClass(this, TodayBindUserAty.class);
                startActivity(user);
                break;
            case R.id.RL_customer_device_unbundling:
                user.setClass(this, CustomerUnBindAty.class);
                startActivity(user);
                break;
            case R.id.IV_exit_customer:
                exitCustomer();
                break;
        }
    }

    /**
     * 退出用户
     */
    private void exitCustomer() {
        // Confirming dismisses the dialog before logging out through RosefinchUtils.KfExitLogin,
        // while the cancel button is given only its label here.
        exitDialog.setTitle("您确定退出登录吗？");
        exitDialog.setCancelButton("取消");
        exitDialog.setActionButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                RosefinchUtils.KfExitLogin(XiaoManCustomer.this);
            }
        });
        exitDialog.show();
    }

    /**
     * 连续点击退出应用程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go to DoubleClickExitHelper, whose return value decides whether the event
        // is consumed; every other key keeps the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return mDoubleClickExit.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
