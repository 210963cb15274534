/*
 * One point of a history track: coordinates, time, positioning method, speed, stay time, signal,
 * satellite count and direction as strings, plus an address.
 */
package com.zalrivan.xmgps.activity.MainInterface.track.bean;

/**
 * 历史轨迹点
 */
public class HisTrackList {

    private String lat;
    private String lng;
    private String time;
    private String method;
    private String speed;
    private String stayed_time;
    private String signal;
    private String satellites;
    private String dir;
    private String address;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getTime() {
        return time;
    }

    public String getMethod() {
        return method;
    }

    public String getSpeed() {
        return speed;
    }

    public String getStayed_time() {
        return stayed_time;
    }

    public String getSignal() {
        return signal;
    }

    public String getSatellites() {
        return satellites;
    }

    public String getDir() {
        return dir;
    }

    public String getAddress() {
        return address;
    }

    /**
     * address is the only field with a setter, so it can be filled or replaced after parsing while
     * every other value stays as received.
     */
    public void setAddress(String address) {
        this.address = address;
    }
}
