package com.zalrivan.xmgps;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrivan.xmgps.activity.MainInterface.main.bean.GetDeviceListBean;
import com.zalrivan.xmgps.activity.MainInterface.main.bean.GetDeviceStatus;
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.constants.HintConstants;
import com.zalrivan.xmgps.constants.HttpConstants;
import com.zalrivan.xmgps.service.MyOnlineService;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import platform.Platform;

/** Starts the platform stand-in on a free loopback port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformTestCase {
    protected Platform platform;

    @Before
    public void startPlatform() throws Exception {
        // Port 0 lets the system pick a free port, and url() reports the one chosen.
        platform = Platform.start(0);
        // This is set before any activity is built, so every request in the test goes to this
        // platform.
        HttpConstants.BASE_URL = platform.url();
        // the app's statics outlive an activity, so each test starts them afresh
        AppContext.defaultDevice = null;
        AppContext.defaultDeviceStatus = null;
        HintConstants.userNickName = "";
        HintConstants.isHasDevice = "";
        HintConstants.latLng = null;
    }

    @After
    public void stopPlatform() throws InterruptedException {
        // answers still on their way belong to this test: let them land before the next test starts
        for (int i = 0; i < 300 && (platform.quietFor() < 100 || !shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        platform.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a login, as LoginAty does. */
    protected static void loggedIn(String mobile, String token) {
        PreferenceHelper.write(context(), "sbd_preference", "mobile", mobile);
        PreferenceHelper.write(context(), "sbd_preference", "tokenid", token);
    }

    /** Makes the platform's device with that id the default one, as MainActivity does after reading it. */
    protected void defaultDevice(String id) {
        // The status bean gets the same fields plus device_name taken from name. It is built on a
        // deep copy, so the platform's record keeps its shape.
        JsonObject device = platform.find("devices", "id", id);
        AppContext.defaultDevice = new Gson().fromJson(device, GetDeviceListBean.DataBean.DevicesBean.class);
        JsonObject status = device.deepCopy();
        status.add("device_name", device.get("name"));
        AppContext.defaultDeviceStatus = new Gson().fromJson(status, GetDeviceStatus.DataBean.DeviceInfosBean.class);
    }

    /** Lets MainActivity bind MyOnlineService (Robolectric binds services only when told what to hand back). */
    protected static void bindOnlineService() {
        // bindService calls from the app then receive this service's binder.
        MyOnlineService service = Robolectric.setupService(MyOnlineService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), MyOnlineService.class), service.onBind(null));
    }

    /** The drawable resource a view's background was set from (0 while it has none). */
    protected static int background(View view) {
        Drawable drawable = view.getBackground();
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    /** Runs the main looper until the condition holds (the platform answers from another thread). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls for at most 500 rounds of 10 ms, about 5 s. A last idle and check follow, so a
        // condition met after the final sleep still passes.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the platform's answer did not arrive");
        }
    }
}
