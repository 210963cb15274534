/*
 * Response wrapper with status, msg and a data payload of type WeChat, exposed through getters
 * only.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting.wechatpush.bean;

/**
 * 微信推送设置
 */
public class WeChatBean {

    private String status;
    private String msg;
    private WeChat data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public WeChat getData() {
        return data;
    }
}
