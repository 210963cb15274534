/*
 * Exercises the login screen against the platform's accounts. logIn and started are shared
 * helpers: one logs in on a new screen and waits, the other reads which screen came next. The
 * tests cover three accounts that each open a different home and save their details to
 * preferences, a wrong password, and phone checks made before any request.
 */
package com.zalrivan.xmgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.main.MainActivity;
import com.zalrivan.xmgps.activity.customer.XiaoManCustomer;
import com.zalrivan.xmgps.activity.management.ManagementCenterAty;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginAtyTest extends PlatformTestCase {

    /** Types the account and password on a new login screen, taps 登录 and waits for the platform's answer. */
    public static LoginAty logIn(String account, String password) throws Exception {
        // A new screen on each call means several logins in one test share no field state or
        // started-activity queue.
        LoginAty aty = Robolectric.buildActivity(LoginAty.class).setup().get();
        ((EditText) aty.findViewById(R.id.account_CET)).setText(account);
        ((EditText) aty.findViewById(R.id.password_CET)).setText(password);
        ShadowToast.reset();
        aty.findViewById(R.id.login_BT).performClick();
        // Each platform answer, success or failure, is awaited through a toast, so the wait needs
        // no knowledge of which one came back.
        await(() -> ShadowToast.getLatestToast() != null);
        return aty;
    }

    /** The class name of the next screen started (past the permission request ForgotPasswordAty makes). */
    public static String started(Activity aty) {
        Intent next;
        do {
            // Intents without a component, such as an implicit permission request, are skipped
            // until an explicit screen or nothing is left.
            next = shadowOf(aty).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Checks the login screen started that home, and the home opens with what the login saved. */
    private static void opens(LoginAty aty, Class<? extends Activity> home) {
        // Unlike started, this takes the very next intent with no skipping.
        Intent next = shadowOf(aty).getNextStartedActivity();
        assertEquals(home.getName(), next.getComponent().getClassName());
        // Building the home from the same intent checks that it accepts what the login saved. A
        // home that finished at once would fail here.
        assertFalse(Robolectric.buildActivity(home, next).setup().get().isFinishing());
    }

    private static String pref(String key) {
        // Returns null for a key never written. The wrong-password test relies on this.
        return PreferenceHelper.readString(context(), "sbd_preference", key);
    }

    @Test
    public void eachKindOfAccountOpensItsHome() throws Exception {
        // MainActivity binds MyOnlineService, so the binding has to be registered before opens
        // builds it.
        bindOnlineService();
        LoginAty aty = logIn("13800000001", "123456");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        opens(aty, MainActivity.class);
        assertEquals("13800000001", pref("mobile"));
        assertEquals("token-owner-1", pref("tokenid"));
        assertEquals("1", pref("rongUserId"));
        assertEquals("浙江省", pref("l1"));

        // The same test logs in twice more. Each account opens a different home and overwrites the
        // stored mobile, so every check reads the latest login.
        opens(logIn("kf13900000002", "123456"), XiaoManCustomer.class);
        assertEquals("kf13900000002", pref("mobile"));
        assertEquals("3", pref("level"));
        opens(logIn("gl13900000003", "123456"), ManagementCenterAty.class);
        assertEquals("1", pref("is_customer_admin"));
    }

    @Test
    public void aWrongPasswordShowsThePlatformsMessage() throws Exception {
        LoginAty aty = logIn("13800000001", "654321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(started(aty));
        // A refused login stores no token.
        assertNull(pref("tokenid"));
    }

    @Test
    public void anEmptyOrInvalidPhoneIsRefused() {
        // No await is needed: phone validation happens before any request, so the errors are set
        // by the click itself.
        LoginAty aty = Robolectric.buildActivity(LoginAty.class).setup().get();
        EditText account = aty.findViewById(R.id.account_CET);
        ((EditText) aty.findViewById(R.id.password_CET)).setText("123456");
        aty.findViewById(R.id.login_BT).performClick();
        assertEquals("请输入手机号码!", account.getError().toString());
        // Five digits are refused as invalid.
        account.setText("12345");
        aty.findViewById(R.id.login_BT).performClick();
        assertEquals("不是合法手机号码!", account.getError().toString());
        assertNull(started(aty));
    }
}
