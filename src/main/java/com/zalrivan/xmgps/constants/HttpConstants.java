package com.zalrivan.xmgps.constants;

/**
 * 平台地址
 */
public class HttpConstants {

    /** 平台接口地址,由系统属性 xmgps.platform 设置 */
    public static String BASE_URL = System.getProperty("xmgps.platform", "http://127.0.0.1:8800/");

    /** APP下载地址 */
    public static String downloadAppPath = BASE_URL + "download/xiaomanonline.apk";

    /** 联系客服 */
    public static String contanctURL = BASE_URL + "page/contact.html";

    /** APP使用指南 */
    public static String AppGuideURL = BASE_URL + "page/appguide.html";

    /** 设备使用指南(19/21项目) */
    public static String timeLineDeviceGuideURL = BASE_URL + "page/timelineguide.html";

    /** 设备使用指南 */
    public static String onLineDeviceGuideURL = BASE_URL + "page/onlineguide.html";

    /** 隐私政策 */
    public static String privacyPolicyURL = BASE_URL + "page/privacy.html";

    /** 车险购买服务条款 */
    public static String insuranceTermURL = BASE_URL + "page/insuranceterms.html";
}
