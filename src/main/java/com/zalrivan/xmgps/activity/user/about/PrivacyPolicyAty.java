/*
 * Shows the privacy policy page from HttpConstants in a WebView, and closes when the back tab is
 * tapped.
 */
package com.zalrivan.xmgps.activity.user.about;

import android.view.View;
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
 * 隐私政策
 */
public class PrivacyPolicyAty extends BaseActivity {
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;

    @BindView(id = R.id.privacy_policy_WV)
    private WebView privacyPolicyWV;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_privacy_policy_aty);
    }

    @Override
    public void initWidget() {
        titleName.setText("隐私政策");

        //页面内的链接仍在本页打开
        privacyPolicyWV.setWebViewClient(new WebViewClient());
        // Scripts are enabled, and the page is laid out to its viewport width and zoomed out to
        // fit the screen.
        WebSettings webSettings = privacyPolicyWV.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The address is built from BASE_URL when HttpConstants is loaded, so it follows the
        // xmgps.platform system property as read at that moment.
        privacyPolicyWV.loadUrl(HttpConstants.privacyPolicyURL);
    }

    @Override
    public void widgetClick(View v) {
        // Only the back tab is bound with click set, so it is the only view this switch handles.
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
        }
    }

}
