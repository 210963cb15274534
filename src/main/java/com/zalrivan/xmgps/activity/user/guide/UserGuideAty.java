/*
 * Shows the usage guide menu, whose rows open the device guide and app guide screens. The app
 * guide row is hidden when the default device's project id is 19 or 21, and shown for any other id
 * or when no default device is set.
 */
package com.zalrivan.xmgps.activity.user.guide;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.base.BaseActivity;

import org.kymjs.kjframe.ui.BindView;

public class UserGuideAty extends BaseActivity {

    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;
    @BindView(click = true, id = R.id.watch_guide_RL)
    private RelativeLayout watch_guide_RL;
    @BindView(click = true, id = R.id.lt_app_guide)
    private LinearLayout appGuideLLT;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_use_guide_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleName.setText("使用指南");

        // With no default device the app guide row stays visible, the same as for an unmatched
        // project id.
        if (AppContext.defaultDeviceStatus != null) {
            if ("19".equals(AppContext.defaultDeviceStatus.getProject_id())
                    ||"21".equals(AppContext.defaultDeviceStatus.getProject_id())) {
                appGuideLLT.setVisibility(View.GONE);
            } else {
                appGuideLLT.setVisibility(View.VISIBLE);
            }
        } else {
            appGuideLLT.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void widgetClick(View v) {
        // One Intent serves both launch cases; it only gets a target class on the guide rows, so a
        // back tap leaves it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tab_back_RL://返回监听
                finish();
                break;
            case R.id.watch_guide_RL://设备使用指南
                intent.setClass(this, WatchGuideAty.class);
                startActivity(intent);
                break;
            case R.id.lt_app_guide://APP使用指南
                intent.setClass(this, APPGuideAty.class);
                startActivity(intent);
                break;
        }
    }

}
