/*
 * Holds a Baidu map InfoWindow together with the LatLng it is anchored to and the View it shows.
 * It only has plain getters and setters with no checks, so each field stays null until its setter
 * is called.
 */
package com.zalrivan.xmgps.activity.MainInterface.track.bean;

import android.view.View;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;

/*
* 弹窗的bean
* */
public class HisInfoWindow {

    InfoWindow mInfoWindow;
    LatLng latLng;
    View contentView;

    public InfoWindow getmInfoWindow() {
        return mInfoWindow;
    }

    public void setmInfoWindow(InfoWindow mInfoWindow) {
        this.mInfoWindow = mInfoWindow;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }
}
