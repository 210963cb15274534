/*
 * Tests the phone query that leads to editing a user. A found phone starts UserInforInputAty with
 * the phone in the "update" extra, and an empty field gets an error instead.
 */
package com.zalrivan.xmgps.activity.customer.entryuserinfor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserInputPhoneTest extends PlatformTestCase {

    @Test
    public void aFoundPhoneOpensTheUserForEditing() throws Exception {
        loggedIn("13900000002", "token-kf-3");
        UserInputPhone aty = Robolectric.buildActivity(UserInputPhone.class).setup().get();
        ((EditText) aty.findViewById(R.id.kf_customer_inputphone)).setText("13800000001");
        aty.findViewById(R.id.kf_customer_queryRL).performClick();
        // The start follows a platform lookup, so the test waits using peekNextStartedActivity,
        // which leaves the intent queued for the read below.
        await(() -> shadowOf(aty).peekNextStartedActivity() != null);

        Intent next = shadowOf(aty).getNextStartedActivity();
        assertEquals(UserInforInputAty.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("update"));
    }

    @Test
    public void anEmptyPhoneIsRejected() {
        loggedIn("13900000002", "token-kf-3");
        UserInputPhone aty = Robolectric.buildActivity(UserInputPhone.class).setup().get();
        EditText phone = aty.findViewById(R.id.kf_customer_inputphone);
        aty.findViewById(R.id.kf_customer_queryRL).performClick();
        assertEquals("手机号码不能为空", phone.getError().toString());
    }
}
