/*
 * Screen where the user types or scans a device IMEI and then opens UpdateEquipmentAty with it. A
 * text watcher installed from initWidget keeps the field at 15 characters at most. The scan button
 * clears the field and starts CaptureActivity with request code 1, and onActivityResult fills the
 * field only with a 15-digit result.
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
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.zalrivan.xmgps.zxing.activity.CaptureActivity;

import org.kymjs.kjframe.ui.BindView;

public class CustomerCarScanAty extends BaseActivity {

	@BindView(id = R.id.tab_title_nameTv)
	private TextView titleName;
	@BindView(id = R.id.okTV)
	private TextView okTV;
	@BindView(id = R.id.kf_IMEI_input)
	private EditText imeiInputkf;
	@BindView(click = true, id = R.id.kf_IMEIScanRL)
	private RelativeLayout kf_IMEIScanRL;
	@BindView(click = true, id = R.id.RL_ok)
	private RelativeLayout submitOk;
	@BindView(click = true, id = R.id.kf_IMEI_queryRL)
	private RelativeLayout kf_IMEI_queryRL;
	@BindView(click = true, id = R.id.tab_back_RL)
	private RelativeLayout back;
	private CharSequence temp;// 监听前的文本
	private int editStart;// 光标开始位置
	private int editEnd;// 光标结束位置
	/**
	 * Upper bound shared by the watcher's check and its toast, and matching the 15-digit rule
	 * applied to scan results.
	 */
	final int MAX_LENGTH = 15;
	private int Rest_Length = MAX_LENGTH;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_customercar_scan_aty);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		submitOk.setVisibility(View.GONE);
		okTV.setText("下一步");
		titleName.setText("车辆信息修改");
		// 限制IMEI号的长度
		SetEdittextFontNumber();
	}

	private void SetEdittextFontNumber() {
		imeiInputkf.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Rest_Length = MAX_LENGTH - imeiInputkf.getText().length();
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
				editStart = imeiInputkf.getSelectionStart();
				editEnd = imeiInputkf.getSelectionEnd();
				// Over the limit, the character just before the cursor is removed: with 16
				// characters and the cursor after the last one, editStart and editEnd are 16, so
				// delete(15, 16) drops the newly typed digit.
				if (temp.length() > MAX_LENGTH) {
					showToast("输入的IMEI号总长度不能超过15个数字");
					s.delete(editStart - 1, editEnd);
					int tempSelection = editEnd;
					imeiInputkf.setText(s);
					imeiInputkf.setSelection(tempSelection);
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.kf_IMEI_queryRL://查询
			String imei = imeiInputkf.getText().toString();
			// Only emptiness is checked here; the watcher limits length, but nothing before this
			// point forces the text to be digits.
			if (StringUtils.isEmpty(imei)) {
				showToast("IMEI不能为空");
			} else {
				intent.setClass(this, UpdateEquipmentAty.class);
				intent.putExtra("IMEI", imei);
				startActivity(intent);
			}
			break;
		case R.id.kf_IMEIScanRL:// 扫码
			// Clearing first means a cancelled or rejected scan leaves the field empty rather than
			// holding the previous IMEI.
			imeiInputkf.setText("");
			intent.setClass(this, CaptureActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.tab_back_RL:// 返回
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (data != null && !data.equals("")) {
				try {
					final String result = data.getStringExtra("result");
					// A result must be all digits and exactly 15 long: "12345" fails the length
					// test and shows the barcode toast, while any letter shows the no-IMEI toast.
					if(result.matches("[0-9]+")){
						String resultLength	= String.valueOf(result.length());
						if("15".equals(resultLength)){
							imeiInputkf.setText(result);
						}else{
							showToast("条形码不正确,请扫描IMEI号的条形码");
						}
					}else{
						showToast("无可用的IMEI号");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showToast("无可用的IMEI号");
			}
			break;
		default:
			break;
		}
	}
}
