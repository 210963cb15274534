/*
 * Runs a one-second countdown for bound clients, broadcasting the remaining seconds on each tick
 * and a separate locate broadcast each time the count reaches zero. A client gets MyBinder from
 * onBind. It calls setMaxTiming to choose the period and openorStop to start or halt the ticking.
 * The countdown Runnable runs on the main looper and reposts itself, so it keeps going until
 * openorStop or onDestroy removes it. timing and maxTiming are shared by the binder methods and
 * the Runnable.
 */
package com.zalrivan.xmgps.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * 终端在线倒计时服务: 每秒广播一次剩余秒数,倒计时到0时广播定位,重新开始倒计时
 */
public class MyOnlineService extends Service {

    /** 倒计时广播,附带剩余秒数 timing */
    public static final String ACTION_TIMING = "demo.com.myapplication_倒计时";

    /** 倒计时结束,通知主界面重新获取终端位置 */
    public static final String ACTION_LOCATE = "demo.com.myapplication_定位";

    /** 倒计时总秒数 */
    private int maxTiming = 10;

    /** 当前剩余秒数 */
    private int timing = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final MyBinder myBinder = new MyBinder();

    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            // The decrement comes before the zero check. With maxTiming 10, the first tick after
            // start reports 9, and the tenth tick sends the locate broadcast, resets to 10 and
            // reports 10.
            timing--;
            if (timing <= 0) {
                sendBroadcast(new Intent(ACTION_LOCATE));
                timing = maxTiming;
            }
            Intent intent = new Intent(ACTION_TIMING);
            // The count is sent as a String under the "timing" key, so receivers must read it with
            // getStringExtra, not getIntExtra.
            intent.putExtra("timing", String.valueOf(timing));
            sendBroadcast(intent);
            // Reposting from inside run is what keeps the loop alive, and removing countdown from
            // the handler is the only way it stops.
            handler.postDelayed(this, 1000);
        }
    };

    public class MyBinder extends Binder {

        /**
         * 设置倒计时总秒数(追车模式5秒,其他10秒),从头开始倒计时
         */
        public void setMaxTiming(int seconds) {
            maxTiming = seconds;
            // This only resets the numbers and does not start the loop. A loop that is already
            // running simply counts down from the new value on its next tick.
            timing = seconds;
        }

        /**
         * 开始或停止倒计时
         */
        public void openorStop(boolean open) {
            // Removing first means calling start twice cannot queue two copies of the Runnable,
            // which would otherwise tick twice per second.
            handler.removeCallbacks(countdown);
            if (open) {
                timing = maxTiming;
                handler.postDelayed(countdown, 1000);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    @Override
    public void onDestroy() {
        // Without this, the self-reposting Runnable would keep broadcasting after the service is
        // destroyed.
        handler.removeCallbacks(countdown);
        super.onDestroy();
    }
}
