/*
 * Adapter for a device-picker popup that lists each device's IMEI with a checked or unchecked
 * image chosen by its isDefault flag.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen.bean.StolenDeviceList;

import java.util.List;

/**
 * @desc: 设备列表pop适配器
 */
public class StolenDeviceListAdp extends BaseAdapter {
    private Context context;
    private List<StolenDeviceList.DataBean.DevicesBean> dBeanList;

    public StolenDeviceListAdp(Context context, List<StolenDeviceList.DataBean.DevicesBean> dBeanList) {
        this.dBeanList = dBeanList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and getView are never asked for a position.
        return dBeanList == null ? 0 : dBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return dBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call and ignores convertView, so each scroll or refresh
        // creates new views.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_item_add_stolen_vehicle, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_device);
        String deviceIMEI = dBeanList.get(position).getImei();
        tvName.setText(deviceIMEI);
        ImageView radio = (ImageView) view.findViewById(R.id.rb_light);
        // The image is set in both branches, so each row shows the current isDefault state of its
        // device.
        if (dBeanList.get(position).isDefault()){
            radio.setImageResource(R.drawable.ic_stolen_check_open);
        }else {
            radio.setImageResource(R.drawable.ic_stolen_check_off);
        }
        return view;
    }
}
