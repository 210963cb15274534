/*
 * Shows the device usage guide in a WebView whose address depends on the default device's project
 * id. currentDevice picks the address first; the view is then set up like the app guide screen and
 * loads it. The back row closes the screen.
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
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.constants.HttpConstants;

import org.kymjs.kjframe.ui.BindView;

public class WatchGuideAty extends BaseActivity {
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;

    @BindView(id = R.id.watch_guide_WV)
    private WebView watchGuideWV;

    /**
     * Guide address chosen by currentDevice; starts empty.
     */
    private String url = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_watch_guide_aty);
    }

    @Override
    public void initWidget() {
        // Has to run before the loadUrl call at the end of this method, which reads url and would
        // otherwise get the empty string.
        currentDevice();
        titleName.setText("设备使用指南");

        // On Lollipop and later tapped links load in this same WebView; the default result is
        // returned either way.
        watchGuideWV.setWebViewClient(new WebViewClient() {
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
        // Same settings as the app guide screen: JavaScript, pinch zoom with controls, and the
        // page zoomed out to fit the screen width.
        WebSettings webSettings = watchGuideWV.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        watchGuideWV.loadUrl(url);
    }

    //按当前设备的项目号选择指南地址
    private void currentDevice() {
        if (AppContext.defaultDeviceStatus != null) {
            // Example: project id 21 picks the timeline guide, 29 the fixed guide page, and 5 or a
            // missing device the online guide.
            if ("19".equals(AppContext.defaultDeviceStatus.getProject_id())
                    ||"21".equals(AppContext.defaultDeviceStatus.getProject_id())) {
                url = HttpConstants.timeLineDeviceGuideURL;
            } else if ("29".equals(AppContext.defaultDeviceStatus.getProject_id())) {
                url = "http://guide-host.example/A9352GuideToUse/";
            } else {
                url = HttpConstants.onLineDeviceGuideURL;
            }
        } else {
            url = HttpConstants.onLineDeviceGuideURL;
        }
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
