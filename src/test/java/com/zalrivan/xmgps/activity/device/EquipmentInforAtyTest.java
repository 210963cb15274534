/*
 * Tests the device-info screen for the account's default device, which loads asynchronously. It
 * shows the SIM and a type label derived from device_type. Tapping a photo opens CarBigPicAty with
 * the photo's URL in "imgURL", and tapping the large picture finishes that screen. An expired
 * login token brings up the platform's message as a toast.
 */
package com.zalrivan.xmgps.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EquipmentInforAtyTest extends PlatformTestCase {

    private static String text(EquipmentInforAty aty, int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDeviceAndATappedPhotoLarge() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        JsonObject device = platform.find("devices", "id", "101");
        device.addProperty("device_type", "2");
        // The photo URL is built from the platform's own url, so the link points at the same test
        // platform.
        device.addProperty("p2", platform.url() + "upload/860000000000101_p2.jpg");
        // The record is edited before the default device is chosen and the screen opened, so the
        // load sees type 2 and the photo.
        defaultDevice("101");
        EquipmentInforAty aty = Robolectric.buildActivity(EquipmentInforAty.class).setup().get();
        await(() -> !text(aty, R.id.equipment_IMEI).isEmpty());

        assertEquals("14700000101", text(aty, R.id.equipment_sim));
        assertEquals("汽车", text(aty, R.id.TV_device_type));

        aty.findViewById(R.id.img2).performClick();
        Intent big = shadowOf(aty).getNextStartedActivity();
        assertEquals(CarBigPicAty.class.getName(), big.getComponent().getClassName());
        assertEquals(device.get("p2").getAsString(), big.getStringExtra("imgURL"));
        CarBigPicAty bigPic = Robolectric.buildActivity(CarBigPicAty.class, big).setup().get();
        bigPic.findViewById(R.id.SDV_big_pic).performClick();
        assertTrue(bigPic.isFinishing());
    }

    @Test
    public void anExpiredLoginShowsThePlatformsMessage() throws Exception {
        // This test logs in with the token value expired to get the platform's login-invalid
        // reply.
        loggedIn("13800000001", "expired");
        defaultDevice("101");
        Robolectric.buildActivity(EquipmentInforAty.class).setup();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录已失效,请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
