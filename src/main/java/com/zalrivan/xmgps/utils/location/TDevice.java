/*
 * Returns the display height in pixels from the system Resources, which needs no Context.
 */
package com.zalrivan.xmgps.utils.location;

import android.content.res.Resources;

/**
 * 设备屏幕信息
 */
public class TDevice {

    /**
     * 屏幕高度(像素)
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
