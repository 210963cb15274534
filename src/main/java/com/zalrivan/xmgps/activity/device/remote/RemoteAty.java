/*
 * Shows the remote-control screen, binding its title bar through kjframe's @BindView, setting the
 * title text and closing the activity when the back area is tapped.
 */
package com.zalrivan.xmgps.activity.device.remote;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.base.BaseActivity;

import org.kymjs.kjframe.ui.BindView;

public class RemoteAty extends BaseActivity {
	@BindView(id = R.id.tab_title_nameTv)
	private TextView titleName;
	/**
	 * click = true routes taps on this view to widgetClick.
	 */
	@BindView(id = R.id.tab_back_RL, click = true)
	private RelativeLayout back;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_remote_aty);
	}

	@Override
	public void initWidget() {
		titleName.setText("遥控器");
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

}
