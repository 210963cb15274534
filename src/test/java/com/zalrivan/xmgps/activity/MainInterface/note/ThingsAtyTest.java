/*
 * Drives device 103's event-log screen against the test platform. One test pages through the log:
 * eight rows, a ninth on the next page, then a no-more toast. It then follows two rows into their
 * detail screens, checking the SMS intent and the location screen's texts, bubble and markers. The
 * other tests make the refresh request fail, to see the list cleared before the answer, and play a
 * recording, to see the tap return before the media player has prepared. openEvents is their
 * shared setup and waits for the first page.
 */
package com.zalrivan.xmgps.activity.MainInterface.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.locdetails.LocationDetails;
import com.zalrivan.xmgps.activity.MainInterface.note.bean.Things;
import com.zalrivan.xmgps.utils.location.BaiduMapUtils;
import com.zalrivan.xmgps.view.pulltorefresh.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Locale;

public class ThingsAtyTest extends PlatformTestCase {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns "" instead of throwing while there is no info window or no such view, so await can
     * poll it before the bubble exists.
     */
    private static String popText(BaiduMap map, int id) {
        InfoWindow window = map.getInfoWindow();
        View pop = window == null ? null : window.getView().findViewById(id);
        return pop == null ? "" : ((TextView) pop).getText().toString();
    }

    @Test
    public void pagesTheEventsAndOpensTheirDetails() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        defaultDevice("103");
        ThingsAty aty = Robolectric.buildActivity(ThingsAty.class).setup().get();
        ListView events = aty.findViewById(R.id.LV_things);
        await(() -> events.getAdapter().getCount() == 8);
        // Each load-more asks for the next page; the second one brings nothing and only toasts.
        aty.onLoadMore((PullToRefreshLayout) aty.findViewById(R.id.SRL_things));
        await(() -> events.getAdapter().getCount() == 9);
        aty.onLoadMore((PullToRefreshLayout) aty.findViewById(R.id.SRL_things));
        await(() -> "亲,没有更多信息了哦!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, aty.findViewById(R.id.TV_thingsMsg).getVisibility());

        // A null view is enough for this click; position 4 is the SMS row, so SmsDetailsAty is
        // started with that event.
        events.performItemClick(null, 4, 4);
        Intent sms = shadowOf(aty).getNextStartedActivity();
        assertEquals(SmsDetailsAty.class.getName(), sms.getComponent().getClassName());
        assertEquals("查询位置", ((Things) sms.getSerializableExtra("sms")).getContent());

        // Position 6 starts a screen that the test then builds as LocationDetails from the same
        // intent.
        events.performItemClick(null, 6, 6);
        Intent position = shadowOf(aty).getNextStartedActivity();
        assertEquals("1", position.getStringExtra("tag"));
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // the battery reads the same where the decimal separator is a comma
        Activity details;
        try {
            // Built inside the override because the screen formats its texts during setup. The
            // finally restores the locale even if setup throws, so later tests keep their default.
            details = Robolectric.buildActivity(LocationDetails.class, position).setup().get();
        } finally {
            Locale.setDefault(before);
        }
        assertEquals("2026年12月10日 08:20:05", text(details.getWindow().getDecorView(), R.id.TV_intent_time));
        // A dot, not a comma, despite the German locale.
        assertEquals("3.99v", text(details.getWindow().getDecorView(), R.id.TV_intent_power));
        assertEquals("地址:浙江省杭州市西湖区教工路88号", text(details.getWindow().getDecorView(), R.id.TV_intent_address));

        BaiduMap map = ((MapView) details.findViewById(R.id.things_his_map)).getMap();
        // The bubble appears after setup, so poll until its time text is set.
        await(() -> !popText(map, R.id.TV_pop_loc_time).isEmpty());
        assertEquals("2026年12月10日 08:20:05", popText(map, R.id.TV_pop_loc_time));
        assertEquals("GPS定位", popText(map, R.id.TV_pop_loc_method));
        // The expected point goes through the same BaiduMapUtils conversion as the raw float
        // coordinates. Only latitude is compared, to within 1e-9.
        LatLng marked = BaiduMapUtils.getBaiduLatLng(new LatLng(30.2532f, 120.1435f));
        assertEquals(marked.latitude, map.getInfoWindow().getPosition().latitude, 1e-9);
        int markers = 0;
        // Counts only Marker overlays; any other overlay kind is skipped.
        for (Overlay overlay : map.getOverlays()) {
            markers += overlay instanceof Marker ? 1 : 0;
        }
        assertEquals(5 + 1, markers);
    }

    private ThingsAty openEvents() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        defaultDevice("103");
        ThingsAty aty = Robolectric.buildActivity(ThingsAty.class).setup().get();
        await(() -> ((ListView) aty.findViewById(R.id.LV_things)).getCount() == 8);
        return aty;
    }

    @Test
    public void aRefreshTellsTheListItsRowsAreGone() throws Exception {
        ThingsAty aty = openEvents();
        // Swaps in a GetDeviceEvent handler that throws, so the refresh request fails.
        platform.add("GetDeviceEvent", r -> {
            throw new IllegalStateException("event log down");
        });
        aty.onRefresh((PullToRefreshLayout) aty.findViewById(R.id.SRL_things));
        assertEquals(0, ((ListView) aty.findViewById(R.id.LV_things)).getCount()); // told at once, before the answer
        await(() -> "网络异常,请检查网络状况".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRecordingLoadsWithoutHoldingTheScreen() throws Exception {
        // Served by the test platform, so the recording has a reachable address.
        String url = platform.url() + "record_103.amr";
        JsonObject recording = new JsonObject();
        recording.addProperty("imei", "860000000000103");
        recording.addProperty("event_type", "3");
        recording.addProperty("time", "2026-12-10 19:00:00");
        recording.addProperty("battery", "3890");
        recording.addProperty("text", "录音");
        recording.addProperty("url", url);
        // Added before openEvents, so the first page already contains it; the test expects it at
        // row 0.
        platform.list("events").add(recording);
        // Tells the shadow media player that this source lasts 3000 ms and takes 2000 ms to
        // prepare, so preparation completes only when the looper clock advances.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 2000));
        ListView events = openEvents().findViewById(R.id.LV_things);

        // A real row view is built and passed to the click, so the handler has the row whose
        // animation it starts.
        View row = events.getAdapter().getView(0, null, events);
        long tapped = SystemClock.uptimeMillis();
        events.performItemClick(row, 0, 0);
        assertEquals(tapped, SystemClock.uptimeMillis()); // the tap does not wait for the 2 s preparation
        // Advancing the main looper by 2 s lets the 2000 ms preparation complete and playback
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(((AnimationDrawable) row.findViewById(R.id.IV_things_shape).getBackground()).isRunning());
    }
}
