/*
 * Shows the details of one item passed in by intent, then plots the default device's track for
 * that item's whole calendar day on a Baidu map. initWidget sets up the map first. When the "tag"
 * extra is "1", it fills the header views from the Things object and requests the day's track.
 * Each returned point becomes a numbered marker, and infoWindows links each marker to its point.
 * The marker whose time matches the item's time is centred and reverse geocoded. Every reverse
 * geocode result, whether it comes from that step or from a marker click, fills the shared pop
 * view and shows it over nowMarker.
 */
package com.zalrivan.xmgps.activity.MainInterface.locdetails;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.note.bean.Things;
import com.zalrivan.xmgps.activity.MainInterface.track.bean.GetHisTrack;
import com.zalrivan.xmgps.activity.MainInterface.track.bean.HisTrackList;
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.PhoenixSystemTools;
import com.zalrivan.xmgps.utils.location.BaiduMapUtils;
import com.zalrivan.xmgps.utils.location.LocationHandle;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

public class LocationDetails extends BaseActivity implements OnGetGeoCoderResultListener {
	@BindView(id = R.id.things_his_map)
	private MapView thingsMap;

	@BindView(click = true, id = R.id.tab_back_RL)
	private RelativeLayout back;

	@BindView(id = R.id.tab_title_nameTv)
	private TextView titleName;

	@BindView(id = R.id.progress)
	private ProgressBar progressBar;

	@BindView(click = true, id = R.id.CB_sw_map)
	private CheckBox swMapCB;

	@BindView(id = R.id.TV_intent_time)
	private TextView intentTimeTV;

	@BindView(id = R.id.TV_intent_power)
	private TextView intentPowerTV;

	@BindView(id = R.id.TV_intent_address)
	private TextView intentAddressTV;

	private BaiduMap thingsBmap;

	/**
	 * Holds the "tag" extra; only the value "1" loads an item and its track.
	 */
	private String whoAreYou = "";

	/**
	 * Set only on the "1" path, and OnOkGetTrack reads its time to pick the marker to centre.
	 */
	private Things things;
	
	private LocationHandle locationAdapter;
	
	private BitmapDescriptor bitmapDescriptor;
	
	/**
	 * The marker that the next reverse geocode result describes; it is cleared in onDestroy so
	 * later results show nothing.
	 */
	private Marker nowMarker;

	private GeoCoder mSearch = null;

	/**
	 * Lets onGetReverseGeoCodeResult find the track point behind a marker, for its time and
	 * location method.
	 */
	private HashMap<Marker, HisTrackList> infoWindows = new HashMap<Marker, HisTrackList>();

	private View pop;

	/**
	 * A single inflated view reused as every marker's icon; its number text is rewritten before
	 * each fromView snapshot.
	 */
	private View markerStyle;
	
	private TextView timeTV;
	
	private TextView locpopAddressTV;
	
	private TextView locMehond;

	/**
	 * Starts an address lookup for the clicked marker and records it as nowMarker; returning false
	 * keeps the map's default click handling.
	 */
	BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
		public boolean onMarkerClick(Marker marker) {
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(marker
					.getPosition()));
			nowMarker = marker;
			return false;
		}
	};

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_location_details);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleName.setText("查看详情");
		// Must run before the intent is read, because the track path uses mSearch, markerStyle and
		// pop that initMap creates.
		initMap();
		Intent intent = getIntent();
		if (intent.hasExtra("tag")) {
			whoAreYou = intent.getStringExtra("tag");
			switch (whoAreYou) {
			case "1":
				things = (Things) intent.getSerializableExtra("user");
				setTabUI(things);
				// ackleTime splits this string on a space and keeps only the date part.
				ackleTime(things.getTime().toString());
				break;
			default:
				break;
			}
		}
	}

	private void setTabUI(Things things) {
		String intentTime = PhoenixSystemTools.dateFT(things.getTime());
		intentTimeTV.setText(intentTime);
		String intentPower = things.getBattery();
		if (!StringUtils.isEmpty(intentPower)) {
			// Battery is divided by 1000 and rounded to two places, for example "4123" gives
			// 4.123, then "4.12", then shown as "4.12v". Locale.US keeps the decimal point as '.'
			// so Double.valueOf can parse the formatted text.
			double batteryD = Double.valueOf(intentPower) / 1000;
			DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
			Double vtgD = Double.valueOf(df.format(batteryD));
			intentPowerTV.setText(vtgD + "v");
		}else {
			// An empty or null battery value is shown as 0v.
			intentPowerTV.setText("0v");
		}
		String intentAdd = things.getAddress();
		intentAddressTV.setText("地址:"+intentAdd);
	}

	private void initMap() {
		locationAdapter=new LocationHandle(this, thingsMap);
		// Centres on the device's last status before the track arrives; the same call is repeated
		// on request failure or an error result.
		locationAdapter.locate(AppContext.defaultDeviceStatus, true);
		thingsBmap=thingsMap.getMap();
		thingsMap.showZoomControls(false);
		thingsMap.showScaleControl(true);
		thingsBmap.setMapStatus(MapStatusUpdateFactory.zoomTo(17.0f));
		BaiduMapUtils.removeBaiduMapIcon(thingsMap);
		thingsBmap.setOnMarkerClickListener(markerClickListener);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		markerStyle = LayoutInflater.from(this).inflate(R.layout.node, null);
		initPop();
	}

	private void initPop() {
		pop = LayoutInflater.from(this).inflate(R.layout.pop_things_track,
				null);
		locMehond = (TextView) pop.findViewById(R.id.TV_pop_loc_method);
		timeTV = (TextView) pop.findViewById(R.id.TV_pop_loc_time);
		locpopAddressTV = (TextView) pop.findViewById(R.id.TV_pop_loc_address);
	}

	/**
	 * Builds the start and end of the day for the given time, cuts the last three characters from
	 * each, and requests that range. This cut mirrors the "000" appended to track times elsewhere.
	 * If the time has no space, the whole string is taken as the date.
	 */
	private void ackleTime(String time) {
		if (StringUtils.isEmpty(time)) showToast("时间不能为空！");
		else {
			String[] timestr = time.split(" ");
			String nowNYR = timestr[0];
			String todayStart = PhoenixSystemTools.timeForUnix2(nowNYR+" 00:00:00");
			String todayEnd = PhoenixSystemTools.timeForUnix2(nowNYR+" 23:59:59");
			String startTime = todayStart.substring(0,todayStart.length()-3);
			String endTime = todayEnd.substring(0,todayEnd.length()-3);
			GetThingsTrackMsg(startTime, endTime);
		}
	}
	private void GetThingsTrackMsg(String begin,String end){
		final String imei=AppContext.defaultDeviceStatus.getImei();
		// An empty IMEI gets a toast and no request.
		if (imei.equals("")) {
			showToast("IMEI为空");
		}else {
			progressBar.setVisibility(View.VISIBLE);
			HttpCallBack httpCallBack=new HttpCallBack() {
				@Override
				public void onSuccess(String json) {
					progressBar.setVisibility(View.GONE);
					OnOkGetTrack(json);
				}
				@Override
				public void onFailure(int errorNo, String strMsg) {
					progressBar.setVisibility(View.GONE);
					showToast("网络异常,请检查网络状况");
					locationAdapter.locate(AppContext.defaultDeviceStatus, true);
				}
			};
			HttpHandle.getTerminalHistoryTrack(begin, end, imei, "1", httpCallBack);
		}
	}
	private void OnOkGetTrack(String json){
		GetHisTrack jsonObj = gson.fromJson(json,
				GetHisTrack.class);
		// 根据服务器返回信息作出判断
		if (jsonObj.getResult().equals("1")) {
			showToast(jsonObj.getMsg());
			locationAdapter.locate(AppContext.defaultDeviceStatus, true);
		} else {
			List<HisTrackList> allPos = jsonObj.getPos();
			List<HisTrackList> allPos2 = new ArrayList<HisTrackList>();
			for (int i = 0; i < allPos.size(); i++) {
				allPos2.add(allPos.get(i));
			}
			// Stays 0 if no point time matches, so the first marker is centred. If several points
			// match, the last one wins.
			int index = 0 ;
			//在地图上绘制所有的点
			List<OverlayOptions> ooList = new ArrayList<OverlayOptions>();
			for (int i = 0; i < allPos2.size(); i++) {
				HisTrackList hisTrack = allPos2.get(i);
				
				String latStr = hisTrack.getLat();
				float latitude=Float.valueOf(latStr);
				
				String lngStr = hisTrack.getLng();
				float longtitude=Float.valueOf(lngStr);
				LatLng point = BaiduMapUtils.getBaiduLatLng(new LatLng(latitude,
						longtitude));
				//绘制地图上的图标
				TextView nodeTV=(TextView) markerStyle.findViewById(R.id.node_TV);
				nodeTV.setVisibility(View.VISIBLE);
				// Labels are 1-based, so the third point shows "3".
				nodeTV.setText(String.valueOf(i+1));
				bitmapDescriptor = BitmapDescriptorFactory.fromView(markerStyle); 
				MarkerOptions mo = new MarkerOptions().position(point).icon(
						bitmapDescriptor);
				ooList.add(mo);
				//判断界面传过来的设备最后位置的时间是否与这里点的时间相同
				String pointTimeStr=PhoenixSystemTools.dateFT(PhoenixSystemTools.getDateToString(hisTrack.getTime()+"000"));
				String locTimeStr =PhoenixSystemTools.dateFT(things.getTime());
				if(pointTimeStr.toUpperCase().equals(locTimeStr.toUpperCase())){
					index = i;
				}
				
			}
			
			// The binding loop below relies on overlayList matching ooList by position, so index i
			// refers to allPos2.get(i).
			List<Overlay> overlayList = thingsBmap.addOverlays(ooList);
			//绑定图标和数据
			for (int i = 0; i < overlayList.size(); i++) {
				Marker marker = (Marker) overlayList.get(i);
				if (index == i) {
					nowMarker = marker;
					try {
						mSearch.reverseGeoCode(new ReverseGeoCodeOption()
								.location(marker.getPosition()));
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(nowMarker.getPosition());
						// The second argument is the animation duration, so the map jumps almost
						// at once.
						thingsBmap.animateMapStatus(u, 1);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				infoWindows.put(marker, allPos2.get(i));
			}
		}
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tab_back_RL:
			finish();
			break;
		case R.id.CB_sw_map:
			// Only one branch runs per click. The label names the map type that the next click
			// switches to: unchecked shows satellite, checked shows normal.
			if (!swMapCB.isChecked()) {
				swMapCB.setText("2D图");
				thingsMap.getMap().setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			}
			if (swMapCB.isChecked()) {
				swMapCB.setText("卫星图");
				thingsMap.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);
			}
			break;
		default:
			break;
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// The Baidu MapView needs the activity's lifecycle calls forwarded to it.
		thingsMap.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		thingsMap.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// nowMarker is cleared first so a late geocode result skips the info window, then the
		// geocoder and the map are released.
		nowMarker = null;
		mSearch.destroy();
		thingsMap.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
		// The address comes from the result. Nothing is shown if no marker is current. The info
		// window is offset -100 on the y axis so it sits clear of the marker.
		String address = reverseGeoCodeResult.getAddress();
		if (nowMarker != null) {
			// 获得point
			HisTrackList hisTrack = infoWindows.get(nowMarker);
			setPopUI(hisTrack, address);
			// 创建InfoWindow
			InfoWindow mInfoWindow = new InfoWindow(pop, nowMarker
					.getPosition(), -100);
			thingsBmap.showInfoWindow(mInfoWindow);
		}
	}
	/**
	 * Track times get "000" appended before conversion. Method "0" shows GPS, "1" shows base
	 * station, and any other value shows WIFI.
	 */
	private void setPopUI(HisTrackList hisTrack, String address){
		timeTV.setText(PhoenixSystemTools.dateFT(PhoenixSystemTools.getDateToString(hisTrack.getTime()+"000")));
		locpopAddressTV.setText(address);
		String method=hisTrack.getMethod();
		if (method.equals("0")) {
			locMehond.setText("GPS定位");
		}else if(method.equals("1")){
			locMehond.setText("基站定位");
		}else {
			locMehond.setText("WIFI定位");
		}
		
	}
}
