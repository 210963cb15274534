// Stand-in for Baidu Map SDK's InfoWindow: a bubble (a view) shown above a position on the map.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    private final View view;
    private final BitmapDescriptor descriptor;
    private final LatLng position;
    private final int yOffset;
    private final OnInfoWindowClickListener listener;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this(view, null, position, yOffset, null);
    }

    public InfoWindow(BitmapDescriptor descriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this(null, descriptor, position, yOffset, listener);
    }

    private InfoWindow(View view, BitmapDescriptor descriptor, LatLng position, int yOffset,
                       OnInfoWindowClickListener listener) {
        if (view == null && descriptor == null) {
            throw new IllegalArgumentException("InfoWindow needs a view or a BitmapDescriptor");
        }
        if (position == null) {
            throw new IllegalArgumentException("InfoWindow position can not be null");
        }
        this.view = view;
        this.descriptor = descriptor;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    /** The bubble's content: the view it was made with, or the view its BitmapDescriptor was made from. */
    public View getView() {
        return view != null ? view : descriptor.view;
    }

    public LatLng getPosition() {
        return position;
    }

    /** What a tap on the bubble calls (null when made from a view). */
    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return listener;
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
