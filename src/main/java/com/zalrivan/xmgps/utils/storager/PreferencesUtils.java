/*
 * Writes long values into the same "sbd_preference" file as PreferenceHelper. Read them back with
 * getLong, because readString on such a key would fail its type cast.
 */
package com.zalrivan.xmgps.utils.storager;

import android.content.Context;

/**
 * 保存数值型配置
 */
public class PreferencesUtils {

    public static void putLong(Context context, String key, long value) {
        context.getSharedPreferences(PreferenceHelper.FILE, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
