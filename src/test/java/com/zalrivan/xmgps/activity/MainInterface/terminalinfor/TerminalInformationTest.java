/*
 * Checks the terminal status screen reached from the main screen. After login and the bound online
 * service, MainActivity loads its default device. Its history-message button then starts
 * TerminalInformation. Every status field that screen fills from the test platform is compared in
 * one string.
 */
package com.zalrivan.xmgps.activity.MainInterface.terminalinfor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.main.MainActivity;
import com.zalrivan.xmgps.constants.HintConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

public class TerminalInformationTest extends PlatformTestCase {

    @Test
    public void showsTheStatusOfTheMainScreensDefaultDevice() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        bindOnlineService();
        // Clearing the static guard type lets the await below tell when MainActivity has loaded
        // this test's device, instead of seeing a value left by another test.
        HintConstants.guardType = "";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> !HintConstants.guardType.isEmpty());
        main.findViewById(R.id.left_history_message).performClick();
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // the voltage reads the same where the decimal separator is a comma
        TerminalInformation aty;
        try {
            // Built from the intent MainActivity just started, under the German locale.
            aty = Robolectric.buildActivity(TerminalInformation.class, shadowOf(main).getNextStartedActivity()).setup().get();
        } finally {
            Locale.setDefault(before);
        }
        StringBuilder shown = new StringBuilder();
        // The fields are filled by an asynchronous request, so wait until the name is set.
        await(() -> ((TextView) aty.findViewById(R.id.terminal_name)).length() > 0);
        for (int id : new int[]{R.id.tab_title_nameTv, R.id.terminal_name, R.id.terminal_cardnum, R.id.terminal_IMEI,
                R.id.terminal_closing_date, R.id.terminal_Sim_iccid, R.id.terminal_IMSI, R.id.terminal_signal_intensity,
                R.id.terminal_SIM, R.id.terminal_guardType, R.id.terminal_state_updatetime, R.id.terminal_speed,
                R.id.terminal_electricity, R.id.terminal_satellite_number, R.id.terminal_lng, R.id.terminal_lat,
                R.id.terminal_location_mode, R.id.terminal_power_state, R.id.terminal_current_state}) {
            // Joining every field with '|' lets one assertion show all mismatches at once, in the
            // order of the id array.
            shown.append(((TextView) aty.findViewById(id)).getText()).append('|');
        }
        assertEquals("终端状态|我的电动车|14700000101|860000000000101|SW 1.0.3|89860000000000000101|460000000000101|"
                + "极弱(4)|14700000101|撤防|2026-12-10 08:00:00|12 km/h|(3.9v)|9颗|120.155150|30.274150|北斗+GPS定位|电池供电|终端在线|",
                shown.toString());
    }
}
