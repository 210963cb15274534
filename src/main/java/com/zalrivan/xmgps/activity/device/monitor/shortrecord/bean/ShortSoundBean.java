/*
 * One recording row, holding only the time as stored in the monitor table.
 */
package com.zalrivan.xmgps.activity.device.monitor.shortrecord.bean;

/**
 * 短录音
 */
public class ShortSoundBean {

    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
