// Stand-in for Baidu Location SDK's BDLocation: a position reported by LocationClient.
package com.baidu.location;

public class BDLocation {

    double latitude;
    double longitude;
    String city;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The city, when the client's option asked for the address (setIsNeedAddress(true)); else null. */
    public String getCity() {
        return city;
    }
}
