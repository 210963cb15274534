/*
 * Drives the forgot-password screen against the platform. getCode requests an SMS code and reads
 * it back from the platform's "sms" records. submit fills the form and taps the button. One test
 * resets the password and logs in with the new one. The other checks the local mismatch error and
 * the platform's refusal of a wrong code.
 */
package com.zalrivan.xmgps.activity;

import static com.zalrivan.xmgps.activity.LoginAtyTest.logIn;
import static com.zalrivan.xmgps.activity.LoginAtyTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import platform.Platform;

public class ForgotPasswordAtyTest extends PlatformTestCase {

    static EditText field(Activity aty, int id) {
        return aty.findViewById(id);
    }

    /** Types the phone, taps 获取验证码 and returns the code the platform's SMS gateway sent. */
    static String getCode(Platform platform, Activity aty, String mobile) throws Exception {
        field(aty, R.id.mobile_ET).setText(mobile);
        // The toast is reset so the await below waits for the toast from this tap, not an earlier
        // one.
        ShadowToast.reset();
        aty.findViewById(R.id.verification_TV).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码已发送,请您注意查收!", ShadowToast.getTextOfLatestToast());
        // Reads the "code" field of the SMS record the platform stored for this phone number.
        return Platform.str(platform.find("sms", "mobile", mobile), "code");
    }

    /** Types the password twice and the code, and taps the submit button. */
    static void submit(Activity aty, String password, String confirm, String code) {
        field(aty, R.id.password_ET).setText(password);
        field(aty, R.id.confirm_password_ET).setText(confirm);
        field(aty, R.id.verification_ET).setText(code);
        // Reset before the tap, so a later await sees only the toast this submit produces.
        ShadowToast.reset();
        aty.findViewById(R.id.register_BT).performClick();
    }

    @Test
    public void theCodeSetsANewPasswordThatLogsIn() throws Exception {
        ForgotPasswordAty aty = Robolectric.buildActivity(ForgotPasswordAty.class).setup().get();
        submit(aty, "654321", "654321", getCode(platform, aty, "13800000001"));
        // The screen finishes once the platform accepts the new password.
        await(aty::isFinishing);
        assertEquals(LoginAty.class.getName(), started(aty));

        // Logging in with the new password, rather than the "123456" used elsewhere, proves the
        // change reached the platform.
        assertEquals(MainActivity.class.getName(), started(logIn("13800000001", "654321")));
    }

    @Test
    public void aMismatchOrAWrongCodeIsRefused() throws Exception {
        ForgotPasswordAty aty = Robolectric.buildActivity(ForgotPasswordAty.class).setup().get();
        String code = getCode(platform, aty, "13800000001");
        submit(aty, "654321", "654320", code);
        // The mismatch is caught locally and synchronously, so the error can be read without
        // waiting for the platform.
        assertEquals("两次密码不一致 ", field(aty, R.id.confirm_password_ET).getError().toString());

        // Picks a six-digit code that is sure to differ from the real one: 222222 if the real code
        // is 111111, otherwise 111111.
        submit(aty, "654321", "654321", code.equals("111111") ? "222222" : "111111");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Neither refusal started any screen.
        assertNull(started(aty));
    }
}
