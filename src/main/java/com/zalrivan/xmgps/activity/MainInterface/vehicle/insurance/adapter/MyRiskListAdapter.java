/*
 * Fills a list view with one row per MyRiskListData record: the insured customer, device serial,
 * fee, title, trade number, a date and a pay-status badge. getView reuses recycled rows through a
 * ViewHolder kept in the view tag, so child views are looked up only when a row is first inflated.
 * The record's status decides which timestamp is formatted with RosefinchUtils.getDateFromSeconds
 * and how the badge is drawn. The constructor keeps the caller's list reference, so later changes
 * to that list appear after notifyDataSetChanged.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean.MyRiskListData;
import com.zalrivan.xmgps.tools.RosefinchUtils;

import java.util.List;

public class MyRiskListAdapter extends BaseAdapter {

    private Context mcontext;
    private List<MyRiskListData> myRiskList;

    public  MyRiskListAdapter(Context context , List<MyRiskListData> list){
        this.mcontext = context;
        this.myRiskList = list;
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing here.
        return myRiskList == null ? 0 : myRiskList.size();
    }

    @Override
    public Object getItem(int position) {
        return myRiskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not stay with a record when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views looked up once. The holder is stored as the tag, and
        // the else branch casts it back, so every row this adapter returns must come from this
        // branch.
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView =LayoutInflater.from(mcontext).inflate(R.layout.item_my_risk_list,null);
            viewHolder.myRiskInsuredUserTV = (TextView) convertView.findViewById(R.id.tv_my_risk_insured_user);
            viewHolder.myRiskInsuredDeviceTV = (TextView) convertView.findViewById(R.id.tv_my_risk_insured_device);
            viewHolder.myRiskInsuredFeeTV = (TextView)convertView.findViewById(R.id.tv_my_risk_insured_fee);
            viewHolder.myRiskInsuredTypesTV = (TextView)convertView.findViewById(R.id.tv_my_risk_insured_typs);
            viewHolder.myRiskInsuredTradenoTV = (TextView)convertView.findViewById(R.id.tv_my_risk_insured_tradeno);
            viewHolder.myRiskInsuredCtimeTV = (TextView)convertView.findViewById(R.id.tv_my_risk_insured_ctime);
            viewHolder.myRiskInsuredPayStatusTV = (TextView) convertView.findViewById(R.id.tv_pay_status);
            viewHolder.myRiskInsuredPayStatusRL = (RelativeLayout) convertView.findViewById(R.id.rl_pay_status);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String user = myRiskList.get(position).getCustomerName();
        String device = myRiskList.get(position).getProductSerialNo();
        String fee = myRiskList.get(position).getFee();
        String types = myRiskList.get(position).getTitle();
        String Tradeno = myRiskList.get(position).getTrade_no();
        String payStatus = myRiskList.get(position).getStatus();

        viewHolder.myRiskInsuredUserTV.setText(user);
        viewHolder.myRiskInsuredDeviceTV.setText(device);
        viewHolder.myRiskInsuredFeeTV.setText(fee);
        viewHolder.myRiskInsuredTypesTV.setText(types);
        viewHolder.myRiskInsuredTradenoTV.setText(Tradeno);
        // Both branches below set the date, text colour, label and background, because a recycled
        // row still shows whatever the previous record left on it.
        String Ctime;
        // Only the exact string "0" takes this branch, and a null or any other status goes to the
        // else. For example, status "0" shows the time from getCtime with white text, while status
        // "1" shows the time from getUtime with black text on the other background.
        if("0".equals(payStatus)){
            Ctime = RosefinchUtils.getDateFromSeconds(myRiskList.get(position).getCtime(),"2");
            viewHolder.myRiskInsuredCtimeTV.setText(Ctime);
            viewHolder.myRiskInsuredPayStatusTV.setTextColor(Color.parseColor("#FFFFFF"));
            viewHolder.myRiskInsuredPayStatusTV.setText("立即投保");
            viewHolder.myRiskInsuredPayStatusRL.setBackgroundResource(R.drawable.icon_already_paid_status);
        }else {
            Ctime = RosefinchUtils.getDateFromSeconds(myRiskList.get(position).getUtime(),"2");
            viewHolder.myRiskInsuredCtimeTV.setText(Ctime);
            viewHolder.myRiskInsuredPayStatusTV.setText("投保成功");
            viewHolder.myRiskInsuredPayStatusTV.setTextColor(Color.parseColor("#000000"));
            viewHolder.myRiskInsuredPayStatusRL.setBackgroundResource(R.drawable.icon_already_paid_status_false);
        }
        return convertView;
    }
    /**
     * Caches the row's child views so a recycled row is rebound without searching its view tree
     * again.
     */
    private static class ViewHolder {
        TextView myRiskInsuredUserTV;
        TextView myRiskInsuredDeviceTV;
        TextView myRiskInsuredFeeTV;
        TextView myRiskInsuredTypesTV;
        TextView myRiskInsuredTradenoTV;
        TextView myRiskInsuredCtimeTV;
        TextView myRiskInsuredPayStatusTV;
        RelativeLayout myRiskInsuredPayStatusRL;
    }
}
