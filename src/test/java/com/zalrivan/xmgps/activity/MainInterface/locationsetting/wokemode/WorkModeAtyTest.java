/*
 * Tests the work mode screen. Device 101 starts in intelligent mode, and tapping the chasing row
 * shows a popup titled with that mode. The screen then marks chasing, closes the popup and stores
 * working mode 1. Without a default device, the screen only shows an error toast during setup.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting.wokemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.application.AppContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WorkModeAtyTest extends PlatformTestCase {

    /**
     * Returns the resource id the ImageView's drawable was created from, or 0 when there is none,
     * so an unset mark matches neither round drawable.
     */
    private static int round(WorkModeAty aty, int id) {
        ImageView view = (ImageView) aty.findViewById(id);
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheModeAndSwitchesToChasing() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        defaultDevice("101");
        WorkModeAty aty = Robolectric.buildActivity(WorkModeAty.class).setup().get();
        await(() -> round(aty, R.id.Intelligent_RB) == R.drawable.round_green_on);
        assertEquals(R.drawable.round_grey_off, round(aty, R.id.chasing_RB));

        // The popup is checked right after the tap. The await below passes only once the marks
        // have changed, and by then the popup must be closed.
        aty.findViewById(R.id.chasing_RL).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("追盗模式", ((TextView) pop.getContentView().findViewById(R.id.pop_only_title)).getText());

        await(() -> round(aty, R.id.chasing_RB) == R.drawable.round_green_on);
        assertEquals(R.drawable.round_grey_off, round(aty, R.id.Intelligent_RB));
        assertFalse(pop.isShowing());
        assertEquals("1", platform.find("devices", "id", "101").get("working_mode").getAsString());
    }

    @Test
    public void withoutADeviceNothingIsAsked() {
        loggedIn("13800000001", "token-owner-1");
        // Clearing the static default device leaves no device id, and the toast is read right
        // after setup.
        AppContext.defaultDeviceStatus = null;
        Robolectric.buildActivity(WorkModeAty.class).setup();

        assertEquals("设备ID不能为空！", ShadowToast.getTextOfLatestToast());
    }
}
