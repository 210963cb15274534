/*
 * Tests the stolen-vehicle list. It loads pages of ten reports, loads an eleventh on a drag up,
 * and removes a case after its confirm dialog. From the alarm button it shows the organisation's
 * phone number in a popup whose call button starts a dial intent. Another test fires two releases
 * before the first answer is handled and expects exactly those two rows gone. The last test shows
 * that a user without an organisation gets the empty-list message, a toast, and no dial.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StolenVehicleAtyTest extends PlatformTestCase {

    /** Scrolls the list to its end and drags a finger up across the pull-to-refresh layout (load more). */
    public static void dragUp(View layout, ListView list) {
        // Selecting the last row puts the list at its end, which a drag up needs in order to count
        // as load-more; idling 100 ms lets the scroll settle.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // The gesture runs from y 400 to y -200, a 600-pixel upward drag over 100 ms, and all
        // three events share the same down time t.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, -200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, -200, 0));
    }

    /**
     * Reads one text view from a freshly inflated row at the position, independent of what is on
     * screen.
     */
    public static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void pagesReleasesAfterConfirmingAndDialsTheAlarmNumber() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        StolenVehicleAty aty = Robolectric.buildActivity(StolenVehicleAty.class).setup().get();
        ListView list = aty.findViewById(R.id.LV_stolen);
        await(() -> list.getAdapter().getCount() == 10);
        assertEquals("庆春路7号", row(list, 0, R.id.tv_stolen_address));
        dragUp(aty.findViewById(R.id.SRL_stolen), list);
        // The second page holds a single report, so the count grows from 10 to 11.
        await(() -> list.getAdapter().getCount() == 11);
        assertEquals("文三路100号", row(list, 10, R.id.tv_stolen_address));

        list.getAdapter().getView(0, null, list).findViewById(R.id.item_stolen_settle_case).performClick();
        // The dialog's action button confirms the release; only after that is the case closed on
        // the platform.
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_alert_action_BT).performClick();
        await(() -> list.getAdapter().getCount() == 10);
        assertEquals("已成功解除!", ShadowToast.getTextOfLatestToast());
        // The first row was record "12", now stored with closed "1", and the next report moves up
        // to position 0.
        assertEquals("1", platform.find("stolen_cars", "id", "12").get("closed").getAsString());
        assertEquals("湖墅南路2号", row(list, 0, R.id.tv_stolen_address));

        aty.findViewById(R.id.bt_artificial_alarm).performClick();
        PopupWindow pop = shadowOf(aty.getApplication()).getLatestPopupWindow();
        assertEquals("057187654321",
                ((TextView) pop.getContentView().findViewById(R.id.pop_stolen_phone)).getText().toString());
        pop.getContentView().findViewById(R.id.pop_stolen_call).performClick();
        Intent dial = shadowOf(aty).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:057187654321", dial.getDataString());
    }

    @Test
    public void releasingTwoCasesBeforeTheFirstAnswerRemovesThoseTwo() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        StolenVehicleAty aty = Robolectric.buildActivity(StolenVehicleAty.class).setup().get();
        ListView list = aty.findViewById(R.id.LV_stolen);
        await(() -> list.getAdapter().getCount() == 10);
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        first.findViewById(R.id.item_stolen_settle_case).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_alert_action_BT).performClick();
        // Polls at most 500 times, every 10 ms (about five seconds), while the main looper is
        // idle, so the second release starts once the first answer is queued but before it runs.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10); // until the first answer waits on the main looper
        }
        second.findViewById(R.id.item_stolen_settle_case).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_alert_action_BT).performClick();
        // Both releases must take effect, leaving 10 minus 2 rows, with the third report now
        // first.
        await(() -> list.getAdapter().getCount() == 8);
        assertEquals("莫干山路1号", row(list, 0, R.id.tv_stolen_address));
    }

    @Test
    public void withoutAnOrganisationThereIsNoAlarmNumber() throws Exception {
        // This account belongs to no organisation on the platform.
        loggedIn("13800000009", "token-owner-2");
        StolenVehicleAty aty = Robolectric.buildActivity(StolenVehicleAty.class).setup().get();
        // Waits for both the empty-list message and exactly one toast, so the toast checked next
        // is the load's own.
        await(() -> aty.findViewById(R.id.tv_noStolenMessage).getVisibility() == View.VISIBLE
                && ShadowToast.shownToastCount() == 1);
        assertEquals("未找到所属机构", ShadowToast.getTextOfLatestToast());

        aty.findViewById(R.id.bt_artificial_alarm).performClick();
        // Without a number, the alarm button only shows a toast and starts nothing.
        assertEquals("人工报警号码不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(aty).getNextStartedActivity());
    }
}
