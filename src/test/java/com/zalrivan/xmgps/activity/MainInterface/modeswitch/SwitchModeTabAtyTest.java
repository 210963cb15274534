/*
 * Checks the working-mode screen of default device 102 against the test platform. The smart-mode
 * box must come up checked. Tapping the power-saving box must swap the two checkboxes, toast
 * success and store the new mode on the platform.
 */
package com.zalrivan.xmgps.activity.MainInterface.modeswitch;

import static org.junit.Assert.assertEquals;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SwitchModeTabAtyTest extends PlatformTestCase {

    /** The drawable a mode's box shows. */
    private static int box(SwitchModeTabAty aty, int id) {
        // Returns the background's drawable resource id, read through the base class's background
        // helper, so the asserts compare R.drawable constants.
        return background(aty.findViewById(id));
    }

    @Test
    public void showsTheActiveModeAndSwitchesToPowerSaving() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        defaultDevice("102");
        SwitchModeTabAty aty = Robolectric.buildActivity(SwitchModeTabAty.class).setup().get();
        await(() -> box(aty, R.id.CB_smart) == R.drawable.checkbox_green_on);
        assertEquals(R.drawable.checkbox_grey_off, box(aty, R.id.CB_save_power));

        aty.findViewById(R.id.CB_save_power).performClick();
        await(() -> box(aty, R.id.CB_save_power) == R.drawable.checkbox_green_on);
        assertEquals("设置成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.checkbox_grey_off, box(aty, R.id.CB_smart));
        // The platform's device record must change too, not only the UI: power saving is stored as
        // working_mode "3".
        assertEquals("3", platform.find("devices", "id", "102").get("working_mode").getAsString());
    }
}
