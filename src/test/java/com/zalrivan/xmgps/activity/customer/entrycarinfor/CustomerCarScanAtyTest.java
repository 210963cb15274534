/*
 * Tests the screen where customer service scans or types a device IMEI to edit its vehicle. The
 * scan button starts CaptureActivity; its result comes back through receiveResult with the code in
 * the "result" extra and fills the IMEI field when it is a valid IMEI. Querying then starts
 * UpdateEquipmentAty with the IMEI in the "IMEI" extra. A five-digit code is refused with a toast
 * and leaves the field empty, so the query that follows reports an empty IMEI.
 */
package com.zalrivan.xmgps.activity.customer.entrycarinfor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CustomerCarScanAtyTest extends PlatformTestCase {

    @Test
    public void aScannedImeiOpensTheVehicleForEditing() {
        CustomerCarScanAty aty = Robolectric.buildActivity(CustomerCarScanAty.class).setup().get();
        aty.findViewById(R.id.kf_IMEIScanRL).performClick();
        Intent scan = shadowOf(aty).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scan result carries a full 15-digit IMEI, which is copied into the field unchanged.
        shadowOf(aty).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "860000000000101"));
        assertEquals("860000000000101", ((EditText) aty.findViewById(R.id.kf_IMEI_input)).getText().toString());

        aty.findViewById(R.id.kf_IMEI_queryRL).performClick();
        Intent next = shadowOf(aty).getNextStartedActivity();
        assertEquals(UpdateEquipmentAty.class.getName(), next.getComponent().getClassName());
        assertEquals("860000000000101", next.getStringExtra("IMEI"));
    }

    @Test
    public void aShortCodeOrAnEmptyImeiIsRejected() {
        CustomerCarScanAty aty = Robolectric.buildActivity(CustomerCarScanAty.class).setup().get();
        aty.findViewById(R.id.kf_IMEIScanRL).performClick();
        shadowOf(aty).receiveResult(shadowOf(aty).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", "12345"));
        assertEquals("条形码不正确,请扫描IMEI号的条形码", ShadowToast.getTextOfLatestToast());

        aty.findViewById(R.id.kf_IMEI_queryRL).performClick();
        assertEquals("IMEI不能为空", ShadowToast.getTextOfLatestToast());
    }
}
