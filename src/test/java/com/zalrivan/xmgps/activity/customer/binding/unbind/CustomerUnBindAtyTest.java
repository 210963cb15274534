/*
 * Tests the phone query screen that leads to the device list. An empty phone sets the field's
 * error, and a filled one starts CustomerDeviceListAty with the phone as its "phone" extra.
 */
package com.zalrivan.xmgps.activity.customer.binding.unbind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CustomerUnBindAtyTest extends PlatformTestCase {

    @Test
    public void aPhoneOpensThatUsersDevices() {
        CustomerUnBindAty aty = Robolectric.buildActivity(CustomerUnBindAty.class).setup().get();
        EditText phone = aty.findViewById(R.id.kf_Phone_input);
        aty.findViewById(R.id.kf_unBind_queryRL).performClick();
        assertEquals("手机号码不能为空", phone.getError().toString());

        phone.setText("13800000001");
        aty.findViewById(R.id.kf_unBind_queryRL).performClick();
        // The intent is read without any wait, so the query screen is expected to start the next
        // screen directly on the click.
        Intent next = shadowOf(aty).getNextStartedActivity();
        assertEquals(CustomerDeviceListAty.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("phone"));
    }
}
