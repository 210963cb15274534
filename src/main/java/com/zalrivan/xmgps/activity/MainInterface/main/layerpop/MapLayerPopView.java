/*
 * Builds a small popup that switches the given Baidu map between the normal and satellite map
 * types. The popup is tied to the anchor view, which opens and closes it on click. Choosing a
 * radio button sets the map type and closes the popup.
 */
package com.zalrivan.xmgps.activity.MainInterface.main.layerpop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.zalrivan.xmgps.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import org.kymjs.kjframe.utils.DensityUtils;

/*地图图层设置界面，包括2D/卫星*/
public class MapLayerPopView implements RadioGroup.OnCheckedChangeListener {
    private Context mContext;
    private View mAnchor;/*设置界面的锚*/
    private PopWindowLayerAdp mapLayersPopWind;
    private RadioGroup layerSelector;
    private MapView mMapView;

    public MapLayerPopView(Context context, View anchorView, MapView mapView) {
        this.mContext = context;
        this.mAnchor=anchorView;
        this.mMapView = mapView;
        this.initMapLayersPopView();
    }

    private void initMapLayersPopView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.map_layer, null);// 设置选择界面，包括2D/卫星
        mapLayersPopWind = new PopWindowLayerAdp(layout, DensityUtils.dip2px(mContext, 220), DensityUtils.dip2px(mContext, 100));
        layerSelector = (RadioGroup) layout.findViewById(R.id.layer_selector);
        // The listener is attached before the default check, so checking 2D runs onCheckedChanged
        // once and sets the normal map type during construction.
        layerSelector.setOnCheckedChangeListener(this);/*给Radiogroup添加事件监听器*/
        layerSelector.check(R.id.layer_2d); /*开始是默认2D地图*/
        // showAsDropDown puts the popup's left edge at the anchor's left edge plus xoff. With a
        // 220dp width, 35dp minus 220dp gives -185dp, which places the popup's right edge 35dp to
        // the right of the anchor's left edge.
        int xoff=DensityUtils.dip2px(mContext, 35)-mapLayersPopWind.getWidth();
        mapLayersPopWind.setShowParams(mAnchor, xoff, 0);
        // Replaces the transparent background set in the PopWindowLayerAdp constructor with white.
        mapLayersPopWind.setBackgroundDrawable(Color.WHITE);/*popupwindow背景*/
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.layer_2d:
                mMapView.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);
                mapLayersPopWind.dismiss();/*点击之后dismiss调*/
                break;
            case R.id.layer_satellite:
                mMapView.getMap().setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                mapLayersPopWind.dismiss();
                break;
        }
    }
}
