/*
 * Screen that shows and edits five on/off alarm switches for the device in
 * AppContext.defaultDeviceStatus. On start it may hide two rows depending on the device's project
 * ID, then fetches the current alarm mode and ticks each checkbox from the reply. Every later
 * checkbox click reads all five boxes into "0"/"1" strings and sends the whole set in one request,
 * so each request carries the complete state rather than only the toggled flag. Both requests need
 * a non-empty device ID and show the progress bar until their callback hides it again.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting.Warningsetting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

public class WarningAty extends BaseActivity {

	@BindView(id = R.id.tab_title_nameTv)
	private TextView titleName;

	@BindView(click = true, id = R.id.tab_back_RL)
	private RelativeLayout back;

	@BindView(click = true, id = R.id.low_voltage_CB)
	private CheckBox lowVoltage_CB;

	@BindView(click = true, id = R.id.vibration_alert_CB)
	private CheckBox vibrationAlert_CB;

	@BindView(click = true, id = R.id.overflow_alarm_cb)
	private CheckBox overflowAlarmCb;

	@BindView(click = true, id = R.id.start_alarm_cb)
	private CheckBox startAlarmCb;

	@BindView(click = true, id = R.id.stop_alarm_cb)
	private CheckBox stopAlarmCb;

	/**
	 * Rows hidden in initWidget when the device's project ID is "27" or "29".
	 */
	@BindView(id = R.id.warn_RL5)
	private RelativeLayout warnRL5;
	@BindView(id = R.id.warn_RL6)
	private RelativeLayout warnRL6;

	@BindView(id = R.id.progress)
	private ProgressBar progress;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_warning_aty);
	}

	@Override
	public void initWidget() {
		titleName.setText("报警设置");

		// If no default device is set, projectID stays null, neither equals() test matches, and
		// both rows remain visible.
		String projectID = AppContext.defaultDeviceStatus != null
				? AppContext.defaultDeviceStatus.getProject_id() : null;
		if ("27".equals(projectID) || "29".equals(projectID)) {
			warnRL5.setVisibility(View.GONE);
			warnRL6.setVisibility(View.GONE);
		}

		GetAlarmingMode();

	}

	/**
	 * Read path: requires a device ID, shows the progress bar, and hands a successful response to
	 * okOnGetAlarmingMode. On network failure it shows a toast and leaves the checkboxes
	 * unchanged.
	 */
	private void GetAlarmingMode() {
		String tokenid = PreferenceHelper.getTokenId(WarningAty.this);
		String device_id = "";
		if (AppContext.defaultDeviceStatus != null) {
			device_id = AppContext.defaultDeviceStatus.getId();
		}

		if (StringUtils.isEmpty(device_id)) {
			showToast("设备ID不能为空！");
		} else {
			progress.setVisibility(View.VISIBLE);
			HttpCallBack hcb = new HttpCallBack() {
				@Override
				public void onSuccess(String json) {
					progress.setVisibility(View.GONE);
					okOnGetAlarmingMode(json);
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					progress.setVisibility(View.GONE);
					showToast("网络异常,请检查网络状况");
				}
			};

			// Only the device ID and token carry values here; the five alarm slots are passed as
			// empty strings.
			HttpHandle.getAlarmingMode(device_id, tokenid, "", "", "", "", "",
					hcb);
		}
	}

	private void okOnGetAlarmingMode(String json) {
		JSONObject jb;
		try {
			jb = new JSONObject(json);
			// For this read, status "0" means success. "data" is read as a string and parsed
			// again, which also works when the server nests it as an object, because getString
			// returns the object's JSON text.
			if ("0".equals(jb.getString("status")) && jb.has("data")) {
				JSONObject data = new JSONObject(jb.getString("data"));
				// getString throws if any of the five keys is missing; that skips every setChecked
				// below, so the boxes stay as they were.
				String alarmonlowbattery = data
						.getString("alarmonlowbattery");
				String alarmonshaking = data.getString("alarmonshaking");
				String overflowAlarm = data
						.getString("alarmoncrossingborder");
				String startAlarm = data.getString("alarmonmoving");
				String stopAlarm = data.getString("alarmonstopping");

				// Only the exact string "0" unticks a box; for example "1", "2" or "" all tick it.
				if ("0".equals(alarmonlowbattery)) {
					lowVoltage_CB.setChecked(false);
				} else {
					lowVoltage_CB.setChecked(true);
				}

				if ("0".equals(alarmonshaking)) {
					vibrationAlert_CB.setChecked(false);
				} else {
					vibrationAlert_CB.setChecked(true);
				}

				if ("0".equals(overflowAlarm)) {
					overflowAlarmCb.setChecked(false);
				} else {
					overflowAlarmCb.setChecked(true);
				}

				if ("0".equals(startAlarm)) {
					startAlarmCb.setChecked(false);
				} else {
					startAlarmCb.setChecked(true);
				}

				if ("0".equals(stopAlarm)) {
					stopAlarmCb.setChecked(false);
				} else {
					stopAlarmCb.setChecked(true);
				}

			} else {
				// A missing "msg" here also throws and ends in the catch, so no toast appears.
				String msg = jb.getString("msg");
				showToast(msg);
			}
		} catch (JSONException e) {
			// Malformed JSON is only logged; the user sees no message.
			e.printStackTrace();
		}
	}

	/**
	 * Only fields bound with click = true reach this handler. On Android a CheckBox is already
	 * toggled when its click is handled, so isChecked() returns the new state.
	 */
	@Override
	public void widgetClick(View v) {
		String lowtag;
		String shakingtag;
		String overflowstr;
		String startstr;
		String stopstr;
		switch (v.getId()) {

		case R.id.tab_back_RL:
			finish();
			break;

		case R.id.low_voltage_CB:
			// Example: all boxes off, user ticks low voltage. lowtag becomes "1" and the others
			// stay "0", sending ("1","0","0","0","0").
			if (!vibrationAlert_CB.isChecked()) {
				shakingtag = "0";
			} else {
				shakingtag = "1";
			}

			// The tapped box is read like the others; calling setChecked with its current value
			// leaves it unchanged.
			if (!lowVoltage_CB.isChecked()) {
				lowtag = "0";
				lowVoltage_CB.setChecked(false);
			} else {
				lowtag = "1";
				lowVoltage_CB.setChecked(true);
			}

			if (!overflowAlarmCb.isChecked()) {
				overflowstr = "0";
			} else {
				overflowstr = "1";
			}

			if (!startAlarmCb.isChecked()) {
				startstr = "0";
			} else {
				startstr = "1";
			}

			if (!stopAlarmCb.isChecked()) {
				stopstr = "0";
			} else {
				stopstr = "1";
			}

			// Arguments must stay in the order low battery, shaking, border crossing, moving,
			// stopping, matching setAlarInfo and SetAlarmingMode.
			setAlarInfo(lowtag, shakingtag, overflowstr, startstr, stopstr);
			break;

		case R.id.vibration_alert_CB:
			if (!lowVoltage_CB.isChecked()) {
				lowtag = "0";
			} else {
				lowtag = "1";
			}
			if (!vibrationAlert_CB.isChecked()) {
				shakingtag = "0";
				vibrationAlert_CB.setChecked(false);
			} else {
				shakingtag = "1";
				vibrationAlert_CB.setChecked(true);
			}
			if (!overflowAlarmCb.isChecked()) {
				overflowstr = "0";
			} else {
				overflowstr = "1";
			}

			if (!startAlarmCb.isChecked()) {
				startstr = "0";
			} else {
				startstr = "1";
			}

			if (!stopAlarmCb.isChecked()) {
				stopstr = "0";
			} else {
				stopstr = "1";
			}
			setAlarInfo(lowtag, shakingtag, overflowstr, startstr, stopstr);
			break;

		case R.id.overflow_alarm_cb:
			if (!lowVoltage_CB.isChecked()) {
				lowtag = "0";
			} else {
				lowtag = "1";
			}
			if (!vibrationAlert_CB.isChecked()) {
				shakingtag = "0";
			} else {
				shakingtag = "1";
			}

			if (!startAlarmCb.isChecked()) {
				startstr = "0";
			} else {
				startstr = "1";
			}

			if (!stopAlarmCb.isChecked()) {
				stopstr = "0";
			} else {
				stopstr = "1";
			}

			if (!overflowAlarmCb.isChecked()) {
				overflowstr = "0";
				overflowAlarmCb.setChecked(false);
			} else {
				overflowstr = "1";
				overflowAlarmCb.setChecked(true);
			}
			setAlarInfo(lowtag, shakingtag, overflowstr, startstr, stopstr);
			break;

		case R.id.start_alarm_cb:
			if (!lowVoltage_CB.isChecked()) {
				lowtag = "0";
			} else {
				lowtag = "1";
			}
			if (!vibrationAlert_CB.isChecked()) {
				shakingtag = "0";
			} else {
				shakingtag = "1";
			}
			if (!overflowAlarmCb.isChecked()) {
				overflowstr = "0";
			} else {
				overflowstr = "1";
			}

			if (!stopAlarmCb.isChecked()) {
				stopstr = "0";
			} else {
				stopstr = "1";
			}

			if (!startAlarmCb.isChecked()) {
				startstr = "0";
				startAlarmCb.setChecked(false);
			} else {
				startstr = "1";
				startAlarmCb.setChecked(true);
			}

			setAlarInfo(lowtag, shakingtag, overflowstr, startstr, stopstr);
			break;

		case R.id.stop_alarm_cb:
			if (!lowVoltage_CB.isChecked()) {
				lowtag = "0";
			} else {
				lowtag = "1";
			}
			if (!vibrationAlert_CB.isChecked()) {
				shakingtag = "0";
			} else {
				shakingtag = "1";
			}
			if (!overflowAlarmCb.isChecked()) {
				overflowstr = "0";
			} else {
				overflowstr = "1";
			}

			if (!startAlarmCb.isChecked()) {
				startstr = "0";
			} else {
				startstr = "1";
			}

			if (!stopAlarmCb.isChecked()) {
				stopstr = "0";
				stopAlarmCb.setChecked(false);
			} else {
				stopstr = "1";
				stopAlarmCb.setChecked(true);
			}

			setAlarInfo(lowtag, shakingtag, overflowstr, startstr, stopstr);
			break;

		default:
			break;

		}

	}

	/**
	 * Write path: repeats the device-ID check from GetAlarmingMode and sends all five flags
	 * together. If the request fails, the checkbox keeps its toggled state even though the server
	 * was not updated.
	 */
	private void setAlarInfo(String lowtag, String shakingtag, String overflow, String start,
			String stop) {
		
		String tokenid = PreferenceHelper.getTokenId(WarningAty.this);
		String device_id = "";
		if (AppContext.defaultDeviceStatus != null) {
			device_id = AppContext.defaultDeviceStatus.getId();
		}

		if (StringUtils.isEmpty(device_id)) {
			showToast("设备ID不能为空！");
		} else {

			progress.setVisibility(View.VISIBLE);
			HttpCallBack hcb = new HttpCallBack() {
				@Override
				public void onSuccess(String json) {
					progress.setVisibility(View.GONE);
					okSetAlarmingMode(json);
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					progress.setVisibility(View.GONE);
					showToast("网络异常,请检查网络状况");
				}
			};
			HttpHandle.SetAlarmingMode(device_id, tokenid, lowtag, shakingtag, overflow, start, stop,
					hcb);
		}
	}

	/**
	 * Opposite of the read: only status "1" counts as failure and shows the server's msg. Any
	 * other status value reports success, and a missing "status" key throws and is only logged.
	 */
	private void okSetAlarmingMode(String json) {
		JSONObject jb;
		try {
			jb = new JSONObject(json);
			if ("1".equals(jb.getString("status"))) {
				showToast(jb.getString("msg"));

			} else {
				showToast("设置成功！");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
