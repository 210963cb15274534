/*
 * Tests the first step of vehicle entry. The next-step button refuses an empty IMEI and otherwise
 * starts EquipmentInforInputAty with the typed IMEI as its "Imei" extra. The second test feeds in
 * a 16-digit scan and then types one more digit, checking that the field ends up holding 15
 * digits.
 */
package com.zalrivan.xmgps.activity.customer.entrycarinfor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ScanningCarAtyTest extends PlatformTestCase {

    @Test
    public void aTypedImeiGoesOnToTheVehicleEntry() {
        ScanningCarAty aty = Robolectric.buildActivity(ScanningCarAty.class).setup().get();
        aty.findViewById(R.id.Vehicle_step_TV).performClick();
        assertEquals("请手动输入设备IMEI号或者扫描设备条形码", ShadowToast.getTextOfLatestToast());

        ((EditText) aty.findViewById(R.id.Vehicle_inputIMEI)).setText("860000000000201");
        aty.findViewById(R.id.Vehicle_step_TV).performClick();
        Intent next = shadowOf(aty).getNextStartedActivity();
        assertEquals(EquipmentInforInputAty.class.getName(), next.getComponent().getClassName());
        assertEquals("860000000000201", next.getStringExtra("Imei"));
    }

    @Test
    public void typingAfterAScannedCodeLongerThanAnImeiKeepsItsFirstFifteenDigits() {
        ScanningCarAty aty = Robolectric.buildActivity(ScanningCarAty.class).setup().get();
        aty.findViewById(R.id.Vehicle_scan_TV).performClick();
        // The 16-digit code is the 15-digit IMEI followed by one extra 9.
        shadowOf(aty).receiveResult(shadowOf(aty).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", "8600000000002019"));
        EditText imei = aty.findViewById(R.id.Vehicle_inputIMEI);
        // the cursor still stands at the start of the scanned code
        imei.onCreateInputConnection(new EditorInfo()).commitText("5", 1);
        assertEquals("输入的IMEI号总长度不能超过15个数字", ShadowToast.getTextOfLatestToast());
        assertEquals("860000000000201", imei.getText().toString());
    }
}
