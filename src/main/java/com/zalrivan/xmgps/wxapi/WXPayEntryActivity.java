/*
 * Receives WeChat's reply after a payment, copies its result into two static fields and closes at
 * once, so the payment screens can read the outcome when they resume. Both onCreate and
 * onNewIntent pass the incoming intent to the SDK, which calls back onReq or onResp on this
 * object. Only onResp does any work. onNewIntent relies on the api that onCreate created.
 */
package com.zalrivan.xmgps.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果的回调界面
 * <p>
 * 微信支付完成(成功、取消或失败)后由微信启动这个界面(必须是 应用包名.wxapi.WXPayEntryActivity),
 * 这里记下支付结果后立即关闭。
 * 支付界面(ImmediatePaymentAty、ConfirmOrderActivity)在 onResume 里读取:
 * errcode == 0 且 isFinish 为 true 时表示支付成功,支付界面把 isFinish 置回 false 并关闭自己。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 微信开放平台的 AppID(支付界面发起支付时用的是同一个)
     */
    private static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * 最近一次微信支付的结果: 0 成功, -1 错误, -2 用户取消;还没有支付结果时为 -1
     */
    public static int errcode = -1;

    /**
     * 收到了一次支付结果,支付界面据此关闭自己(由支付界面置回 false)
     */
    public static boolean isFinish = false;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        // handleIntent returns false when the intent is not one the SDK can parse. In that case no
        // callback ends the screen, so it has to finish here.
        if (!api.handleIntent(getIntent(), this)) {
            // 不是微信的支付结果,直接关闭
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer reply instead of the intent that
        // first launched the screen.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 微信返回的支付结果
     */
    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses update the statics. Any other response type leaves errcode and
        // isFinish unchanged, but the screen still closes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The fields are static, so the result outlives this activity and is there for
            // whichever payment screen resumes next.
            errcode = resp.errCode;
            isFinish = true;
        }
        // The screen finishes in every branch, so it never stays visible after a reply.
        finish();
    }
}
