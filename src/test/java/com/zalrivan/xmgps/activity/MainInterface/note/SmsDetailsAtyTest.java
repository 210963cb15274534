/*
 * Opens the SMS detail screen with the intent ThingsAty would build for an SMS event, then checks
 * the title, sender, time and text it shows.
 */
package com.zalrivan.xmgps.activity.MainInterface.note;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.note.adapter.ThingsAdpTest;
import com.zalrivan.xmgps.activity.MainInterface.note.bean.Things;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class SmsDetailsAtyTest extends PlatformTestCase {

    private static String text(SmsDetailsAty aty, int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSmsEventThingsAtyHandsOver() throws Exception {
        // Fetched from the test platform, so this SMS row is the one ThingsAty and ThingsAdpTest
        // see.
        List<Things> things = ThingsAdpTest.firstPage();
        // as ThingsAty starts it for a row of event_type "10"
        Intent intent = new Intent(context(), SmsDetailsAty.class);
        intent.putExtra("tag", "1");
        Bundle bundle = new Bundle();
        // Index 4 is the fifth event of device 103's first page, the received-SMS row that
        // ThingsAdpTest also checks.
        bundle.putSerializable("sms", things.get(4));
        intent.putExtras(bundle);
        SmsDetailsAty aty = Robolectric.buildActivity(SmsDetailsAty.class, intent).setup().get();

        assertEquals("短信详情", text(aty, R.id.tab_title_nameTv));
        assertEquals("13800000001", text(aty, R.id.TV_sender));
        // On this screen RecipientTv carries the event's time.
        assertEquals("2026-12-10 09:15:30", text(aty, R.id.RecipientTv));
        assertEquals("查询位置", text(aty, R.id.sendContentTv));
    }
}
