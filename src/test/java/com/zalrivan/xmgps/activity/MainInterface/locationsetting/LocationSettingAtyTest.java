/*
 * Makes platform device 101 the default, builds the location settings screen, and checks that the
 * standby row is shown. It then taps each of seven entries and checks which screen each one
 * starts. entries and screens are parallel arrays, so index i pairs a row id with the screen it
 * must open.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.Warningsetting.WarningAty;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.enclosure.EnclosureListAty;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.sensitmodul.SensitivityModulaty;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.wechatpush.WeChatPushAty;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.wokemode.StandByYearAty;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.wokemode.StandbyAty;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.wokemode.WorkModeAty;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LocationSettingAtyTest extends PlatformTestCase {

    @Test
    public void eachEntryOpensItsScreen() {
        // The screen reads the default device when it is created, so the device must be set before
        // the build.
        defaultDevice("101");
        LocationSettingAty aty = Robolectric.buildActivity(LocationSettingAty.class).setup().get();
        // With device 101 as the default, the standby row must be visible, since two of the
        // entries tapped below sit in that area.
        assertEquals(View.VISIBLE, aty.findViewById(R.id.LL_standby).getVisibility());

        int[] entries = {R.id.RL_work_mode, R.id.RL_enclosure_set, R.id.RL_alarm_setting,
                R.id.RL_sensitivity_modulation, R.id.RL_Standby_long, R.id.RL_standby_long_year, R.id.RL_wechat_push};
        Class<?>[] screens = {WorkModeAty.class, EnclosureListAty.class, WarningAty.class, SensitivityModulaty.class,
                StandbyAty.class, StandByYearAty.class, WeChatPushAty.class};
        for (int i = 0; i < entries.length; i++) {
            aty.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each assertion sees only
            // the screen started by that tap. Any earlier intent would shift the pairing.
            assertEquals(screens[i].getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
