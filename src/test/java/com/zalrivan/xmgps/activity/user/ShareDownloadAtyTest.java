/*
 * Robolectric tests of the share screen: the download link is shown in a TextView and copied to
 * the clipboard on long press, and the QR picture is saved as a PNG through a confirm popup.
 * saveThen taps the picture, takes the latest popup from the application shadow and taps one of
 * its buttons, so each save test drives the popup the same way. Storage state is set through
 * ShadowEnvironment before the activity starts. The target file is deleted first, so whether it
 * exists afterward reflects only the current test.
 */
package com.zalrivan.xmgps.activity.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.constants.HttpConstants;
import com.zalrivan.xmgps.utils.uploadheadpic.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class ShareDownloadAtyTest extends PlatformTestCase {

    /**
     * Where a confirmed save is expected to write; both save tests check this path.
     */
    private final File saved = new File(AppConfig.DEFAULT_SAVE_QRCode_FILE_PATH, "App二维码下载图片.png");

    /** Taps the picture, then the popup's button. */
    private static PopupWindow saveThen(ShareDownloadAty aty, int button) {
        aty.findViewById(R.id.savePic).performClick();
        // The popup is not in the activity's view tree, so it is found through the application
        // shadow and its button is looked up in the popup's own content view.
        PopupWindow pop = shadowOf(aty.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(button).performClick();
        return pop;
    }

    @Test
    public void showsTheDownloadLinkAndCopiesItOnLongPress() {
        ShareDownloadAty aty = Robolectric.buildActivity(ShareDownloadAty.class).setup().get();
        TextView link = aty.findViewById(R.id.t2);
        assertEquals(HttpConstants.downloadAppPath, link.getText().toString());

        link.performLongClick();

        // Toast and clipboard are read right after the long click, so the copy has to happen
        // synchronously.
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) aty.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(HttpConstants.downloadAppPath, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void savesTheQrPictureAsPngOnlyAfterOk() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        saved.delete();
        ShareDownloadAty aty = Robolectric.buildActivity(ShareDownloadAty.class).setup().get();

        // Cancel must close the popup and leave no file behind.
        assertFalse(saveThen(aty, R.id.pop_cancel_tv).isShowing());
        assertFalse(saved.exists());

        assertFalse(saveThen(aty, R.id.pop_ok_tv).isShowing());
        byte[] png = Files.readAllBytes(saved.toPath());
        // Every PNG file starts with 0x89 followed by PNG, so this checks the format and not just
        // that some bytes were written.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        assertEquals("二维码已保存至SDCard/xiaomanzx/QRCode下", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAnSdCardNothingIsSaved() {
        // With storage reported as removed, tapping OK must give the SD-card toast and write
        // nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        saved.delete();
        ShareDownloadAty aty = Robolectric.buildActivity(ShareDownloadAty.class).setup().get();

        saveThen(aty, R.id.pop_ok_tv);

        assertEquals("SD卡不存在或无法使用，无法保存二维码！", ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());
    }
}
