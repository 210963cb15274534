/*
 * Tests the volunteer clue form. Each of the three photo cells opens a popup to pick a photo from
 * the album or the camera. The pick result leads to a crop intent, and the test writes that
 * intent's output file before returning it, after which the cell shows the image. With the phone
 * located and the text fields filled, confirm sends a clue that the platform stores with three
 * photos and the location string. The second test checks the two required-text errors in order.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen.AddStolenVehicleAtyTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class VolunteerAddCluesAtyTest extends PlatformTestCase {

    /** Picks a photo for one cell by camera or album; the crop app writes its result. */
    private static void pick(VolunteerAddCluesAty aty, int cell, int source) throws Exception {
        aty.findViewById(cell).performClick();
        shadowOf(aty.getApplication()).getLatestPopupWindow().getContentView().findViewById(source).performClick();
        Intent pick = shadowOf(aty).getNextStartedActivity();
        Intent picked = null;
        if (source == R.id.photo_album_LL) {
            // The album photo is written to the cache directory and handed back as a file Uri.
            File photo = new File(context().getCacheDir(), "album.jpg");
            write(photo);
            picked = new Intent().setData(Uri.fromFile(photo));
        }
        shadowOf(aty).receiveResult(pick, Activity.RESULT_OK, picked);
        Intent crop = shadowOf(aty).getNextStartedActivity();
        // The crop intent names its output file through EXTRA_OUTPUT; the JPEG is written there
        // before RESULT_OK is returned, so the screen finds an existing image.
        write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(aty).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /**
     * Writes a 600 by 600 ARGB_8888 bitmap as a JPEG at quality 90; try-with-resources closes the
     * stream even if compress throws.
     */
    private static void write(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void sendsAClueWithThreeCroppedPhotosAndThePosition() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        AddStolenVehicleAtyTest.locatePhone();
        // External storage is reported as mounted before the screen is built, for the photo paths.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VolunteerAddCluesAty aty = Robolectric.buildActivity(VolunteerAddCluesAty.class).setup().get();

        pick(aty, R.id.SDV_volunteer_pic1, R.id.photo_album_LL);
        pick(aty, R.id.SDV_volunteer_pic2, R.id.taking_pictures_LL);
        pick(aty, R.id.SDV_volunteer_pic3, R.id.photo_album_LL);
        // The third cell shows an image Uri once its crop has returned.
        assertNotNull(((SimpleDraweeView) aty.findViewById(R.id.SDV_volunteer_pic3)).getImageUri());
        // the gallery holds the camera's photo only, no copies of the cropped ones
        assertEquals(1, shadowOf(aty.getContentResolver()).getInsertStatements().size());
        ((EditText) aty.findViewById(R.id.et_volunteer_address)).setText("文二路5号");
        ((EditText) aty.findViewById(R.id.et_volunteer_reports)).setText("车停在楼道里");
        aty.findViewById(R.id.RL_ok).performClick();
        await(aty::isFinishing);
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        JsonObject clue = platform.find("clues", "id", "3");
        // Three photos are stored, one for each cell.
        assertEquals(3, clue.getAsJsonArray("photos").size());
        assertEquals("{\"type\":\"bd\",\"lng\":\"120.0\",\"lat\":\"30.0\"}", clue.get("location").getAsString());
    }

    @Test
    public void rejectsAMissingPlaceOrDescription() {
        loggedIn("13800000001", "token-owner-1");
        AddStolenVehicleAtyTest.locatePhone();
        VolunteerAddCluesAty aty = Robolectric.buildActivity(VolunteerAddCluesAty.class).setup().get();
        // The address is checked before the description, so an empty form shows only the address
        // error.
        aty.findViewById(R.id.RL_ok).performClick();
        assertEquals("您还未填写案发地点！",
                ((EditText) aty.findViewById(R.id.et_volunteer_address)).getError().toString());
        ((EditText) aty.findViewById(R.id.et_volunteer_address)).setText("文二路5号");
        aty.findViewById(R.id.RL_ok).performClick();
        assertEquals("您还未填写详细描述！",
                ((EditText) aty.findViewById(R.id.et_volunteer_reports)).getError().toString());
    }
}
