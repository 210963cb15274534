/*
 * Tests TerminalSimCardAty for the default device. open() logs in, selects the device and waits
 * until the progress view is hidden, which marks the end of the load. changeSim() taps the update
 * button, finds the newest popup through the application shadow, types a number and taps OK. A
 * valid number updates the device on the platform. An empty or short number keeps the popup open
 * and changes nothing. The balance button is shown and sends a command for device 101 but is
 * hidden for device 102.
 */
package com.zalrivan.xmgps.activity.device.simcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TerminalSimCardAtyTest extends PlatformTestCase {

    private TerminalSimCardAty open(String deviceId) throws Exception {
        loggedIn("13800000001", "token-owner-1");
        defaultDevice(deviceId);
        TerminalSimCardAty aty = Robolectric.buildActivity(TerminalSimCardAty.class).setup().get();
        // The progress view going to GONE is the only signal used that the SIM data has loaded.
        await(() -> aty.findViewById(R.id.progress).getVisibility() == View.GONE);
        return aty;
    }

    /** Taps 修改SIM卡号, types the number into the popup and taps OK; answers the popup. */
    private static PopupWindow changeSim(TerminalSimCardAty aty, String sim) {
        aty.findViewById(R.id.BT_update_sim).performClick();
        // The popup is found through the application's shadow, which keeps track of the latest
        // PopupWindow shown.
        PopupWindow pop = shadowOf(aty.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.pop_content_sim)).setText(sim);
        pop.getContentView().findViewById(R.id.pop_ok_user).performClick();
        return pop;
    }

    @Test
    public void showsTheSimAndChangesIt() throws Exception {
        TerminalSimCardAty aty = open("101");
        EditText simET = changeSim(aty, "13912345678").getContentView().findViewById(R.id.pop_content_sim);
        // The hint holds the SIM number loaded for device 101 before the change.
        assertEquals("14700000101", simET.getHint().toString());
        // Waits for this exact text, since other toasts may already have been shown in the test.
        await(() -> "更新成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13912345678", platform.find("devices", "id", "101").get("sim").getAsString());
    }

    @Test
    public void aSimMustBeAPhoneNumber() throws Exception {
        TerminalSimCardAty aty = open("101");
        // An empty entry is refused with a toast, and the popup stays open.
        assertTrue(changeSim(aty, "").isShowing());
        assertEquals("请输入终端sim卡号", ShadowToast.getTextOfLatestToast());
        // Seven digits are not a valid phone number, so this is refused as well and the popup
        // stays open.
        assertTrue(changeSim(aty, "1471234").isShowing());
        assertEquals("不是合法的手机号，请重新输入", ShadowToast.getTextOfLatestToast());
        // After both refusals the platform still holds the original SIM number.
        assertEquals("14700000101", platform.find("devices", "id", "101").get("sim").getAsString());
    }

    @Test
    public void asksTheBalanceOfAVoiceCard() throws Exception {
        TerminalSimCardAty aty = open("101");
        View balance = aty.findViewById(R.id.BT_check_balance);
        assertEquals(View.VISIBLE, balance.getVisibility());
        balance.performClick();
        await(() -> "您的终端余额查询命令已成功下达给终端设备!".equals(ShadowToast.getTextOfLatestToast()));
        // Opens a second activity for device 102 in the same test and logs in again; for that
        // device the balance button is hidden.
        assertEquals(View.GONE, open("102").findViewById(R.id.BT_check_balance).getVisibility());
    }
}
