/*
 * Implements press-back-twice-to-exit. The first back press shows a toast and opens a two-second
 * window. A second press inside that window finishes every activity in KJActivityStack and the
 * host activity. isOnKeyBacking is the shared state, and onBackTimeRunnable clears it when the
 * window ends.
 */
package com.zalrivan.xmgps.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import org.kymjs.kjframe.ui.KJActivityStack;

/**
 * 双击返回键退出程序
 */
public class DoubleClickExitHelper {

    private final Activity mActivity;

    private boolean isOnKeyBacking;
    private Handler mHandler;
    private Toast mBackToast;

    public DoubleClickExitHelper(Activity activity) {
        mActivity = activity;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Activity onKeyDown事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every other key to the host activity's normal handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (isOnKeyBacking) {
            // 两秒内第二次按返回键: 退出
            mHandler.removeCallbacks(onBackTimeRunnable);
            if (mBackToast != null) {
                mBackToast.cancel();
            }
            KJActivityStack.create().finishAllActivity();
            mActivity.finish();
            return true;
        } else {
            isOnKeyBacking = true;
            if (mBackToast == null) {
                mBackToast = Toast.makeText(mActivity, "再按一次退出程序", Toast.LENGTH_SHORT);
            }
            mBackToast.show();
            // Once this delay passes without a second press, the flag resets and the next back
            // press starts a new window.
            mHandler.postDelayed(onBackTimeRunnable, 2000);
            return true;
        }
    }

    private Runnable onBackTimeRunnable = new Runnable() {

        @Override
        public void run() {
            isOnKeyBacking = false;
            if (mBackToast != null) {
                mBackToast.cancel();
            }
        }
    };
}
