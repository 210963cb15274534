/*
 * Drives DeviceManagementAty under Robolectric against the platform data set up by
 * PlatformTestCase. The first test gives device 101 a long name and stores a monitor recording for
 * a device's IMEI, then opens the screen and waits for its four rows. It checks how a row's text
 * is built, then unbinds the third row and expects that to happen only after the dialog's action
 * button. After the unbind the device must be gone from the list, from the account on the platform
 * and from the local monitor table. The second test uses an account with no devices and expects a
 * toast instead.
 */
package com.zalrivan.xmgps.activity.device.devicemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.db.MonitorHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DeviceManagementAtyTest extends PlatformTestCase {

    /**
     * Casts the found view to TextView, so an id that is missing from the row or is not a TextView
     * fails the test with an exception rather than an assertion message.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheDevicesAndUnbindsOneAfterConfirmation() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        // The eleven-character name is long enough to be masked in the row: the expected text
        // keeps its first three and last four characters and puts five asterisks between them,
        // although only four characters are left out.
        platform.find("devices", "id", "101").addProperty("name", "小蛮电动车一号二号三号");
        // Stores a local recording under the IMEI that the final assertion ties to device 103, so
        // the unbind can be shown to clear it as well.
        ContentValues recording = new ContentValues();
        recording.put("imei", "860000000000103");
        new MonitorHelper(context()).getWritableDatabase().insert("monitor", null, recording);
        DeviceManagementAty aty = Robolectric.buildActivity(DeviceManagementAty.class).setup().get();
        ListView list = aty.findViewById(R.id.device_LV);
        // The adapter is filled after the activity's request returns, so the count is polled
        // instead of read right after setup.
        await(() -> list.getAdapter().getCount() == 4);

        View first = list.getAdapter().getView(0, null, list);
        // Joins the name, online-status and IMEI labels of the first row into one string, so a
        // single comparison covers all three.
        assertEquals("小蛮电*****二号三号(终端在线)IMEI: 860000000000101",
                text(first, R.id.TV_item_sn) + text(first, R.id.TV_item_online) + text(first, R.id.TV_item_imei));
        assertEquals(View.GONE, first.findViewById(R.id.delete).getVisibility());
        View third = list.getAdapter().getView(2, null, list);
        assertEquals("定位器", text(third, R.id.TV_item_sn));

        // Opens the confirmation dialog, and the cancel button must leave all four rows in place.
        third.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_alert_cancel_BT).performClick();
        assertEquals(4, list.getAdapter().getCount());
        third.findViewById(R.id.delete).performClick();
        // A second dialog from the same delete button, this time confirmed with the action button.
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_alert_action_BT).performClick();
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("解除绑定成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getCount());
        // The platform must no longer link device 103 to the account, and the local table must
        // hold no recording for its IMEI.
        assertFalse(platform.devicesOf("13800000001").contains(platform.find("devices", "id", "103")));
        assertTrue(new MonitorHelper(context()).getMonitorList("860000000000103").isEmpty());
    }

    @Test
    public void anAccountWithoutDevicesIsTold() throws Exception {
        // This account owns no devices in the platform data, so the activity's load finds an empty
        // list.
        loggedIn("13800000009", "token-owner-2");
        Robolectric.buildActivity(DeviceManagementAty.class).setup();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("亲，你还没有绑定任何设备哦!", ShadowToast.getTextOfLatestToast());
    }
}
