/*
 * Tests the insurance confirmation screen. insure builds the form intent, and confirm taps the
 * apply button and returns the activity started once the platform has answered. With a valid token
 * the order must store an unpaid policy and open ImmediatePaymentAty with its data. With an
 * expired token nothing is started and the refusal is toasted.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean.StolenInsuranceBean;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean.SubmitPolicySuccessData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ConfirmInforAtyTest extends PlatformTestCase {

    /** The form as StolenInsuranceAty hands it over (电瓶车, device 101). */
    static Intent insure() {
        // Product type "0" is what the screen shows as 电动车, as the first test asserts.
        StolenInsuranceBean bean = new StolenInsuranceBean();
        bean.setGoodsId("2");
        bean.setProductType("0");
        bean.setPlateNumber("杭州A12345");
        bean.setChassisNumber("LX123456");
        bean.setIdentifyNumber("860000000000101");
        bean.setDataCardNumber("14700000101");
        bean.setCustomerName("张三");
        bean.setCustomerPhone("13800000001");
        bean.setCustomerIdno("330102199001011234");
        bean.setCustomerAddress("文三路100号");
        return new Intent(context(), ConfirmInforAty.class).putExtra("insure", bean);
    }

    /** Confirms the form and returns what the screen starts once the platform has answered, or null. */
    static Intent confirm(ConfirmInforAty aty) throws Exception {
        aty.findViewById(R.id.rl_confirm_apply).performClick();
        // Either outcome ends the wait: a started activity on success, any toast on refusal.
        // getNextStartedActivity then returns null when only a toast came.
        await(() -> shadowOf(aty).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(aty).getNextStartedActivity();
    }

    @Test
    public void placesAnUnpaidPolicyAndOpensPayment() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        ConfirmInforAty aty = Robolectric.buildActivity(ConfirmInforAty.class, insure()).setup().get();
        assertEquals("确认信息", ((TextView) aty.findViewById(R.id.tab_title_nameTv)).getText().toString());
        assertEquals("电动车", ((TextView) aty.findViewById(R.id.tv_product_type)).getText().toString());
        assertEquals("杭州A12345", ((TextView) aty.findViewById(R.id.tv_plate_number)).getText().toString());

        Intent next = confirm(aty);
        assertEquals(ImmediatePaymentAty.class.getName(), next.getComponent().getClassName());
        SubmitPolicySuccessData data = (SubmitPolicySuccessData) next.getSerializableExtra("ConfirmInfor");
        // The policy is looked up by the trade number the screen handed to payment, so the intent
        // and the stored record must agree.
        JsonObject policy = platform.find("policies", "trade_no", data.getTrade_no());
        assertEquals(data.getId(), policy.get("id").getAsString());
        // The stored policy has status "0", unpaid as the test name has it.
        assertEquals("0", policy.get("status").getAsString());
        assertEquals("电动车", policy.get("productCategory").getAsString());
        assertEquals("860000000000101", data.getProductSerialNo());
        assertEquals("99", data.getFee());
    }

    @Test
    public void showsTheRefusalOfTheOrder() throws Exception {
        // With the token "expired" the platform refuses the order.
        loggedIn("13800000001", "expired");
        ConfirmInforAty aty = Robolectric.buildActivity(ConfirmInforAty.class, insure()).setup().get();
        assertNull(confirm(aty));
        assertEquals("登录已失效,请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
