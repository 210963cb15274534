/*
 * Tests binding a device to a user from the customer-service bind screen. The screen takes the
 * user's phone and the device IMEI from shared preferences, where the earlier entry screens leave
 * them. A valid phone leads to the success toast, the screen finishing and the device record on
 * the platform carrying that phone as its owner. A short phone is stopped with an error on the
 * phone field.
 */
package com.zalrivan.xmgps.activity.customer.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CustomerBindAtyTest extends PlatformTestCase {

    /** Logs customer service in with the phone and IMEI the user and vehicle entries left behind. */
    private static void entered(String phone, String imei) {
        loggedIn("13900000002", "token-kf-3");
        // Both values are stored as small JSON objects under the UserInfo and carInfor keys. The
        // stored phone shows up prefilled in the phone field, as the first test checks.
        PreferenceHelper.write(context(), "sbd_preference", "UserInfo", "{\"phone\":\"" + phone + "\"}");
        PreferenceHelper.write(context(), "sbd_preference", "carInfor", "{\"imei\":\"" + imei + "\"}");
    }

    @Test
    public void bindsTheEnteredDeviceToTheEnteredUser() throws Exception {
        entered("13800000009", "860000000000201");
        CustomerBindAty aty = Robolectric.buildActivity(CustomerBindAty.class).setup().get();
        assertEquals("13800000009", ((EditText) aty.findViewById(R.id.kf_bind_phone_ET)).getText().toString());
        aty.findViewById(R.id.RL_ok).performClick();
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(aty.isFinishing());
        // The record is looked up by id 201, the device whose IMEI entered wrote to carInfor.
        assertEquals("13800000009", platform.find("devices", "id", "201").get("owner").getAsString());
    }

    @Test
    public void aWrongPhoneIsRejected() {
        // A seven-digit phone fails the phone check, which reports through the field's error
        // rather than through a toast.
        entered("1380000", "860000000000101");
        CustomerBindAty aty = Robolectric.buildActivity(CustomerBindAty.class).setup().get();
        aty.findViewById(R.id.RL_ok).performClick();
        assertEquals("不是合法手机号码", aty.<EditText>findViewById(R.id.kf_bind_phone_ET).getError().toString());
    }
}
