/*
 * Exercises the alarm switch screen against the platform fixture. Each test logs in, picks a
 * default device and builds the activity through Robolectric, then waits, because the switches are
 * filled from an asynchronous answer. The tests cover the initial switch states and saving one
 * toggle. They also cover the rows hidden for device 104, the refusal when no default device is
 * set, and the message shown for an expired token.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting.Warningsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.application.AppContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WarningAtyTest extends PlatformTestCase {

    /**
     * Reads a switch's state by view id; the cast means every id passed here must belong to a
     * CheckBox.
     */
    private static boolean checked(WarningAty aty, int id) {
        return ((CheckBox) aty.findViewById(id)).isChecked();
    }

    /**
     * Always reads the stored alarm settings row of device 101, whatever device the test chose,
     * and returns one field as text; a missing row or field throws instead of returning null.
     */
    private String saved(String alarm) {
        return platform.find("alarm_settings", "device_id", "101").get(alarm).getAsString();
    }

    @Test
    public void showsTheSwitchesAndSavesAToggle() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        defaultDevice("101");
        WarningAty aty = Robolectric.buildActivity(WarningAty.class).setup().get();
        // A checked low-voltage box is the sign that the settings answer has been applied, so the
        // asserts below do not read the layout's defaults.
        await(() -> checked(aty, R.id.low_voltage_CB));

        assertTrue(checked(aty, R.id.vibration_alert_CB));
        assertFalse(checked(aty, R.id.overflow_alarm_cb));
        assertFalse(checked(aty, R.id.start_alarm_cb));
        assertEquals(View.VISIBLE, aty.findViewById(R.id.warn_RL6).getVisibility());

        aty.findViewById(R.id.overflow_alarm_cb).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
        // The stored fields of two untouched switches are asserted along with the toggled one, so
        // a save that overwrote them would fail.
        assertEquals("1", saved("alarmoncrossingborder"));
        assertEquals("1", saved("alarmonlowbattery"));
        assertEquals("0", saved("alarmonstopping"));
    }

    @Test
    public void aProject29DeviceHasNoMovingAndStoppingAlarms() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        defaultDevice("104");
        WarningAty aty = Robolectric.buildActivity(WarningAty.class).setup().get();
        // Waiting until the vibration box is checked shows the answer was applied before the rows'
        // visibility is read.
        await(() -> checked(aty, R.id.vibration_alert_CB));

        assertEquals(View.GONE, aty.findViewById(R.id.warn_RL5).getVisibility());
        assertEquals(View.GONE, aty.findViewById(R.id.warn_RL6).getVisibility());
    }

    @Test
    public void withoutADeviceNothingIsAsked() {
        loggedIn("13800000001", "token-owner-1");
        // Clearing the static default device leaves the screen without a device id; the toast is
        // read without waiting, so it must appear during setup itself.
        AppContext.defaultDeviceStatus = null;
        Robolectric.buildActivity(WarningAty.class).setup();

        assertEquals("设备ID不能为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredLoginShowsThePlatformsMessage() throws Exception {
        // The token "expired" makes the platform reply with an expired-login message, and the
        // screen shows that message as its toast.
        loggedIn("13800000001", "expired");
        defaultDevice("101");
        Robolectric.buildActivity(WarningAty.class).setup();
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("登录已失效,请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
