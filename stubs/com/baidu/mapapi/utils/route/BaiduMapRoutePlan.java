// Stand-in for Baidu Map SDK's BaiduMapRoutePlan: starts an ACTION_VIEW intent on a baidumap://map/direction uri for a driving route.
package com.baidu.mapapi.utils.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapRoutePlan {

    private BaiduMapRoutePlan() {
    }

    public static boolean openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        if (option == null || context == null) {
            throw new IllegalArgumentException("route option and context can not be null");
        }
        if (option.endPoint == null && (option.endName == null || option.endName.isEmpty())) {
            throw new IllegalArgumentException("the route needs an end point or an end name");
        }
        Uri.Builder uri = new Uri.Builder().scheme("baidumap").authority("map").path("/direction");
        String origin = place(option.startName, option.startPoint);
        if (origin != null) {
            uri.appendQueryParameter("origin", origin);
        }
        uri.appendQueryParameter("destination", place(option.endName, option.endPoint));
        uri.appendQueryParameter("coord_type", "bd09ll");
        uri.appendQueryParameter("mode", "driving");
        uri.appendQueryParameter("src", context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    private static String place(String name, LatLng point) {
        StringBuilder sb = new StringBuilder();
        if (name != null && !name.isEmpty()) {
            sb.append("name:").append(name);
        }
        if (point != null) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append("latlng:").append(point.latitude).append(',').append(point.longitude);
        }
        return sb.length() == 0 ? null : sb.toString();
    }
}
