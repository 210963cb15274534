/*
 * Tests the vehicle-entry screen for one device, opened with its IMEI in the "Imei" extra.
 * Submitting with a SIM, a plate and a vehicle type writes those values to the platform's device
 * record and finishes the screen. It also stores the vehicle under the carInfor preference, the
 * key the bind screen reads for its IMEI. Without the IMEI extra, the submit is refused with a
 * toast.
 */
package com.zalrivan.xmgps.activity.customer.entrycarinfor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EquipmentInforInputAtyTest extends PlatformTestCase {

    @Test
    public void entersTheVehicleOfTheScannedImeiAndKeepsItForBinding() throws Exception {
        loggedIn("13900000002", "token-kf-3");
        Intent intent = new Intent(context(), EquipmentInforInputAty.class).putExtra("Imei", "860000000000201");
        EquipmentInforInputAty aty = Robolectric.buildActivity(EquipmentInforInputAty.class, intent).setup().get();
        assertEquals("860000000000201", ((EditText) aty.findViewById(R.id.equipment_imei_ET)).getText().toString());
        ((EditText) aty.findViewById(R.id.equipment_sim_ET)).setText("14700000201");
        ((EditText) aty.findViewById(R.id.equipment_plate_ET)).setText("浙A12345");
        // Choosing type_car_RB is expected to reach the record as device type 2, which the check
        // below reads back.
        aty.findViewById(R.id.type_car_RB).performClick();
        aty.findViewById(R.id.RL_ok).performClick();
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(aty.isFinishing());
        JsonObject device = platform.find("devices", "imei", "860000000000201");
        // The three fields are joined into one string, so a single assertion shows all of them
        // when it fails.
        assertEquals("14700000201 浙A12345 2", device.get("phone").getAsString() + " "
                + device.get("plate_number").getAsString() + " " + device.get("device_type").getAsString());
        String carInfor = PreferenceHelper.readString(context(), "sbd_preference", "carInfor");
        // The stored JSON is passed as the assertion message, so a failing check prints what was
        // actually kept.
        assertTrue(carInfor, carInfor.contains("\"imei\":\"860000000000201\""));
    }

    @Test
    public void anEmptyImeiIsRejected() {
        loggedIn("13900000002", "token-kf-3");
        EquipmentInforInputAty aty = Robolectric.buildActivity(EquipmentInforInputAty.class).setup().get();
        aty.findViewById(R.id.RL_ok).performClick();
        assertEquals("请手动输入设备IMEI号或者扫描设备条形码", ShadowToast.getTextOfLatestToast());
    }
}
