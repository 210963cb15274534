/*
 * Binds StolenInsuranceListBean.DataBean items to rows that show a title, a description and a fee.
 * Rows are recycled through a ViewHolder stored in the view tag. Each text field is set on every
 * call, with an empty string when the source is empty, so a reused row never keeps an earlier
 * item's text.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean.StolenInsuranceListBean;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class StolenInsuranceListAdp extends BaseAdapter {

    private Context mcontext;
    private List<StolenInsuranceListBean.DataBean> sInsuranceList;
    public StolenInsuranceListAdp(Context mcontext, List<StolenInsuranceListBean.DataBean> sInsuranceList){
        this.mcontext= mcontext;
        this.sInsuranceList =sInsuranceList;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list rather than failing.
        return sInsuranceList==null?0: sInsuranceList.size();
    }

    @Override
    public Object getItem(int position) {
        return sInsuranceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflating and looking up views happens only for a new row. Recycled rows get back the
        // holder set as their tag here.
        if(convertView ==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_stolen_insurance_goods_list, null);
            viewHolder.insurancePicSDV = (SimpleDraweeView) convertView.findViewById(R.id.sdv_insurance_pic);
            viewHolder.insuranceTitleTV = (TextView) convertView.findViewById(R.id.tv_insurance_title);
            viewHolder.insuranceDescTV = (TextView) convertView.findViewById(R.id.tv_insurance_desc);
            viewHolder.insuranceFeeTV = (TextView) convertView.findViewById(R.id.tv_insurance_fee);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String title = sInsuranceList.get(position).getTitle();
        String dec = sInsuranceList.get(position).getDesc();
        String fee = sInsuranceList.get(position).getFee();
        // When StringUtils.isEmpty reports the title empty, "" is written instead of skipping the
        // call, since skipping would leave the previous item's title on a reused row.
        if (!StringUtils.isEmpty(title)){
            viewHolder.insuranceTitleTV.setText(title);
        }else {
            viewHolder.insuranceTitleTV.setText("");
        }

        if (!StringUtils.isEmpty(dec)){
            viewHolder.insuranceDescTV.setText(dec);
        }else {
            viewHolder.insuranceDescTV.setText("");
        }

        if (!StringUtils.isEmpty(fee)){
            // A fixed suffix is appended to the fee, so a fee of "99" is shown as "99元起". The
            // StringBuffer goes straight to setText as a CharSequence.
            StringBuffer stringBuffer =new StringBuffer();
            stringBuffer.append(fee).append("元起");
            viewHolder.insuranceFeeTV.setText(stringBuffer);
        }else {
            viewHolder.insuranceFeeTV.setText("");
        }
        return convertView;
    }
    /**
     * Holds the row's child views found when the row was inflated.
     */
    private static class ViewHolder {
        SimpleDraweeView insurancePicSDV;
        TextView insuranceTitleTV;
        TextView insuranceDescTV;
        TextView insuranceFeeTV;
    }
}
