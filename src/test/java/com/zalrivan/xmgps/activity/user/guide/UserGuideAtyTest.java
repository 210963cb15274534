/*
 * Robolectric tests of the user-guide menu. With a default device of id 101, both rows start their
 * pages: the device guide, and the app guide, whose WebView loads HttpConstants.AppGuideURL. With
 * 103, the device the guide tests mark as project 19, the app-guide row is hidden.
 */
package com.zalrivan.xmgps.activity.user.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.constants.HttpConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserGuideAtyTest extends PlatformTestCase {

    @Test
    public void opensTheDeviceGuideAndTheAppGuide() {
        defaultDevice("101");
        UserGuideAty aty = Robolectric.buildActivity(UserGuideAty.class).setup().get();

        aty.findViewById(R.id.watch_guide_RL).performClick();
        assertEquals(WatchGuideAty.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());

        aty.findViewById(R.id.lt_app_guide).performClick();
        // The watch-guide intent was already taken above, so this is the one the app-guide row
        // started.
        Intent intent = shadowOf(aty).getNextStartedActivity();
        assertEquals(APPGuideAty.class.getName(), intent.getComponent().getClassName());
        // Started with that intent, as the system would start it.
        APPGuideAty app = Robolectric.buildActivity(APPGuideAty.class, intent).setup().get();
        assertEquals(HttpConstants.AppGuideURL, shadowOf((WebView) app.findViewById(R.id.app_guide_WV)).getLastLoadedUrl());
    }

    @Test
    public void hidesTheAppGuideForProject19() {
        defaultDevice("103");
        UserGuideAty aty = Robolectric.buildActivity(UserGuideAty.class).setup().get();

        assertEquals(View.GONE, aty.findViewById(R.id.lt_app_guide).getVisibility());
    }
}
