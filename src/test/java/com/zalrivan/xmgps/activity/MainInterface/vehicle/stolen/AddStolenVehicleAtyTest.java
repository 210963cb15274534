/*
 * Tests the stolen-vehicle report form. The phone is located first so that the report can carry a
 * position. The user picks a device from a popup, types the address, report and vehicle text, and
 * confirms. The platform then stores a stolen_cars record with the IMEI, the caller and a location
 * JSON string, and the screen finishes and opens the stolen list with the new report in its first
 * row. The second test covers the field validation and the missing-device check.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.utils.location.LocationHandle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddStolenVehicleAtyTest extends PlatformTestCase {

    /** The phone is located before the screen opens (as MainActivity does), and the report has arrived. */
    public static void locatePhone() {
        // The location handle runs on a MapView built from the test context; idling the main
        // looper delivers the location report before any screen reads it.
        new LocationHandle(context(), new MapView(context())).startLocatePhone();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in, then locates the phone, then builds the screen, in that order, so the form finds
     * both the session and a position.
     */
    private static AddStolenVehicleAty open() {
        loggedIn("13800000001", "token-owner-1");
        locatePhone();
        return Robolectric.buildActivity(AddStolenVehicleAty.class).setup().get();
    }

    private static void type(AddStolenVehicleAty aty, String address, String reports, String vehicle) {
        ((EditText) aty.findViewById(R.id.et_stolen_address)).setText(address);
        ((EditText) aty.findViewById(R.id.et_stolen_reports)).setText(reports);
        ((EditText) aty.findViewById(R.id.et_vehicle_info)).setText(vehicle);
    }

    @Test
    public void registersTheChosenVehicleWithThePositionAndTheListShowsIt() throws Exception {
        AddStolenVehicleAty aty = open();
        aty.findViewById(R.id.RL_select_imei).performClick();
        ListView devices = shadowOf(aty.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_device);
        await(() -> devices.getAdapter().getCount() == 1);
        // No row view is passed; the device is chosen by position 0, the only entry.
        devices.performItemClick(null, 0, 0);
        assertEquals("860000000000101", ((TextView) aty.findViewById(R.id.tv_stolen_imei)).getText().toString());

        type(aty, "文三路100号", "停在楼下被盗", "爱玛 红色");
        aty.findViewById(R.id.RL_ok).performClick();
        await(aty::isFinishing);
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        // The new report is looked up under id "13", the id the platform gives it.
        JsonObject car = platform.find("stolen_cars", "id", "13");
        assertEquals("860000000000101", car.get("imei").getAsString());
        assertEquals("13800000001", car.get("caller").getAsString());
        // The stored location is a JSON string holding the located longitude 120.0 and latitude
        // 30.0.
        assertEquals("{\"type\":\"bd\",\"lng\":\"120.0\",\"lat\":\"30.0\"}", car.get("location").getAsString());

        Intent list = shadowOf(aty).getNextStartedActivity();
        StolenVehicleAty stolen = Robolectric.buildActivity(StolenVehicleAty.class, list).setup().get();
        ListView rows = stolen.findViewById(R.id.LV_stolen);
        // Ten rows make one page, and the new report sits at position 0.
        await(() -> rows.getAdapter().getCount() == 10);
        assertEquals("停在楼下被盗", StolenVehicleAtyTest.row(rows, 0, R.id.tv_stolen_reports));
    }

    @Test
    public void rejectsMissingFieldsAndAMissingDevice() {
        AddStolenVehicleAty aty = open();
        aty.findViewById(R.id.RL_ok).performClick();
        // The address check runs first and reports through the EditText error, not through a
        // toast.
        assertEquals("您还未填写车辆丢失地点!",
                ((EditText) aty.findViewById(R.id.et_stolen_address)).getError().toString());
        type(aty, "文三路100号", "停在楼下被盗", "爱玛 红色");
        aty.findViewById(R.id.RL_ok).performClick();
        assertEquals("设备imei号不能为空！", ShadowToast.getTextOfLatestToast());
        // Neither failed attempt stored a report on the platform.
        assertNull(platform.find("stolen_cars", "id", "13"));
    }
}
