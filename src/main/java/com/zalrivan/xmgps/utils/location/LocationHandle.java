/*
 * Shows a tracked terminal and the phone's own position on a Baidu map. The constructor wires a
 * LocationClient to the inner listener and a GeoCoder to this object. locate places the terminal
 * marker, fills the popup views from the terminal bean and starts a reverse-geocode; its callback
 * builds the info window with the address and may show it. Once startLocatePhone runs, phone fixes
 * arrive in MyLocationListenner and redraw the phone marker. locPhoneAction decides whether
 * placing a terminal clears the whole map or only replaces the old terminal marker, and showTip is
 * shared by locate, the geocode callback and the info window click.
 */
package com.zalrivan.xmgps.utils.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.main.bean.GetDeviceStatus;
import com.zalrivan.xmgps.constants.HintConstants;
import com.zalrivan.xmgps.tools.RosefinchUtils;
import com.zalrivan.xmgps.utils.PhoenixSystemTools;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class LocationHandle implements OnGetGeoCoderResultListener {

	/**
	 * 定位相关
	 */
	private LocationClient mLocClient;
	/**
	 * Registered with mLocClient in the constructor, so it receives every fix once the client is
	 * started.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	boolean isFirstLoc = true;
	/**
	 * 地理编码
	 */
	private GeoCoder mSearch = null;

	/**
	 * Last terminal position in Baidu coordinates; it positions the marker and also anchors the
	 * info window built later in the geocode callback.
	 */
	private LatLng desLatLng;
	/**
	 * Last reverse-geocoded address; setInitData writes it before the new lookup returns, so the
	 * popup shows the previous address until the callback replaces it.
	 */
	private String currAddr = "";

	/**
	 * 地图相关
	 */
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	/**
	 * bitmap is the terminal marker icon; myBitmap is the phone marker icon, rebuilt on each fix.
	 */
	private BitmapDescriptor bitmap, myBitmap;
	/**
	 * Removed before each new phone marker is added, so at most one phone marker stays on the map.
	 */
	private Marker myLocMarker = null;

	/**
	 * 弹出窗口
	 */
	private TextView locpopAddressTV, locPopTimeTV, pModeTV, percentageTV, speedTV, gpsNum;
	private ImageView powerIV, modelIV,charging_pictureIV;
	private View pop;
	private InfoWindow mInfoWindow;

	private TextView directionTV, fortifyTV, batteryStateTV, batteryTV;
	private LinearLayout fortifyLL, batteryStateLL, batteryLL;
	private Context mCtx;
	private Marker terminalMarker;

	private static final int LOC_POST = 0;
	private static final int LOC_DISTANCE = 1;
	private static final int LOC_REAL = 2;
	/**
	 * Only LOC_REAL changes behaviour in locate; LOC_POST, LOC_DISTANCE and the -1 set by
	 * exitLocateRealAndPost all make locate clear the whole map.
	 */
	private int locPhoneAction = LOC_POST;

	/**
	 * Registers the listener but does not start the client; fixes only arrive after
	 * startLocatePhone.
	 */
	public LocationHandle(Context ctx, MapView mapview) {

		this.mCtx = ctx;
		this.mMapView = mapview;
		bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_maps_indicator_search_position);

		iniPopLayout(mCtx);

		// 地图初始化
		mLocClient = new LocationClient(ctx.getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		mBaiduMap = mMapView.getMap();
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
	}

	/**
	 * The popup is inflated once and reused for every terminal, so a field that setInitData skips
	 * for some input keeps the text from an earlier terminal.
	 */
	private void iniPopLayout(Context ctx) {
		pop = LayoutInflater.from(mCtx).inflate(R.layout.markerpop, null);
		locpopAddressTV = (TextView) pop.findViewById(R.id.loc_pop_address_TV);
		locPopTimeTV = (TextView) pop.findViewById(R.id.loc_pop_time_TV);
		powerIV = (ImageView) pop.findViewById(R.id.electricity_IV);
		charging_pictureIV=(ImageView)pop.findViewById(R.id.charging_picture_IV);
		percentageTV = (TextView) pop.findViewById(R.id.percentage_TV);
		modelIV = (ImageView) pop.findViewById(R.id.model_IV);
		pModeTV = (TextView) pop.findViewById(R.id.location_mode_TV);
		speedTV = (TextView) pop.findViewById(R.id.speed_TV);
		gpsNum = (TextView) pop.findViewById(R.id.gps_num);
		directionTV = (TextView) pop.findViewById(R.id.direction_TV);
		fortifyTV = (TextView) pop.findViewById(R.id.fortify_TV);
		fortifyLL = (LinearLayout) pop.findViewById(R.id.fortify_LL);
		batteryStateLL = (LinearLayout) pop.findViewById(R.id.battery_state_LL);
		batteryStateTV = (TextView) pop.findViewById(R.id.battery_state_TV);
		batteryLL = (LinearLayout) pop.findViewById(R.id.battery_LL);
		batteryTV = (TextView) pop.findViewById(R.id.battery_TV);

	}

	/**
	 * LOC_REAL keeps the phone marker when the terminal is redrawn, because locate then removes
	 * only the old terminal marker.
	 */
	public void locateRealAndPost() {
		locPhoneAction = LOC_REAL;
		startLocatePhone();
	}

	public void exitLocateRealAndPost() {
		locPhoneAction = -1;
	}

	public void locatePhoneAndPost() {
		isFirstLoc = true;
		startLocatePhone();
	}

	public void locatePhoneDistance(GetDeviceStatus.DataBean.DeviceInfosBean terminal) {
		locPhoneAction = LOC_DISTANCE;
		curTerminal = terminal;
		startLocatePhone();
	}

	public void locate(GetDeviceStatus.DataBean.DeviceInfosBean terminal) {
		// Reuses the current showTip field, so after the user closes the window this call will not
		// reopen it.
		isHasLocTerminal = true;
		locate(terminal, true, showTip);
	}

	public void startLastingLoc() {
		// Changes only the mode; it does not start the location client.
		locPhoneAction = LOC_REAL;
	}

	public void stopLastingLoc() {
		locPhoneAction = LOC_POST;
	}

	public void locate(GetDeviceStatus.DataBean.DeviceInfosBean terminal, boolean showTip) {
		isHasLocTerminal = true;
		locate(terminal, true, showTip);
	}

	/**
	 * Any exception is printed and swallowed, so an early failure skips the remaining teardown
	 * steps.
	 */
	public void stopLocate() {

		try {
			if (myLocMarker != null) {
				myLocMarker.remove();
			}
			mLocClient.stop();
			mBaiduMap.setMyLocationEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private boolean isHasPostLoc = false, isHasLocTerminal = false;
	private GetDeviceStatus.DataBean.DeviceInfosBean curTerminal;

	/**
	 * Enables the my-location layer in FOLLOWING mode and starts requests every 10000 ms; calling
	 * it again reapplies the options and calls start again.
	 */
	public void startLocatePhone() {
		isFirstLoc = false;
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		mBaiduMap.setMyLocationConfigeration(
				new MyLocationConfiguration(mCurrentMode, true, null));

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
		option.setScanSpan(10000);// 设置发起定位请求的间隔时间为10000ms
		option.setOpenGps(true);// 使用gps

		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private boolean showTip = true;

	/**
	 * 在地图上显示终端位置
	 */
	private void locate(GetDeviceStatus.DataBean.DeviceInfosBean terminal, boolean focus, boolean showTip) {

		// Stored so the asynchronous geocode callback can decide whether to open the window.
		this.showTip = showTip;
		String latStr, lngStr;
		double dlat, dlng;
		latStr = terminal.getLat();
		lngStr = terminal.getLng();
		// A null or empty latitude leaves the map and popup unchanged.
		if (latStr != null && !"".equals(latStr)) {
			// 带 "b" 前缀的坐标已是百度坐标，否则需转换
			if (latStr.indexOf("b") != -1) {

				// Strips the first character, e.g. "b39.91" becomes "39.91".
				latStr = latStr.substring(1);
				lngStr = lngStr.substring(1);

				dlat = Double.valueOf(latStr);
				dlng = Double.valueOf(lngStr);
				desLatLng = new LatLng(dlat, dlng);
			} else {
				dlat = Double.valueOf(latStr);
				dlng = Double.valueOf(lngStr);
				desLatLng = new LatLng(dlat, dlng);
				desLatLng = BaiduMapUtils.getBaiduLatLng(desLatLng);
			}

			// Asynchronous; the address and the info window arrive later in
			// onGetReverseGeoCodeResult.
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(desLatLng));
			if (focus) {
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(desLatLng);
				try {
					// A duration of 1 ms makes the move practically instant.
					mBaiduMap.animateMapStatus(u, 1);
				}catch (Exception e){
					e.printStackTrace();
				}

			}

			// 自定义覆盖物图层，
			OverlayOptions option = new MarkerOptions().position(desLatLng).icon(bitmap);
			// Outside LOC_REAL the whole map is cleared, which also drops the phone marker until
			// the next fix.
			if (locPhoneAction != LOC_REAL) {
				mBaiduMap.clear();
			} else if (terminalMarker != null) {
				terminalMarker.remove();
			}

			// Kept so the click handler can recognise this marker and the phone listener stops
			// recentring.
			terminalMarker = (Marker) mBaiduMap.addOverlay(option);

			// 设置初始化数据
			setInitData(terminal);
			// Replaced on every locate; only a click on the current terminal marker opens the last
			// built window.
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					if (terminalMarker == marker) {
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
					return false;
				}
			});
		}

	}

	/***
	 * 设置初始化数据
	 * 
	 * @param terminal
	 *            终端信息
	 */
	private void setInitData(GetDeviceStatus.DataBean.DeviceInfosBean terminal) {

		/*---------定位基础信息---------*/
		speedTV.setText(terminal.getSpeed() + "km/h ");
		gpsNum.setText(terminal.getGps() + " 颗");
		locpopAddressTV.setText("地 址: " + currAddr);

		String locTime = terminal.getLoc_time();
		if (!StringUtils.isEmpty(locTime)) {
			String dateFormat = PhoenixSystemTools.dateFormat(locTime);
			try {
				locPopTimeTV.setText(dateFormat);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/*---------显示定位模式---------*/
		String isOnline = terminal.getOnline();
		// Mode icon and text are set only for online terminals with model "0" to "3"; offline
		// terminals get status text and keep the old icon.
		if ("1".equals(isOnline)) {
			String model = terminal.getModel();
			if (model.equals("0")) {
				modelIV.setBackgroundResource(R.drawable.pop_gps);
				pModeTV.setText("北斗+GPS定位");
			} else if (model.equals("1")) {
				modelIV.setBackgroundResource(R.drawable.pop_lbs);
				pModeTV.setText("基站定位");
			} else if (model.equals("2")) {
				modelIV.setBackgroundResource(R.drawable.pop_wifi);
				pModeTV.setText("WIFI定位");
			}else if(model.equals("3")){
				modelIV.setBackgroundResource(R.drawable.pop_wifi);
				pModeTV.setText("混合定位");
			}
		} else {
			pModeTV.setText(RosefinchUtils.onlineStr(isOnline));
		}

		/*---------显示方向---------*/
		String dir = terminal.getDir();
		if (!StringUtils.isEmpty(dir)) {
			// Only results 1 to 4 set text; any other value leaves the previous direction text.
			int dirInt = RosefinchUtils.direction(dir);
			switch (dirInt) {
			case 1:
				directionTV.setText("正北");
				break;
			case 2:
				directionTV.setText("正东");
				break;
			case 3:
				directionTV.setText("正南");
				break;
			case 4:
				directionTV.setText("正西");
				break;
			default:
				break;
			}
		} else {
			directionTV.setText("方向:无");
		}

		/*---------显示充电状态---------*/
		String chargingStatus = terminal.getCharging();//"1"---正常充电；"0"---未充电和充电异常。
		String vtg = terminal.getVtg();//电池电和电量: VTG=|-
		if (!StringUtils.isEmpty(chargingStatus) && !StringUtils.isEmpty(vtg)) {

			// The percentage and the icon level come from separate helpers; any level outside 0 to
			// 5 shows electricity_6.
			int vtgInt = RosefinchUtils.powerJudge(vtg);
			percentageTV.setText(String.valueOf(vtgInt) + "%");
			int vtgValue = RosefinchUtils.vtgJudge(vtg);
			switch (vtgValue) {
			case 0:
				powerIV.setBackgroundResource(R.drawable.electricity_0);
				break;
			case 1:
				powerIV.setBackgroundResource(R.drawable.electricity_1);
				break;
			case 2:
				powerIV.setBackgroundResource(R.drawable.electricity_2);
				break;
			case 3:
				powerIV.setBackgroundResource(R.drawable.electricity_3);
				break;
			case 4:
				powerIV.setBackgroundResource(R.drawable.electricity_4);
				break;
			case 5:
				powerIV.setBackgroundResource(R.drawable.electricity_5);
				break;
			default:
				powerIV.setBackgroundResource(R.drawable.electricity_6);
				break;
			}

		}
		// Only "0" hides the charging icon; null or any other value shows it.
		if("0".equals(chargingStatus)){
			charging_pictureIV.setVisibility(View.GONE);//设备充电入网图片是否显示，"1"---正常充电显示；"0"---未充电和充电异常隐藏。
		} else {
			charging_pictureIV.setVisibility(View.VISIBLE);
		}

		/*-----------私人设备布防-----------*/
		if ("27".equals(terminal.getProject_id())) {
			fortifyLL.setVisibility(View.VISIBLE);
			if ("0".equals(terminal.getGuarding())) {
				fortifyTV.setText("打开(撤防)");
			} else {
				fortifyTV.setText("关闭(布防)");
			}
		} else if ("29".equals(terminal.getProject_id())) {// 车辆设备布防,电压和状态
			fortifyLL.setVisibility(View.VISIBLE);
			if ("0".equals(terminal.getGuarding())) {
				fortifyTV.setText("打开(撤防)");
			} else {
				fortifyTV.setText("关闭(布防)");
			}
			batteryStateLL.setVisibility(View.VISIBLE);
			batteryLL.setVisibility(View.VISIBLE);
			if ("0".equals(terminal.getCharging())) {
				batteryStateTV.setText("未接入");
			} else {
				batteryStateTV.setText("已接入");
			}
			// Divided by 1000 for display, e.g. "12600" gives "12.6v"; empty or non-positive
			// values give "0.0v".
			Integer battery = StringUtils.isEmpty(terminal.getBattery()) ? 0 : Integer.valueOf(terminal.getBattery());
			float voltage = 0;
			if (battery > 0) {
				voltage = battery / 1000f;
			}
			batteryTV.setText(voltage + "v");
		} else {
			batteryStateLL.setVisibility(View.GONE);
			fortifyLL.setVisibility(View.GONE);
			batteryLL.setVisibility(View.GONE);
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Also published to HintConstants.locationAddress for use outside this class.
		currAddr = result.getAddress();
		HintConstants.locationAddress = currAddr;
		locpopAddressTV.setText("地 址: " + currAddr);
		// fromView renders the popup into a bitmap now, so the window is rebuilt here after the
		// address text is set; -60 lifts it above the marker.
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(pop), desLatLng, -60, infoWindowListener);

		if (showTip) {
			mBaiduMap.showInfoWindow(mInfoWindow);
		}

	}

	/**
	 * Set to FOLLOWING in the constructor and applied each time startLocatePhone runs.
	 */
	private MyLocationConfiguration.LocationMode mCurrentMode;

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			myBitmap = BitmapDescriptorFactory.fromResource(R.drawable.my_location_icon);

			LatLng myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			// The latest phone position is shared through HintConstants.latLng.
			HintConstants.latLng = myLatLng;
			if (myLocMarker != null) {
				myLocMarker.remove();
			}
			OverlayOptions option = new MarkerOptions().position(myLatLng).icon(myBitmap);
			myLocMarker = (Marker) mBaiduMap.addOverlay(option);

			// The map recentres on the phone only while no terminal marker has been placed.
			if (null == terminalMarker) {
				try {
					// 移动到当前位置
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(myLatLng);
					mBaiduMap.animateMapStatus(u, 1);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onConnectHotSpotMessage(String message, int state) {

		}
	}

	/**
	 * Clearing showTip keeps later geocode results from reopening the window until a locate call
	 * passes true again.
	 */
	private InfoWindow.OnInfoWindowClickListener infoWindowListener = new InfoWindow.OnInfoWindowClickListener() {

		@Override
		public void onInfoWindowClick() {
			showTip = false;
			mBaiduMap.hideInfoWindow();
		}
	};

}
