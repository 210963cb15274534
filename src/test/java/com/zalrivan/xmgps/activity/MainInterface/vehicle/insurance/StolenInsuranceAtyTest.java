/*
 * Exercises the purchase form for a stolen-vehicle policy. A device is chosen from a popup list
 * that the platform fills, and picking it copies the device's numbers into the form. The customer
 * fields are then typed in, the terms box is ticked, and submit opens ConfirmInforAty with a
 * StolenInsuranceBean holding the chosen values. The second test checks the order of refusals: a
 * missing device is reported first, then unticked terms, and no screen starts.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean.StolenInsuranceBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StolenInsuranceAtyTest extends PlatformTestCase {

    /**
     * Reads the current text of a TextView on the form by id.
     */
    private static String text(StolenInsuranceAty aty, int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    /** Opens the IMEI drop-down, waits for the platform's devices and picks the first one. */
    private static ListView pickDevice(StolenInsuranceAty aty) throws Exception {
        aty.findViewById(R.id.rl_identify_number).performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_device);
        await(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return list;
    }

    /**
     * Puts valid values in the four customer fields, so that only the device and terms checks can
     * stop a submit.
     */
    private static void fillCustomer(StolenInsuranceAty aty) {
        ((EditText) aty.findViewById(R.id.et_customer_name)).setText("张三");
        ((EditText) aty.findViewById(R.id.et_customer_phone)).setText("13800000001");
        ((EditText) aty.findViewById(R.id.et_customer_idno)).setText("330102199001011234");
        ((EditText) aty.findViewById(R.id.et_customer_address)).setText("文三路100号");
    }

    @Test
    public void buysForTheChosenInsurableDevice() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        // Gives device 101 a plate number and a frame number so the test can see both copied into
        // the form after the pick.
        platform.find("devices", "id", "101").addProperty("plate_number", "杭州A12345");
        platform.find("devices", "id", "101").addProperty("frame_number", "LX123456");
        StolenInsuranceAty aty = Robolectric.buildActivity(StolenInsuranceAty.class).setup().get();
        assertEquals("车险购买", text(aty, R.id.tab_title_nameTv));

        ListView list = pickDevice(aty);
        assertEquals(1, list.getAdapter().getCount()); // 只有 project_id 18 的设备 101
        assertEquals("860000000000101", text(aty, R.id.tv_identify_number));
        assertEquals("14700000101", text(aty, R.id.et_data_card_number));
        assertEquals("杭州A12345", text(aty, R.id.et_plate_number));
        assertEquals("LX123456", text(aty, R.id.et_chassis_number));

        // The terms link starts InsuranceTermServiceAty; it is built here from the started intent
        // only to check its title.
        aty.findViewById(R.id.service_terms_tv).performClick();
        InsuranceTermServiceAty terms = Robolectric.buildActivity(InsuranceTermServiceAty.class,
                shadowOf(aty).getNextStartedActivity()).setup().get();
        assertEquals("服务条款", ((TextView) terms.findViewById(R.id.tab_title_nameTv)).getText().toString());

        // The motorcycle option is the choice that the bean later reports as product type "1".
        aty.findViewById(R.id.rb_motorcycle).performClick();
        fillCustomer(aty);
        // Ticking agree_CB is required; without it submit stops with the terms message, as the
        // second test shows.
        aty.findViewById(R.id.agree_CB).performClick();
        aty.findViewById(R.id.rl_add_submit_apply).performClick();

        Intent next = shadowOf(aty).getNextStartedActivity();
        assertEquals(ConfirmInforAty.class.getName(), next.getComponent().getClassName());
        StolenInsuranceBean bean = (StolenInsuranceBean) next.getSerializableExtra("insure");
        assertEquals("1", bean.getProductType());
        assertEquals("860000000000101", bean.getIdentifyNumber());
        assertEquals("杭州A12345", bean.getPlateNumber());
        assertEquals("330102199001011234", bean.getCustomerIdno());
    }

    @Test
    public void refusesWithoutDeviceOrTickedTerms() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        StolenInsuranceAty aty = Robolectric.buildActivity(StolenInsuranceAty.class).setup().get();
        // Submitting before any device is picked must stop at the device check, ahead of all other
        // checks.
        aty.findViewById(R.id.rl_add_submit_apply).performClick();
        assertEquals("请选择设备识别号！", ShadowToast.getTextOfLatestToast());

        pickDevice(aty);
        ((EditText) aty.findViewById(R.id.et_plate_number)).setText("杭州A12345");
        ((EditText) aty.findViewById(R.id.et_chassis_number)).setText("LX123456");
        fillCustomer(aty);
        aty.findViewById(R.id.rl_add_submit_apply).performClick();
        assertEquals("您还未勾选服务条款！", ShadowToast.getTextOfLatestToast());
        // No intent was started, so neither refusal let the form move on to confirmation.
        assertNull(shadowOf(aty).getNextStartedActivity());
    }
}
