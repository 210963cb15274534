/*
 * Robolectric tests of the password-change screen against the platform the tests log in to. Both
 * tests go through change, which logs in the owner account, fills the three fields and taps OK.
 * Success is read from the toast, the stored token and the started activity. A failed login with
 * the old password afterward shows that the platform now holds the new one. A mismatched
 * confirmation shows up as an error on the confirm field rather than as a toast.
 */
package com.zalrivan.xmgps.activity.user;

import static com.zalrivan.xmgps.activity.LoginAtyTest.logIn;
import static com.zalrivan.xmgps.activity.LoginAtyTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.LoginAty;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ModifyPasswdActivityTest extends PlatformTestCase {

    /**
     * The new-password field is always 654321, so renew decides the confirmation: 654321 matches
     * and anything else (654320 below) mismatches. The toast reset comes just before the click, so
     * each await sees only a toast that this click causes.
     */
    private static ModifyPasswdActivity change(String now, String renew) {
        loggedIn("13800000001", "token-owner-1");
        ModifyPasswdActivity aty = Robolectric.buildActivity(ModifyPasswdActivity.class).setup().get();
        ((EditText) aty.findViewById(R.id.now_password_ET)).setText(now);
        ((EditText) aty.findViewById(R.id.new_password_ET)).setText("654321");
        ((EditText) aty.findViewById(R.id.confirm_password_ET)).setText(renew);
        ShadowToast.reset();
        aty.findViewById(R.id.modify_ok_BT).performClick();
        return aty;
    }

    @Test
    public void aNewPasswordLogsOutAndTheOldOneNoLongerWorks() throws Exception {
        ModifyPasswdActivity aty = change("123456", "654321");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertNull(PreferenceHelper.getTokenId(aty));
        assertEquals(LoginAty.class.getName(), started(aty));

        // 123456 was the current password before the change, so a refusal here shows the platform
        // kept the new one.
        logIn("13800000001", "123456");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongCurrentPasswordOrAMismatchIsRefused() throws Exception {
        ModifyPasswdActivity aty = change("111111", "654321");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("当前密码错误", ShadowToast.getTextOfLatestToast());
        // A refused change keeps the session, so the token stored by loggedIn is unchanged.
        assertEquals("token-owner-1", PreferenceHelper.getTokenId(aty));

        aty = change("123456", "654320");
        // Read right after the click with no await, so the mismatch error must be set during the
        // click itself.
        assertEquals("两次密码不一致", ((EditText) aty.findViewById(R.id.confirm_password_ET)).getError().toString());
    }
}
