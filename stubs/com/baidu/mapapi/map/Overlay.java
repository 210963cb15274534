// Stand-in for Baidu Map SDK's Overlay: something added to a BaiduMap (marker, line, circle); remove() takes it off.
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;

    Overlay() {
    }

    public void remove() {
        BaiduMap m = map;
        map = null;
        if (m != null) {
            m.removeOverlay(this);
        }
    }
}
