/*
 * Starts the camera or gallery pickers and turns the returned Uris into file paths or thumbnails.
 * For the camera, a media-store row is created first and its Uri is kept in the static
 * imageUriFromCamera. The caller's result handler reads that field when REQUEST_CODE_FROM_CAMERA
 * returns, and can pass it to deleteImageUri if the shot was cancelled. Gallery results come back
 * in the result Intent under REQUEST_CODE_FROM_ALBUM.
 */
package com.zalrivan.xmgps.utils.uploadheadpic;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 选择头像/图片: 拍照、相册,以及裁剪前后的图片路径处理
 */
public class ImageUtils {

    /** 拍照的请求码 */
    public static final int REQUEST_CODE_FROM_CAMERA = 5001;

    /** 相册的请求码 */
    public static final int REQUEST_CODE_FROM_ALBUM = 5002;

    /** 裁剪后的图片保存目录: SDCard/xiaomanzx/Portrait/ */
    public static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/xiaomanzx/Portrait/";

    /** 拍照时图片保存的Uri */
    public static Uri imageUriFromCamera;

    /**
     * 打开相机拍照,照片保存到imageUriFromCamera
     */
    public static void pickImageFromCamera(Activity activity) {
        // The Uri must exist before launch because EXTRA_OUTPUT tells the camera where to write.
        // It is overwritten on every call, so only the latest capture is tracked.
        imageUriFromCamera = createImagePathUri(activity);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
        activity.startActivityForResult(intent, REQUEST_CODE_FROM_CAMERA);
    }

    /**
     * 打开相册选择图片
     */
    public static void pickImageFromAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_FROM_ALBUM);
    }

    /**
     * 在媒体库里新建一张图片,返回它的Uri
     */
    private static Uri createImagePathUri(Context context) {
        long time = System.currentTimeMillis();
        // The display name is the capture time formatted as yyyyMMdd_HHmmss, with zero-padded
        // fields.
        String imageName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date(time));
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
        values.put(MediaStore.Images.Media.DATE_TAKEN, time);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Uses the external media collection when storage is mounted, otherwise the internal one.
        // insert can return null, and that null then becomes the camera's output Uri.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
    }

    /**
     * 删除拍照取消时留下的图片
     */
    public static void deleteImageUri(Context context, Uri uri) {
        if (uri != null) {
            // Removes the media-store row created before a capture.
            context.getContentResolver().delete(uri, null, null);
        }
    }

    /**
     * 文件Uri(file://...)的绝对路径,不是文件Uri时返回null
     */
    public static String getAbsolutePathFromNoStandardUri(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * 媒体库Uri(content://...)对应图片的绝对路径,查不到时返回""
     */
    public static String getAbsoluteImagePath(Activity context, Uri uri) {
        String imagePath = "";
        if (uri == null) {
            return imagePath;
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        // Queries only the DATA column, which holds the file path; the cursor is closed in finally
        // even if reading it fails.
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            try {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // A missing column or an empty result leaves the "" default in place.
                if (index >= 0 && cursor.moveToFirst()) {
                    imagePath = cursor.getString(index);
                }
            } finally {
                cursor.close();
            }
        }
        return imagePath == null ? "" : imagePath;
    }

    /**
     * 读取图片并缩放成w*h的缩略图,读不到时返回null
     */
    public static Bitmap loadImgThumbnail(String filePath, int w, int h) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return null;
        }
        // Scales to exactly w by h, so the aspect ratio is not kept; the filter flag smooths the
        // result.
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
