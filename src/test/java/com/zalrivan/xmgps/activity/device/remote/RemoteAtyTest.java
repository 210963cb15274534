/*
 * Opens RemoteAty with the plain Robolectric runner and checks only the title shown in its title
 * bar.
 */
package com.zalrivan.xmgps.activity.device.remote;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.zalrivan.xmgps.R;

@RunWith(RobolectricTestRunner.class)
public class RemoteAtyTest {

    @Test
    public void opensWithItsTitle() {
        RemoteAty aty = Robolectric.buildActivity(RemoteAty.class).setup().get();
        assertEquals("遥控器", ((TextView) aty.findViewById(R.id.tab_title_nameTv)).getText().toString());
    }
}
