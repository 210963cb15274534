/*
 * Thin static wrappers over private SharedPreferences files. Writes use apply, so they go to disk
 * in the background without reporting a result, and reads return null when a key is absent. The
 * login phone and token getters read fixed keys from the "sbd_preference" file, which
 * PreferencesUtils also writes to.
 */
package com.zalrivan.xmgps.utils.storager;

import android.content.Context;

/**
 * SharedPreferences读写
 */
public class PreferenceHelper {

    public static final String FILE = "sbd_preference";

    public static void write(Context context, String fileName, String k, String v) {
        // apply updates the in-memory copy at once, so a readString straight after this sees the
        // new value before it reaches disk.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(k, v).apply();
    }

    public static void write(Context context, String fileName, String k, boolean v) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(k, v).apply();
    }

    public static String readString(Context context, String fileName, String k) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(k, null);
    }

    public static void remove(Context context, String fileName, String k) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(k).apply();
    }

    /** 登录账号 */
    public static String getLoginPhone(Context context) {
        return readString(context, FILE, "mobile");
    }

    /** 登录密钥 */
    public static String getTokenId(Context context) {
        return readString(context, FILE, "tokenid");
    }
}
