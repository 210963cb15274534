package com.zalrivan.xmgps.view.Toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示工具
 */
public class ToastUtils {

    /**
     * 显示一条提示
     *
     * @param context  上下文
     * @param msg      提示文字
     * @param duration 显示时长: Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1)
     */
    public static void showToast(Context context, String msg, int duration) {
        // A null context drops the message instead of reaching makeText.
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, duration).show();
    }
}
