/*
 * Checks that the add-fence screen, opened with the "添加" tag, refuses to save a fence with an
 * empty name. It shows a prompt and stays open. It also sends no fence, so the platform still
 * holds its three fences.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting.enclosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddEnclosureAtyTest extends PlatformTestCase {

    @Test
    public void aFenceWithoutNameIsRefused() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        defaultDevice("101");
        Intent add = new Intent(context(), AddEnclosureAty.class).putExtra("tag", "添加");
        AddEnclosureAty aty = Robolectric.buildActivity(AddEnclosureAty.class, add).setup().get();
        aty.findViewById(R.id.area_ok_TV).performClick();

        assertEquals("请编辑围栏名称", ShadowToast.getTextOfLatestToast());
        assertFalse(aty.isFinishing());
        assertEquals(3, platform.list("fences").size());
    }
}
