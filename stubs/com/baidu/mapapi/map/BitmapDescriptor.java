// Stand-in for Baidu Map SDK's BitmapDescriptor: remembers what a marker or bubble picture was made from.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {

    int resourceId;
    String assetName;
    View view;

    BitmapDescriptor() {
    }

    public void recycle() {
        resourceId = 0;
        assetName = null;
        view = null;
    }
}
