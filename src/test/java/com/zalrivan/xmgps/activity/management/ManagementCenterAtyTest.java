/*
 * Tests ManagementCenterAty as a city admin creating a customer-service account. The admin's
 * platform record is stored in preferences, and the screen opens with the admin's level and phone.
 * A district is picked in a wheel popup and the name, company and phone are filled in. Creating
 * the account shows a popup with the new "KF"-prefixed account, whose screenshot is saved as a
 * time-named PNG. The admin's list then has the account third, and the account can log in with
 * password 123456 and reach XiaoManCustomer. The second test checks the order of validation: name,
 * then phone format, then district.
 */
package com.zalrivan.xmgps.activity.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.LoginAty;
import com.zalrivan.xmgps.activity.customer.XiaoManCustomer;
import com.zalrivan.xmgps.activity.management.managers.ManagersListAty;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.uploadheadpic.AppConfig;
import com.zalrivan.xmgps.view.address.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;

public class ManagementCenterAtyTest extends PlatformTestCase {

    /**
     * Set by openAsCityAdmin and used by type(), so openAsCityAdmin must run first in each test.
     */
    private ManagementCenterAty aty;

    /** The city admin logged in with "GL" + phone, as LoginAty leaves it. */
    private void openAsCityAdmin() {
        loggedIn("GL13900000003", "token-gl-4");
        JsonObject admin = platform.find("users", "mobile", "13900000003");
        // Stores the admin's platform record as JSON under CustomerCode in the "sbd_preference"
        // file, for the screen to read when it starts.
        PreferenceHelper.write(context(), "sbd_preference", "CustomerCode", admin.toString());
        aty = Robolectric.buildActivity(ManagementCenterAty.class).setup().get();
    }

    private void type(int id, String text) {
        aty.<EditText>findViewById(id).setText(text);
    }

    /**
     * Reads the newest popup again on each call, so after the account is created it returns the
     * account popup rather than the address picker.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void createsCustomerServiceThatIsListedAndCanLogIn() throws Exception {
        // Marks external storage as mounted before the screen opens, because the screenshot step
        // below is expected to write a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openAsCityAdmin();
        // The level label and the admin's phone label are joined and compared as one string.
        assertEquals("市管理员13900000003", aty.<TextView>findViewById(R.id.TV_present_level).getText().toString()
                + aty.<TextView>findViewById(R.id.TV_level_phone).getText());
        aty.findViewById(R.id.RL_center_select_address).performClick();
        // Picks the second district in the wheel; the address label must then show that district's
        // name.
        popup().getContentView().<WheelView>findViewById(R.id.district_WV).setCurrentItem(1);
        popup().getContentView().findViewById(R.id.RL_complete_OK).performClick();
        assertEquals("西湖区", aty.<TextView>findViewById(R.id.TV_center_address).getText().toString());
        type(R.id.ET_center_name, "吴九");
        type(R.id.ET_center_company, "西湖区客服中心");
        type(R.id.ET_center_phone, "13900000007");
        aty.findViewById(R.id.RL_center_OK).performClick();
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("恭喜您,创建成功了!", ShadowToast.getTextOfLatestToast());
        TextView account = popup().getContentView().findViewById(R.id.pop_TV_Account);
        // The new login is "KF" plus the phone just entered, followed by the level label of the
        // popup.
        assertEquals("KF13900000007客服", account.getText().toString()
                + popup().getContentView().<TextView>findViewById(R.id.pop_TV_level).getText());
        File folder = new File(AppConfig.DEFAULT_SAVE_screenshot_FILE_PATH);
        // Counts the files already present so the +1 check holds even when earlier runs left
        // screenshots behind.
        int before = folder.exists() ? folder.list().length : 0;
        popup().getContentView().findViewById(R.id.pop_save_pig_BT).performClick();
        assertEquals("截屏文件已保存至SDCard/xiaomanzx/screenshot/下", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, folder.list().length);
        for (File saved : folder.listFiles()) {
            try (FileInputStream png = new FileInputStream(saved)) {
                byte[] head = new byte[4];
                assertEquals(4, png.read(head));
                // Byte 0 of a PNG file is 0x89 and bytes 1 to 3 are "PNG" in ASCII, so three bytes
                // are decoded from offset 1.
                assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
            }
            // named after the time it was saved, without the ':' that SD cards refuse
            long named = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss'.png'").parse(saved.getName()).getTime();
            assertTrue(Math.abs(System.currentTimeMillis() - named) < 60000);
        }

        aty.findViewById(R.id.RL_my_management_list).performClick();
        // The intent started by tapping the list row is used to build ManagersListAty, so it gets
        // the extras the center passes.
        Intent list = shadowOf(aty).getNextStartedActivity();
        ListView managers = Robolectric.buildActivity(ManagersListAty.class, list).setup().get()
                .findViewById(R.id.LV_managers);
        // Two existing accounts plus the new one, which is at position 2, the end of the list.
        await(() -> managers.getAdapter().getCount() == 3);
        TextView name = managers.getAdapter().getView(2, null, managers).findViewById(R.id.manages_list_name);
        assertEquals("吴九", name.getText().toString());

        LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
        // Logs in with the account shown in the popup and the default password, and expects the
        // login screen to finish and start XiaoManCustomer.
        login.<EditText>findViewById(R.id.account_CET).setText(account.getText());
        login.<EditText>findViewById(R.id.password_CET).setText("123456");
        login.findViewById(R.id.login_BT).performClick();
        await(() -> login.isFinishing());
        assertEquals(XiaoManCustomer.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rejectsMissingOrWrongEntries() {
        openAsCityAdmin();
        // An empty form fails on the name first, shown as a toast.
        aty.findViewById(R.id.RL_center_OK).performClick();
        assertEquals("姓名不能为空!", ShadowToast.getTextOfLatestToast());
        type(R.id.ET_center_name, "吴九");
        type(R.id.ET_center_company, "西湖区客服中心");
        // Seven digits fail the phone-format check, which is shown as an error on the field rather
        // than a toast.
        type(R.id.ET_center_phone, "1390000");
        aty.findViewById(R.id.RL_center_OK).performClick();
        assertEquals("不是合法手机号码", aty.<EditText>findViewById(R.id.ET_center_phone).getError().toString());
        type(R.id.ET_center_phone, "13900000007");
        aty.findViewById(R.id.RL_center_OK).performClick();
        // With name and phone valid, the missing district is the last check and is reported by
        // toast.
        assertEquals("归属地不能为空!", ShadowToast.getTextOfLatestToast());
    }
}
