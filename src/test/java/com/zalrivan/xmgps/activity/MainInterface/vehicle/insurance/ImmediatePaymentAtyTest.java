/*
 * Drives the insurance payment screen against the platform that PlatformTestCase provides. An
 * order intent is built through ConfirmInforAty, and the payment screen shows that order's
 * details. A pay click makes the platform record a prepay id, and the pay request must carry that
 * same id. The pay result activity then receives a user-cancel code. After a pause and resume the
 * screen stays open and the policy keeps status "0".
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXPayStandIn;
import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ImmediatePaymentAtyTest extends PlatformTestCase {

    /**
     * Reads the current text of the view with this id; it throws ClassCastException if that view
     * is not a TextView.
     */
    private static String text(ImmediatePaymentAty aty, int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    @Test
    public void payingEndsUnpaidAndTheScreenStays() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        // ConfirmInforAtyTest.confirm turns a filled confirmation screen into the intent that
        // opens the payment screen, so this test starts from a real order.
        Intent order = ConfirmInforAtyTest.confirm(
                Robolectric.buildActivity(ConfirmInforAty.class, ConfirmInforAtyTest.insure()).setup().get());
        ActivityController<ImmediatePaymentAty> controller = Robolectric.buildActivity(ImmediatePaymentAty.class, order);
        ImmediatePaymentAty aty = controller.setup().get();
        // The trade number shown on screen is the key used to find the same policy record in the
        // platform state.
        String tradeNo = text(aty, R.id.insured_tradeno);
        JsonObject policy = platform.find("policies", "trade_no", tradeNo);
        assertEquals("保单详情", text(aty, R.id.tab_title_nameTv));
        assertEquals("张三", text(aty, R.id.tv_insured_user));
        assertEquals("860000000000101", text(aty, R.id.tv_insured_device));
        assertEquals("99", text(aty, R.id.insured_fee));

        aty.findViewById(R.id.insured_buy_ok_bt).performClick();
        // The wait ends only when the policy has a prepay_id and the last pay request carries that
        // same id, which ties the request to this order and not to an earlier one.
        await(() -> policy.has("prepay_id") && WXPayStandIn.getLastRequest() != null
                && policy.get("prepay_id").getAsString().equals(WXPayStandIn.getLastRequest().prepayId));
        PayReq req = WXPayStandIn.getLastRequest();
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("1900000109", req.partnerId);

        Intent answer = shadowOf(aty).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertEquals(WXPayStandIn.ERR_USER_CANCEL, WXPayEntryActivity.errcode);

        // Pausing and resuming stands for coming back from the pay app; a cancelled payment must
        // neither finish the screen nor change the policy status.
        controller.pause().resume();
        assertFalse(aty.isFinishing());
        assertEquals("0", policy.get("status").getAsString());
    }
}
