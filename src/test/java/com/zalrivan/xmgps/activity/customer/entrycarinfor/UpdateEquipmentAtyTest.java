/*
 * Tests editing the vehicle of an existing device, with the screen opened by its IMEI in the
 * "IMEI" extra. The screen loads the device asynchronously into its fields and type radio buttons,
 * and submitting writes the edited plate back to the record. An IMEI the platform does not know
 * brings up the platform's error message as a toast.
 */
package com.zalrivan.xmgps.activity.customer.entrycarinfor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UpdateEquipmentAtyTest extends PlatformTestCase {

    private static UpdateEquipmentAty open(String imei) {
        Intent intent = new Intent(context(), UpdateEquipmentAty.class).putExtra("IMEI", imei);
        return Robolectric.buildActivity(UpdateEquipmentAty.class, intent).setup().get();
    }

    @Test
    public void editsTheVehicleOfTheImei() throws Exception {
        loggedIn("13900000002", "token-kf-3");
        // Device type 1 is set on the record before the screen opens, and the load is expected to
        // check type_police_RB for it.
        platform.find("devices", "id", "101").addProperty("device_type", "1");
        UpdateEquipmentAty aty = open("860000000000101");
        EditText sim = aty.findViewById(R.id.equipment_sim_ET);
        // The SIM field fills only after the load returns, so the test waits for it before any
        // check.
        await(() -> sim.getText().length() > 0);
        assertEquals("14700000101", sim.getText().toString());
        assertEquals(true, ((RadioButton) aty.findViewById(R.id.type_police_RB)).isChecked());

        ((EditText) aty.findViewById(R.id.equipment_plate_ET)).setText("浙A54321");
        aty.findViewById(R.id.RL_ok).performClick();
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("浙A54321", platform.find("devices", "id", "101").get("plate_number").getAsString());
    }

    @Test
    public void anUnknownImeiShowsThePlatformsMessage() throws Exception {
        loggedIn("13900000002", "token-kf-3");
        open("860000000000999");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("终端不存在", ShadowToast.getTextOfLatestToast());
    }
}
