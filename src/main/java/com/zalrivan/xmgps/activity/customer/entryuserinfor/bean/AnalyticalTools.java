/*
 * Gson target for replies that carry only a status code and a message.
 */
package com.zalrivan.xmgps.activity.customer.entryuserinfor.bean;

/**
 * 通用返回结果解析
 */
public class AnalyticalTools {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
