/*
 * Tests device 102's historical track screen against positions seeded into the test platform. open
 * logs in and builds the screen, keeping its controller so a test can destroy it; track, text and
 * bubble read the drawn polyline, a view's text and the map bubble. One test plays today's track,
 * checking the speed limits, a pause and the final bubble. The other picks a period through
 * AddPeriodAty and switches to all location points. It uses playbacks to see that switching and
 * destroying end the playback threads.
 */
package com.zalrivan.xmgps.activity.MainInterface.track;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.google.gson.JsonObject;
import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class HistoricalTrackAtyTest extends PlatformTestCase {

    private ActivityController<HistoricalTrackAty> screen;
    private HistoricalTrackAty aty;

    /** Device 102 (nothing seeded) reported these points on that day: "HH:mm:ss lat method". */
    private void reported(String day, String... points) {
        for (String point : points) {
            // Each point is "time lat method", split on spaces. "08:05:00 30.2750 1" becomes time
            // day + " 08:05:00", lat "30.2750" and method "1", with lng fixed at 120.16.
            String[] f = point.split(" ");
            JsonObject position = new JsonObject();
            position.addProperty("imei", "860000000000102");
            position.addProperty("time", day + " " + f[0]);
            position.addProperty("lat", f[1]);
            position.addProperty("lng", "120.16");
            position.addProperty("method", f[2]);
            platform.list("positions").add(position);
        }
    }

    private void open() {
        loggedIn("13800000001", "token-owner-1");
        defaultDevice("102");
        screen = Robolectric.buildActivity(HistoricalTrackAty.class).setup();
        aty = screen.get();
    }

    private BaiduMap map() {
        return ((MapView) aty.findViewById(R.id.his_map)).getMap();
    }

    /**
     * Returns the first polyline, or null while no track has been drawn.
     */
    private Polyline track() {
        for (Overlay overlay : map().getOverlays()) {
            if (overlay instanceof Polyline) {
                return (Polyline) overlay;
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    private String bubble(int id) {
        // Throws if no bubble is shown, so callers wait for the info window first.
        return ((TextView) map().getInfoWindow().getView().findViewById(id)).getText().toString();
    }

    private void click(int id, int times) {
        for (int i = 0; i < times; i++) {
            aty.findViewById(id).performClick();
        }
    }

    /** Threads now running a playback of HistoricalTrackAty. */
    private static long playbacks() {
        // Counts live threads that have any stack frame in a nested or anonymous class of
        // HistoricalTrackAty, whose class names carry the "$" suffix.
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().isAlive() && Arrays.stream(e.getValue())
                .anyMatch(frame -> frame.getClassName().startsWith(HistoricalTrackAty.class.getName() + "$"))).count();
    }

    private static void ended() throws InterruptedException {
        await(() -> "轨迹播放结束".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void playsTodaysGpsTrackWithItsBubbles() throws Exception {
        // Uses the same format as the date shown in calendar_TV.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        reported(today, "08:00:00 30.2700 0", "08:05:00 30.2750 1", "08:10:00 30.2800 0", "08:20:00 30.2850 0");
        open();
        await(() -> track() != null);
        assertEquals(today, text(R.id.calendar_TV));
        // Of the four points only the three with method "0" are drawn: 08:00, 08:10 and 08:20.
        assertEquals(3, track().getPoints().size());

        // Three taps take 1X to 5X, the maximum; five back taps then reach the minimum.
        click(R.id.fastfoward, 3);
        assertEquals("5X", text(R.id.Speed_size_tv));
        assertEquals("已经达到最大速度!", ShadowToast.getTextOfLatestToast());
        click(R.id.fastback, 5);
        assertEquals("1X", text(R.id.Speed_size_tv));
        assertEquals("已经达到最小速度!", ShadowToast.getTextOfLatestToast());

        click(R.id.play, 1); // 1X: 2.5 s between points
        await(() -> map().getInfoWindow() != null);
        // The second tap pauses at the second drawn point, 08:10:00, and the bubble must still
        // show it after 1.2 s and a drained main looper.
        click(R.id.play, 1);
        assertEquals("时间：" + today + " 08:10:00", bubble(R.id.loc_pop_time_TV));
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("时间：" + today + " 08:10:00", bubble(R.id.loc_pop_time_TV));

        // Back to top speed before resuming, so the playback reaches its end quickly.
        click(R.id.fastfoward, 4);
        click(R.id.play, 1);
        // the last point's bubble, once the playback has ended
        await(() -> "轨迹播放结束".equals(ShadowToast.getTextOfLatestToast())
                && ("时间：" + today + " 08:20:00").equals(bubble(R.id.loc_pop_time_TV))
                && ((CheckBox) aty.findViewById(R.id.play)).isChecked());
        // A method "0" point is labelled 北斗+GPS定位.
        assertEquals("状态：北斗+GPS定位", bubble(R.id.location_mode_TV));
    }

    @Test
    public void asksThePeriodChosenInAddPeriodAtyWithAllPointsOnRequest() throws Exception {
        reported("2026-12-01", "07:50:00 30.2600 0", "08:00:00 30.2700 0", "08:05:00 30.2750 1",
                "08:10:00 30.2800 0", "09:30:00 30.2900 0");
        open();
        // The points lie on 2026-12-01, so the default query for today finds none.
        await(() -> "该时段没有历史轨迹".equals(ShadowToast.getTextOfLatestToast()));

        click(R.id.calendar_TV, 1);
        ShadowActivity.IntentForResult asked = shadowOf(aty).getNextStartedActivityForResult();
        assertEquals(101, asked.requestCode);
        // DatePicker months are zero-based, so 11 is December. The period chosen is 2026-12-01
        // from hour 8 to 09:00.
        AddPeriodAty period = Robolectric.buildActivity(AddPeriodAty.class, asked.intent).setup().get();
        ((DatePicker) period.findViewById(R.id.period_date_DP)).updateDate(2026, 11, 1);
        ((TimePicker) period.findViewById(R.id.period_begin_TP)).setHour(8);
        ((TimePicker) period.findViewById(R.id.period_end_TP)).setHour(9);
        ((TimePicker) period.findViewById(R.id.period_end_TP)).setMinute(0);
        period.findViewById(R.id.period_ok_BT).performClick();
        // Robolectric does not deliver the result by itself, so the picker's result code and
        // intent are fed back by hand.
        shadowOf(aty).receiveResult(asked.intent, shadowOf(period).getResultCode(), shadowOf(period).getResultIntent());
        await(() -> track() != null);
        assertEquals("2026-12-01", text(R.id.calendar_TV));
        // Between 08:00 and 09:00 lie 08:00, 08:05 and 08:10, while 07:50 and 09:30 fall outside.
        // 08:05 has method "1", which leaves two drawn points.
        assertEquals(2, track().getPoints().size());

        click(R.id.RL_all_Location_point, 1);
        assertEquals("北斗+GPS定位", text(R.id.pos_TV));
        // With all points shown, 08:05 counts too, which makes three.
        assertEquals(3, track().getPoints().size());
        await(() -> playbacks() == 1); // the switch ended the paused playback it replaced
        click(R.id.fastfoward, 2);
        click(R.id.play, 1);
        ended();
        // Toggling again after the end and then destroying the screen must leave no playback
        // thread.
        click(R.id.RL_all_Location_point, 1);
        screen.destroy();
        await(() -> playbacks() == 0); // closing the screen ends its playback
    }
}
