// Stand-in for Baidu Map SDK's BitmapDescriptorFactory: makes BitmapDescriptors from a resource, an asset or a view.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        BitmapDescriptor d = new BitmapDescriptor();
        d.resourceId = resourceId;
        return d;
    }

    public static BitmapDescriptor fromAsset(String assetName) {
        BitmapDescriptor d = new BitmapDescriptor();
        d.assetName = assetName;
        return d;
    }

    public static BitmapDescriptor fromView(View view) {
        BitmapDescriptor d = new BitmapDescriptor();
        d.view = view;
        return d;
    }
}
