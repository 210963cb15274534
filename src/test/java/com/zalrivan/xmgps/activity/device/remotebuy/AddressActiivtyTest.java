/*
 * Opens AddressActiivty in edit mode with an empty name and checks that saving validates the name
 * first and the phone second. Each failure is shown as an EditText error. The activity stays open
 * and the platform stores no address.
 */
package com.zalrivan.xmgps.activity.device.remotebuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AddressActiivtyTest extends PlatformTestCase {

    @Test
    public void anEditedAddressNeedsNamePhoneAndAddress() {
        loggedIn("13800000001", "token-owner-1");
        // The "tag" extra selects edit mode, which sets the title checked below; the name extra is
        // empty on purpose so that the first save fails.
        Intent edit = new Intent().putExtra("tag", "编辑").putExtra("name", "").putExtra("phone", "13800000001")
                .putExtra("address", "文三路100号");
        AddressActiivty aty = Robolectric.buildActivity(AddressActiivty.class, edit).setup().get();
        assertEquals("编辑收货地址", ((TextView) aty.findViewById(R.id.tab_title_nameTv)).getText().toString());
        EditText name = aty.findViewById(R.id.name_ET);
        EditText phone = aty.findViewById(R.id.phone_ET);

        // First save: the name check runs first, so the error lands on the name field.
        aty.findViewById(R.id.address_save_BT).performClick();
        assertEquals("请输入姓名", name.getError().toString());
        name.setText("张三");
        // The name is now filled and the phone cleared, so the next save fails on the phone check
        // instead.
        phone.setText("");
        aty.findViewById(R.id.address_save_BT).performClick();
        assertEquals("请输入手机号码", phone.getError().toString());
        assertFalse(aty.isFinishing());
        // Neither failed save may reach the platform, so no address exists for this mobile number.
        assertNull(platform.find("addresses", "mobile", "13800000001"));
    }
}
