/*
 * Robolectric tests of the user-details screen, which fills its fields from the platform after
 * login. The first test waits until the name field is non-empty, then checks each field against
 * the owner account's data. The second logs in with a token the platform does not know and expects
 * its expiry message as a toast.
 */
package com.zalrivan.xmgps.activity.user;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UserInforAtyTest extends PlatformTestCase {

    /**
     * Reads a TextView's text as a String; used both inside the await and in the checks.
     */
    private static String text(UserInforAty aty, int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserThePlatformHolds() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        UserInforAty aty = Robolectric.buildActivity(UserInforAty.class).setup().get();
        await(() -> !text(aty, R.id.user_TV).isEmpty());

        assertEquals("用户信息查看", text(aty, R.id.tab_title_nameTv));
        assertEquals("张三", text(aty, R.id.user_TV));
        // The expected value is 19 characters, 15 stars and then the last four characters of the
        // ID number.
        assertEquals("***************1234", text(aty, R.id.user_carded));
        assertEquals("13800000001", text(aty, R.id.user_phone));
        assertEquals("文三路100号", text(aty, R.id.user_address));
        assertEquals("浙江省杭州市西湖区文新街道", text(aty, R.id.Home_ownership));
    }

    @Test
    public void anUnknownTokenShowsThePlatformsMessage() throws Exception {
        loggedIn("13800000001", "expired");
        Robolectric.buildActivity(UserInforAty.class).setup();
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("登录已失效,请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
