/*
 * Binds each Stolen report to a row of item_stolen_vehicle and lets the user end tracking for it.
 * The list passed to the constructor is stored without copying, so removing a settled entry here
 * also changes the caller's list. Each row's button opens the one shared UIAlertDialog; confirming
 * calls SettleCase, which sends the close request and, when the response code is "0", drops the
 * entry and refreshes the list.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen.bean.Stolen;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.tools.RosefinchUtils;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.view.DiaLog.UIAlertDialog;
import com.zalrivan.xmgps.view.Toast.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * @desc: 被盗车辆列表数据的适配器
 */
public class StolenVehicleAdp extends BaseAdapter {

    private Activity mcontext;
    private List<Stolen> stolens;
    /**
     * One dialog serves every row; each button click sets its title and buttons again, so the
     * confirm action always refers to the row clicked last.
     */
    private UIAlertDialog uiAlertDialog;


    public StolenVehicleAdp(Activity mcontext, List<Stolen> stolens) {
        this.mcontext = mcontext;
        this.stolens = stolens;
        uiAlertDialog = new UIAlertDialog(mcontext);
    }

    @Override
    public int getCount() {
        return stolens == null ? 0 : stolens.size();
    }

    @Override
    public Object getItem(int position) {
        return stolens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Rows are inflated only when there is no view to recycle, and the holder caches the
        // lookups so later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_stolen_vehicle, null);
            //报警时间
            viewHolder.stolenTime = (TextView) convertView.findViewById(R.id.tv_stolen_time);
            //被盗地点
            viewHolder.stolenAddress = (TextView) convertView.findViewById(R.id.tv_stolen_address);
            //报警人
            viewHolder.stolenPople = (TextView) convertView.findViewById(R.id.tv_stolen_people);
            //报警电话
            viewHolder.stolenPhone = (TextView) convertView.findViewById(R.id.tv_stolen_phone);
            //被盗经过
            viewHolder.stolenReports = (TextView) convertView.findViewById(R.id.tv_stolen_reports);
            //车辆信息
            viewHolder.vehicleInfor = (TextView) convertView.findViewById(R.id.tv_vehicle_info);
            //设备IMEI
            viewHolder.stolenImei = (TextView) convertView.findViewById(R.id.tv_stolen_imei);
            //解除追踪
            viewHolder.itemSettleCaseBT = (Button) convertView.findViewById(R.id.item_stolen_settle_case);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call because a recycled view still shows the previous
        // row's data.
        final Stolen stolenBean = (Stolen) getItem(position);
        viewHolder.stolenTime.setText(RosefinchUtils.getDateFromSeconds(stolenBean.getStime(), "2"));
        viewHolder.stolenAddress.setText(stolenBean.getAddress());
        viewHolder.stolenPople.setText(stolenBean.getCaller());
        viewHolder.stolenPhone.setText(stolenBean.getPhone());
        viewHolder.stolenReports.setText(stolenBean.getDscribe());
        viewHolder.vehicleInfor.setText(stolenBean.getType_color());
        viewHolder.stolenImei.setText(stolenBean.getImei());
        // The listener is replaced on each bind so a recycled button captures the current
        // stolenBean, not the report the view was first built for.
        viewHolder.itemSettleCaseBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uiAlertDialog.setTitle("您确定要解除该被盗车辆追踪吗？");
                uiAlertDialog.setCancelButton("取消");
                uiAlertDialog.setActionButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uiAlertDialog.dismiss();
                        String tokenid = PreferenceHelper.getTokenId(mcontext);
                        // The id comes from the captured bean rather than the position, so the
                        // request targets the right report even if rows have shifted since
                        // binding.
                        String stolen_car_id = stolenBean.getId();
                        SettleCase(tokenid, stolen_car_id, stolenBean);
                    }
                });
                uiAlertDialog.show();
            }
        });
        return convertView;
    }


    /**
     * 解除被盗车辆追踪
     *
     * @param tokenid     token
     * @param stolenCarId 车辆id
     * @param stolen      被盗车辆
     */
    private void SettleCase(String tokenid, String stolenCarId, final Stolen stolen) {
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jo = new JSONObject(json);
                    // getString throws JSONException when a key is absent; that is caught below,
                    // so neither a toast nor a removal happens.
                    String status = jo.getString("code");
                    String msg = jo.getString("msg");
                    if (!"0".equals(status)) {
                        ToastUtils.showToast(mcontext, msg, Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToast(mcontext, "已成功解除!", Toast.LENGTH_SHORT);
                        // List.remove(Object) deletes the first element equal to the settled
                        // report, then the refresh redraws the shorter list.
                        stolens.remove(stolen);
                        StolenVehicleAdp.this.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A network failure leaves the list unchanged, so the report stays visible and can
                // be settled again.
                ToastUtils.showToast(mcontext, "网络异常,请检查网络状况", Toast.LENGTH_SHORT);
            }
        };
        HttpHandle.closeStolenCar(tokenid, stolenCarId, hcb);
    }

    /**
     * 复用 ViewHolder
     */
    private static class ViewHolder {
        //报警时间
        TextView stolenTime;
        //被盗地点
        TextView stolenAddress;
        //报警人
        TextView stolenPople;
        //报警电话
        TextView stolenPhone;
        //被盗经过
        TextView stolenReports;
        //车辆信息
        TextView vehicleInfor;
        //设备IMEI
        TextView stolenImei;
        //解除追踪
        Button itemSettleCaseBT;
    }
}
