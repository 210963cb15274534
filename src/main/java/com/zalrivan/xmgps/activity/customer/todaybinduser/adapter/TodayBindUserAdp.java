/*
 * Binds each bound-user entry to a row showing a name, an address and a phone. Row views are
 * reused through a ViewHolder kept in each row's tag. The list belongs to the caller, and getCount
 * reads its size on every call, so items the owner adds appear after notifyDataSetChanged.
 */
package com.zalrivan.xmgps.activity.customer.todaybinduser.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.customer.todaybinduser.bean.TodayBUserBean;
import com.zalrivan.xmgps.utils.string.StringUtils;

import java.util.List;

public class TodayBindUserAdp extends BaseAdapter {

    private Activity mContext;
    /**
     * This is the caller's list itself, so the owner's additions show up here. getCount treats
     * null as empty.
     */
    private List<TodayBUserBean> todayBUBeanList;

    public TodayBindUserAdp(Activity mContext, List<TodayBUserBean> todayBUBeanList) {
        this.mContext = mContext;
        this.todayBUBeanList = todayBUBeanList;
    }

    /**
     * Caches the three text views of a row so that a reused row skips the findViewById lookups.
     */
    private static class ViewHolder{
        TextView todayUserName;
        TextView todayUserAddress;
        TextView todayUserPhone;
    }

    @Override
    public int getCount() {
        return todayBUBeanList == null ? 0 : todayBUBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return todayBUBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and are not tied to an entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when the list offers no recycled view; otherwise the holder
        // stored in the tag is reused.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.today_bind_user_item,null);
            viewHolder.todayUserName = (TextView) convertView.findViewById(R.id.TV_today_bind_user_name);
            viewHolder.todayUserAddress = (TextView) convertView.findViewById(R.id.TV_today_bind_user_address);
            viewHolder.todayUserPhone = (TextView) convertView.findViewById(R.id.TV_today_bind_user_phone);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String todayUserName = todayBUBeanList.get(position).getReal_name();
        String phone = todayBUBeanList.get(position).getPhone();
        //显示
        if (!StringUtils.isEmpty(todayUserName)){
            if (!StringUtils.isEmpty(phone) && phone.equals(todayUserName)){
                viewHolder.todayUserName.setText(todayBUBeanList.get(position).getNickname());
            }else{
                viewHolder.todayUserName.setText(todayUserName);
            }
        }else{
            // The text is cleared on purpose, because a recycled row would otherwise keep the
            // previous entry's text.
            viewHolder.todayUserName.setText("");
        }
        String address = todayBUBeanList.get(position).getL4();
        if (!StringUtils.isEmpty(address)){
            viewHolder.todayUserAddress.setText(address);
        }else{
            // Cleared for the same reason: a recycled row's old address would otherwise remain.
            viewHolder.todayUserAddress.setText("");
        }
        // The phone is set as given, with no empty check.
        viewHolder.todayUserPhone.setText(phone);
        return convertView;
    }

}
