/*
 * Shows the app usage guide in a WebView: it sets the title, turns on JavaScript, zoom and
 * fit-to-width layout, and loads HttpConstants.AppGuideURL. Links tapped in the page load inside
 * the same view, and the back row closes the screen.
 */
package com.zalrivan.xmgps.activity.user.guide;

import android.annotation.SuppressLint;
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

public class APPGuideAty extends BaseActivity {
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;

    @BindView(id = R.id.app_guide_WV)
    private WebView appGuideWV;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_appguide_aty);
    }

    @Override
    public void initWidget() {
        titleName.setText("APP使用指南");

        // On Lollipop and later the tapped URL is loaded into this WebView; both branches then
        // return the default result.
        appGuideWV.setWebViewClient(new WebViewClient() {
            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri url = request.getUrl();
                    view.loadUrl(url.toString());
                    return super.shouldOverrideUrlLoading(view, request);
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }
        });
        WebSettings webSettings = appGuideWV.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Zoom needs both calls: setSupportZoom allows it, and setBuiltInZoomControls turns on
        // pinch and the controls.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // A wide viewport with overview mode starts the page zoomed out to the screen width, and
        // SINGLE_COLUMN reflows content to that width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        appGuideWV.loadUrl(HttpConstants.AppGuideURL);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
        }
    }

}
