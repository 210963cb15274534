/*
 * Tests the list of users bound today. The first test binds a device through CustomerBindAty
 * before opening the list, so the list has exactly one row showing the bound user's name and
 * phone. With no binding, the screen shows a toast instead.
 */
package com.zalrivan.xmgps.activity.customer.todaybinduser;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.customer.binding.CustomerBindAty;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TodayBindUserAtyTest extends PlatformTestCase {

    @Test
    public void listsTheUserBoundToday() throws Exception {
        loggedIn("13900000002", "token-kf-3");
        // Only the IMEI is stored ahead of time; the phone is typed into the bind screen's field
        // rather than read from preferences.
        PreferenceHelper.write(context(), "sbd_preference", "carInfor", "{\"imei\":\"860000000000201\"}");
        CustomerBindAty bind = Robolectric.buildActivity(CustomerBindAty.class).setup().get();
        ((TextView) bind.findViewById(R.id.kf_bind_phone_ET)).setText("13800000009");
        bind.findViewById(R.id.RL_ok).performClick();
        // Waiting for the success text, not just any toast, makes sure the binding is recorded
        // before the list is opened.
        await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));

        TodayBindUserAty aty = Robolectric.buildActivity(TodayBindUserAty.class).setup().get();
        ListView list = aty.findViewById(R.id.LV_today_bind);
        // The test waits for at least one row and then asserts exactly one, so extra rows are
        // caught once loading is done.
        await(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李四", ((TextView) row.findViewById(R.id.TV_today_bind_user_name)).getText().toString());
        assertEquals("13800000009", ((TextView) row.findViewById(R.id.TV_today_bind_user_phone)).getText().toString());
    }

    @Test
    public void noBindingTodayIsSaid() throws Exception {
        loggedIn("13900000002", "token-kf-3");
        Robolectric.buildActivity(TodayBindUserAty.class).setup();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("亲,您今天还没有绑定用户哦!", ShadowToast.getTextOfLatestToast());
    }
}
