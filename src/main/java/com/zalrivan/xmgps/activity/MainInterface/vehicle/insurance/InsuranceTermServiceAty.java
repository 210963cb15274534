/*
 * Screen that shows the insurance terms page from HttpConstants.insuranceTermURL in a WebView and
 * closes on the back button.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.constants.HttpConstants;

import org.kymjs.kjframe.ui.BindView;

/**
 * 车险购买服务条款
 */
public class InsuranceTermServiceAty extends BaseActivity {

    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(click = true, id = R.id.tab_back_RL)
    public RelativeLayout back;

    @BindView(id = R.id.insurance_term_WV)
    private WebView insuranceTermWV;//服务条款

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_insurance_term_service_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleName.setText("服务条款");
        // Without a WebViewClient, link taps and redirects would hand the URL to an external
        // browser; setting one before loadUrl keeps the first load and later navigation inside
        // this WebView.
        insuranceTermWV.setWebViewClient(new WebViewClient());
        insuranceTermWV.loadUrl(HttpConstants.insuranceTermURL);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
        }
    }
}
