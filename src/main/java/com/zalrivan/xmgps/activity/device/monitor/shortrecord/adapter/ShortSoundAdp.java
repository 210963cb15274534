/*
 * Fills a list of short sound recordings, showing each item's time in a single text view after
 * formatting it with PhoenixSystemTools.FormatDateMin. Rows reuse recycled views through a
 * ViewHolder kept in the view's tag. The adapter reads the caller's list directly, so the caller
 * must call notifyDataSetChanged after changing it.
 */
package com.zalrivan.xmgps.activity.device.monitor.shortrecord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.device.monitor.shortrecord.bean.ShortSoundBean;
import com.zalrivan.xmgps.utils.PhoenixSystemTools;
import com.zalrivan.xmgps.utils.string.StringUtils;

import java.util.List;

public class ShortSoundAdp extends BaseAdapter {

	private Context mContext;
	private List<ShortSoundBean> ssbList;
	
	public ShortSoundAdp(Context context,List<ShortSoundBean> ssbList){
		mContext = context;
		this.ssbList = ssbList;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return ssbList == null? 0:ssbList.size();
	}

	@Override
	public Object getItem(int position) {
		return ssbList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflation happens only for new rows; the holder stored in the tag lets reused rows
			// skip findViewById.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_short_sound_list, null);
			holder.shortTimeTV = (TextView) convertView.findViewById(R.id.TV_short_time);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShortSoundBean SSBean = (ShortSoundBean) getItem(position);
		String time = SSBean.getTime();
		// An empty time clears the text, because a recycled row may still show an earlier item's
		// time. If formatting throws, the error is only logged and the row keeps whatever text it
		// had.
		if (!StringUtils.isEmpty(time)) {
			try {
				String str = PhoenixSystemTools.FormatDateMin(time);
				holder.shortTimeTV.setText(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder.shortTimeTV.setText("");
		}
		return convertView;
	}

	class ViewHolder{
		TextView shortTimeTV;
	}

}
