/*
 * Tests HistoryMessageAty against the platform's message list for the current default device.
 * drag() builds a single down-move-up gesture over the refresh layout: a downward drag asks for a
 * refresh and an upward drag asks for more. Device 101 has twelve messages, shown newest first
 * with the date header only on the first row of a day. After one message is added on the platform,
 * a pull brings a thirteenth row to the top. Device 102 has one message, so loading more gives a
 * toast and no new rows. A null default device gives a toast straight away during setup.
 */
package com.zalrivan.xmgps.activity.device.historymsg;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.application.AppContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HistoryMessageAtyTest extends PlatformTestCase {

    /** Drags a finger down (dy > 0) or up (dy < 0) across the pull-to-refresh layout. */
    private static void drag(View layout, float dy) {
        // All three events share t as their down time, which makes them one gesture; their event
        // times step by 50 ms.
        long t = SystemClock.uptimeMillis();
        // A downward drag starts near the top and an upward one lower down: dy = 600 moves from 50
        // to 650, and dy = -600 moves from 400 to -200.
        float y = dy > 0 ? 50 : 400;
        // Arguments are downTime, eventTime, action, x, y and metaState, with x held at 100 for
        // the whole gesture.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    /**
     * Builds a fresh view for the position with no recycled view, so each call reflects only that
     * row's data.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheMessagesNewestFirstAndRefreshesOnPull() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        defaultDevice("101");
        HistoryMessageAty aty = Robolectric.buildActivity(HistoryMessageAty.class).setup().get();
        ListView list = aty.findViewById(R.id.history_LV);
        // Device 101 has twelve messages on the platform, and the count is polled because they
        // arrive asynchronously.
        await(() -> list.getAdapter().getCount() == 12);

        assertEquals("您的车辆已设防", row(list, 0, R.id.content_TV));
        // The message's timestamp is split into a time label and a separate date label on the same
        // row.
        assertEquals("17:03", row(list, 0, R.id.time_TV));
        assertEquals("2026-12-10", row(list, 0, R.id.nyr_TV));
        View sameDay = list.getAdapter().getView(1, null, list);
        // The second row falls on the same day as the first, so its date header is hidden.
        assertEquals(View.GONE, sameDay.findViewById(R.id.nyr_LL).getVisibility());

        JsonObject message = new JsonObject();
        message.addProperty("device_id", "101");
        message.addProperty("ctime", "2026-12-11 07:00:00");
        message.addProperty("content", "您的车辆已撤防");
        // Adding to the platform list makes the message visible to the next fetch the activity
        // makes.
        platform.list("messages").add(message);
        drag(aty.findViewById(R.id.history_SRL), 600);
        await(() -> list.getAdapter().getCount() == 13);
        // The new message is the latest, so after the refresh its date heads the list.
        assertEquals("2026-12-11", row(list, 0, R.id.nyr_TV));
    }

    @Test
    public void loadingMoreSaysThereIsNoMore() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        // Device 102 has a single message, so any further load has nothing to add.
        defaultDevice("102");
        HistoryMessageAty aty = Robolectric.buildActivity(HistoryMessageAty.class).setup().get();
        ListView list = aty.findViewById(R.id.history_LV);
        await(() -> list.getAdapter().getCount() == 1);

        // Upward drag of 600 pixels, the load-more gesture.
        drag(aty.findViewById(R.id.history_SRL), -600);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("亲,没有更多信息了哦!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void withoutADeviceNothingIsAsked() {
        loggedIn("13800000001", "token-owner-1");
        // AppContext.defaultDevice is static and is cleared after login, so the activity starts
        // with no device selected.
        AppContext.defaultDevice = null;
        Robolectric.buildActivity(HistoryMessageAty.class).setup();
        // No await is used: the toast is expected during setup, before any request could be made.
        assertEquals("设备ID不能为空！", ShadowToast.getTextOfLatestToast());
    }
}
