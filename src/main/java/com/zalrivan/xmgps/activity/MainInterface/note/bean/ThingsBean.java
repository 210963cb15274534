/*
 * Response for the event list: status and msg, with the records placed directly in data as a list
 * of Things rather than nested in another object.
 */
package com.zalrivan.xmgps.activity.MainInterface.note.bean;

import java.util.List;

/**
 * 事记列表
 */
public class ThingsBean {

    private String status;
    private String msg;
    private List<Things> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Things> getData() {
        return data;
    }
}
