/*
 * Feeds a list of device beans into rows of the item_device layout, inflating a fresh row for each
 * position. Each row picks its avatar from the device's project id, masks the middle of long
 * device names, and colours the name by whether the device is the default one.
 */
package com.zalrivan.xmgps.activity.MainInterface.main.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.main.bean.GetDeviceListBean;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成Watch List Adapter
 */
public class WatchPopListAdpter extends BaseAdapter {
    private Activity activity;
    /**
     * This empty list is replaced by the constructor's argument, so the adapter reads the caller's
     * list directly and that list must not be null.
     */
    private List<GetDeviceListBean.DataBean.DevicesBean> devicesBeenList = new ArrayList<>();

    public WatchPopListAdpter(Activity activity, List<GetDeviceListBean.DataBean.DevicesBean> devicesBeenList) {
        this.activity = activity;
        this.devicesBeenList = devicesBeenList;
    }

    @Override
    public int getCount() {
        return devicesBeenList.size();
    }

    @Override
    public GetDeviceListBean.DataBean.DevicesBean getItem(int position) {
        return devicesBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup arg2) {
        v = LayoutInflater.from(activity)
                .inflate(R.layout.item_device, null);


        TextView nameTV = (TextView) v.findViewById(R.id.item_device_name_TV);
        SimpleDraweeView herderSDV = (SimpleDraweeView) v.findViewById(R.id.item_device_herder_SDV);
        GetDeviceListBean.DataBean.DevicesBean devicesBean = devicesBeenList.get(position);
        // Project ids "16", "19" and "21" get the project avatar, the last two through judgeID;
        // any other id, including null, gets the location icon.
        if ("16".equals(devicesBean.getProject_id())) {
            herderSDV.setImageResource(R.drawable.project_head_small);
        } else if (judgeID(devicesBean.getProject_id())) {
            herderSDV.setImageResource(R.drawable.project_head_small);
        } else {
            herderSDV.setImageResource(R.drawable.app_location);

        }


        /*设备名称脱敏处理*/
        String name = devicesBean.getName();
        if (!StringUtils.isEmpty(name)) {
            // Names over 10 characters keep their first 2 and last 4 characters, and every
            // occurrence of the middle run is replaced by five asterisks; for example
            // "ABCDEFGHIJKL" gives sub "CDEFGH" and shows "AB*****IJKL". Shorter, empty or null
            // names are shown unchanged.
            if (name.length() > 10) {
                String sub=name.substring(2, name.length() - 4);
                String subsname= name.replace(sub
                        , "*****");
                nameTV.setText(subsname);
            } else {
                nameTV.setText(name);
            }
        } else {
            nameTV.setText(name);
        }


        // The default device's name is drawn in blue, and every other name in grey.
        if (devicesBean.isDefault()) {
            nameTV.setTextColor(Color.parseColor("#1991e8"));
        } else {
            nameTV.setTextColor(Color.parseColor("#565656"));
        }
        return v;
    }

    /*判断项目类型*/
    public boolean judgeID(String projectid) {
        boolean flag = false;
        // True only for "19" or "21"; a null id compares false.
        if ("19".equals(projectid) || "21".equals(projectid)) {
            flag = true;
        }
        return flag;
    }
}
