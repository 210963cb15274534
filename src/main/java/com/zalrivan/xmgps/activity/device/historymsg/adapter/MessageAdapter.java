/*
 * Renders MessageInfo rows for the message history list, recycling row views through a ViewHolder
 * kept in each row's tag. Each row shows the content and the time of day. A date header appears
 * only when the row's date differs from the previous row's, which groups consecutive messages by
 * day.
 */
package com.zalrivan.xmgps.activity.device.historymsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.device.historymsg.bean.MessageInfo;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context mContext;
    private List<MessageInfo> messageInfoList;

    public MessageAdapter(Context context, List<MessageInfo> list) {
        mContext = context;
        // Keeps the caller's list object itself, so changes the activity makes appear after
        // notifyDataSetChanged.
        messageInfoList = list;
    }

    @Override
    public int getCount() {
        if (messageInfoList == null) {
            return 0;
        } else {
            return messageInfoList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return messageInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, null);
            viewHolder.nyrLL = (LinearLayout)convertView.findViewById(R.id.nyr_LL);
            viewHolder.timeTV = (TextView)convertView.findViewById(R.id.time_TV);
            viewHolder.contentTV = (TextView)convertView.findViewById(R.id.content_TV);
            viewHolder.nyrTV = (TextView)convertView.findViewById(R.id.nyr_TV);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        MessageInfo messageInfo = (MessageInfo)getItem(position);

        // ctime must hold a date and a time separated by a space. The time drops its last three
        // characters, so "09:15:30" becomes "09:15".
        String[] ctimes = messageInfo.getCtime().split(" ");
        String nyrStr = ctimes[0];
        String sfmStr = ctimes[1];
        sfmStr = sfmStr.substring(0, sfmStr.length() - 3);
        String time = "";
        // The first row compares against an empty string, so its header always shows; for rows
        // dated A, A, B, only the first and third show headers.
        if (position - 1 >= 0) {
            MessageInfo messageInfo1 = (MessageInfo)getItem(position - 1);
            time = messageInfo1.getCtime().split(" ")[0];
        }

        if (!time.equals(nyrStr)) {
            viewHolder.nyrLL.setVisibility(View.VISIBLE);
        } else {
            // Visibility is set in both branches because a recycled view keeps the previous row's
            // state.
            viewHolder.nyrLL.setVisibility(View.GONE);
        }
        viewHolder.contentTV.setText(messageInfo.getContent().toString());
        viewHolder.timeTV.setText(sfmStr);
        viewHolder.nyrTV.setText(nyrStr);

        messageInfo.getContent_type();
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout nyrLL;
        TextView timeTV;
        TextView nyrTV;
        TextView contentTV;
        ImageView messageIconIV;
    }
}
