/*
 * Gson target for the day's bound-user reply: status and msg plus a list of TodayBUserBean, which
 * stays null if the reply has no data.
 */
package com.zalrivan.xmgps.activity.customer.todaybinduser.bean;

import java.util.List;

/**
 * 当日绑定用户列表
 */
public class TodayBindUser {

    private String status;
    private String msg;
    private List<TodayBUserBean> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<TodayBUserBean> getData() {
        return data;
    }
}
