/*
 * Tests the screen that lists one user's devices so customer service can unbind them; it is opened
 * with the user's phone as the "phone" extra. The list loads asynchronously. Both a row's delete
 * button and the all-unbind button ask for confirmation in a dialog before the platform record
 * changes. The tests cover one unbind followed by all, a user with no devices, and two unbinds
 * started back to back that must each drop their own row.
 */
package com.zalrivan.xmgps.activity.customer.binding.unbind;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.main.bean.GetDeviceListBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CustomerDeviceListAtyTest extends PlatformTestCase {

    private static CustomerDeviceListAty open(String phone) {
        loggedIn("13900000002", "token-kf-3");
        Intent intent = new Intent(context(), CustomerDeviceListAty.class).putExtra("phone", phone);
        return Robolectric.buildActivity(CustomerDeviceListAty.class, intent).setup().get();
    }

    /**
     * Clicks the action button of the newest dialog, so it must be called right after the click
     * that opened the confirmation.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_alert_action_BT).performClick();
    }

    /**
     * Reads the device id from the adapter's item rather than from a row view, so a position
     * reflects the list after removals.
     */
    private static String idAt(ListView list, int position) {
        return ((GetDeviceListBean.DataBean.DevicesBean) list.getAdapter().getItem(position)).getId();
    }

    @Test
    public void unbindsOneDeviceThenAll() throws Exception {
        CustomerDeviceListAty aty = open("13800000001");
        ListView list = aty.findViewById(R.id.customer_device_LV);
        // This user starts with four devices; waiting for that count makes sure the load has
        // finished before any row is built.
        await(() -> list.getAdapter().getCount() == 4);
        // Builds row 0 straight from the adapter to reach its IMEI text and its delete button.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("IMEI: 860000000000101", ((TextView) row.findViewById(R.id.TV_customer_item_imei)).getText());

        row.findViewById(R.id.delete).performClick();
        confirm();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("解除绑定成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getCount());
        // The unbound device keeps its record with an empty owner, while the list drops from four
        // rows to three.
        assertEquals("", platform.find("devices", "id", "101").get("owner").getAsString());

        aty.findViewById(R.id.BT_All_unBind).performClick();
        confirm();
        await(() -> "全部解绑成功!".equals(ShadowToast.getTextOfLatestToast()));
        // After the all-unbind, the platform lists no devices for this phone.
        assertEquals(0, platform.devicesOf("13800000001").size());
    }

    @Test
    public void aUserWithoutDevicesHasNothingToUnbind() throws Exception {
        CustomerDeviceListAty aty = open("13800000009");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("此用户还没有添加任何设备!", ShadowToast.getTextOfLatestToast());
        // With no devices, the all-unbind toast is checked right after the click, with no dialog
        // and no wait in between.
        aty.findViewById(R.id.BT_All_unBind).performClick();
        assertEquals("此用户没有绑定任何设备", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoQuickUnbindsEachRemoveTheirOwnRow() throws Exception {
        CustomerDeviceListAty aty = open("13800000001");
        ListView list = aty.findViewById(R.id.customer_device_LV);
        await(() -> list.getAdapter().getCount() == 4);
        // Both rows are built before either delete, so the second view still refers to the device
        // at position 1 of the four-row list. After both removals, devices 103 and 104 remain at
        // positions 0 and 1.
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        first.findViewById(R.id.delete).performClick();
        confirm();
        second.findViewById(R.id.delete).performClick();
        confirm();
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("103 104", idAt(list, 0) + " " + idAt(list, 1));
    }
}
