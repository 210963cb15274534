/*
 * Lists one customer's devices, showing each device's name and IMEI, and lets the user unbind one
 * device from its row after confirming in a dialog. The activity passes in the device list itself,
 * so removing a device here also changes the activity's list. On success, the adapter removes that
 * device from the list and refreshes. `userPhone` goes with every unbind request as the owner.
 */
package com.zalrivan.xmgps.activity.customer.binding.unbind.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.main.bean.GetDeviceListBean;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.zalrivan.xmgps.view.DiaLog.UIAlertDialog;
import com.zalrivan.xmgps.view.Toast.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

public class CustomerDeviceListAdp extends BaseAdapter {
    private UIAlertDialog uiAlertDialog;
    private Activity mContext;
    /**
     * The caller's list, not a copy; `unbindDevice` removes items from it directly.
     */
    private   List<GetDeviceListBean.DataBean.DevicesBean> devicesBeanList;
    private String userPhone;

    public  CustomerDeviceListAdp(Activity mContext,List<GetDeviceListBean.DataBean.DevicesBean> devicesBeanList,String userPhone) {
        this.mContext=mContext;
        this.devicesBeanList=devicesBeanList;
        this.userPhone=userPhone;
        // One dialog shared by all rows; each delete click resets its title and action listener,
        // so it acts on the row last tapped.
        uiAlertDialog=new UIAlertDialog(mContext);

    }
    @Override
    public int getCount() {
       // A null list reports zero rows instead of throwing.
       return devicesBeanList == null ? 0 : devicesBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return devicesBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when a device is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
         // Inflates a row only when no recycled view is offered; recycled rows reuse the
         // `ViewHolder` stored in their tag and skip the `findViewById` lookups.
         if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.customer_device_list_item, null);
             holder.name = (TextView) convertView.findViewById(R.id.TV_customer_item_name);
             holder.imei = (TextView) convertView.findViewById(R.id.TV_customer_item_imei);
             holder.deleteRL = (RelativeLayout) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
            // Empty or null names and IMEIs get placeholder text. Recycled rows are always
            // overwritten, so no stale text from an earlier device remains.
            if(! StringUtils.isEmpty(devicesBeanList.get(position).getName())){
                holder.name.setText(devicesBeanList.get(position).getName());
            }else {
                holder.name.setText("暂无设备名称");
            }
             if(! StringUtils.isEmpty(devicesBeanList.get(position).getImei())){
                holder.imei.setText("IMEI: "+devicesBeanList.get(position).getImei());
            }else {
                holder.imei.setText("IMEI: "+"暂无信息");
            }

        // Captures the device object rather than the position, so the callback removes this device
        // even if earlier rows were removed before the reply arrives.
        final GetDeviceListBean.DataBean.DevicesBean device = devicesBeanList.get(position);
        holder.deleteRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uiAlertDialog.setTitle("您确定要解绑此设备吗？");
                uiAlertDialog.setCancelButton("取消");
                uiAlertDialog.setActionButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uiAlertDialog.dismiss();
                        String tokenid = PreferenceHelper.getTokenId(mContext);
                        String  device_id=device.getId();

                        unbindDevice(tokenid,device_id,device);
                    }
                });
                uiAlertDialog.show();
            }
        });
         return convertView;
    }

    private void unbindDevice(String tokenid, String device_id, final GetDeviceListBean.DataBean.DevicesBean device) {
        // A `status` of "1" is treated as an error and shows the server's `msg`. Any other status
        // removes the device and refreshes the rows. A `JSONException` only prints a trace and
        // leaves the list unchanged.
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                JSONObject jo = null;
                try {
                    jo = new JSONObject(json);
                    String status = jo.getString("status");
                    String msg = jo.getString("msg");
                    if (status.equals("1")) {
                        ToastUtils.showToast(mContext,msg,Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToast(mContext,"解除绑定成功!",Toast.LENGTH_SHORT);
                        // `List.remove(Object)` removes the first element equal to `device`, not
                        // an index.
                        devicesBeanList.remove(device);
                        notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtils.showToast(mContext,"网络异常,请检查网络状况",Toast.LENGTH_SHORT);
            }
        };
        // Sends this device's id with an empty `type`, unlike the activity's unbind-all, which
        // sends an empty id and `type` "1".
        HttpHandle.UnbindDevice(tokenid, device_id, "",userPhone,hcb);

    }
    /**
     * Caches one row's child views so `getView` finds them once per inflated row.
     */
    private static class ViewHolder {
        TextView name;
        TextView imei;
        RelativeLayout deleteRL;
    }
}
