/*
 * Robolectric tests that logging out from each of three home screens clears the stored login and
 * returns to LoginAty: the owner's main screen, the customer-service home and the admin management
 * center. exitsToLogin does the shared part. It starts the home, drops any activity the home
 * started by itself, and taps the exit button and then the dialog's confirm button. It then checks
 * that the token and lastlogintime are gone, that the home is finishing and that LoginAty was
 * started. The customer-service and admin tests also set their role flag first and check afterward
 * that it was cleared.
 */
package com.zalrivan.xmgps.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.LoginAty;
import com.zalrivan.xmgps.activity.MainInterface.main.MainActivity;
import com.zalrivan.xmgps.activity.customer.XiaoManCustomer;
import com.zalrivan.xmgps.activity.management.ManagementCenterAty;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Log out (RosefinchUtils.ExitLogin, KfExitLogin, MangermentExitLogin) from the exit button of each home screen. */
public class ExitLoginTest extends PlatformTestCase {

    /** Taps the home's exit button, confirms 确定, and checks the login is gone and the login screen shows. */
    private void exitsToLogin(Class<? extends Activity> home, int exitButton) throws Exception {
        Activity aty = Robolectric.buildActivity(home).setup().get();
        // Empties the queue of activities the home started during setup, so the next started
        // activity read below is the one logout starts.
        while (shadowOf(aty).getNextStartedActivity() != null) {
        }
        aty.findViewById(exitButton).performClick();
        // ui_alert_action_BT is the confirm button of the latest dialog, which is the one the exit
        // click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_alert_action_BT).performClick();

        assertNull(PreferenceHelper.getTokenId(context()));
        assertNull(PreferenceHelper.readString(context(), "sbd_preference", "lastlogintime"));
        assertTrue(aty.isFinishing());
        Intent next = shadowOf(aty).getNextStartedActivity();
        assertEquals(LoginAty.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theOwnerLogsOutFromTheMainScreen() throws Exception {
        // Only the main-screen test binds the online service before starting its home.
        bindOnlineService();
        loggedIn("13800000001", "token-owner-1");
        exitsToLogin(MainActivity.class, R.id.right_exit_BT);
    }

    @Test
    public void customerServiceLogsOutFromItsHome() throws Exception {
        loggedIn("kf13900000002", "token-kf-3");
        PreferenceHelper.write(context(), "sbd_preference", "isCustomer", "1");
        exitsToLogin(XiaoManCustomer.class, R.id.IV_exit_customer);
        assertNull(PreferenceHelper.readString(context(), "sbd_preference", "isCustomer"));
    }

    @Test
    public void anAdminLogsOutFromTheManagementCenter() throws Exception {
        loggedIn("gl13900000003", "token-gl-4");
        PreferenceHelper.write(context(), "sbd_preference", "is_customer_admin", "1");
        exitsToLogin(ManagementCenterAty.class, R.id.Exit_iv);
        assertNull(PreferenceHelper.readString(context(), "sbd_preference", "is_customer_admin"));
    }
}
