/*
 * Confirms a product order and starts payment through the WeChat SDK. initData creates the WeChat
 * API handle, requests the saved delivery address, and reads the product, payment data and amount
 * from the "data", "GetTelecontrollerPay" and "￥" extras. The address can be added or edited in
 * AddressActiivty, and its RESULT_OK extras refill the address views. Confirming stores the trade
 * number in preferences and sends a PayReq built from the server's pay_request. onResume closes
 * the screen once WXPayEntryActivity reports errcode 0 and isFinish.
 */
package com.zalrivan.xmgps.activity.device.remotebuy;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.device.remotebuy.bean.BuyGoodsListBean;
import com.zalrivan.xmgps.activity.device.remotebuy.bean.GetTelecontrollerPay;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.wxapi.WXPayEntryActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

public class ConfirmOrderActivity extends BaseActivity {
	@BindView(id = R.id.tab_title_nameTv)
	private TextView titleName;
	@BindView(id = R.id.tab_back_RL, click = true)
	private RelativeLayout back;
	@BindView(id = R.id.good_SDV)
	private SimpleDraweeView goodSDV;
	@BindView(id = R.id.body_TV)
	private TextView bodyTV;
	@BindView(id = R.id.prize_TV)
	private TextView prizeTV;
	@BindView(id = R.id.freight_￥_TV)
	private TextView freight￥TV;
	@BindView(id = R.id.final_￥_TV)
	private TextView final￥TV;
	@BindView(id = R.id.phone_TV)
	private TextView phoneTV;
	@BindView(id = R.id.address_TV)
	private TextView addressTV;
	/**
	 * Set from the payment data when the order is confirmed, and written to preferences under
	 * "peijian".
	 */
	public String tradeNO = "";
	@BindView(id = R.id.name_TV)
	private TextView nameTV;
	@BindView(id = R.id.have_address_TV, click = true)
	private TextView haveAddressTV;
	@BindView(id = R.id.edit_address_LL, click = true)
	private LinearLayout editAddressLL;
	@BindView(id = R.id.onfirm_order_ok_BT, click = true)
	private Button onfirmOrderOkBT;
	/**
	 * Holds the amount passed in the "￥" extra; stays "0" when that extra is absent.
	 */
	private String ￥= "0";
	@BindView(id = R.id.￥_TV)
	private TextView ￥TV;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_confirm_order);
	}

	@Override
	public void initData() {
		super.initData();
		// This must run before submitOnfirm, which uses wxApi. The same app id string is also put
		// into each PayReq.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		getFetchAddress();
		titleName.setText("确认订单");
		Intent getIntent = getIntent();
		if (getIntent != null && getIntent.hasExtra("data")) {
			data = (BuyGoodsListBean) getIntent
					.getSerializableExtra("data");
			// Uses the first image URL, so img_url must be non-empty whenever the "data" extra is
			// present.
			String url = data.getImg_url().get(0);
			goodSDV.setImageURI(url);
			String body = data.getBody();
			bodyTV.setText(body);
			String prize = data.getPrize();
			prizeTV.setText("￥" + prize);
		}
		if (getIntent != null && getIntent.hasExtra("GetTelecontrollerPay")) {
			getTelecontrollerPay = (GetTelecontrollerPay) getIntent
					.getSerializableExtra("GetTelecontrollerPay");
		}
		if (getIntent != null && getIntent.hasExtra("￥")) {
			￥ = getIntent.getStringExtra("￥");
			￥TV.setText("￥" + ￥);
		}
	}

	/**
	 * @Description 提取地址
	 */
	private void getFetchAddress() {
		HttpCallBack hcb = new HttpCallBack() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				OnOkGetFetchAddress(response);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showToast("网络异常,请检查网络状况");
			}
		};
		HttpHandle.getFetchAddress(PreferenceHelper.getTokenId(this), hcb);
	}

	private void OnOkGetFetchAddress(String response) {
		JSONObject jo;
		try {
			jo = new JSONObject(response);
			// Status "1" means no stored address: the add-address prompt is shown and the fields
			// stay empty, which later blocks confirming. Any other status hides the prompt and
			// fills name, phone and address from the data object. A missing key throws
			// JSONException, which is only logged.
			if (jo.getString("status").equals("1")) {
				haveAddressTV.setVisibility(View.VISIBLE);
			} else {
				haveAddressTV.setVisibility(View.GONE);
				JSONObject data = jo.getJSONObject("data");
				String phone = data.getString("phone");
				String address = data.getString("address");
				String name = data.getString("name");
				nameTV.setText(name);
				phoneTV.setText(phone);
				addressTV.setText(address);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 确认订单 */
	private GetTelecontrollerPay getTelecontrollerPay = new GetTelecontrollerPay();
	/** 得到购买商品列表传过来的数据 */
	private BuyGoodsListBean data = new BuyGoodsListBean();
	private IWXAPI wxApi;

	@Override
	public void initWidget() {
		super.initWidget();

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tab_back_RL:
			finish();
			break;
		case R.id.have_address_TV:
			Intent addIntent = new Intent();
			addIntent.setClass(ConfirmOrderActivity.this, AddressActiivty.class);
			// Both the add and the edit path use request code 0, and onActivityResult checks only
			// the result code.
			startActivityForResult(addIntent, 0);
			break;
		case R.id.edit_address_LL:
			Intent editIntent = new Intent();
			// Any "tag" extra makes AddressActiivty prefill from the name, address and phone
			// extras and show its edit title.
			editIntent.putExtra("tag", "编辑");
			editIntent.putExtra("name", nameTV.getText().toString());
			editIntent.putExtra("address", addressTV.getText().toString());
			editIntent.putExtra("phone", phoneTV.getText().toString());
			editIntent.setClass(ConfirmOrderActivity.this, AddressActiivty.class);
			startActivityForResult(editIntent, 0);
			break;
		case R.id.onfirm_order_ok_BT:
			// An empty address label blocks payment. The label stays empty until the address
			// request or AddressActiivty fills it.
			if (addressTV.getText().toString().equals("")) {
				showToast("请填写收货地址");
				break;
			}
			tradeNO = getTelecontrollerPay.getData().getTrade_no();
			// Clears "insurance" and records the trade number under "peijian" in "sbd_preference"
			// before the payment request is sent.
			PreferenceHelper.write(this, "sbd_preference", "insurance", "");
			PreferenceHelper.write(this, "sbd_preference", "peijian", tradeNO);
			submitOnfirm();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// errcode and isFinish are static fields on WXPayEntryActivity. isFinish is reset before
		// finishing so that one completed payment closes the screen only once.
		if(WXPayEntryActivity.errcode==0 && WXPayEntryActivity.isFinish){
			WXPayEntryActivity.isFinish=false;
			finish();
		}
	}

	/**
	 * @Description 确认订单
	 */
	private void submitOnfirm() {
		// 商家微信支付
		boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
		// When the installed WeChat reports an API level below the fixed threshold, a long toast
		// is shown and no request is sent.
		if (!isPaySupported) {
			showToastLong("微信版本不支持或未安装微信");
		} else {
			GetTelecontrollerPay.DataBean.PayRequestBean payRequest = getTelecontrollerPay
					.getData().getPay_request();
			// Every field comes from the server's pay_request except appId, which is the same
			// constant used to create wxApi.
			PayReq request = new PayReq();
			request.appId = "YOUR_WX_APP_ID";
			request.partnerId = payRequest.getPartnerid();
			request.prepayId = payRequest.getPrepayid();
			request.nonceStr = payRequest.getNoncestr();
			request.timeStamp = payRequest.getTimestamp();
			request.packageValue = payRequest.getPackageX();
			request.sign = payRequest.getSign();
			wxApi.sendReq(request);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled AddressActiivty leaves the shown address
		// unchanged.
		switch (resultCode) {
		case RESULT_OK:
			String name = data.getStringExtra("name");
			String phone = data.getStringExtra("phone");
			String address = data.getStringExtra("address");
			nameTV.setText(name);
			phoneTV.setText(phone);
			addressTV.setText(address);
			// Hides the add prompt because an address now exists.
			haveAddressTV.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
}
