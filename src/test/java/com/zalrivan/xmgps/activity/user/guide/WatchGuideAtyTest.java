/*
 * Robolectric test that the device-guide page picks its URL from the default device's project.
 * Device 103 gives the timeline guide and 104 a fixed guide address; 101 and the case with no
 * default device both give the online guide.
 */
package com.zalrivan.xmgps.activity.user.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.constants.HttpConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WatchGuideAtyTest extends PlatformTestCase {

    /**
     * Builds a fresh activity on every call, so each defaultDevice change is read anew, and checks
     * the title each time.
     */
    private static String guideUrl() {
        WatchGuideAty aty = Robolectric.buildActivity(WatchGuideAty.class).setup().get();
        assertEquals("设备使用指南", ((TextView) aty.findViewById(R.id.tab_title_nameTv)).getText().toString());
        return shadowOf((WebView) aty.findViewById(R.id.watch_guide_WV)).getLastLoadedUrl();
    }

    @Test
    public void picksTheGuideByTheDefaultDevicesProject() {
        defaultDevice("103"); // 项目19
        assertEquals(HttpConstants.timeLineDeviceGuideURL, guideUrl());
        defaultDevice("104"); // 项目29
        assertEquals("http://guide-host.example/A9352GuideToUse/", guideUrl());
        defaultDevice("101"); // 项目18
        assertEquals(HttpConstants.onLineDeviceGuideURL, guideUrl());
        // Clearing the default device status must fall back to the same URL as device 101.
        AppContext.defaultDeviceStatus = null;
        assertEquals(HttpConstants.onLineDeviceGuideURL, guideUrl());
    }
}
