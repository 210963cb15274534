/*
 * Collects a recipient name, phone number and address for an order, starting either empty or
 * prefilled for editing. When a "tag" extra is present, initData fills the fields from the name,
 * phone and address extras and uses the edit title; otherwise it uses the confirm title. On save,
 * the fields are checked one at a time, and the first empty one gets an error and stops the save.
 * Otherwise the values are sent to the server with an empty region and returned to the caller as
 * extras with RESULT_OK.
 */
package com.zalrivan.xmgps.activity.device.remotebuy;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.PhoenixSystemTools;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

public class AddressActiivty extends BaseActivity {
	@BindView(id = R.id.tab_title_nameTv)
	private TextView titleName;
	@BindView(id = R.id.tab_back_RL, click = true)
	private RelativeLayout back;
	@BindView(id = R.id.name_ET)
	private EditText nameET;
	@BindView(id = R.id.address_ET)
	private EditText addressET;
	@BindView(id = R.id.phone_ET)
	private EditText phoneET;// 电话号码
	@BindView(id = R.id.address_save_BT, click = true)
	private Button addressSaveBT;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_address);
	}

	@Override
	public void initData() {
		super.initData();
		Intent getIntent = getIntent();
		if (getIntent != null && getIntent.hasExtra("tag")) {
			titleName.setText("编辑收货地址");
			nameET.setText(getIntent.getStringExtra("name"));
			phoneET.setText(getIntent.getStringExtra("phone"));
			addressET.setText(getIntent.getStringExtra("address"));
		} else {
			titleName.setText("确认收货地址");
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tab_back_RL:
			finish();
			break;
		case R.id.address_save_BT:
			String name = nameET.getText().toString();
			String phone = phoneET.getText().toString();
			String address = addressET.getText().toString();
			// The checks run name, then phone, then address; each break leaves the switch at the
			// first failure, so only one error shows at a time.
			if (StringUtils.isEmpty(name)) {
				nameET.setError(PhoenixSystemTools.getSpannableErrorString("请输入姓名"));
				break;
			}
			if (StringUtils.isEmpty(phone)) {
				phoneET.setError(PhoenixSystemTools.getSpannableErrorString("请输入手机号码"));
				break;
			}
			if (StringUtils.isEmpty(address)) {
				addressET.setError(PhoenixSystemTools.getSpannableErrorString("请输入所在地址"));
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("name", name);
			intent.putExtra("phone", phone);
			intent.putExtra("address", address);
			// The callback ignores the response, and the result is set and the activity finished
			// without waiting for the request. The caller therefore gets the new values whether or
			// not the upload succeeds.
			updateAddress(phone, name, address, "");
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * region is passed through unchanged; the only caller here sends an empty string.
	 */
	private void updateAddress(String phone, String name, String address,
			String region) {
		HttpCallBack hcb = new HttpCallBack() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
			}

		};
		HttpHandle.updateAddress(PreferenceHelper.getTokenId(this), phone, name,
				address, region, hcb);
	}
}
