/*
 * Stores monitor recordings straight into the local database through MonitorHelper, two for one
 * IMEI and one for another, and then sets default device 103. TerminalMonitorAty must show only
 * that device's two recordings, newest first, with the time cut to minutes. No login is needed
 * because the list comes from the local table.
 */
package com.zalrivan.xmgps.activity.device.monitor;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.db.MonitorHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TerminalMonitorAtyTest extends PlatformTestCase {

    /**
     * Opens its own helper for each row and closes it after the insert, so the database is
     * released before the activity opens it.
     */
    private static void recorded(String imei, String time) {
        ContentValues row = new ContentValues();
        row.put("imei", imei);
        row.put("time", time);
        MonitorHelper helper = new MonitorHelper(context());
        helper.getWritableDatabase().insert("monitor", null, row);
        helper.close();
    }

    @Test
    public void listsTheRecordingsOfTheDefaultDevice() {
        recorded("860000000000103", "2026-12-09 20:15:42");
        recorded("860000000000103", "2026-12-10 08:30:05");
        recorded("860000000000101", "2026-12-10 09:00:00");
        defaultDevice("103");
        TerminalMonitorAty aty = Robolectric.buildActivity(TerminalMonitorAty.class).setup().get();

        assertEquals("终端监控", ((TextView) aty.findViewById(R.id.tab_title_nameTv)).getText().toString());
        ListView list = aty.findViewById(R.id.LV_short_sound);
        // Only the two rows stored under the IMEI of device 103 are listed; the row for the other
        // IMEI is left out.
        assertEquals(2, list.getAdapter().getCount());
        TextView newest = list.getAdapter().getView(0, null, list).findViewById(R.id.TV_short_time);
        // The later of the two recordings comes first, and the seconds are dropped from its stored
        // time.
        assertEquals("2026-12-10 08:30", newest.getText().toString());
    }
}
