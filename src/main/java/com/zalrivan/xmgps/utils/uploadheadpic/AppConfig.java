package com.zalrivan.xmgps.utils.uploadheadpic;

import android.os.Environment;

/**
 * 应用在SD卡上保存文件的目录
 */
public class AppConfig {

    /**
     * 应用在SD卡上的根目录: SDCard/xiaomanzx/
     */
    private static final String APP_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/xiaomanzx/";

    /**
     * 二维码图片保存目录: SDCard/xiaomanzx/QRCode/
     */
    public static final String DEFAULT_SAVE_QRCode_FILE_PATH = APP_ROOT_PATH + "QRCode/";

    /**
     * 截屏图片保存目录: SDCard/xiaomanzx/screenshot/
     */
    public static final String DEFAULT_SAVE_screenshot_FILE_PATH = APP_ROOT_PATH + "screenshot/";
}
