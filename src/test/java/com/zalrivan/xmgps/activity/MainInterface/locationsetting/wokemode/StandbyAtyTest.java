/*
 * Turns smart standby on and then off for device 101, checking the box's background and the stored
 * working mode each time: on stores 5 and off stores 0. Each click is followed by a wait for the
 * background to change, since the screen updates only after the platform answers.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting.wokemode;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StandbyAtyTest extends PlatformTestCase {

    private static int box(StandbyAty aty) {
        return background(aty.findViewById(R.id.CB_standby));
    }

    @Test
    public void switchesTheSmartStandbyOnAndOff() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        defaultDevice("101");
        StandbyAty aty = Robolectric.buildActivity(StandbyAty.class).setup().get();
        await(() -> box(aty) == R.drawable.checkbox_grey_off);

        CheckBox standby = (CheckBox) aty.findViewById(R.id.CB_standby);
        standby.performClick();
        await(() -> box(aty) == R.drawable.checkbox_green_on);
        assertEquals("设置成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("5", platform.find("devices", "id", "101").get("working_mode").getAsString());

        // A second click on the same box stores mode 0.
        standby.performClick();
        await(() -> box(aty) == R.drawable.checkbox_grey_off);
        assertEquals("0", platform.find("devices", "id", "101").get("working_mode").getAsString());
    }
}
