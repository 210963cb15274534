package com.zalrivan.xmgps.application;

import android.app.Activity;
import android.app.Application;

import com.zalrivan.xmgps.activity.MainInterface.main.bean.GetDeviceListBean;
import com.zalrivan.xmgps.activity.MainInterface.main.bean.GetDeviceStatus;

/**
 * 应用入口,保存当前默认终端
 */
public class AppContext extends Application {

    /** 主界面 */
    public static Activity MainActivity;

    /** 当前默认终端 */
    public static GetDeviceListBean.DataBean.DevicesBean defaultDevice;

    /** 当前默认终端的状态 */
    public static GetDeviceStatus.DataBean.DeviceInfosBean defaultDeviceStatus;
}
