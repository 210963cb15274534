/*
 * Robolectric tests of the About screen: the version label, the version check against the
 * platform's versions list, the upgrade download and the privacy-policy link. openAndCheck starts
 * the screen and waits until one of the two result markers is visible, so every test runs after
 * the check has answered. The upgrade test adds a newer record to platform.list("versions") before
 * opening the screen and accepts the upgrade dialog. It then drives the DownloadManager shadow,
 * finding the single request by the id AboutActivity stored in preferences and failing it to see
 * how the screen reacts.
 */
package com.zalrivan.xmgps.activity.user.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.constants.HttpConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

public class AboutActivityTest extends PlatformTestCase {

    private static AboutActivity openAndCheck() throws Exception {
        AboutActivity aty = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // TV_checK_pop marks a newer version and TV_checK_version the latest one, so either one
        // being visible means the check has answered.
        await(() -> aty.findViewById(R.id.TV_checK_pop).getVisibility() == View.VISIBLE
                || aty.findViewById(R.id.TV_checK_version).getVisibility() == View.VISIBLE);
        return aty;
    }

    @Test
    public void showsTheVersionAndOffersNothingWhenItIsTheLatest() throws Exception {
        AboutActivity aty = openAndCheck();

        assertEquals("v 1.0", ((TextView) aty.findViewById(R.id.app_versionName)).getText().toString());
        assertEquals(View.VISIBLE, aty.findViewById(R.id.TV_checK_version).getVisibility());
        // No arrow is shown when the app is up to date, and the row click below must open no
        // dialog.
        assertEquals(View.GONE, aty.findViewById(R.id.iv_right_arrow).getVisibility());
        aty.findViewById(R.id.RL_check_version).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aNewerVersionOffersTheUpgradeAndDownloadsIt() throws Exception {
        JsonObject newer = new JsonObject();
        // Name 1.1 is above the v 1.0 the first test sees installed, so the check reports an
        // upgrade.
        newer.addProperty("version_code", "2");
        newer.addProperty("version_name", "1.1");
        newer.addProperty("is_broadcast", "1");
        newer.addProperty("content", "修复问题");
        platform.list("versions").add(newer);
        AboutActivity aty = openAndCheck();
        assertEquals(View.VISIBLE, aty.findViewById(R.id.TV_checK_pop).getVisibility());
        assertEquals(View.VISIBLE, aty.findViewById(R.id.iv_right_arrow).getVisibility());

        aty.findViewById(R.id.RL_check_version).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本升级", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper, so the progress dialog and the download
        // request exist before they are checked.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // Checks the exact class: the latest dialog must now be a ProgressDialog and no longer the
        // upgrade AlertDialog.
        assertEquals(ProgressDialog.class, progress.getClass());
        ShadowDownloadManager dm = shadowOf((DownloadManager) aty.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        // Reads the enqueue id AboutActivity saved in sbd_preference under DOWNLOAD_ID; -1 comes
        // back if nothing was saved.
        long id = aty.getSharedPreferences("sbd_preference", Context.MODE_PRIVATE).getLong(AboutActivity.DOWNLOAD_ID, -1);
        assertEquals("https://update-host.example/uploads/lucky/xiaomanonline.apk",
                shadowOf(dm.getRequest(id)).getUri().toString());

        // the download fails before its size is known: the progress dialog closes and says so
        shadowOf(dm.getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        // Notifying CONTENT_URI acts as the download provider reporting a change, which the screen
        // observes; the idle call then delivers it on the main looper.
        aty.getContentResolver().notifyChange(AboutActivity.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        assertEquals("下载失败,请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePrivacyPolicyOpensItsPage() throws Exception {
        AboutActivity aty = openAndCheck();

        aty.findViewById(R.id.privacy_policy_RL).performClick();
        // getNextStartedActivity pops the intent the click started, and the test reuses it to
        // build the policy page as the system would.
        Intent intent = shadowOf(aty).getNextStartedActivity();
        assertEquals(PrivacyPolicyAty.class.getName(), intent.getComponent().getClassName());
        PrivacyPolicyAty page = Robolectric.buildActivity(PrivacyPolicyAty.class, intent).setup().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.tab_title_nameTv)).getText().toString());
        assertEquals(HttpConstants.privacyPolicyURL,
                shadowOf((WebView) page.findViewById(R.id.privacy_policy_WV)).getLastLoadedUrl());
    }
}
