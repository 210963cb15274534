// Stand-in for Baidu Location SDK's LocationClient (the phone's location device): each start() reports, on the main looper, the position set by System properties xmgps.phone.lat/lng (default 30.0/120.0) and, if the option asks for the address, the city xmgps.phone.city (default 杭州市).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    public static final String PROP_LAT = "xmgps.phone.lat";
    public static final String PROP_LNG = "xmgps.phone.lng";
    public static final String PROP_CITY = "xmgps.phone.city";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private volatile LocationClientOption option = new LocationClientOption();
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = new BDLocation();
            location.latitude = doubleProperty(PROP_LAT, 30.0);
            location.longitude = doubleProperty(PROP_LNG, 120.0);
            if (option.isNeedAddress) {
                location.city = System.getProperty(PROP_CITY, "杭州市");
            }
            for (BDLocationListener l : listeners) {
                l.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    /**
     * Each start() reports one position, read from System properties rather than the device, and
     * setLocOption's scanSpan is ignored; the SDK locates for real and keeps reporting every
     * scanSpan ms when it is 1000 or more.
     */
    public void start() {
        mainHandler.removeCallbacks(report);
        mainHandler.post(report);
    }

    public void stop() {
        mainHandler.removeCallbacks(report);
    }

    private static double doubleProperty(String name, double def) {
        String value = System.getProperty(name);
        if (value == null) {
            return def;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
