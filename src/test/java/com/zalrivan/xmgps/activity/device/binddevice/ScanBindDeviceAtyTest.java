/*
 * Tests an owner binding a device by scanning its barcode. The scan helper clicks the scan button,
 * checks that CaptureActivity was started for a result and feeds back the code; a valid IMEI fills
 * the field. The next-step button then binds the device, stores its id as defaultterminal and
 * starts MainActivity, which shows the device once it has loaded. The second test covers refusals:
 * no IMEI, a URL, a 14-digit code and typing past 15 digits.
 */
package com.zalrivan.xmgps.activity.device.binddevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.main.MainActivity;
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ScanBindDeviceAtyTest extends PlatformTestCase {

    /**
     * Each test sets this field before calling scan, since scan acts on it.
     */
    private ScanBindDeviceAty aty;

    /** Taps 扫一扫 and hands the screen what CaptureActivity read. */
    private void scan(String barcode) {
        aty.findViewById(R.id.scan_TV).performClick();
        // The scan is expected to start CaptureActivity for a result, and receiveResult needs that
        // started-for-result intent to route the reply back.
        Intent scan = shadowOf(aty).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(aty).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", barcode));
    }

    @Test
    public void bindsTheScannedDeviceAndOpensTheMainScreenShowingIt() throws Exception {
        loggedIn("13800000009", "token-owner-2");
        aty = Robolectric.buildActivity(ScanBindDeviceAty.class).setup().get();
        scan("860000000000201");
        assertEquals("860000000000201", aty.<EditText>findViewById(R.id.inputIMEI).getText().toString());
        aty.findViewById(R.id.previous_step_TV).performClick();
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("201", PreferenceHelper.readString(context(), "sbd_preference", "defaultterminal"));
        Intent main = shadowOf(aty).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(aty.isFinishing());
        // bindOnlineService runs before MainActivity is built. After loading, that screen shows
        // the device, and AppContext.defaultDevice holds id 201.
        bindOnlineService();
        MainActivity mainAty = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TextView name = mainAty.findViewById(R.id.left_device_nickname);
        await(() -> "库存终端".equals(name.getText().toString()));
        assertEquals("201", AppContext.defaultDevice.getId());
    }

    @Test
    public void rejectsWrongImeis() throws Exception {
        loggedIn("13800000009", "token-owner-2");
        aty = Robolectric.buildActivity(ScanBindDeviceAty.class).setup().get();
        aty.findViewById(R.id.previous_step_TV).performClick();
        assertEquals("请手动输入设备IMEI号或者扫描设备条形码", ShadowToast.getTextOfLatestToast());
        scan("http://a.b/c");
        assertEquals("无可用的IMEI号", ShadowToast.getTextOfLatestToast());
        // Fourteen digits, one short of an IMEI, gives the incorrect-barcode message rather than
        // the no-IMEI message the URL produced.
        scan("86000000000020");
        assertEquals("条形码不正确,请扫描IMEI号的条形码", ShadowToast.getTextOfLatestToast());

        EditText imei = aty.findViewById(R.id.inputIMEI);
        imei.setText("860000000000201");
        // With the cursor at the end, inserting a sixteenth digit is refused with a toast, and the
        // field keeps the original fifteen.
        imei.setSelection(15);
        imei.getText().insert(15, "9");
        assertEquals("输入的IMEI号总长度不能超过15个数字", ShadowToast.getTextOfLatestToast());
        assertEquals("860000000000201", imei.getText().toString());
    }
}
