/*
 * Walks one purchase from the product screen to payment. Buying three units creates an order on
 * the platform and starts ConfirmOrderActivity with the total and the pay data. Without an
 * address, confirming only toasts. The address is entered in AddressActiivty, whose result is
 * handed back by hand. Confirming then sends a WeChat pay request carrying the order's prepay_id.
 * A payment that ends in user cancel leaves the order unpaid and the screen open. A new
 * ConfirmOrderActivity then loads the address the platform kept. WXPayEntryActivity's static
 * isFinish and errcode carry state between screens, so isFinish is reset first.
 */
package com.zalrivan.xmgps.activity.device.remotebuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXPayStandIn;
import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.device.remotebuy.bean.GetTelecontrollerPay;
import com.zalrivan.xmgps.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ConfirmOrderActivityTest extends PlatformTestCase {

    private static String text(Activity aty, int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    @Test
    public void placesTheOrderTakesTheAddressAndTheWeChatPaymentLeavesItUnpaid() throws Exception {
        // A static flag that outlives a single test, so it is cleared before this flow starts.
        WXPayEntryActivity.isFinish = false;
        TelecontrollerBuyAty buy = TelecontrollerBuyAtyTest.openProduct();
        ((EditText) buy.findViewById(R.id.purchase_num_ET)).setText("3");
        buy.findViewById(R.id.buy_ok_BT).performClick();
        await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(buy).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        // The unit price is ￥39.00 (see TelecontrollerBuyAtyTest), so 3 × 39.00 gives the total
        // "117.0", passed under the extra key "￥".
        assertEquals("117.0", confirm.getStringExtra("￥"));
        // get(0) assumes this order is the only one the platform holds at this point.
        JsonObject order = platform.list("orders").get(0).getAsJsonObject();
        GetTelecontrollerPay pay = (GetTelecontrollerPay) confirm.getSerializableExtra("GetTelecontrollerPay");
        // The pay data handed to the confirm screen must carry the same trade number the platform
        // recorded.
        assertEquals(order.get("trade_no").getAsString(), pay.getData().getTrade_no());
        assertEquals("3", order.get("quantity").getAsString());

        ActivityController<ConfirmOrderActivity> controller =
                Robolectric.buildActivity(ConfirmOrderActivity.class, confirm).setup();
        ConfirmOrderActivity aty = controller.get();
        View haveAddress = aty.findViewById(R.id.have_address_TV);
        // The prompt to add an address becomes visible only after the screen's address lookup
        // returns, hence the wait.
        await(() -> haveAddress.getVisibility() == View.VISIBLE);
        assertEquals("￥117.0", text(aty, R.id.￥_TV));
        // With no address, confirming must only toast and start nothing, which the null
        // next-activity check confirms.
        aty.findViewById(R.id.onfirm_order_ok_BT).performClick();
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(aty).peekNextStartedActivity());

        haveAddress.performClick();
        // The intent is used both to build the address screen and, below, as the request intent
        // that receiveResult matches.
        Intent toAddress = shadowOf(aty).getNextStartedActivityForResult().intent;
        AddressActiivty address = Robolectric.buildActivity(AddressActiivty.class, toAddress).setup().get();
        ((EditText) address.findViewById(R.id.name_ET)).setText("张三");
        ((EditText) address.findViewById(R.id.phone_ET)).setText("13800000001");
        ((EditText) address.findViewById(R.id.address_ET)).setText("文三路100号");
        address.findViewById(R.id.address_save_BT).performClick();
        // Robolectric does not route results between separately built activities, so the address
        // screen's result code and intent are delivered to the confirm screen here.
        shadowOf(aty).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        assertEquals("文三路100号", text(aty, R.id.address_TV));
        // With an address set, the prompt to add one is hidden.
        assertEquals(View.GONE, haveAddress.getVisibility());

        aty.findViewById(R.id.onfirm_order_ok_BT).performClick();
        // Confirming sends a pay request through WXPayStandIn, which must carry the order's
        // prepay_id.
        assertEquals(order.get("prepay_id").getAsString(), WXPayStandIn.getLastRequest().prepayId);
        // Builds the payment entry activity from the intent the confirm screen started; the next
        // lines expect it to leave errcode as a user cancel.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(aty).getNextStartedActivity()).setup();
        // Sends the confirm screen through onPause and onResume, as when it returns to the
        // foreground after the payment screen.
        controller.pause().resume();
        assertEquals(WXPayStandIn.ERR_USER_CANCEL, WXPayEntryActivity.errcode);
        assertFalse(aty.isFinishing());
        // A cancelled payment leaves the platform order marked unpaid, and the confirm screen
        // stays open.
        assertEquals("0", order.get("paid").getAsString());

        // the next order reads the address the platform kept
        ConfirmOrderActivity next = Robolectric.buildActivity(ConfirmOrderActivity.class).setup().get();
        // Built without extras, this screen loads the saved address asynchronously, so it waits
        // for the name to appear.
        await(() -> !text(next, R.id.name_TV).isEmpty());
        assertEquals("张三", text(next, R.id.name_TV));
        assertEquals("文三路100号", text(next, R.id.address_TV));
    }
}
