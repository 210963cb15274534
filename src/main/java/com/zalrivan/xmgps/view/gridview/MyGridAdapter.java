/*
 * Adapter that shows one Fresco SimpleDraweeView per URI string in the array; a null array means
 * no cells.
 */
package com.zalrivan.xmgps.view.gridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalrivan.xmgps.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图片九宫格: 每格显示一张网络图片
 */
public class MyGridAdapter extends BaseAdapter {

    private String[] files;
    private Context mContext;

    public MyGridAdapter(String[] files, Context context) {
        this.files = files;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.length;
    }

    @Override
    public String getItem(int position) {
        return files[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView picSDV;
        if (convertView == null) {
            // A recycled view is reused as it is, and only a new one is inflated; it takes the
            // parent's layout params but is not attached to the parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_pic, parent, false);
        }
        // The image view is looked up on every call and given this position's URI, which replaces
        // whatever the recycled cell showed before.
        picSDV = (SimpleDraweeView) convertView.findViewById(R.id.sdv_grid_pic);
        picSDV.setImageURI(getItem(position));
        return convertView;
    }
}
