/*
 * One event record from the note list, with event type, time, battery, text, address, URL, phone,
 * content and call length as read-only strings, plus a mutable int index. Serializable with a
 * fixed serialVersionUID so a record can be passed in an Intent or Bundle.
 */
package com.zalrivan.xmgps.activity.MainInterface.note.bean;

import java.io.Serializable;

/**
 * 事记
 */
public class Things implements Serializable {

    private static final long serialVersionUID = -8302193421795284035L;

    private String event_type;
    private String time;
    private String battery;
    private String text;
    private String address;
    private String url;
    private String phone;
    private String content;
    private String call_length;
    /**
     * index defaults to 0 and is the only field with a setter, so a caller can number records
     * after parsing, e.g. by list position.
     */
    private int index;

    public String getEvent_type() {
        return event_type;
    }

    public String getTime() {
        return time;
    }

    public String getBattery() {
        return battery;
    }

    public String getText() {
        return text;
    }

    public String getAddress() {
        return address;
    }

    public String getUrl() {
        return url;
    }

    public String getPhone() {
        return phone;
    }

    public String getContent() {
        return content;
    }

    public String getCall_length() {
        return call_length;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
