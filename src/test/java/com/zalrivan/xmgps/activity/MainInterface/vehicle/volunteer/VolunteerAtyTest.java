/*
 * Tests the volunteer screen for default device 101. It loads two clues and shows the add-clue
 * area while the switch is on. A tapped photo opens ImagePagerAty with its index and all the
 * clue's URLs. A drag up reports that there is no more data. Confirm opens ServiceDescriptAty, and
 * turning the switch off saves is_set "0" on the platform and hides the add area.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.volunteer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen.StolenVehicleAtyTest;
import com.zalrivan.xmgps.activity.device.remotebuy.bigpicture.ImagePagerAty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VolunteerAtyTest extends PlatformTestCase {

    @Test
    public void pagesTheCluesOpensPhotosAndTheDescriptionAndSavesTheSwitch() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        // The switch state belongs to this default device; the platform's volunteers record is
        // found by its IMEI.
        defaultDevice("101");
        VolunteerAty aty = Robolectric.buildActivity(VolunteerAty.class).setup().get();
        ListView list = aty.findViewById(R.id.LV_volunteer);
        CheckBox volunteer = aty.findViewById(R.id.cb_clues_switch);
        // Waits until both the clue list and the switch state have arrived.
        await(() -> list.getAdapter().getCount() == 2 && volunteer.isChecked());
        assertEquals(View.VISIBLE, aty.findViewById(R.id.rl_volunteer_add_msg).getVisibility());
        assertEquals("13800000001", StolenVehicleAtyTest.row(list, 0, R.id.tv_stolen_phone));
        GridView photos = list.getAdapter().getView(0, null, list).findViewById(R.id.gridview_WHGV);
        // Position 1 is the second photo, so the pager must start at index 1 and receive both
        // URLs.
        photos.performItemClick(null, 1, 1);
        Intent pager = shadowOf(aty).getNextStartedActivity();
        assertEquals(ImagePagerAty.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("image_index", -1));
        assertArrayEquals(new String[]{platform.url() + "upload/clue_1_file1.jpg",
                platform.url() + "upload/clue_1_file2.jpg"}, pager.getStringArrayExtra("image_urls"));

        // Only two clues exist, so load-more adds no rows and shows a toast instead.
        StolenVehicleAtyTest.dragUp(aty.findViewById(R.id.SRL_volunteer), list);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("亲,没有更多信息了哦!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());

        aty.findViewById(R.id.RL_ok).performClick();
        assertEquals(ServiceDescriptAty.class.getName(),
                shadowOf(aty).getNextStartedActivity().getComponent().getClassName());

        // Clicking turns the switch off; the saved answer shows tv_words and the success toast.
        volunteer.performClick();
        await(() -> aty.findViewById(R.id.tv_words).getVisibility() == View.VISIBLE);
        assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("0", platform.find("volunteers", "imei", "860000000000101").get("is_set").getAsString());
        assertEquals(View.GONE, aty.findViewById(R.id.rl_volunteer_add_msg).getVisibility());
    }
}
