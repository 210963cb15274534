/*
 * Shows a list of device beans as rows with a masked name, the IMEI, an online label and an icon,
 * and offers unbinding for certain project ids. The adapter keeps the list passed to its
 * constructor rather than a copy. Items added to that list by the caller appear after
 * notifyDataSetChanged, and a successful unbind removes the device from that same list. Each
 * delete tap opens the shared confirmation dialog, whose action posts an unbind request. On
 * success, a device with project "19" also has its local monitor records deleted by IMEI before
 * its row disappears.
 */
package com.zalrivan.xmgps.activity.device.devicemanagement;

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
import com.zalrivan.xmgps.db.MonitorHelper;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.tools.RosefinchUtils;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.zalrivan.xmgps.view.DiaLog.UIAlertDialog;
import com.zalrivan.xmgps.view.Toast.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 终端设备列表adapter
 */

public class DeviceListAdp extends BaseAdapter {
    private Activity mContext;
    /**
     * One dialog instance serves every row; each delete tap resets its title, buttons and action
     * before showing it.
     */
    private UIAlertDialog uiAlertDialog;
    /**
     * Local monitor store, used only when a project "19" device is unbound.
     */
    private MonitorHelper mHelper;
    private List< GetDeviceListBean.DataBean.DevicesBean> devicesBeanList;
    public DeviceListAdp(Activity context, List<GetDeviceListBean.DataBean.DevicesBean> devicesBeanList){
        this.mContext = context;
        this.devicesBeanList = devicesBeanList;
        this.uiAlertDialog = new UIAlertDialog(context);
        mHelper = new MonitorHelper(context);
    }
    @Override
    public int getCount() { return devicesBeanList==null?0:devicesBeanList.size(); }
    @Override
    public Object getItem(int position) {return devicesBeanList.get(position);}
    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when an unbind removes an earlier item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder ;
        // Recycled rows reuse the views cached in the tag. Every view below is therefore set on
        // every call; otherwise values from the device shown earlier in that row would remain.
        if( convertView == null ){
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.item_device_list, null);

            viewHolder.deviceHeader = (SimpleDraweeView) convertView.findViewById(R.id.device_header);
            viewHolder.sn = (TextView) convertView.findViewById(R.id.TV_item_sn);
            viewHolder.itemOnlineTV = (TextView) convertView.findViewById(R.id.TV_item_online);
            viewHolder.imei = (TextView) convertView.findViewById(R.id.TV_item_imei);
            viewHolder.deleteRL = (RelativeLayout) convertView.findViewById(R.id.delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String itemName = devicesBeanList.get(position).getName();
        if (!StringUtils.isEmpty(itemName)) {
            // Names over 10 characters keep their first 3 and last 4 characters, with the middle
            // replaced by five asterisks. For example, "ABCDEFGHIJKL" (12 characters) becomes
            // "ABC*****IJKL".
            if (itemName.length() > 10) {
                String subsDName = itemName.replace(itemName.substring(3, itemName.length() - 4), "*****");
                viewHolder.sn.setText(subsDName);
            } else viewHolder.sn.setText(itemName);
        } else viewHolder.sn.setText("暂无终端名称");

        if (!StringUtils.isEmpty(devicesBeanList.get(position).getImei())) viewHolder.imei.setText("IMEI: " + devicesBeanList.get(position).getImei());
        else viewHolder.imei.setText("IMEI: " + "暂无信息");

        String online = devicesBeanList.get(position).getOnline();
        // The label text comes from RosefinchUtils.onlineStr and is wrapped in parentheses.
        viewHolder.itemOnlineTV.setText("(" + RosefinchUtils.onlineStr(online) + ")");

        final String Project_id = devicesBeanList.get(position).getProject_id();
        if (!StringUtils.isEmpty(Project_id)) {
            // Only projects "16", "21" and "19" show the unbind control and the project icon. Any
            // other id, or no id, hides the control and shows the location icon.
            switch (Project_id) {
                case "16":
                    viewHolder.deleteRL.setVisibility(View.VISIBLE);
                    viewHolder.deviceHeader.setImageResource(R.drawable.project_head_small);
                    break;
                case "21":
                    viewHolder.deleteRL.setVisibility(View.VISIBLE);
                    viewHolder.deviceHeader.setImageResource(R.drawable.project_head_small);
                    break;
                case "19":
                    viewHolder.deleteRL.setVisibility(View.VISIBLE);
                    viewHolder.deviceHeader.setImageResource(R.drawable.project_head_small);
                    break;
                default:
                    viewHolder.deleteRL.setVisibility(View.GONE);
                    viewHolder.deviceHeader.setImageResource(R.drawable.app_location);//默认位置跟踪
                    break;
            }
        } else {
            viewHolder.deleteRL.setVisibility(View.GONE);
            viewHolder.deviceHeader.setImageResource(R.drawable.app_location);//默认位置跟踪
        }
        // The bean is captured here rather than looked up by position when clicked, so the dialog
        // acts on this row's device even if positions later shift.
        final GetDeviceListBean.DataBean.DevicesBean device = devicesBeanList.get(position);
        viewHolder.deleteRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uiAlertDialog.setTitle("您确定解绑此终端设备吗？");
                uiAlertDialog.setCancelButton("取消");
                // The action listener is replaced on each tap, so the dialog always acts on the
                // device whose delete control was tapped last.
                uiAlertDialog.setActionButton("确定",new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uiAlertDialog.dismiss();
                        String tokenid = PreferenceHelper.getTokenId(mContext);
                        String device_id = device.getId();
                        unbindDevice( tokenid, device_id, device );
                    }
                });
                uiAlertDialog.show();
            }
        });
        return convertView;
    }
    /**
     * 解绑设备
     * @param tokenid
     * @param device_id
     * @param device
     */

    private void unbindDevice(String tokenid, String device_id,final GetDeviceListBean.DataBean.DevicesBean device){
        HttpCallBack httpCallBack = new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jo=new JSONObject(json);
                    String status = jo.getString("status");
                    String msg = jo.getString("msg");
                    // Status "1" means failure and shows the server's msg; any other status counts
                    // as success. A reply without status or msg is only logged.
                    if(status.equals("1")){
                        ToastUtils.showToast(mContext, msg,Toast.LENGTH_SHORT);
                    }else {
                        try {
                            String Project_id = device.getProject_id();
                            // Errors while deleting monitor data are logged and do not stop the
                            // success toast or the removal of the row.
                            if ("19".equals(Project_id)) {
                                //删除该设备的本地监护数据
                                String imei = device.getImei();
                                mHelper.delMonitor(imei);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        ToastUtils.showToast(mContext,"解除绑定成功!",Toast.LENGTH_SHORT);
                        // Removes the device object from the list passed to the constructor, then
                        // redraws, so getCount drops by one.
                        devicesBeanList.remove(device);
                        notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtils.showToast(mContext, "网络异常,请检查网络状况",Toast.LENGTH_SHORT);
            }
        };
        // The third and fourth arguments are sent empty.
        HttpHandle.UnbindDevice(tokenid, device_id, "", "", httpCallBack);
    }

    /**
     * Caches a row's child views in its tag, so findViewById runs only once for each inflated row.
     */
    private static class ViewHolder{
        private SimpleDraweeView deviceHeader;
        //设备名称
        private TextView sn;
        private TextView itemOnlineTV;
        //IMEI
        private TextView imei;
        //解绑按钮
        private RelativeLayout deleteRL;
    }

}
