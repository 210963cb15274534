/*
 * Shows the customer-service contact page in a WebView. The layout is set, the title is filled in,
 * the WebView is configured, and then the page at the contact URL from HttpConstants is loaded.
 * Tapping the back bar closes the screen.
 */
package com.zalrivan.xmgps.activity.user;

import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.constants.HttpConstants;

import org.kymjs.kjframe.ui.BindView;

/**
 * 联系客服的Activity
 * 
 */
public class ContactNumberAty extends BaseActivity {

	@BindView(id = R.id.wbv_contact)
	private WebView contactWV;

	@BindView(id = R.id.tab_title_nameTv)
	private TextView titleName;

	@BindView(id = R.id.tab_back_RL, click = true)
	private RelativeLayout back;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_contact_number_aty0);

	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleName.setText("联系客服");

		// Links clicked inside the page are loaded into this same WebView instead of being handed
		// to another app.
		contactWV.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// The WebResourceRequest overload is only called from API 21, so the manual reload
				// is guarded to that level.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					Uri url = request.getUrl();
					view.loadUrl(url.toString());
				}
				return super.shouldOverrideUrlLoading(view, request);
			}
		});

		// A wide viewport with overview mode opens the page zoomed out to the screen width, and
		// the built-in zoom controls let the user enlarge it.
		WebSettings settings = contactWV.getSettings();
		// 支持js调用
		settings.setJavaScriptEnabled(true);
		// 支持缩放
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		// 调整到适合webview的大小
		settings.setUseWideViewPort(true);
		// 支持内容重新布局
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		// Loading starts only after the client and settings are in place, so the first page
		// already uses them.
		contactWV.loadUrl(HttpConstants.contanctURL);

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
