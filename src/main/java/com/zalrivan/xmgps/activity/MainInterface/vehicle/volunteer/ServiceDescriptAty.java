/*
 * Static information screen that sets its layout and title; its only action is the back button,
 * which closes it.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.volunteer;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.base.BaseActivity;

import org.kymjs.kjframe.ui.BindView;

/**
 * 志愿者服务说明
 */
public class ServiceDescriptAty extends BaseActivity {

    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;

    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;

    @Override
    public void setRootView() {
        // Unlike some screens here, it calls neither super.setRootView nor super.initWidget; only
        // the layout and title are set.
        setContentView(R.layout.activity_service_descript_aty);
    }

    @Override
    public void initWidget() {
        titleName.setText("服务说明");
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
        }
    }
}
