/*
 * One volunteer clue: time, address, caller name and phone, description and a list of photo
 * strings.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.volunteer.bean;

import java.util.List;

/**
 * 志愿者线索
 */
public class VolunteerBean {

    private String stime;
    private String address;
    private String caller;
    private String caller_ph;
    private String dscribe;
    /**
     * photos is null when the key is absent and may also be empty, so check both before reading
     * it.
     */
    private List<String> photos;

    public String getStime() {
        return stime;
    }

    public String getAddress() {
        return address;
    }

    public String getCaller() {
        return caller;
    }

    public String getCaller_ph() {
        return caller_ph;
    }

    public String getDscribe() {
        return dscribe;
    }

    public List<String> getPhotos() {
        return photos;
    }
}
