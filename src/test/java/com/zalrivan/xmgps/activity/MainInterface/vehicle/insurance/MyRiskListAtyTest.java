/*
 * Tests the policy list screen, which is opened from the StolenCarInsuranceAty menu. It loads the
 * logged-in user's policies from the platform and labels a paid row and an unpaid row differently.
 * Tapping the unpaid row sends it to the payment screen with its data, and the list reloads when
 * that screen returns. A second test shows that an expired token brings the platform's message up
 * as a toast.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean.MyRiskListData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyRiskListAtyTest extends PlatformTestCase {

    /**
     * Inflates a fresh row view for the position and reads its pay-status label, so the check does
     * not depend on which rows are on screen.
     */
    private static String status(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_pay_status))
                .getText().toString();
    }

    @Test
    public void listsThePoliciesAndAnUnpaidOneGoesToPaymentThenReloads() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        // The deep copy leaves the seeded policy "1" unchanged, while the copy becomes policy "2",
        // unpaid, with its own trade number.
        JsonObject unpaid = platform.find("policies", "id", "1").deepCopy();
        unpaid.addProperty("id", "2");
        unpaid.addProperty("status", "0");
        unpaid.addProperty("trade_no", "ins17640000002");
        platform.list("policies").add(unpaid);
        StolenCarInsuranceAty menu = Robolectric.buildActivity(StolenCarInsuranceAty.class).setup().get();
        menu.findViewById(R.id.my_risk_list).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(MyRiskListAty.class.getName(), open.getComponent().getClassName());

        MyRiskListAty aty = Robolectric.buildActivity(MyRiskListAty.class, open).setup().get();
        ListView list = aty.findViewById(R.id.lv_my_risk_list);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("投保成功", status(list, 0));
        assertEquals("立即投保", status(list, 1));

        // Position 1 is the unpaid copy added above, the only row that should lead to payment.
        list.performItemClick(null, 1, 1);
        Intent pay = shadowOf(aty).getNextStartedActivity();
        assertEquals(ImmediatePaymentAty.class.getName(), pay.getComponent().getClassName());
        assertEquals("ins17640000002", ((MyRiskListData) pay.getSerializableExtra("myRiskList")).getTrade_no());

        // The platform record is marked paid before the result arrives, so the reload that follows
        // shows the new status.
        unpaid.addProperty("status", "1");
        unpaid.addProperty("utime", "1764000900");
        // Even a RESULT_CANCELED result makes the list reload; the rows are cleared first and
        // refilled when the answer comes.
        shadowOf(aty).receiveResult(pay, Activity.RESULT_CANCELED, null);
        assertEquals(0, list.getCount()); // no stale rows while the reload is on its way
        await(() -> list.getAdapter().getCount() == 2 && "投保成功".equals(status(list, 1)));
    }

    @Test
    public void anExpiredLoginShowsThePlatformsMessage() throws Exception {
        // The token "expired" makes the load fail with a login error, which the screen shows as
        // the platform's message.
        loggedIn("13800000001", "expired");
        MyRiskListAty aty = Robolectric.buildActivity(MyRiskListAty.class).setup().get();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录已失效,请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
