/*
 * List adapter that reports zero rows, so a ListView using it draws nothing.
 */
package com.zalrivan.xmgps.activity.device.member.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 成员列表适配器(成员列表界面还没有加载成员,没有数据)
 */
public class DeviceMemberAdp extends BaseAdapter {

    @Override
    public int getCount() {
        // With a count of zero, the ListView never asks for items or views, so the two methods
        // below are not reached.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
