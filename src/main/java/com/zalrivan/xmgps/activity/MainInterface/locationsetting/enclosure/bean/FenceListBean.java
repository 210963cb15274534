/*
 * Holds one fence entry as strings: name, address, radius and centre lat/lng, plus a status that,
 * alone among the fields, can be changed after parsing through setStatus.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting.enclosure.bean;

import java.io.Serializable;

/**
 * 围栏信息
 */
public class FenceListBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies, such as ones passed in an Intent or
     * Bundle, readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -3196725921109904760L;

    private String id;
    private String name;
    private String address;
    private String radius;
    private String lat;
    private String lng;
    private String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getRadius() {
        return radius;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
