// Stand-in for WeChat Pay (the billing service): answers every payment unpaid (errCode -2) unless a test calls setNextResult, by starting <app package>.wxapi.WXPayEntryActivity with the result in its extras.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXPayStandIn {

    /** errCode of a payment the user cancelled: what every payment answers by default. */
    public static final int ERR_USER_CANCEL = -2;

    /** Version reported by getWXAppSupportAPI: one that supports payment. */
    static final int SUPPORTED_API = 0x22000001;

    static final String EXTRA_COMMAND = "_wxapi_command_type";
    static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";

    private static Integer nextResult;
    private static PayReq lastRequest;

    private WXPayStandIn() {
    }

    /** For tests only: the next payment (one only) answers errCode instead of -2. */
    public static synchronized void setNextResult(int errCode) {
        nextResult = errCode;
    }

    /** The last payment order the app sent, or null. */
    public static synchronized PayReq getLastRequest() {
        return lastRequest;
    }

    private static synchronized int takeResult(PayReq req) {
        lastRequest = req;
        int result = nextResult != null ? nextResult : ERR_USER_CANCEL;
        nextResult = null;
        return result;
    }

    /** The IWXAPI that WXAPIFactory hands out. */
    static final class Api implements IWXAPI {
        private final Context context;

        Api(Context context, String appId) {
            this.context = context;
        }

        @Override
        public int getWXAppSupportAPI() {
            // Fixed in this stub; the real SDK reports the version of the installed WeChat app.
            return SUPPORTED_API;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                // Non-payment requests return false here, unlike the real SDK, which also sends
                // sharing and login requests.
                return false;
            }
            PayReq pay = (PayReq) req;
            int errCode = takeResult(pay);
            String pkg = context.getPackageName();
            Intent answer = new Intent();
            answer.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
            answer.putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX);
            answer.putExtra(EXTRA_ERR_CODE, errCode);
            answer.putExtra(EXTRA_ERR_STR, errCode == 0 ? null : (errCode == ERR_USER_CANCEL ? "user cancelled" : "payment failed"));
            answer.putExtra(EXTRA_PREPAY_ID, pay.prepayId);
            answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (!(context instanceof Activity)) {
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null
                    || intent.getIntExtra(EXTRA_COMMAND, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            handler.onResp(resp);
            return true;
        }
    }
}
