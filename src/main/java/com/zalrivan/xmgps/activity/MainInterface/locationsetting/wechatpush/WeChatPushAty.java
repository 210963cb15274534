/*
 * Shows and changes whether alarms for the current default device are pushed over WeChat, and lets
 * the user save a bundled QR image to the gallery. Both reading and changing go through
 * HttpHandle.SetWeChat. Type "0" with an empty value reads the flag, and type "1" with value "1"
 * or "0" writes it. A read response is parsed as WeChatBean and sets the checkbox. A write
 * response is parsed as AnalyticalTools and is always followed by a silent re-read, so the
 * checkbox ends up matching the server.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting.wechatpush;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.wechatpush.bean.WeChat;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.wechatpush.bean.WeChatBean;
import com.zalrivan.xmgps.activity.customer.entryuserinfor.bean.AnalyticalTools;
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.view.popwindow.ShowView;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

public class WeChatPushAty extends BaseActivity {

	// 返回
	@BindView(id = R.id.tab_back_RL, click = true)
	private RelativeLayout back;

	@BindView(id = R.id.tab_title_nameTv)
	private TextView titleName;
	//二维码
	@BindView(id = R.id.IV_gzh,click = true)
	private ImageView gzhIV;
	//微信推送
	@BindView(id = R.id.CB_wechat_push,click = true)
	private CheckBox wechatPushCB;
	/**
	 * 复制按钮
	 * */
	@BindView(id = R.id.tv_copy, click = true)
	private TextView copyTv;
	/** 加载进度条 **/
	@BindView(id = R.id.progress)
	private ProgressBar progressBar;
	
	private TextView weChatOkTV;
	private TextView weChatCancelTV;
	/**
	 * Root of the save-image confirmation popup. It is inflated once in initPop and reused each
	 * time the QR image is tapped.
	 */
	private LinearLayout weChatLL;
	private LayoutInflater weChatInflater;
	/*** popupwindow **/
	private PopupWindow weChatPop;
	
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_we_chat_push_aty);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		titleName.setText("微信推送");
		// Must run before any click, because the IV_gzh case shows weChatLL and the popup buttons
		// need their listeners attached.
		initPop();
		//获取微信推送状态
    	GetAlarmingMode("0","0");
	}
	
	/**
	 * 初始化popupwindow的组件及监听器
	 */
	private void initPop() {
		weChatInflater = LayoutInflater.from(this);
		weChatLL = (LinearLayout) weChatInflater.inflate(R.layout.pop_share_save_qrcode, null);
		((TextView)weChatLL.findViewById(R.id.pop_save_title)).setText("保存图片");
		((TextView)weChatLL.findViewById(R.id.pop_save_content)).setText("您确定要保存该公众号二维码图片吗？");
		weChatOkTV = (TextView) weChatLL.findViewById(R.id.pop_ok_tv);
		weChatOkTV.setOnClickListener(this);
		weChatCancelTV = (TextView) weChatLL.findViewById(R.id.pop_cancel_tv);
		weChatCancelTV.setOnClickListener(this);
	}
	

	/**
	 * 获取微信推送状态，first为"0"时显示进度条和网络异常提示
	 * */
	private void GetAlarmingMode(String type, final String first) {
		String tokenId = PreferenceHelper.getTokenId(this);
		String deviceID = "";
		// If the default device has no id, the request is sent with an empty device id.
		// AppContext.defaultDevice itself must not be null.
		if(AppContext.defaultDevice.getId() != null){
			deviceID = AppContext.defaultDevice.getId();
		}
		// A first value of "0" marks the initial load, which shows the spinner and a failure
		// toast. A value of "1" marks the quiet refresh after a change, where failures are
		// ignored.
		if ("0".equals(first)) {
			progressBar.setVisibility(View.VISIBLE);
		}
		HttpCallBack httpcb = new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				if ("0".equals(first)) {
					progressBar.setVisibility(View.GONE);
				}
				OKGetMode(t);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				if ("0".equals(first)) {
					progressBar.setVisibility(View.GONE);
					showToast("网络异常,请检查网络状况");
				}
			}
		};
		HttpHandle.SetWeChat(type, tokenId, deviceID,"", httpcb);
	}

	/**
	 * A status of "1" is treated as an error: the server message is shown and the checkbox is left
	 * as it was. Otherwise data.wechat_alarming decides the state. "0" gives unchecked and grey,
	 * and any other value, including null, gives checked and green.
	 */
	public void OKGetMode(String t) {
		WeChatBean wcBean = gson.fromJson(t, WeChatBean.class);
		String status = wcBean.getStatus();
		String msg = wcBean.getMsg();
		WeChat wcT = wcBean.getData();
		if ("1".equals(status)) {
			showToast(msg);
		} else {
			if ("0".equals(wcT.getWechat_alarming())) {//不开启微信推送
				wechatPushCB.setChecked(false);// 未选中
				wechatPushCB.setBackgroundResource(R.drawable.checkbox_grey_off);// 设置背景
			}else{//开启微信推送
				wechatPushCB.setChecked(true);// 选中
				wechatPushCB.setBackgroundResource(R.drawable.checkbox_green_on);// 设置背景
			}
		}
	}


	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// 返回
		case R.id.tab_back_RL:
			finish();
			break;
		case R.id.CB_wechat_push:
			// When the click arrives, isChecked already holds the toggled state. Checked sends "1"
			// to enable and unchecked sends "0". The background only changes after the follow-up
			// read.
			if (wechatPushCB.isChecked()) {// 被选中
				setMode("1","1");
			} else {
				setMode("1","0");
			}
			break;
		case R.id.IV_gzh:
			weChatPop = ShowView.showPopAsLocation(weChatLL, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, this, Gravity.CENTER, false);
			break;
		case R.id.pop_cancel_tv:
			// weChatPop is assigned only when the QR image is shown, so these buttons depend on
			// that having happened first.
			weChatPop.dismiss();
			break;
		case R.id.pop_ok_tv:
			// The image is saved before the popup closes. A failed save shows no toast, because
			// saveGZH only prints the exception.
			saveGZH();
			weChatPop.dismiss();
			break;
			
		default:
			break;
		}
	}
	
	private void saveGZH(){
		// Needs mounted external storage. It decodes the bundled drawable and inserts it into the
		// media store with an empty title and description.
		if(!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)){
			showToast("SD卡不存在或无法使用，无法保存公众号图片！");
		} else {
			try {
				Bitmap Bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_gzh_share);
				if (Bmp != null) {
					MediaStore.Images.Media.insertImage(getContentResolver(), Bmp, "", "");
					showToastLong("公众号图片已保存在手机相册");
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置各种参数的状态
	 */
	private void setMode(String type, final String value) {
		String tokenId = PreferenceHelper.getTokenId(this);
		String deviceID = "";
		if(AppContext.defaultDevice.getId() != null){
			deviceID = AppContext.defaultDevice.getId();
		}
		// Unlike the quiet refresh, a change always shows the spinner and a failure toast.
		progressBar.setVisibility(View.VISIBLE);
		HttpCallBack modeCb = new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				progressBar.setVisibility(View.GONE);
				OKSetMode(t);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				progressBar.setVisibility(View.GONE);
				showToast("网络异常,请检查网络状况");
			}
		};
		HttpHandle.SetWeChat(type,tokenId, deviceID,value,modeCb);
	}

	private void OKSetMode(String json) {
		AnalyticalTools analyticalTools = gson.fromJson(json, AnalyticalTools.class);
		// A status of "1" shows the server message, and any other status shows a fixed success
		// toast. Both paths re-read with first set to "1", which resets the checkbox to the server
		// state without a spinner.
		if ("1".equals(analyticalTools.getStatus())) {
			showToast(analyticalTools.getMsg());
			//获取微信推送状态
	    	GetAlarmingMode("0","1");
		} else {
			showToast("设置成功!");
			//获取微信推送状态
			GetAlarmingMode("0","1");
		}
	}

}
