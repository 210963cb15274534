/*
 * Member list screen: setRootView supplies the layout, initWidget runs the base setup and then
 * sets the title, and widgetClick closes the screen from the back bar.
 */
package com.zalrivan.xmgps.activity.device.member;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.device.member.adapter.DeviceMemberAdp;
import com.zalrivan.xmgps.base.BaseActivity;

import org.kymjs.kjframe.ui.BindView;

public class DeviceMemberAty extends BaseActivity {

    @BindView(id = R.id.LV_member)
    private ListView memberLV;

    @BindView(id = R.id.progress)
    private ProgressBar progressBar;

    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;

    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;

    private DeviceMemberAdp deviceMemberAdp;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_device_member_aty);
    }

    @Override
    public void initWidget() {
        // The base class setup runs before the title text is set.
        super.initWidget();
        titleName.setText("成员列表");
    }

    @Override
    public void widgetClick(View v) {
        // The back bar is bound with click enabled, which routes its taps here; any other id falls
        // to default and does nothing.
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
            default:
                break;
        }
    }
}
