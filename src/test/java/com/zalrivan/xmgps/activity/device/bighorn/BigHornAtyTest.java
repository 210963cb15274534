/*
 * Tests the horn switch for the default device. The on and off buttons each send a setting that
 * shows in device 101's buzz field as 1 or 0. With no default device, the on button is refused
 * with a toast and buzz stays 0.
 */
package com.zalrivan.xmgps.activity.device.bighorn;

import static org.junit.Assert.assertEquals;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.application.AppContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BigHornAtyTest extends PlatformTestCase {

    private String buzz() {
        return platform.find("devices", "id", "101").get("buzz").getAsString();
    }

    @Test
    public void switchesTheHornOnAndOff() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        defaultDevice("101");
        BigHornAty aty = Robolectric.buildActivity(BigHornAty.class).setup().get();

        aty.findViewById(R.id.BT_bighorn_ok).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", buzz());

        // Clearing the toasts lets the next wait hold for the off request's own reply instead of
        // returning on the earlier one.
        ShadowToast.reset();
        aty.findViewById(R.id.BT_bighorn_no).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("0", buzz());
    }

    @Test
    public void withoutADeviceNothingIsSent() {
        loggedIn("13800000001", "token-owner-1");
        // Setting the static default device to null before building the screen is what makes the
        // device-ID check fail.
        AppContext.defaultDevice = null;
        BigHornAty aty = Robolectric.buildActivity(BigHornAty.class).setup().get();
        aty.findViewById(R.id.BT_bighorn_ok).performClick();
        assertEquals("设备ID不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals("0", buzz());
    }
}
