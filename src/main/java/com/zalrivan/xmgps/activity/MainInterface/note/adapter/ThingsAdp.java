/*
 * Binds a list of Things records into timeline rows for a list view. getView inflates or recycles
 * a row, caches its child views in a ViewHolder kept as the row's tag, then fills the row from the
 * record at that position. Each row gets one of four rotating styles from the record's index. It
 * also gets a date header, shown only when its date differs from the previous record's, a battery
 * reading in volts, and a body whose text and buttons depend on the event type. The date check
 * reads the neighbouring item, so the list order decides where date headers appear.
 */
package com.zalrivan.xmgps.activity.MainInterface.note.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.note.bean.Things;
import com.zalrivan.xmgps.utils.PhoenixSystemTools;
import com.zalrivan.xmgps.utils.string.StringUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Description: 大事记的详情的适配器
 */
public class ThingsAdp extends BaseAdapter {
    /**
     * Backing records, read by position. The list may be null, in which case getCount reports no
     * rows.
     */
    private List< Things > thingsList;
    /**
     * Used to get the inflater for new rows.
     */
    private Context mContext;

    public ThingsAdp(Context context, List< Things > thingsList) {
        this.mContext = context;
        this.thingsList = thingsList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows nothing.
        return thingsList == null ? 0 : thingsList.size();
    }

    @Override
    public Object getItem(int position) {
        return thingsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a record when the list contents
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The list recycles views. A new row is inflated and its child lookups are cached once; a
        // reused row gets its holder back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.things_adpter_item, null);
            holder.thingsDateRL = (RelativeLayout) convertView.findViewById(R.id.RL_things_date);
            holder.thingsDateTv = (TextView) convertView.findViewById(R.id.TV_things_date);
            holder.thingsTimeRL = (RelativeLayout) convertView.findViewById(R.id.RL_things_time);
            holder.thingsTimeTv = (TextView) convertView.findViewById(R.id.TV_things_time);
            holder.nodeLineIV = (ImageView) convertView.findViewById(R.id.IV_node_line);
            holder.viewDetailsRL = (RelativeLayout) convertView.findViewById(R.id.RL_view_details);
            holder.viewDetailsTV = (TextView) convertView.findViewById(R.id.TV_viewDetails);
            holder.methodLocTV = (TextView) convertView.findViewById(R.id.TV_things_method_loc);
            holder.bMsgTv = (TextView) convertView.findViewById(R.id.TV_things_battery_msg);
            holder.thingShapeIv= (ImageView) convertView.findViewById(R.id.IV_things_shape);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Things things = (Things) getItem(position);

        // The timeline rotates through four style pairs: the time frame background and the
        // matching node line image. Indexes 1 to 4 pick their own pair directly.
        if (things.getIndex() <= 4) {
            switch (things.getIndex()) {
                case 1:
                    holder.thingsTimeRL.setBackgroundResource(R.drawable.iv_things_01);
                    holder.nodeLineIV.setImageResource(R.drawable.iv_things_01_1);
                    break;
                case 2:
                    holder.thingsTimeRL.setBackgroundResource(R.drawable.iv_things_02);
                    holder.nodeLineIV.setImageResource(R.drawable.iv_things_02_2);
                    break;
                case 3:
                    holder.thingsTimeRL.setBackgroundResource(R.drawable.iv_things_03);
                    holder.nodeLineIV.setImageResource(R.drawable.iv_things_03_3);
                    break;
                case 4:
                    holder.thingsTimeRL.setBackgroundResource(R.drawable.iv_things_04);
                    holder.nodeLineIV.setImageResource(R.drawable.iv_things_04_4);
                    break;
            }
        } else {
            // Beyond 4 the remainder keeps the same cycle, with remainder 0 standing for style 4.
            // For example, index 5 gives 1 and uses style 01, index 8 gives 0 and uses style 04,
            // and index 10 gives 2 and uses style 02.
            int count = things.getIndex() % 4;
            switch (count) {
                case 0:
                    holder.thingsTimeRL.setBackgroundResource(R.drawable.iv_things_04);
                    holder.nodeLineIV.setImageResource(R.drawable.iv_things_04_4);
                    break;
                case 1:
                    holder.thingsTimeRL.setBackgroundResource(R.drawable.iv_things_01);
                    holder.nodeLineIV.setImageResource(R.drawable.iv_things_01_1);

                    break;
                case 2:
                    holder.thingsTimeRL.setBackgroundResource(R.drawable.iv_things_02);
                    holder.nodeLineIV.setImageResource(R.drawable.iv_things_02_2);

                    break;
                case 3:
                    holder.thingsTimeRL.setBackgroundResource(R.drawable.iv_things_03);
                    holder.nodeLineIV.setImageResource(R.drawable.iv_things_03_3);

                    break;
            }
        }
        String ctime = things.getTime();
        // The time string is split on a space into a date part and a clock part, and both parts
        // are expected to be present.
        String[] ctimes = ctime.split(" ");
        String nyr = ctimes[0];
        String sfm = ctimes[1];
        // Drops the last three characters of the clock part, so a value such as 12:34:56 is shown
        // as 12:34.
        sfm = sfm.substring(0, sfm.length() - 3);
        String time = "";
        // The first row has no predecessor, so time stays empty and its date header is shown.
        if (position - 1 >= 0) {
            Things messageInfo1 = (Things) getItem(position - 1);
            String ctime1 = messageInfo1.getTime();
            String[] ctimes1 = ctime1.split(" ");
            time = ctimes1[0];

        }
        // In a run of consecutive records with the same date part, only the first row shows the
        // date header and each later row hides it.
        if (!time.equals(nyr)) {
            holder.thingsDateRL.setVisibility(View.VISIBLE);
        } else {
            holder.thingsDateRL.setVisibility(View.GONE);
        }
        holder.thingsDateTv.setText(nyr);
        holder.thingsTimeTv.setText(sfm);

        //电池判断
        String battery = things.getBattery();
        if (!StringUtils.isEmpty(battery)) {
            // The battery value is divided by 1000 to give volts. For example, "3856" gives 3.856,
            // which the two-decimal format rounds to "3.86".
            double batteryD = Double.valueOf(battery) / 1000;
            // Locale.US pins the decimal separator to a dot so that Double.valueOf can parse the
            // formatted text back; a comma separator would make the parse fail.
            DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
            // Parsing back into a double drops trailing zeros, so 3.80 is shown as 3.8.
            Double vtgD = Double.valueOf(df.format(batteryD));
            holder.bMsgTv.setText("电量: " + vtgD + "v");
        } else {
            holder.bMsgTv.setText("电量: 00mV");
        }

        //进行事件类型的判断 0普通位置上报,1报警信息,2信息类型,3语音类型,11通话时长,10通讯录,-1固件升级
        String eventType = things.getEvent_type();
        //0 普通位置上报
        if ("0".equals(eventType)) {
            // Every event branch sets the visibility of the shape icon, the details box and the
            // text, so a recycled row never keeps the layout of the event it showed before.
            holder.thingShapeIv.setVisibility(View.GONE);
            holder.viewDetailsRL.setVisibility(View.GONE);
            holder.methodLocTV.setVisibility(View.VISIBLE);
            holder.methodLocTV.setText(things.getText());
        } else if ("1".equals(eventType)) {
            holder.thingShapeIv.setVisibility(View.GONE);
            // Alarm and information records (types 1 and 2) get the same layout: a details box,
            // plus the text followed by the record's address.
            holder.viewDetailsRL.setVisibility(View.VISIBLE);
            holder.methodLocTV.setVisibility(View.VISIBLE);
            //报警信息
            holder.viewDetailsTV.setText("查看\n详情");
            holder.methodLocTV.setText(things.getText() + "[地址:" + things.getAddress() + "]");
        } else if ("2".equals(eventType)) {
            holder.thingShapeIv.setVisibility(View.GONE);
            holder.viewDetailsRL.setVisibility(View.VISIBLE);
            holder.methodLocTV.setVisibility(View.VISIBLE);
            //信息类型
            holder.viewDetailsTV.setText("查看\n详情");
            holder.methodLocTV.setText(things.getText() + "[地址:" + things.getAddress() + "]");
        } else if ("3".equals(eventType)) {
            //语音类型
            holder.thingShapeIv.setVisibility(View.VISIBLE);
            // Voice records (type 3) show the shape icon and label the box as a playback button
            // instead of a details link.
            holder.methodLocTV.setVisibility(View.VISIBLE);
            holder.methodLocTV.setText(things.getText());
            holder.viewDetailsRL.setVisibility(View.VISIBLE);
            holder.viewDetailsTV.setText("播放\n录音");
        } else if ("10".equals(eventType)) {
            //通讯录
            holder.thingShapeIv.setVisibility(View.GONE);
            holder.methodLocTV.setVisibility(View.VISIBLE);
            // Contact records (type 10) append the incoming number and the record's content to the
            // text.
            holder.methodLocTV.setText(things.getText() + "[来信号码" + things.getPhone() + "," + things.getContent() + "]");
            holder.viewDetailsRL.setVisibility(View.VISIBLE);
            holder.viewDetailsTV.setText("查看\n详情");
        } else if ("11".equals(eventType)) {
            //通话时长
            holder.methodLocTV.setVisibility(View.VISIBLE);
            holder.thingShapeIv.setVisibility(View.GONE);
            holder.viewDetailsRL.setVisibility(View.GONE);
            // Call records (type 11) append the other party's number and the call length formatted
            // by residenceTime, and show no details box.
            String str = PhoenixSystemTools.residenceTime(things.getCall_length());
            holder.methodLocTV.setText(things.getText() + "[对方号码" + things.getPhone() + ",通话时长" + str + "]");
        } else {
            //异常数据,包括-1固件升级
             holder.methodLocTV.setVisibility(View.VISIBLE);
            // Any other type, including -1, shows only the plain text.
            holder.thingShapeIv.setVisibility(View.GONE);
            holder.methodLocTV.setText(things.getText());
            holder.viewDetailsRL.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Holds the child views of one row so getView can skip repeated findViewById lookups when the
     * row is recycled.
     */
    class ViewHolder {
        //日期显示
        TextView thingsDateTv;
        //BEACON图标
        ImageView thingShapeIv;
        /**
         * Wraps the date header, which getView hides when the row shares its date with the row
         * above.
         */
        RelativeLayout thingsDateRL;
        //时间
        TextView thingsTimeTv;
        //时间的小边框
        RelativeLayout thingsTimeRL;
        //节点间的线条
        ImageView nodeLineIV;
        //详细信息
        TextView methodLocTV;
        //详情边框的背景
        RelativeLayout viewDetailsRL;
        //文字显示
        TextView viewDetailsTV;
        //电池信息
        TextView bMsgTv;
    }
}
