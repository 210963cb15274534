/*
 * Tests ManagersListAty, which lists the accounts the logged-in admin created. With the "level"
 * extra "2" the title reads as the admin's created customer-service accounts. A row shows the
 * name, the district in parentheses and the phone. Deleting the first row through the dialog
 * removes it from the list and user 5 from the platform. An account that has created none gets a
 * toast. A row rendered into another row's view must not keep the earlier district.
 */
package com.zalrivan.xmgps.activity.management.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ManagersListAtyTest extends PlatformTestCase {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheAccountsThisAdminCreatedAndDeletesOne() throws Exception {
        loggedIn("13900000003", "token-gl-4");
        // The "level" extra "2" selects the title asserted below.
        Intent intent = new Intent(context(), ManagersListAty.class).putExtra("level", "2");
        ManagersListAty aty = Robolectric.buildActivity(ManagersListAty.class, intent).setup().get();
        ListView list = aty.findViewById(R.id.LV_managers);
        await(() -> list.getAdapter().getCount() == 2);
        // The title sits in the activity's title bar, so it is looked up from the decor view.
        assertEquals("我创建的客服", text(aty.getWindow().getDecorView(), R.id.tab_title_nameTv));
        View row = list.getAdapter().getView(0, null, list);
        // Name, the district in parentheses and the phone are joined so that one comparison checks
        // all three labels.
        assertEquals("孙七(西湖区)13900000005", text(row, R.id.manages_list_name) + text(row, R.id.manages_list_address)
                + text(row, R.id.manages_list_phone));

        row.findViewById(R.id.delete).performClick();
        // The dialog's action button confirms the delete; the toast below marks the end of the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_alert_action_BT).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        // The first row belongs to user 5, who must now be gone from the platform.
        assertNull(platform.find("users", "user_id", "5"));
    }

    @Test
    public void anAdminWithoutAccountsIsTold() throws Exception {
        // This account has created no accounts, so the load returns none and the activity toasts.
        loggedIn("13900000002", "token-kf-3");
        Robolectric.buildActivity(ManagersListAty.class).setup();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("亲，你还没有添加管理员哦!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReusedRowShowsNoAddressOfTheAccountBefore() throws Exception {
        // Blanks user 6's l3 before login, so that the second row loads with no district.
        platform.find("users", "user_id", "6").addProperty("l3", "");
        loggedIn("13900000003", "token-gl-4");
        ListView list = Robolectric.buildActivity(ManagersListAty.class).setup().get().findViewById(R.id.LV_managers);
        await(() -> list.getAdapter().getCount() == 2);

        // Renders the second account into the first row's view; with nothing left from the first
        // row, the name and address labels together give only the name.
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("周八", text(row, R.id.manages_list_name) + text(row, R.id.manages_list_address));
    }
}
