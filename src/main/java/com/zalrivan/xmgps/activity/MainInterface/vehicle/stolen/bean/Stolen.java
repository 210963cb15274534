/*
 * One stolen-vehicle record: id, stolen time, address, caller and phone, description, type and
 * colour, and the device IMEI, all as read-only strings.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen.bean;

/**
 * 被盗车辆
 */
public class Stolen {

    private String id;
    private String stime;
    private String address;
    private String caller;
    private String phone;
    /**
     * The field name dscribe must match the JSON key it is filled from; renaming it would leave it
     * null.
     */
    private String dscribe;
    private String type_color;
    private String imei;

    public String getId() {
        return id;
    }

    public String getStime() {
        return stime;
    }

    public String getAddress() {
        return address;
    }

    public String getCaller() {
        return caller;
    }

    public String getPhone() {
        return phone;
    }

    public String getDscribe() {
        return dscribe;
    }

    public String getType_color() {
        return type_color;
    }

    public String getImei() {
        return imei;
    }
}
