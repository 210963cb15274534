/*
 * Collects a phone number, checks that it is present and is a valid phone number, then opens
 * `CustomerDeviceListAty` with it as the "phone" extra.
 */
package com.zalrivan.xmgps.activity.customer.binding.unbind;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.utils.PhoenixSystemTools;
import com.zalrivan.xmgps.utils.string.StringUtils;

import org.kymjs.kjframe.ui.BindView;

/**
 * 客服界面批量解绑界面
 */
public class CustomerUnBindAty extends BaseActivity {
    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;
    @BindView(click = true, id = R.id.kf_unBind_queryRL)
    private RelativeLayout kf_unBind_queryRL;
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(id = R.id.kf_Phone_input)
    private EditText phoneInputKf;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_customer_unbind_aty);
    }

    @Override
    public  void initWidget() {
        super.initWidget();
        titleName.setText("设备解绑");
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
            // On empty or invalid input, an error is shown on the field and `break` leaves the
            // switch without navigating, so the next screen only ever receives a number that
            // passed both checks.
            case R.id.kf_unBind_queryRL:
                String phone=phoneInputKf.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    phoneInputKf.setError(PhoenixSystemTools.getSpannableErrorString("手机号码不能为空"));
                    break;
                }else if (!StringUtils.isPhone(phone)) {
                    phoneInputKf.setError(PhoenixSystemTools.getSpannableErrorString("不是合法手机号码"));
                    break;
                }
                Intent transmit = new Intent();
                transmit.setClass(this, CustomerDeviceListAty.class);
                // `CustomerDeviceListAty` loads nothing unless this "phone" extra is present.
                transmit.putExtra("phone",phone);
                startActivity(transmit);
                break;

        }
    }
}
