/*
 * Binds a list of goods beans to rows, each showing the detail text, the first image and a
 * "￥"-prefixed price. It keeps the caller's list and reads it on each call, using a ViewHolder
 * stored in the row's tag so recycled rows skip the view lookups.
 */
package com.zalrivan.xmgps.activity.device.remotebuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.device.remotebuy.bean.BuyGoodsListBean;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 适配器
 */

public class BuyGoodsListAdp extends BaseAdapter {

    private Context mcontext;
    private List<BuyGoodsListBean> buyGoodsListBeans;

    public BuyGoodsListAdp(Context mcontext, List<BuyGoodsListBean> buyGoodsListBeans) {
        this.mcontext = mcontext;
        this.buyGoodsListBeans = buyGoodsListBeans;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are never asked for a position.
        return buyGoodsListBeans == null ? 0 : buyGoodsListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return buyGoodsListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it does not stay tied to an item if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view; otherwise its holder comes
        // back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_buy_goods_list, null);
            viewHolder.buyGoodsDescTv = (TextView) convertView.findViewById(R.id.tv_buy_goods_desc);
            viewHolder.buyGoodsPriceTv = (TextView) convertView.findViewById(R.id.tv_buy_goods_price);
            viewHolder.buyGoodsSDV = (SimpleDraweeView) convertView.findViewById(R.id.sdv_buy_goods);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BuyGoodsListBean buyGoodsListBean = (BuyGoodsListBean) getItem(position);
        viewHolder.buyGoodsDescTv.setText(buyGoodsListBean.getDetail());

        List<String> url = buyGoodsListBean.getImg_url();
        if (url != null && url.size() > 0){
            // Only the first URL is shown; with no URLs the image is set to null, so a recycled
            // row drops its old picture.
            viewHolder.buyGoodsSDV.setImageURI(url.get(0));
        } else {
            viewHolder.buyGoodsSDV.setImageURI((String) null);
        }

        String prize = buyGoodsListBean.getPrize();
        // An empty price sets blank text rather than a bare "￥", which also clears text left on a
        // recycled row.
        if (!StringUtils.isEmpty(prize)){
            viewHolder.buyGoodsPriceTv.setText("￥" + buyGoodsListBean.getPrize());
        } else {
            viewHolder.buyGoodsPriceTv.setText("");
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView buyGoodsDescTv;
        TextView buyGoodsPriceTv;
        SimpleDraweeView buyGoodsSDV;
    }
}
