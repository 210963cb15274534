package com.zalrivan.xmgps.constants;

import com.baidu.mapapi.model.LatLng;

/**
 * 各界面共用的提示状态
 */
public class HintConstants {

    /** 是否绑定了终端: ""未绑定, "1"已绑定 */
    public static String isHasDevice = "";

    /** 用户昵称 */
    public static String userNickName = "";

    /** 当前终端设防状态: "1"设防, "0"撤防 */
    public static String guardType = "";

    /** 手机当前位置的地址(反地理编码得到) */
    public static String locationAddress = "";

    /** 手机当前位置(百度坐标) */
    public static LatLng latLng;
}
