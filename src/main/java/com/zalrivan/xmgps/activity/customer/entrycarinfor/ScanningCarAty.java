/*
 * Lets the user type or scan a device IMEI and then hands it to EquipmentInforInputAty. A text
 * watcher keeps the field at 15 characters at most, trimming either the character before the
 * cursor or everything past the fifteenth. Scanning clears the field and starts CaptureActivity
 * with request code 1; the returned string goes straight into the field, where the watcher applies
 * the length limit.
 */
package com.zalrivan.xmgps.activity.customer.entrycarinfor;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.zxing.activity.CaptureActivity;

import org.kymjs.kjframe.ui.BindView;

public class ScanningCarAty extends BaseActivity {

	@BindView(id = R.id.tab_title_nameTv)
	private TextView titleName;
	@BindView(click = true, id = R.id.tab_back_RL)
	private RelativeLayout back;
	@BindView(id = R.id.Vehicle_imeiTV)
	private TextView VehicleimeiTV;
	
	@BindView(id = R.id.Vehicle_inputIMEI)
	private EditText VehicleIMEI;
	@BindView(click = true, id = R.id.Vehicle_scan_TV)
	private TextView VehiclescanTV;
	@BindView(click = true, id = R.id.Vehicle_step_TV)
	private TextView VehicleStepTV;
	@BindView(id = R.id.Vehicle_prompt_TV)
	private TextView VehiclepromptTV;
	private String imei="";
	private CharSequence temp;// 监听前的文本
	private int editStart;// 光标开始位置
	private int editEnd;// 光标结束位置
	final int MAX_LENGTH = 15;
	int Rest_Length = MAX_LENGTH;
	private String inputIMEIString="";

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_scanningcar_aty);

	}
	
	@Override
	public void initWidget() {
		titleName.setText("扫一扫");
		// 限制IMEI号的长度
		SetEdittextFontNumber();
	}

	private void SetEdittextFontNumber() {
		VehicleIMEI.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Rest_Length = MAX_LENGTH - VehicleIMEI.getText().length();
			}

			// 编辑框内容改变之前触发
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			// 编辑框内容改变之后触发
			@Override
			public void afterTextChanged(Editable s) {
				editStart = VehicleIMEI.getSelectionStart();
				editEnd = VehicleIMEI.getSelectionEnd();
				// Two cases, traced: typing a 16th digit at the end gives editStart 16 and deletes
				// 15 to 16; a 20-character text with the cursor at 0 deletes 15 to 20, keeping the
				// first 15.
				if (temp.length() > MAX_LENGTH) {
					showToast("输入的IMEI号总长度不能超过15个数字");
					// 光标在开头时(扫到的号码过长)删去15位之后的部分
					s.delete(editStart > 0 ? editStart - 1 : MAX_LENGTH, editStart > 0 ? editEnd : s.length());
					int tempSelection = editEnd;
					VehicleIMEI.setText(s);
					VehicleIMEI.setSelection(tempSelection);
				}
			}
		});
	}
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tab_back_RL:
			finish();
			break;

		case R.id.Vehicle_scan_TV:// 扫条形码
			// Cleared so the field holds only what the scan returns.
			VehicleIMEI.setText("");
			final Intent intent = new Intent();
			intent.setClass(this, CaptureActivity.class);
			startActivityForResult(intent, 1);
			
			break;
		case R.id.Vehicle_step_TV:// 下一步
			inputIMEIString = VehicleIMEI.getText().toString();
			// Only the exact empty string is rejected, so any non-empty text is passed on, with
			// its length already capped by the watcher.
			if("".equals(inputIMEIString)){
				showToast("请手动输入设备IMEI号或者扫描设备条形码");
			}else{
				Intent transmit = new Intent();
				transmit.setClass(this, EquipmentInforInputAty.class);
				// The key here is "Imei", unlike the "IMEI" key CustomerCarScanAty sends to
				// UpdateEquipmentAty.
				transmit.putExtra("Imei", inputIMEIString);
				startActivity(transmit);
			}
			break;
		default:
			break;
		}
	}

	@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case 1:
				if (data != null && !data.equals("")) {
					String result = data.getStringExtra("result");
					// Unlike CustomerCarScanAty, the result is not checked for digits or length;
					// only the watcher's 15-character cut applies.
					VehicleIMEI.setText(result);
				} else {
					showToast("无可用的IMEI号");
				}
				break;
			default:
				break;
			}
		}

}
