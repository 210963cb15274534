/*
 * Robolectric test that opens the contact-service screen and checks that its title bar reads 联系客服
 * and that its WebView last loaded HttpConstants.contanctURL.
 */
package com.zalrivan.xmgps.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.constants.HttpConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContactNumberAtyTest extends PlatformTestCase {

    @Test
    public void loadsTheContactPage() {
        // setup() runs create, start and resume, so the title is already set and the page load
        // already requested when the checks run.
        ContactNumberAty aty = Robolectric.buildActivity(ContactNumberAty.class).setup().get();

        assertEquals("联系客服", ((TextView) aty.findViewById(R.id.tab_title_nameTv)).getText().toString());
        assertEquals(HttpConstants.contanctURL, shadowOf((WebView) aty.findViewById(R.id.wbv_contact)).getLastLoadedUrl());
    }
}
