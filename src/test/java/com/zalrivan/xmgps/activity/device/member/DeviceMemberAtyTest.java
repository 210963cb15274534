/*
 * Uses the plain Robolectric runner with no login or platform data. It opens DeviceMemberAty and
 * checks its title and that setup leaves the member list without an adapter.
 */
package com.zalrivan.xmgps.activity.device.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.zalrivan.xmgps.R;

@RunWith(RobolectricTestRunner.class)
public class DeviceMemberAtyTest {

    @Test
    public void opensWithItsTitleAndAnEmptyList() {
        DeviceMemberAty aty = Robolectric.buildActivity(DeviceMemberAty.class).setup().get();
        assertEquals("成员列表", ((TextView) aty.findViewById(R.id.tab_title_nameTv)).getText().toString());
        // getAdapter() is null here, so setup alone attaches nothing to the list.
        assertNull(((ListView) aty.findViewById(R.id.LV_member)).getAdapter());
    }
}
