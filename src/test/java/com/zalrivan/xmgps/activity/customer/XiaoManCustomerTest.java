/*
 * Checks the customer-service home screen. After a customer-service login, it waits for the
 * agent's name and phone to load, then taps each of the seven menu entries and checks which screen
 * each tap starts. The two arrays are parallel: the entry at index i must start the screen at the
 * same index, so adding or reordering an entry means changing both arrays together.
 */
package com.zalrivan.xmgps.activity.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.customer.binding.CustomerBindAty;
import com.zalrivan.xmgps.activity.customer.binding.unbind.CustomerUnBindAty;
import com.zalrivan.xmgps.activity.customer.entrycarinfor.CustomerCarScanAty;
import com.zalrivan.xmgps.activity.customer.entrycarinfor.EquipmentInforInputAty;
import com.zalrivan.xmgps.activity.customer.entryuserinfor.UserInforInputAty;
import com.zalrivan.xmgps.activity.customer.entryuserinfor.UserInputPhone;
import com.zalrivan.xmgps.activity.customer.todaybinduser.TodayBindUserAty;

import org.junit.Test;
import org.robolectric.Robolectric;

public class XiaoManCustomerTest extends PlatformTestCase {

    @Test
    public void showsTheAgentAndOpensEachMenuEntry() throws Exception {
        // The login has to be in place before the activity is built, so that the screen's setup
        // already sees the account.
        loggedIn("kf13900000002", "token-kf-3");
        XiaoManCustomer aty = Robolectric.buildActivity(XiaoManCustomer.class).setup().get();
        TextView name = aty.findViewById(R.id.TV_present_name);
        // The agent's name arrives asynchronously, so reading the view before this wait would find
        // it still empty.
        await(() -> name.length() > 0);
        assertEquals("当前客服:王五", name.getText().toString());
        assertEquals("手机号:13900000002", aty.<TextView>findViewById(R.id.TV_present_phone).getText().toString());

        int[] entries = {R.id.BT_customer_user_input, R.id.BT_customer_vehicle_input, R.id.BT_customer_binding,
                R.id.RL_customer_vehicle_modify, R.id.RL_customer_user_modify, R.id.RL_today_binding_user,
                R.id.RL_customer_device_unbundling};
        Class<?>[] screens = {UserInforInputAty.class, EquipmentInforInputAty.class, CustomerBindAty.class,
                CustomerCarScanAty.class, UserInputPhone.class, TodayBindUserAty.class, CustomerUnBindAty.class};
        // Each getNextStartedActivity call takes one started intent off the queue, so each click's
        // check sees only the screen that click opened.
        for (int i = 0; i < entries.length; i++) {
            aty.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
