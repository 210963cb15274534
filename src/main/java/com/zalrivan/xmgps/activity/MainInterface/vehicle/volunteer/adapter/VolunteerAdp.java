/*
 * Binds a list of VolunteerBean records into list rows showing time, address, caller, caller phone
 * and description, plus a photo grid when the record has photos. getView reuses recycled rows
 * through a ViewHolder kept as the view tag. Tapping a grid photo hands the whole photo array and
 * the tapped index to ImagePagerAty through imageBrower.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.volunteer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.volunteer.bean.VolunteerBean;
import com.zalrivan.xmgps.activity.device.remotebuy.bigpicture.ImagePagerAty;
import com.zalrivan.xmgps.tools.RosefinchUtils;
import com.zalrivan.xmgps.view.gridview.MyGridAdapter;
import com.zalrivan.xmgps.view.gridview.WrapHeightGridView;

import java.util.List;

public class VolunteerAdp extends BaseAdapter{
    /**
     * May be null, in which case getCount reports 0 and the list shows no rows.
     */
    private List<VolunteerBean> volunteers;
    private Context mcontext;
    public VolunteerAdp(Context mcontext,List<VolunteerBean> volunteers) {
        this.mcontext = mcontext;
        this.volunteers = volunteers;
    }

    @Override
    public int getCount() {
        return volunteers==null ? 0 : volunteers.size();
    }

    @Override
    public Object getItem(int position) {
        // No null or range check here, because the list view only asks for positions below
        // getCount, and getCount already covers the null list.
        return volunteers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only identifies a record while the list order
        // stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Child views are inflated and looked up once per new row. Recycled rows take the else
        // branch and reuse the holder saved in the tag, so the tag must be set before the row is
        // returned.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_volunteer_clues, null);
            viewHolder.volunteerTime = (TextView) convertView.findViewById(R.id.tv_volunteer_time);
            viewHolder.volunteerAddress = (TextView) convertView.findViewById(R.id.tv_volunteer_address);
            viewHolder.volunteerPople = (TextView) convertView.findViewById(R.id.tv_volunteer_people);
            viewHolder.volunteerPhone = (TextView) convertView.findViewById(R.id.tv_stolen_phone);
            viewHolder.volunteerReports = (TextView) convertView.findViewById(R.id.tv_volunteer_reports);
            viewHolder.selectPicLLT = (LinearLayout) convertView.findViewById(R.id.llt_select_pic);
            viewHolder.gridview = (WrapHeightGridView)convertView.findViewById(R.id.gridview_WHGV);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        VolunteerBean volunteerBean = (VolunteerBean) this.getItem(position);
        // Stime is passed as seconds to RosefinchUtils.getDateFromSeconds with the format selector
        // "2".
        viewHolder.volunteerTime.setText(RosefinchUtils.getDateFromSeconds(volunteerBean.getStime(),"2"));
        viewHolder.volunteerAddress.setText(volunteerBean.getAddress());
        viewHolder.volunteerPople.setText(volunteerBean.getCaller());
        viewHolder.volunteerPhone.setText(volunteerBean.getCaller_ph());
        viewHolder.volunteerReports.setText(volunteerBean.getDscribe());
        final List<String> photosLists = volunteerBean.getPhotos();
        // Each bind sets a new grid adapter and click listener, so a recycled row never keeps the
        // previous record's photos or tap target. With null or empty photos the whole picture area
        // is hidden instead.
        if( photosLists != null && photosLists.size()>0) {
            viewHolder.selectPicLLT.setVisibility(View.VISIBLE);

            // The list is copied into an array because MyGridAdapter and the viewer intent both
            // take String[], and this final array is what the click listener captures.
            final String []strArray = new String[photosLists.size()];
            photosLists.toArray(strArray);
            viewHolder.gridview.setAdapter(new MyGridAdapter(strArray, mcontext));
            viewHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    imageBrower(i, strArray);
                }
            });
        }else {
            viewHolder.selectPicLLT.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView volunteerTime,volunteerAddress,volunteerPople,volunteerPhone,volunteerReports;
        WrapHeightGridView gridview;
        LinearLayout selectPicLLT;
    }
    /**
     * 打开图片查看器
     *
     * @param position
     */
    private void imageBrower(int position, String[] urls) {
        // Starts the viewer from mcontext with the URL array under "image_urls" and the tapped
        // grid index under "image_index"; for example, tapping the third photo sends index 2.
        Intent intent = new Intent(mcontext, ImagePagerAty.class);

        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        mcontext.startActivity(intent);
    }
}
