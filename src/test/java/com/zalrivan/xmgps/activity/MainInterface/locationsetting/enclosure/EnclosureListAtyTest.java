/*
 * Drives the fence list screen through deleting, adding and editing, reading rows through its
 * adapter rather than the views on screen. open() logs in with device 101 and waits for its two
 * fences. save() finishes the edit screen the list launched, then pauses and resumes the list so
 * it shows the fences again. One test steps the main looper by hand to tap a row in the gap
 * between the delete answer and the reload.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting.enclosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EnclosureListAtyTest extends PlatformTestCase {

    /**
     * Kept so tests can pause and resume the list activity after a child screen has finished.
     */
    private ActivityController<EnclosureListAty> controller;
    private ListView fences;

    private void open() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        defaultDevice("101");
        controller = Robolectric.buildActivity(EnclosureListAty.class).setup();
        fences = controller.get().findViewById(R.id.fence_LV);
        // The adapter fills asynchronously; device 101 has two fences, so rows 0 and 1 are valid
        // once this returns.
        await(() -> count() == 2);
    }

    private int count() {
        return fences.getAdapter().getCount();
    }

    private String name(int row) {
        // Builds a fresh row for the position from the adapter's current data, so a stale row on
        // screen cannot affect the read.
        return ((TextView) fences.getAdapter().getView(row, null, fences).findViewById(R.id.fence_name_TV))
                .getText().toString();
    }

    /** Fills in and saves the fence screen the list opened; the list shows the fences again once back. */
    private AddEnclosureAty save(String name, int radiusProgress) throws Exception {
        // Takes the intent the list started most recently; reading it also removes it, so each
        // call to save works on the next screen opened.
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        AddEnclosureAty aty = Robolectric.buildActivity(AddEnclosureAty.class, opened).setup().get();
        ((EditText) aty.findViewById(R.id.area_name_ET)).setText(name);
        ((SeekBar) aty.findViewById(R.id.seekbar_SB)).setProgress(radiusProgress);
        aty.findViewById(R.id.area_ok_TV).performClick();
        await(aty::isFinishing);
        // Pausing and resuming the list stands in for the user coming back from the edit screen,
        // after which the list shows its fences again.
        controller.pause().resume();
        return aty;
    }

    @Test
    public void deletesAFenceAfterConfirmation() throws Exception {
        open();
        assertEquals("围栏名称: 家", name(0));

        // The long-click listener is called directly with position 0, the fence named 家 with id 1.
        fences.getOnItemLongClickListener().onItemLongClick(fences, null, 0, 0);
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.ui_alert_title_TV);
        assertEquals("您确定要删除此围栏吗？", question.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_alert_action_BT).performClick();
        await(() -> count() == 1);

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("围栏名称: 公司", name(0));
        // The fence must be gone from the platform as well as from the list.
        assertNull(platform.find("fences", "id", "1"));
    }

    @Test
    public void aRowTappedAsTheListReloadsAfterADeleteDoesNotCrash() throws Exception {
        open();
        fences.getOnItemLongClickListener().onItemLongClick(fences, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_alert_action_BT).performClick();
        // the app's tasks one by one, until the delete's answer is handled; the user taps a row right then
        for (int i = 0; i < 500 && !"删除成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        long now = SystemClock.uptimeMillis();
        // A down and up pair at (10,10) lands on the first row and goes through the list's own
        // touch handling, not a direct listener call.
        fences.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        fences.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        await(() -> count() == 1);
        assertEquals("围栏名称: 公司", name(0));
    }

    @Test
    public void addsAndEditsAFenceAndTheListShowsIt() throws Exception {
        open();
        controller.get().findViewById(R.id.RL_add_MSG).performClick();
        // The stored radius is the seek bar progress plus 50: 150 gives 200 here, and 250 gives
        // 300 in the edit below.
        AddEnclosureAty added = save("超市", 150);
        assertEquals("添加围栏", ((TextView) added.findViewById(R.id.title_name)).getText().toString());
        assertEquals("围栏添加成功", ShadowToast.getTextOfLatestToast());
        await(() -> count() == 3);
        assertEquals("围栏名称: 超市", name(2));
        JsonObject fence = platform.find("fences", "name", "超市");
        assertEquals("101", fence.get("device_id").getAsString());
        assertEquals("200", fence.get("radius").getAsString());
        // The new fence's latitude only has to fall within 0.01 of 30.27415.
        assertTrue(Math.abs(fence.get("lat").getAsDouble() - 30.27415) < 0.01);

        // A plain click on row 0 opens the edit screen for fence 1, which save then fills in.
        fences.performItemClick(null, 0, 0);
        save("老家", 250);
        assertEquals("围栏编辑成功", ShadowToast.getTextOfLatestToast());
        await(() -> count() == 3 && name(0).equals("围栏名称: 老家"));
        fence = platform.find("fences", "id", "1");
        assertEquals("300", fence.get("radius").getAsString());
        // Editing keeps the latitude's exact text and leaves the fence switched on (status 1).
        assertEquals("30.27415", fence.get("lat").getAsString());
        assertEquals("1", fence.get("status").getAsString());
    }
}
