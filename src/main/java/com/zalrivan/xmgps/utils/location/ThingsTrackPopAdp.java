/*
 * Implements the Baidu geocoder callback with both methods empty, so any geocode or
 * reverse-geocode result delivered to an instance is ignored.
 */
package com.zalrivan.xmgps.utils.location;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class ThingsTrackPopAdp implements  OnGetGeoCoderResultListener{
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }
}
