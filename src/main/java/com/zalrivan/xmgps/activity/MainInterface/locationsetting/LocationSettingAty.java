/*
 * Shows the terminal settings menu and opens a separate settings screen for each tapped row.
 * BindView annotations bind the rows to views, and rows marked click = true have their taps
 * handled by widgetClick, which maps each view id to a target activity. The standby group is made
 * visible only when the shared AppContext.defaultDeviceStatus reports project id "18"; otherwise
 * it keeps whatever visibility the layout gives it.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.Warningsetting.WarningAty;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.enclosure.EnclosureListAty;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.sensitmodul.SensitivityModulaty;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.wechatpush.WeChatPushAty;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.wokemode.StandByYearAty;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.wokemode.StandbyAty;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.wokemode.WorkModeAty;
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.base.BaseActivity;

import org.kymjs.kjframe.ui.BindView;

/***
 * 终端设置Aty
 */
public class LocationSettingAty extends BaseActivity {

	@BindView(id = R.id.tab_title_nameTv)
	private TextView titleName;
	@BindView(click = true, id = R.id.tab_back_RL)
	private RelativeLayout back;
	/**
	 * Bound without click handling because it is only a container whose visibility initWidget may
	 * change.
	 */
	@BindView(id = R.id.LL_standby)
	private LinearLayout standbyLL;
	@BindView(click = true, id = R.id.RL_work_mode)
	private RelativeLayout work_mode;
	@BindView(click = true, id = R.id.RL_enclosure_set)
	private RelativeLayout enclosure_set;
	@BindView(click = true, id = R.id.RL_alarm_setting)
	private RelativeLayout alarm_setting;
	@BindView(click = true, id = R.id.RL_sensitivity_modulation)
	private RelativeLayout sensitivityModulation;
	@BindView(click = true, id = R.id.RL_Standby_long)
	private RelativeLayout StandbyLongRL;
	@BindView(click = true, id = R.id.RL_standby_long_year)
	private RelativeLayout standbyLongYearRL;
	@BindView(click = true, id = R.id.RL_wechat_push)
	private RelativeLayout wechatPushRL;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_locationsetting_aty);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleName.setText("终端设置");

		// The null check keeps this screen usable before any device status is loaded. In that
		// case, as for any project id other than "18", the group keeps its layout visibility.
		if (AppContext.defaultDeviceStatus != null
				&& "18".equals(AppContext.defaultDeviceStatus.getProject_id())) {
			standbyLL.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 控件单击事件回调
	 */
	@Override
	public void widgetClick(View v) {
		// Each case matches a view bound with click = true. The back row finishes this screen, and
		// every other row starts another activity.
		switch (v.getId()) {
		case R.id.tab_back_RL:
			finish();
			break;
		case R.id.RL_work_mode: // 工作模式
			startToActivity(WorkModeAty.class);
			break;
		case R.id.RL_enclosure_set: // 电子围栏
			startToActivity(EnclosureListAty.class);
			break;
		case R.id.RL_alarm_setting: // 告警设置
			startToActivity(WarningAty.class);
			break;
		case R.id.RL_sensitivity_modulation: // 灵敏调制
			startToActivity(SensitivityModulaty.class);
			break;
		case R.id.RL_Standby_long:
			startToActivity(StandbyAty.class);
			break;
		case R.id.RL_standby_long_year:
			startToActivity(StandByYearAty.class);
			break;
		case R.id.RL_wechat_push:
			startToActivity(WeChatPushAty.class);
			break;
		default:
			break;
		}

	}

}
