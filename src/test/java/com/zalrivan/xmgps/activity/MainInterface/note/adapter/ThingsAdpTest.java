/*
 * Fetches device 103's first event page from the test platform and checks how ThingsAdp renders
 * it: date header, time, event text with address or SMS details, details link and battery voltage.
 * The last check repeats the battery under a locale whose decimal separator is a comma. firstPage
 * is public and static so the activity tests reuse the same rows.
 */
package com.zalrivan.xmgps.activity.MainInterface.note.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.note.bean.Things;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.activity.MainInterface.note.bean.ThingsBean;

import org.junit.Test;
import org.kymjs.kjframe.http.HttpCallBack;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Locale;

public class ThingsAdpTest extends PlatformTestCase {

    /** The first page of device 103's events as the platform answers it, numbered as ThingsAty numbers them. */
    public static List<Things> firstPage() throws Exception {
        // A one-element array lets the anonymous callback hand the response out of its scope.
        String[] answer = new String[1];
        // Queried with the device IMEI, "0" and "8", which yields the eight rows asserted below.
        HttpHandle.GetDeviceEvent("860000000000103", "0", "8", "token-owner-1", new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                answer[0] = t;
            }
        });
        // The response arrives asynchronously, so wait until onSuccess has stored it.
        await(() -> answer[0] != null);
        List<Things> things = new Gson().fromJson(answer[0], ThingsBean.class).getData();
        for (int i = 0; i < things.size(); i++) {
            // Indexes start at 1: the first row gets 1 and the eighth gets 8.
            things.get(i).setIndex(i + 1);
        }
        return things;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheEventsOfTheLog() throws Exception {
        List<Things> things = firstPage();
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(act);
        act.setContentView(list);
        ThingsAdp adp = new ThingsAdp(act, things);
        list.setAdapter(adp);
        assertEquals(8, adp.getCount());

        View newest = adp.getView(0, null, list);
        // The first row shows the date header; row 1 below does not.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.RL_things_date).getVisibility());
        assertEquals("2026-12-10", text(newest, R.id.TV_things_date));
        assertEquals("18:30", text(newest, R.id.TV_things_time));
        assertEquals("位置上报[地址:浙江省杭州市西湖区文三路100号]", text(newest, R.id.TV_things_method_loc));
        assertEquals("查看\n详情", text(newest, R.id.TV_viewDetails));
        // Battery is shown in volts, and the newest event reads 3.9v.
        assertEquals("电量: 3.9v", text(newest, R.id.TV_things_battery_msg));

        View alarm = adp.getView(1, null, list);
        assertEquals(View.GONE, alarm.findViewById(R.id.RL_things_date).getVisibility());
        assertEquals("低电报警[地址:浙江省杭州市西湖区文二路36号]", text(alarm, R.id.TV_things_method_loc));

        View sms = adp.getView(4, null, list);
        // An SMS row shows the sender number and the message text, and keeps its details link
        // visible.
        assertEquals("收到短信[来信号码13800000001,查询位置]", text(sms, R.id.TV_things_method_loc));
        assertEquals(View.VISIBLE, sms.findViewById(R.id.RL_view_details).getVisibility());
        assertEquals("电量: 3.97v", text(sms, R.id.TV_things_battery_msg));
    }

    @Test
    public void theBatteryReadsTheSameWhereTheDecimalSeparatorIsAComma() throws Exception {
        List<Things> things = firstPage();
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // The row is built while the German locale is set, so its text is formatted under it.
            View sms = new ThingsAdp(act, things).getView(4, null, new ListView(act));
            assertEquals("电量: 3.97v", text(sms, R.id.TV_things_battery_msg));
        } finally {
            Locale.setDefault(before);
        }
    }
}
