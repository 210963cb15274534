/*
 * Checks that switching on the 120-day standby turns the box green and checked, shows the success
 * toast and stores working mode 6 for device 101. The box's state is read from its background
 * drawable. The test first waits for the grey "off" look so the click acts on loaded settings.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting.wokemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StandByYearAtyTest extends PlatformTestCase {

    private static int box(StandByYearAty aty) {
        return background(aty.findViewById(R.id.CB_standby_year));
    }

    @Test
    public void switchesThe120DayStandbyOn() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        defaultDevice("101");
        StandByYearAty aty = Robolectric.buildActivity(StandByYearAty.class).setup().get();
        await(() -> box(aty) == R.drawable.checkbox_grey_off);

        aty.findViewById(R.id.CB_standby_year).performClick();
        await(() -> box(aty) == R.drawable.checkbox_green_on);
        assertTrue(((CheckBox) aty.findViewById(R.id.CB_standby_year)).isChecked());
        assertEquals("设置成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("6", platform.find("devices", "id", "101").get("working_mode").getAsString());
    }
}
