/*
 * Binds each FenceListBean to a row that shows its name, its address and an on/off checkbox, and
 * sends a status change to the server when the box is toggled. The list is held by reference, so
 * changes the activity makes appear after notifyDataSetChanged. A toggle passes through
 * setDeviceFence, which checks the required fields, to HttpHandle.setDeviceFence, and
 * OnOksetDeviceFence stores the new status in the bean on success. On each rejection the adapter
 * calls notifyDataSetChanged, which rebuilds the rows from the unchanged bean status and so puts
 * the checkbox back.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting.enclosure.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.enclosure.bean.FenceListBean;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.zalrivan.xmgps.view.Toast.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

public class FenceListAdp extends BaseAdapter {

    private List<FenceListBean> fenceList;
    private Activity act;

    public FenceListAdp(Activity act, List<FenceListBean> fenceList) {
        super();
        this.fenceList = fenceList;
        this.act = act;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return fenceList == null ? 0 : fenceList.size();
    }

    @Override
    public Object getItem(int position) {
        return fenceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable across refreshes.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, which is why the
        // ViewHolder lint warning is suppressed.
        View view = LayoutInflater.from(act).inflate(R.layout.fencelist_item_adp, null);
        TextView areaNameTV = (TextView) view.findViewById(R.id.fence_name_TV);
        TextView areaAddressTV = (TextView) view.findViewById(R.id.fence_address_TV);
        final CheckBox areaStatusCB = (CheckBox) view.findViewById(R.id.fence_status_CB);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.item_safety_area_RL);
        // Status "0" shows as unchecked and any other value as checked. The box is set before its
        // listener is attached below, so binding never sends a request.
        if (fenceList.get(position).getStatus().toString().equals("0")) {
            areaStatusCB.setChecked(false);
        } else {
            areaStatusCB.setChecked(true);
        }
        String name = fenceList.get(position).getName().toString();
        if (!StringUtils.isEmpty(name)) {
            areaNameTV.setText("围栏名称: " + name);
        } else {
            areaNameTV.setText("围栏名称:未设置");
        }
        String address = fenceList.get(position).getAddress().toString();
        if (!StringUtils.isEmpty(address)) {
            areaAddressTV.setText("围栏地址: " + address);
        } else {
            areaAddressTV.setText("围栏地址:未设置");
        }
        final FenceListBean fence = fenceList.get(position);
        areaStatusCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The box already holds isChecked here, and setChecked with an unchanged value
                // does not fire the listener again, so this does not recurse.
                if (!isChecked) {
                    areaStatusCB.setChecked(false);
                } else {
                    areaStatusCB.setChecked(true);
                }
                if (fence != null) {
                    setDeviceFence(fence, buttonView);
                }
            }
        });
        return view;
    }

    /**
     * 设置或取消围栏的状态
     */
    private void setDeviceFence(FenceListBean fence, CompoundButton buttonView) {
        String name = fence.getName();
        String radius = fence.getRadius();
        String address = fence.getAddress();
        String lat = fence.getLat();
        String lng = fence.getLng();
        String fence_id = fence.getId();
        // The status sent comes from the box after the toggle: checked sends "1", unchecked "0".
        String status = buttonView.isChecked() ? "1" : "0";
        // If name, radius, address, lat or id is empty, no request is sent, and the redraw
        // restores the box from the bean.
        if (name.equals("") || radius.equals("")
                || address.equals("") || lat.equals("")
                || fence_id.equals("") || status.equals("")) {
            ToastUtils.showToast(act, "请先编辑完整围栏信息", Toast.LENGTH_LONG);
            notifyDataSetChanged();
        } else {
            String tokenid = PreferenceHelper.getTokenId(act);
            HttpCallBack httpCallBack = new HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    // The requested status is carried along, so the bean changes only after the
                    // server accepts it.
                    OnOksetDeviceFence(json, fence, status);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    ToastUtils.showToast(act, "网络异常,请检查网络状况", Toast.LENGTH_SHORT);
                    // On a network failure the redraw rebuilds the row from the bean's old status,
                    // undoing the toggle.
                    notifyDataSetChanged();
                }
            };
            HttpHandle.setDeviceFence(tokenid, name, radius, address, lat, lng, fence_id, status, httpCallBack);
        }
    }

    private void OnOksetDeviceFence(String json, FenceListBean fence, String newStatus) {
        JSONObject jo;
        try {
            jo = new JSONObject(json);
            String status = jo.getString("status");
            String msg = jo.getString("msg");
            // "1" is the server's error status: its msg is shown, and the redraw restores the
            // previous state of the box.
            if (status.equals("1")) {
                ToastUtils.showToast(act, msg, Toast.LENGTH_LONG);
                notifyDataSetChanged();
            } else {
                // Updating the bean keeps later redraws in step with the box, which already shows
                // the new state, so no redraw is needed here.
                fence.setStatus(newStatus);
                ToastUtils.showToast(act, "围栏状态改变成功", Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
