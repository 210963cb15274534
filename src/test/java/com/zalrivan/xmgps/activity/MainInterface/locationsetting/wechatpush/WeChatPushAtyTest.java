/*
 * Tests the WeChat push screen: turning push on, and saving the QR picture with external storage
 * mounted or removed. A box's state is judged by its background drawable, which the screen sets
 * once the platform answers. open() waits for the grey "off" look before any test acts. The
 * picture is saved through a popup, which is found through the application shadow because popups
 * sit outside the activity's views.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting.wechatpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WeChatPushAtyTest extends PlatformTestCase {

    private static int box(WeChatPushAty aty) {
        // Returns the resource id of the box's current background, read through the base class
        // helper.
        return background(aty.findViewById(R.id.CB_wechat_push));
    }

    private WeChatPushAty open() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        defaultDevice("101");
        WeChatPushAty aty = Robolectric.buildActivity(WeChatPushAty.class).setup().get();
        // The grey "off" background means device 101's settings have arrived with push turned off.
        await(() -> box(aty) == R.drawable.checkbox_grey_off);
        return aty;
    }

    /** Taps the QR picture, then the popup's OK. */
    private static void saveTheQrPicture(WeChatPushAty aty) {
        aty.findViewById(R.id.IV_gzh).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup must be showing after the tap and gone after OK, so the test never acts on a
        // stale popup.
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.pop_ok_tv).performClick();
        assertFalse(pop.isShowing());
    }

    @Test
    public void switchesThePushOn() throws Exception {
        WeChatPushAty aty = open();

        aty.findViewById(R.id.CB_wechat_push).performClick();
        await(() -> box(aty) == R.drawable.checkbox_green_on);
        assertTrue(((CheckBox) aty.findViewById(R.id.CB_wechat_push)).isChecked());
        assertEquals("设置成功!", ShadowToast.getTextOfLatestToast());
        // Switching on stores wechat_alarming as "1" on device 101's alarm settings.
        assertEquals("1", platform.find("alarm_settings", "device_id", "101").get("wechat_alarming").getAsString());
    }

    @Test
    public void savesTheQrPictureToTheAlbum() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WeChatPushAty aty = open();

        saveTheQrPicture(aty);
        assertEquals("公众号图片已保存在手机相册", ShadowToast.getTextOfLatestToast());
        // The picture is inserted into MediaStore's external images collection, as the first
        // recorded insert shows.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(aty.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void withoutAnSdCardThePictureIsNotSaved() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        WeChatPushAty aty = open();

        saveTheQrPicture(aty);
        assertEquals("SD卡不存在或无法使用，无法保存公众号图片！", ShadowToast.getTextOfLatestToast());
        // With storage removed, the error toast appears and no insert is made.
        assertTrue(shadowOf(aty.getContentResolver()).getInsertStatements().isEmpty());
    }
}
