/*
 * Tests registration. A nickname, the password twice and a code from the platform, passed through
 * the ForgotPasswordAtyTest helpers, create a new user. The phone is saved as the login phone and
 * the screen returns to LoginAty. Logging in with the new credentials then reaches MainActivity.
 * An empty nickname is refused with a field error.
 */
package com.zalrivan.xmgps.activity;

import static com.zalrivan.xmgps.activity.ForgotPasswordAtyTest.field;
import static com.zalrivan.xmgps.activity.ForgotPasswordAtyTest.getCode;
import static com.zalrivan.xmgps.activity.ForgotPasswordAtyTest.submit;
import static com.zalrivan.xmgps.activity.LoginAtyTest.logIn;
import static com.zalrivan.xmgps.activity.LoginAtyTest.started;
import static org.junit.Assert.assertEquals;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.main.MainActivity;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterAtyTest extends PlatformTestCase {

    @Test
    public void theCodeRegistersANewAccountThatLogsIn() throws Exception {
        RegisterAty aty = Robolectric.buildActivity(RegisterAty.class).setup().get();
        field(aty, R.id.nikename_ET).setText("新用户");
        // The code handed to submit comes from getCode for the new number, together with matching
        // password fields.
        submit(aty, "888888", "888888", getCode(platform, aty, "13700000005"));
        await(aty::isFinishing);
        assertEquals(LoginAty.class.getName(), started(aty));
        assertEquals("13700000005", PreferenceHelper.getLoginPhone(context()));
        assertEquals("新用户", platform.find("users", "mobile", "13700000005").get("nickname").getAsString());

        // Logging in with the new password reaches MainActivity, showing that the platform stored
        // the account.
        assertEquals(MainActivity.class.getName(), started(logIn("13700000005", "888888")));
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        RegisterAty aty = Robolectric.buildActivity(RegisterAty.class).setup().get();
        field(aty, R.id.mobile_ET).setText("13700000005");
        // The nickname check decides the result here, so the code value does not matter.
        submit(aty, "888888", "888888", "123456");
        assertEquals("用户昵称不能为空", field(aty, R.id.nikename_ET).getError().toString());
    }
}
