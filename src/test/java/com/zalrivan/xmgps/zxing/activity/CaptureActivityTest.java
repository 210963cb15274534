/*
 * Robolectric test that the scanner activity finishes with the code it decodes from a camera
 * preview frame. frame builds a white 640x480 NV21 frame and, when given text, paints a CODE_128
 * barcode from the zxing writer into its luminance plane. The test first feeds a blank frame,
 * which must leave the activity running. It then feeds a barcode frame, after which the activity
 * must finish with RESULT_OK and the text in the result extra.
 */
package com.zalrivan.xmgps.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * Runs on the plain Robolectric runner rather than PlatformTestCase.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** A 640x480 NV21 preview frame (the camera's default size), white, with the barcode drawn in its middle. */
    private static byte[] frame(String barcode) throws Exception {
        // NV21 holds a full-size luminance plane followed by a half-size interleaved chroma plane:
        // 640*480*3/2 = 460800 bytes, the first 307200 of them luminance.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        if (barcode != null) {
            BitMatrix code = new MultiFormatWriter().encode(barcode, BarcodeFormat.CODE_128, 560, 120);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    // The offsets 180 and 40 centre the 560x120 code: (480-120)/2 = 180 and
                    // (640-560)/2 = 40. The last pixel lands at 299*640+599 = 191959, inside the
                    // 307200-byte luminance plane.
                    nv21[(y + 180) * 640 + x + 40] = code.get(x, y) ? 0 : (byte) 255;
                }
            }
        }
        return nv21;
    }

    @Test
    public void returnsTheBarcodeTheCameraSees() throws Exception {
        CaptureActivity aty = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // invokePreviewCallback hands the activity's camera callback a frame, as a live preview
        // would.
        shadowOf(aty.camera).invokePreviewCallback(frame(null));
        assertFalse(aty.isFinishing());

        shadowOf(aty.camera).invokePreviewCallback(frame("860000000000201"));
        assertTrue(aty.isFinishing());
        ShadowActivity shadow = shadowOf(aty);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("860000000000201", shadow.getResultIntent().getStringExtra("result"));
    }
}
