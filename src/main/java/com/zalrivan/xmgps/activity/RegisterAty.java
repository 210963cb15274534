/*
 * Registers an account by phone number. It prefills the number from the device, asks the server to
 * text a verification code, shows a 60-second countdown in place of the code button, and submits
 * the form. Validation runs before each request. Server replies are parsed the same way: status
 * "1" shows the server's message, and any other status counts as success. After a successful
 * registration the mobile number is stored in preferences and the login screen replaces this one.
 * The timer thread and the UI communicate only through defaultHandler.
 */
package com.zalrivan.xmgps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.PhoenixSystemTools;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/***
 * 注册界面
 */
public class RegisterAty extends BaseActivity {

	@BindView(id = R.id.tab_title_nameTv)
	private TextView titleName;
	@BindView(id = R.id.mobile_ET)
	private EditText mobileET;

	@BindView(id = R.id.nikename_ET)
	private EditText nikename_ET;
	@BindView(id = R.id.password_ET)
	private EditText passwordET;

	@BindView(id = R.id.confirm_password_ET)
	private EditText confirmpasswordET;

	@BindView(id = R.id.verification_ET)
	private EditText verificationET;

	@BindView(click = true, id = R.id.register_BT)
	private Button registerTV;
	@BindView(click = true, id = R.id.tab_back_RL)
	private RelativeLayout back;
	@BindView(click = true, id = R.id.verification_TV)
	private TextView verificationTV;
	@BindView(id = R.id.timer_TV)
	private TextView timerTV;

	@BindView(id = R.id.progress)
	private ProgressBar progress;
	/**
	 * Countdown length in seconds. It is the first value the timer sends and also the upper bound
	 * the handler treats as a running countdown.
	 */
	private int totalTime = 60;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_register_aty);
	}

	@Override
	public void initWidget() {
		titleName.setText("注册");
		registerTV.setText("一键注册");

		getMobile();
	}

	/**
	 * 获取本机手机号码
	 */
	private void getMobile() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNo = tm.getLine1Number();
		if (null != phoneNo && !phoneNo.equals(0)) {
			// When "+86" appears, the first three characters are dropped, which removes a leading
			// country code.
			if (phoneNo.indexOf("+86") != -1) {
				phoneNo = phoneNo.substring(3);
			}
			mobileET.setText(phoneNo);
		}

	}

	/**
	 * 控件单击事件回调
	 */
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tab_back_RL:
			finish();
			break;
			case R.id.verification_TV: // 获取验证码

				getVerfiCode();
				break;
			case R.id.register_BT: // 注册
				register();
				break;
			default:
				break;

		}

	}

	/**
	 * 验证表单输入的合法性
	 */
	private boolean validateForm() {
		// Checks run in a fixed order and stop at the first failure, so only one field shows an
		// error at a time. The mobile number is checked first, through validateMobile.
		boolean b = false;
		String verficode = verificationET.getText().toString();
		String password = passwordET.getText().toString();
		String confirmpassword = confirmpasswordET.getText().toString();
		String nikename = nikename_ET.getText().toString();
		if (validateMobile()) {
			if (StringUtils.isEmpty(nikename)) {
				nikename_ET.setError(PhoenixSystemTools
						.getSpannableErrorString("用户昵称不能为空"));
			} else if (StringUtils.isEmpty(password)) {
				passwordET.setError(PhoenixSystemTools
						.getSpannableErrorString("密码不能为空 "));
			} else if (StringUtils.isEmpty(confirmpassword)) {
				confirmpasswordET.setError(PhoenixSystemTools
						.getSpannableErrorString("确认密码不能为空 "));
			} else if (!confirmpassword.equals(password)) {
				confirmpasswordET.setError(PhoenixSystemTools
						.getSpannableErrorString("两次密码不一致 "));
			} else if (StringUtils.isEmpty(verficode)) {
				verificationET.setError(PhoenixSystemTools
						.getSpannableErrorString("验证码不能为空"));
			} else {
				b = true;
			}
		}
		return b;
	}

	/**
	 * 注册
	 */
	private void register() {
		// The confirmation password is the one sent, because validateForm has already required it
		// to equal the password field.
		if (validateForm()) {
			String mobile = mobileET.getText().toString();
			String confirmpassword = confirmpasswordET.getText().toString();
			String verification = verificationET.getText().toString();
			String nikename = nikename_ET.getText().toString();
			progress.setVisibility(View.VISIBLE);
			HttpCallBack hcb = new HttpCallBack() {

				@Override
				public void onSuccess(String json) {
					progress.setVisibility(View.GONE);
					// Drops any text before the first '{' so a prefix on the body doesn't break
					// parsing; for example, ok{"status":"0"} becomes the bare object. With no '{',
					// indexOf gives -1, max turns it into 0, and the whole string is parsed.
					String s = json.substring(Math.max(json.indexOf("{"), 0), json.length());
					try {
						JSONObject jo = new JSONObject(s);
						String status = jo.getString("status");
						String msg = jo.getString("msg");
						if (status.equals("1")) {
							showToast(msg);
						} else {
							PreferenceHelper.write(RegisterAty.this,
									"sbd_preference", "mobile", mobileET
											.getText().toString());

							Intent newIntent = new Intent();
							newIntent.setClass(RegisterAty.this, LoginAty.class);
							startActivity(newIntent);
							// Finishing removes this screen so that pressing back from login
							// doesn't return to the filled-in form.
							finish();

						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("网络异常,请检查网络状况");
					}

				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					progress.setVisibility(View.GONE);
					showToast("网络异常,请检查网络状况");
				}
			};
			HttpHandle.Submitregister(mobile, confirmpassword, verification,
					nikename, hcb);
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVerfiCode() {
		if (validateMobile()) {
			// The SMS request and the countdown start together. The countdown doesn't wait for the
			// server reply, so it runs even if sending fails.
			excuSendMsg(); // 发送短信

			// A new Timer is created per request, and its background thread runs the task once
			// with no delay. The task cancels the timer when it is done so the thread can exit.
			final Timer timer = new Timer();
			TimerTask smsTask = new TimerTask() {

				@Override
				public void run() {
					// 每秒发送一次剩余秒数，用于倒计时显示(界面关闭即停止)
					for (int i = totalTime; i >= 0 && !isFinishing(); i--) {
						Message msg = new Message();
						msg.what = i;
						defaultHandler.sendMessage(msg);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
					timer.cancel();
				}
			};
			timer.schedule(smsTask, 0);
		}
	}

	/**
	 * 验证手机号码合法性
	 */
	private boolean validateMobile() {
		boolean b = false;
		String mobile = mobileET.getText().toString();
		if (StringUtils.isEmpty(mobile)) {
			mobileET.setError(PhoenixSystemTools
					.getSpannableErrorString("手机号码不能为空"));
		} else if (!StringUtils.isPhone(mobile)) {
			mobileET.setError(PhoenixSystemTools
					.getSpannableErrorString("不是合法手机号码"));
		} else {
			b = true;
		}
		return b;
	}

	/**
	 * 向后台发送消息获取验证码
	 */
	private void excuSendMsg() {
		progress.setVisibility(View.VISIBLE);
		String mobile = mobileET.getText().toString();
		HttpCallBack hcb = new HttpCallBack() {

			@Override
			public void onSuccess(String json) {
				progress.setVisibility(View.GONE);
				onOkForGetVerificationCode(json);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				progress.setVisibility(View.GONE);
				showToast("网络异常,请检查网络状况");
			}
		};
		HttpHandle.GetVerification(mobile, hcb);
	}

	/**
	 * 处理获取验证码的返回结果
	 */
	private void onOkForGetVerificationCode(String json) {

		// Uses the same prefix stripping as the register reply, so text before the first '{' is
		// ignored.
		String s = json.substring(Math.max(json.indexOf("{"), 0), json.length());
		try {
			JSONObject jo = new JSONObject(s);
			String status = jo.getString("status");
			String msg = jo.getString("msg");
			if (status.equals("1")) {
				showToast(msg);
			} else {
				showToast("验证码已发送,请您注意查收!");

			}

		} catch (JSONException e) {
			e.printStackTrace();
			showToast("网络异常,请检查网络状况");
		}
	}

	/**
	 * Created as a field on the main thread, so its callback runs on the UI thread and can safely
	 * touch views when messages arrive from the timer thread.
	 */
	private Handler defaultHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Values from 1 to totalTime show the countdown and hide the code button, so it can't
			// be tapped again mid-countdown. A value of 0 shows the button again.
			if (msg.what > 0 && msg.what <= totalTime) {
				verificationTV.setVisibility(View.GONE);
				timerTV.setVisibility(View.VISIBLE);
				timerTV.setText(String.valueOf(msg.what) + "秒");
			} else {
				verificationTV.setVisibility(View.VISIBLE);
				timerTV.setVisibility(View.GONE);

			}

			// Returning false lets the Handler's own handleMessage run as well, and that method is
			// empty for a plain Handler.
			return false;
		}
	});

}
