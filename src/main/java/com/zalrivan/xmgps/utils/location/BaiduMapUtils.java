/*
 * Converts WGS-84 GPS coordinates to Baidu's BD-09 in two stages. The first stage applies the
 * GCJ-02 offset inside a rough China bounding box. The second applies the fixed BD-09 rotation and
 * shift. outOfChina decides whether the first stage runs, and transformLat and transformLng supply
 * its polynomial-plus-sine offsets. The class also hides the logo view of a MapView.
 */
package com.zalrivan.xmgps.utils.location;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

/**
 * 百度地图工具
 */
public class BaiduMapUtils {

    /**
     * 克拉索夫斯基椭球长半轴
     */
    private static final double A = 6378245.0;
    /**
     * 克拉索夫斯基椭球第一偏心率的平方
     */
    private static final double EE = 0.00669342162296594323;
    /**
     * 火星坐标转百度坐标用的常数
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * 把终端上报的GPS坐标(WGS-84)转换成百度地图坐标(BD-09)
     * <p>
     * 先按国家测绘局的算法转成火星坐标(GCJ-02,中国以外不偏移),再转成百度坐标。
     *
     * @param gpsLatLng GPS坐标
     * @return 百度坐标
     */
    public static LatLng getBaiduLatLng(LatLng gpsLatLng) {
        double lat = gpsLatLng.latitude;
        double lng = gpsLatLng.longitude;

        // WGS-84 → GCJ-02
        if (!outOfChina(lat, lng)) {
            // The helpers take coordinates relative to 105°E, 35°N and return raw offsets. The
            // next lines scale those offsets into degrees using the ellipsoid radii at this
            // latitude.
            double dLat = transformLat(lng - 105.0, lat - 35.0);
            double dLng = transformLng(lng - 105.0, lat - 35.0);
            double radLat = lat / 180.0 * Math.PI;
            double magic = Math.sin(radLat);
            magic = 1 - EE * magic * magic;
            double sqrtMagic = Math.sqrt(magic);
            // The latitude offset divides by the meridian radius A(1-EE)/(1-EE·sin²)^1.5. The
            // longitude offset divides by the parallel radius A·cos(lat)/sqrt(1-EE·sin²).
            // Multiplying by 180/π then turns each offset into degrees.
            dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
            dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
            lat = lat + dLat;
            lng = lng + dLng;
        }

        // GCJ-02 → BD-09
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        double bdLng = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new LatLng(bdLat, bdLng);
    }

    /**
     * 去掉地图上的百度logo(地图控件的第二个子控件)
     */
    public static void removeBaiduMapIcon(MapView mapView) {
        if (mapView == null) {
            return;
        }
        // The code assumes the logo is the child at index 1. If that child is missing or is not an
        // ImageView, nothing is hidden.
        View child = mapView.getChildAt(1);
        if (child instanceof ImageView) {
            // INVISIBLE keeps the space the logo occupied, unlike GONE.
            child.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 坐标是否在中国以外(中国以外的GPS坐标不做偏移)
     */
    private static boolean outOfChina(double lat, double lng) {
        // This is a rectangle, not the real border, so points in neighbouring areas inside it also
        // get the GCJ-02 offset.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
