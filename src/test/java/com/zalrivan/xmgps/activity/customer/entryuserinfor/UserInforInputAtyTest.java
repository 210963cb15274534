/*
 * Tests the user-entry screen used by customer service. The address is picked on wheels in a popup
 * that starts from the account's area stored under CustomerCode, and the chosen street shows in
 * kf_ownerTv. Submitting a valid draft writes a user record with area levels l1 to l4, and a bad
 * ID card is refused with a toast. A draft left unsent, including its picked address, reappears in
 * a new instance of the screen. Opened with a phone in the "update" extra, the screen loads that
 * user and submits edits to the same record.
 */
package com.zalrivan.xmgps.activity.customer.entryuserinfor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.view.address.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class UserInforInputAtyTest extends PlatformTestCase {

    /**
     * These helpers cast by view id: type needs an EditText, while text works on any TextView.
     */
    private static void type(UserInforInputAty aty, int id, String text) {
        ((EditText) aty.findViewById(id)).setText(text);
    }

    private static String text(UserInforInputAty aty, int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    @Test
    public void entersANewUserWithTheAddressPickedOnTheWheels() throws Exception {
        loggedIn("13900000002", "token-kf-3");
        // the customer-service account's own area, as stored at login
        PreferenceHelper.write(context(), "sbd_preference", "CustomerCode", "{\"l1\":\"浙江省\",\"l2\":\"杭州市\",\"l3\":\"西湖区\"}");
        UserInforInputAty aty = Robolectric.buildActivity(UserInforInputAty.class).setup().get();
        type(aty, R.id.kf_user_name_ET, "钱九");
        // An 18-character ID ending in X that passes the ID check; the second test changes only
        // the last character to 1 and is refused.
        type(aty, R.id.kf_user_carded_ET, "11010519491231002X");
        type(aty, R.id.kf_user_phone_ET, "13800000077");

        aty.findViewById(R.id.retreatRL).performClick();
        // The address popup is not among the activity's views, so it is found as the application's
        // latest popup window.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) pop.findViewById(R.id.street_WV)).setCurrentItem(1);
        // Moving the street wheel to index 1 and completing the pick puts that street into
        // kf_ownerTv.
        pop.findViewById(R.id.complete_TV).performClick();
        assertEquals("文新街道", text(aty, R.id.kf_ownerTv));

        aty.findViewById(R.id.RL_ok).performClick();
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(aty.isFinishing());
        JsonObject user = platform.find("users", "mobile", "13800000077");
        // l3 comes from the stored CustomerCode area and l4 from the wheel, so this one string
        // checks both sources.
        assertEquals("钱九 西湖区 文新街道", user.get("real_name").getAsString() + " " + user.get("l3").getAsString()
                + " " + user.get("l4").getAsString());
    }

    @Test
    public void aWrongIdCardIsRejectedAndTheDraftIsKept() throws Exception {
        loggedIn("13900000002", "token-kf-3");
        ActivityController<UserInforInputAty> controller = Robolectric.buildActivity(UserInforInputAty.class).setup();
        UserInforInputAty aty = controller.get();
        type(aty, R.id.kf_user_name_ET, "钱九");
        type(aty, R.id.kf_user_carded_ET, "110105194912310021");
        aty.findViewById(R.id.RL_ok).performClick();
        assertEquals("身份证号不正确,请查看是否输入正确", ShadowToast.getTextOfLatestToast());

        // Destroying the screen and opening a new one shows the name kept from the earlier
        // instance, even though its submit was refused.
        controller.pause().stop().destroy();
        UserInforInputAty again = Robolectric.buildActivity(UserInforInputAty.class).setup().get();
        assertEquals("钱九", text(again, R.id.kf_user_name_ET));
    }

    @Test
    public void aDraftIsSentWithTheAreaItsStreetWasPickedIn() throws Exception {
        loggedIn("13900000002", "token-kf-3");
        ActivityController<UserInforInputAty> controller = Robolectric.buildActivity(UserInforInputAty.class).setup();
        UserInforInputAty aty = controller.get();
        type(aty, R.id.kf_user_name_ET, "钱九");
        type(aty, R.id.kf_user_carded_ET, "11010519491231002X");
        type(aty, R.id.kf_user_phone_ET, "13800000077");
        aty.findViewById(R.id.retreatRL).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) pop.findViewById(R.id.province_WV)).setCurrentItem(1);
        // Moving province_WV to index 1 gives a district other than the stored one, and the final
        // assertion expects the sent levels to follow the picked street rather than the
        // CustomerCode area.
        pop.findViewById(R.id.complete_TV).performClick();
        // The draft is left unsent; the next instance must restore the picked street and its area
        // along with the typed fields.
        controller.pause().stop().destroy();

        UserInforInputAty again = Robolectric.buildActivity(UserInforInputAty.class).setup().get();
        assertEquals("湖滨街道", text(again, R.id.kf_ownerTv));
        // Submitting from the new instance without retyping anything relies on the restored name,
        // ID and phone.
        again.findViewById(R.id.RL_ok).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        JsonObject user = platform.find("users", "mobile", "13800000077");
        assertEquals("浙江省杭州市上城区湖滨街道", user.get("l1").getAsString() + user.get("l2").getAsString()
                + user.get("l3").getAsString() + user.get("l4").getAsString());
    }

    @Test
    public void editsTheUserFoundByPhone() throws Exception {
        loggedIn("13900000002", "token-kf-3");
        Intent intent = new Intent(context(), UserInforInputAty.class).putExtra("update", "13800000001");
        UserInforInputAty aty = Robolectric.buildActivity(UserInforInputAty.class, intent).setup().get();
        // A non-empty name field shows the user's record has loaded, and the street shown comes
        // from that record.
        await(() -> !text(aty, R.id.kf_user_name_ET).isEmpty());
        assertEquals("文新街道", text(aty, R.id.kf_ownerTv));

        type(aty, R.id.kf_user_name_ET, "张三丰");
        aty.findViewById(R.id.RL_ok).performClick();
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        // The lookup by the same phone shows that the edited name landed on the existing user.
        assertEquals("张三丰", platform.find("users", "mobile", "13800000001").get("real_name").getAsString());
    }
}
