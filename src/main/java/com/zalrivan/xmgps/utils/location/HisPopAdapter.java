/*
 * Shows a popup on a Baidu map for one reported track point, with its time, speed, positioning
 * mode, stay time, heading, signal, satellite count and reverse-geocoded address. addPop converts
 * the point's coordinates and starts an asynchronous reverse geocode; the result callback stores
 * the address on the pending point and calls setUI, which fills the inflated view and shows it as
 * an InfoWindow. Each rendered point is kept in a map keyed by converted latitude, so a marker
 * click can look it up again and redraw its popup.
 */
package com.zalrivan.xmgps.utils.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.track.bean.HisTrackList;
import com.zalrivan.xmgps.tools.RosefinchUtils;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.HashMap;

@SuppressLint("InflateParams")
public class HisPopAdapter implements OnGetGeoCoderResultListener {
	private BaiduMap mBaiduMap;
	private Context mCtx;
	private View pop;
	private TextView timeTV;
	private TextView speedTV;
	private TextView location_modeTV;
	private TextView stayedtime;
	private TextView locpopAddressTV;
	private TextView dirTV;
	private LatLng desLatLng;
	private TextView signalPop;
	private TextView satellitesPop;

	private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	/**
	 * Vertical pixel offset passed to each InfoWindow; the constructor lowers it to -60 on screens
	 * shorter than 1080, and setGap can replace it later.
	 */
	private int gap = -10;
	/**
	 * The point whose reverse geocode is pending; onGetReverseGeoCodeResult writes the address
	 * into it and renders it.
	 */
	private HisTrackList tempStatus = new HisTrackList();
	private InfoWindow mInfoWindow = null;
	private BitmapDescriptor bitmapDescriptor = null;
	private MapView hisMap;
	/**
	 * Keyed by Baidu-converted latitude, so two points with the same latitude overwrite each
	 * other.
	 */
	private HashMap<Double, HisTrackList> hisTrackList = new HashMap<Double, HisTrackList>();

	public HisPopAdapter(Context mContext, MapView his_map) {
		mCtx = mContext;
		hisMap = his_map;
		mBaiduMap = his_map.getMap();
		// Shorter screens get a larger negative offset than the default -10.
		if (TDevice.getScreenHeight() < 1080) {
			gap = -60;
		}
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// Registers the marker listener so tapping a marker can redraw its point's popup from
		// hisTrackList.
		mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
	}

	/**
	 * 清空汇报点集合
	 */
	public void clearPop() {
		if (hisTrackList != null) {
			hisTrackList.clear();
		}
	}

	/**
	 * 添加汇报点
	 */
	public void addPop(HisTrackList status) {
		// A fresh view is inflated per point, so text set for an earlier point is not carried into
		// this one.
		setViewAndListener();
		if (tempStatus != null) {
			tempStatus = null;
		}

		tempStatus = status;
		String latStr = tempStatus.getLat();
		String lngStr = tempStatus.getLng();

		desLatLng = new LatLng(Double.valueOf(latStr), Double.valueOf(lngStr));
		// 转换为百度坐标
		desLatLng = BaiduMapUtils.getBaiduLatLng(desLatLng);
		// Nothing is shown yet; the popup appears only when the geocoder calls
		// onGetReverseGeoCodeResult.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(desLatLng));// 反地理位置信息
	}

	public void setGap(int gap) {
		this.gap = gap;
	}

	public void destroy() {
		mSearch.destroy();
	}

	private void setViewAndListener() {
		pop = LayoutInflater.from(mCtx).inflate(R.layout.map_traject_pop, null);
		timeTV = (TextView) pop.findViewById(R.id.loc_pop_time_TV);
		locpopAddressTV = (TextView) pop.findViewById(R.id.loc_pop_address_TV);
		location_modeTV = (TextView) pop.findViewById(R.id.location_mode_TV);
		speedTV = (TextView) pop.findViewById(R.id.speed_TV);
		stayedtime = (TextView) pop.findViewById(R.id.loc_pop_stayed_time_TV);
		dirTV = (TextView) pop.findViewById(R.id.loc_pop_dir_TV);
		signalPop = (TextView) pop.findViewById(R.id.TV_pop_signal);
		satellitesPop = (TextView) pop.findViewById(R.id.TV_pop_satellites);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A failed lookup stores an empty address, so the popup still appears with just the label.
		tempStatus.setAddress(result.error == SearchResult.ERRORNO.NO_ERROR ? result.getAddress() : "");
		setUI(tempStatus);
	}

	private void setUI(HisTrackList hisTrack) {
		String latStr = hisTrack.getLat();
		String lngStr = hisTrack.getLng();

		desLatLng = new LatLng(Double.valueOf(latStr), Double.valueOf(lngStr));
		// 转换为百度坐标
		desLatLng = BaiduMapUtils.getBaiduLatLng(desLatLng);

		// 速度
		speedTV.setText("速度：" + hisTrack.getSpeed() + "km/h ");
		// 定位模式
		String method = hisTrack.getMethod();

		// Method codes: "0" is BeiDou+GPS, "1" is cell-tower, and any other value is shown as
		// WIFI.
		if (method.equals("0")) {
			location_modeTV.setText("状态：北斗+GPS定位");
		} else if (method.equals("1")) {
			location_modeTV.setText("状态：基站定位");
		} else {
			location_modeTV.setText("状态：WIFI定位");
		}

		String timeUnixStr = hisTrack.getTime();

		if (!StringUtils.isEmpty(timeUnixStr)) {
			String dateFormat = RosefinchUtils.getDateFromSeconds(timeUnixStr, "2");
			timeTV.setText("时间：" + dateFormat);
		}

		String stayedtimeSecond = hisTrack.getStayed_time();
		if (!StringUtils.isEmpty(stayedtimeSecond)) {
			try {
				stayedtime.setText("停留：" + stayedtimeSecond
						+ "分钟");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A stay time of "0" means the point was moving, so the heading is shown; any other
			// value shows the point as stationary.
			if ("0".equals(stayedtimeSecond)) {
				setDirection(hisTrack);
			} else {
				dirTV.setText("方向：静止");
			}
		} else {
			stayedtime.setText("停留：0分钟");
			setDirection(hisTrack);
		}

		// Releases the previous popup bitmap before the new one is built.
		if (bitmapDescriptor != null) {
			bitmapDescriptor.recycle();
			bitmapDescriptor = null;
		}

		String signalValue = hisTrack.getSignal();
		if (!StringUtils.isEmpty(signalValue)) {
			displaySignal(signalValue);
		} else {
			signalPop.setText("信号:0");
		}
		String satellites = hisTrack.getSatellites();
		if (!StringUtils.isEmpty(satellites)) {
			satellitesPop.setText("卫星：" + satellites + "颗");
		} else {
			satellitesPop.setText("卫星：0颗");
		}
		locpopAddressTV.setText("地址：" + hisTrack.getAddress());
		// 按纬度记录轨迹点，供点击标注时查找
		double latitude = desLatLng.latitude;
		// The key is the converted latitude, which is what a marker placed at this point reports
		// from getPosition.
		hisTrackList.put(latitude, hisTrack);
		// 更换pop内容
		if (bitmapDescriptor != null) {
			bitmapDescriptor.recycle();
		}
		// 生成一个InfoWindow
		bitmapDescriptor = BitmapDescriptorFactory.fromView(pop);
		mInfoWindow = new InfoWindow(bitmapDescriptor, desLatLng, gap,
				infoWindowListener);
		// 显示infowindow
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	private InfoWindow.OnInfoWindowClickListener infoWindowListener = new InfoWindow.OnInfoWindowClickListener() {
		@Override
		public void onInfoWindowClick() {
			// Tapping the popup closes it.
			mBaiduMap.hideInfoWindow();
		}

	};

	private BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {

		@Override
		public boolean onMarkerClick(Marker marker) {
			mBaiduMap.hideInfoWindow();
			// Every pass looks up the same key, the clicked marker's latitude; a match redraws
			// that point's popup, and a marker whose latitude was never recorded leaves the popup
			// hidden.
			for (int i = 0; i < hisTrackList.size(); i++) {
				Double latitude = marker.getPosition().latitude;
				HisTrackList hisTrack = hisTrackList.get(latitude);
				if (hisTrack != null) {
					setUI(hisTrack);
					break;
				}
			}
			return false;
		}
	};

	private void setDirection(HisTrackList hisTrack) {

		String dir = hisTrack.getDir();
		if (!StringUtils.isEmpty(dir)) {
			// A non-numeric heading throws NumberFormatException here.
			int dirInt = Integer.parseInt(dir);
			// Headings fall into 90-degree bands, for example 135 is shown as east; values below 0
			// or above 360 leave the previous text unchanged.
			if (dirInt >= 0 && dirInt < 90) {
				dirTV.setText("方向：正北");
			}
			if (90 <= dirInt && dirInt < 180) {
				dirTV.setText("方向：正东");
			}
			if (180 <= dirInt && dirInt < 270) {
				dirTV.setText("方向：正南");
			}
			// This band includes 360, so both 270 and 360 are shown as west.
			if (270 <= dirInt && dirInt <= 360) {
				dirTV.setText("方向：正西");
			}
		} else {
			dirTV.setText("方向:无");
		}
	}

	/*
	 * 显示信号强度
	 */
	private void displaySignal(String signal) {
		if(!StringUtils.isEmpty(signal)){
			// Every band shows the same text, so any value of 0 or more appears as a number, and a
			// negative value leaves the previous text.
			int signalValue = Integer.valueOf(signal);
			if (signalValue == 0)
				signalPop.setText("信号:" + signalValue);

			if (signalValue > 0 && signalValue <= 10)
				signalPop.setText("信号:" + signalValue);

			if (10 < signalValue && signalValue <= 15)
				signalPop.setText("信号:" + signalValue);

			if (15 < signalValue && signalValue <= 25)
				signalPop.setText("信号:" + signalValue);

			if (25 < signalValue)
				signalPop.setText("信号:" + signalValue);
		}
	}
}
