/*
 * Holds an IMEI for an entered vehicle, which can only be read through its getter.
 */
package com.zalrivan.xmgps.activity.customer.entrycarinfor.bean;

/**
 * 录入的车辆信息
 */
public class CarInformation {

    private String imei;

    public String getImei() {
        return imei;
    }
}
