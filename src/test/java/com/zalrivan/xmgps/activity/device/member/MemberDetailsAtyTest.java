/*
 * Uses the plain Robolectric runner with no login or platform data. It opens MemberDetailsAty,
 * checks its title, and expects a tap on the back area of the title bar to finish the activity.
 */
package com.zalrivan.xmgps.activity.device.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.zalrivan.xmgps.R;

@RunWith(RobolectricTestRunner.class)
public class MemberDetailsAtyTest {

    @Test
    public void opensWithItsTitleAndBackCloses() {
        MemberDetailsAty aty = Robolectric.buildActivity(MemberDetailsAty.class).setup().get();
        assertEquals("成员详情", ((TextView) aty.findViewById(R.id.tab_title_nameTv)).getText().toString());
        aty.findViewById(R.id.tab_back_RL).performClick();
        // isFinishing() turns true once the click handler calls finish().
        assertTrue(aty.isFinishing());
    }
}
