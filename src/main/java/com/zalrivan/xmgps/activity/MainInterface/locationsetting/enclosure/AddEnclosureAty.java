/*
 * Lets the user place a circular safety fence on a Baidu map, either for a new fence or to edit an
 * existing one, and then submits it to the server. The intent's "tag" extra picks the mode: "添加"
 * centres on the default device's position, and "编辑" loads a FenceListBean. The fence centre
 * `currentPt` always follows the map target, and `circleOver` redraws the circle with radius
 * `fanwei` each time the centre or radius changes. Reverse geocoding fills in the address, and
 * forward geocoding within the located city moves the centre to a searched place. The confirm
 * button sends name, radius, address and coordinates through HttpHandle.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting.enclosure;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.enclosure.bean.FenceListBean;
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.location.BaiduMapUtils;
import com.zalrivan.xmgps.utils.location.LocationHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 添加安全围栏
 * 
 */
public class AddEnclosureAty extends BaseActivity implements
		OnGetGeoCoderResultListener {
	@BindView(click = true, id = R.id.safety_LL)
	private LinearLayout safety_LL;
	@BindView(click = true, id = R.id.back)
	private RelativeLayout back;
	@BindView(click = true, id = R.id.area_ok_TV)
	private TextView area_ok_TV;
	@BindView(click = true, id = R.id.search_ok_TV)
	private TextView searchOkTV;
	@BindView(click = true, id = R.id.search_RL)
	private RelativeLayout search_RL;
	@BindView(id = R.id.fanwei_TV)
	private TextView fanweiTv;
	@BindView(id = R.id.seekbar_SB)
	private SeekBar seekbarSB;
	@BindView(id = R.id.safety_area_MV)
	private MapView mMapView;
	@BindView(id = R.id.title_name)
	private TextView titleName;
	@BindView(id = R.id.search_LL)
	private LinearLayout searchLL;
	@BindView(id = R.id.search_ET)
	private EditText searchET;
	@BindView(id = R.id.area_address_TV)
	private TextView areaAddressTV;
	@BindView(id = R.id.area_name_ET)
	private EditText areaNameET;
	@BindView(id = R.id.fence_mulch_IV)
	private ImageView fenceMulchIV;
	/**
	 * Fence centre sent on save; it is set by the initial mode setup, every map movement and a
	 * successful search, and it stays null until one of these happens.
	 */
	private LatLng currentPt;
	private BaiduMap mBaiduMap;
	private LocationClient mLocationClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private GeoCoder mSearch = null;
	/**
	 * Address sent with the fence; it comes from reverse-geocode results, or from the stored fence
	 * in edit mode.
	 */
	private String nowAddress = "";
	/**
	 * Mode string from the intent; only "添加" and "编辑" set an initial centre, and any other value
	 * makes the confirm button do nothing.
	 */
	private String whoAreYou = "";
	/**
	 * Latest fix from the location client; only its city is used, to scope address searches.
	 */
	private BDLocation nowLocation = new BDLocation();
	/**
	 * Radius in metres, kept equal to seekbar progress plus 50.
	 */
	private int fanwei = 100;
	private LocationHandle locationAdapter;
	private FenceListBean fence;
	/**
	 * Non-null only in edit mode until the first reverse-geocode result arrives, so that result
	 * does not overwrite the stored address.
	 */
	private LatLng fPoint = null;
	

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_addenclosure_aty);
	}

	@Override
	public void initWidget() {
		// initMap runs before the seekbar listener is attached, so its setProgress calls do not
		// trigger the zoom, redraw or "locate first" toast in onProgressChanged.
		initMap();
		seekbarSB.setOnSeekBarChangeListener(osbcl);
	}

	// 初始化地图
	private void initMap() {
		Intent intent = this.getIntent();
		if (intent.hasExtra("tag")) {
			whoAreYou = intent.getStringExtra("tag");
		}
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mBaiduMap = mMapView.getMap();
		locationAdapter = new LocationHandle(AddEnclosureAty.this, mMapView);
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
		BaiduMapUtils.removeBaiduMapIcon(mMapView);
		initMapListener();
		// 添加围栏：以设备当前位置为中心
		if (whoAreYou.equals("添加")) {
			titleName.setText("添加围栏");
			fanwei = 150;
			// The seekbar holds radius minus 50, so 150 m is stored as progress 100.
			seekbarSB.setProgress(fanwei - 50);
			fanweiTv.setText(fanwei + "m");
			locationAdapter.locate(AppContext.defaultDeviceStatus, false);
			double latC = Double.valueOf(AppContext.defaultDeviceStatus.getLat());
			double lngC = Double.valueOf(AppContext.defaultDeviceStatus.getLng());
			LatLng cLatLng = new LatLng(latC, lngC);
			// Looks up the address of the device's position so the address label shows where the
			// new fence starts.
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(cLatLng));
			currentPt = cLatLng;
		}
		// 编辑围栏：载入已有围栏
		if ("编辑".equals(whoAreYou)) {
			fence = (FenceListBean) intent.getSerializableExtra("home");
			titleName.setText("设置围栏");
			String name = fence.getName();
			areaNameET.setText(name);
			String address = fence.getAddress();
			nowAddress = address;
			areaAddressTV.setText(address);
			// intValue truncates any fractional radius, e.g. 120.7 becomes 120.
			fanwei = new Double(fence.getRadius()).intValue();
			seekbarSB.setProgress(fanwei-50);
			fanweiTv.setText(fanwei + "m");
			double latD = Double.valueOf(fence.getLat());
			double lngD = Double.valueOf(fence.getLng());
			fPoint = new LatLng(latD, lngD);
			//逆地理编码
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(fPoint));
			currentPt = fPoint;
			// Draws the stored circle at once, before the one-second pan to its centre starts.
			circleOver(fPoint);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(fPoint);
			mBaiduMap.animateMapStatus(u, 1000);
		}

		// 开启百度地图定位监听
		mLocationClient = new LocationClient(AddEnclosureAty.this);
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 是否打开GPS
		option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
		option.setIsNeedAddress(true); // 设置是否需要地址信息，默认为无地址
		mLocationClient.setLocOption(option);
		mLocationClient.start();

	}

	private void initMapListener() { // 点击地图响应事件
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
			@Override
			public void onMapClick(LatLng point) {
				// A tap only pans the map; the status-change listener below then moves the fence
				// centre and redraws the circle.
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
				mBaiduMap.animateMapStatus(u, 1000);
			}
		});
		// 地图状态改变相关监听
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			// 手势操作地图，设置地图状态等操作导致地图状态开始改变时触发此接口。
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
				// All three callbacks pin the centre to the map target, so the circle stays at
				// screen centre during gestures and animations. Only the finish callback requests
				// an address, so each movement costs one lookup.
				currentPt = status.target;
				circleOver(currentPt);
			}

			// 地图状态改变完成时触发此接口
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				currentPt = status.target;
				circleOver(currentPt);
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(currentPt));
			}

			// 地图状态发生变化
			@Override
			public void onMapStatusChange(MapStatus status) {
				currentPt = status.target;
				circleOver(currentPt);
			}
		});
	}

	// 围栏圆形覆盖物
	private OverlayOptions drawCirle;

	private void circleOver(LatLng point) {
		// Clearing first removes all overlays, so only one fence circle is ever on the map.
		mBaiduMap.clear();
		mBaiduMap.setMyLocationEnabled(true);
		drawCirle = new CircleOptions().fillColor(0x3300C8FF).center(point)
				.stroke(new Stroke(2, 0xAAAAAA)).radius(fanwei);
		mBaiduMap.addOverlay(drawCirle);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search_RL://搜索
			searchLL.setVisibility(View.VISIBLE);
			break;
		case R.id.search_ok_TV://搜索的响应
			String searcheStr = searchET.getText().toString();
			if (searcheStr.equals("")) {
				showToast("搜索内容不能为空");
			} else {
				// The search is scoped to the city of the last fix; without a city, no lookup is
				// made and the user is told.
				if (nowLocation != null) {
					String city = nowLocation.getCity();
					if (city != null) {
						mSearch.geocode(new GeoCodeOption().city(city).address(
								searcheStr));
					} else {
						showToast("没有获取到信息！");
					}
				}
			}
			break;
		case R.id.area_ok_TV:
			// Only the two known mode strings lead to a request.
			if (whoAreYou.equals("添加")) {
				addSafetyArea();
			} else if (whoAreYou.equals("编辑")) {
				editorHomeArea();
			}
			break;
		default:
			break;
		}
	}

	// 添加安全围栏
	private void addSafetyArea() {
		String areaName = areaNameET.getText().toString();
		if (areaName.equals("")) {
			showToast("请编辑围栏名称");
		} else {
			String tokenid = PreferenceHelper.getTokenId(this);
			if (currentPt != null) {
				String lat = String.valueOf(currentPt.latitude);
				String lng = String.valueOf(currentPt.longitude);
				String device_id = AppContext.defaultDeviceStatus.getId();
				if (fanwei >= 50) {
					// An address judged empty by StringUtils is sent as an empty string.
					if (StringUtils.isEmpty(nowAddress)) {
						nowAddress = "";
					}
					String fanweiStr = String.valueOf(fanwei);
					HttpCallBack hcb = new HttpCallBack() {
						@Override
						public void onSuccess(String json) {
							OnOkaddDeviceFence(json);
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							showToast("网络异常,请检查网络状况");
						}
					};
					HttpHandle.addDeviceFence(tokenid, areaName, fanweiStr,nowAddress, lat, lng, device_id, hcb);
				} else {
					showToast("围栏半径不能小于50m");
				}
			} else {
				showToast("请点击地图定位围栏中心");
			}
		}
	}

	private void OnOkaddDeviceFence(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			String status = jo.getString("status");
			String msg = jo.getString("msg");
			// The server's status "1" is treated as failure and its message is shown; any other
			// status counts as success and closes the screen.
			if (status.equals("1")) {
				showToast(msg);
			} else {
				showToast("围栏添加成功");
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 回调 地理编码
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result != null) {
			// On a failed lookup the centre and the search panel stay as they were.
			if (result.error != SearchResult.ERRORNO.NO_ERROR) {
				showToast("没有找到所查街道");
				return;
			} else {
				double lat = result.getLocation().latitude;
				double lng = result.getLocation().longitude;
				LatLng geo = new LatLng(lat, lng);
				currentPt = geo;
				circleOver(currentPt);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(geo);
				mBaiduMap.animateMapStatus(u, 1000);
				// A second, reverse lookup turns the found point back into a full address for the
				// label, and then the search panel is hidden.
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(result
						.getLocation()));
				searchLL.setVisibility(View.GONE);
			}
		}
	}

	// 回调 反向地理编码
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		// The first result in edit mode is dropped and the flag cleared, so later map movements
		// update the address as usual.
		if (fPoint != null) {
			fPoint = null;
		}else{
			nowAddress = arg0.getAddress();
			areaAddressTV.setText(nowAddress);
		}
	}

	/**
	 * 定位监听，保存最新的位置
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			nowLocation = location;
		}
		@Override
		public void onConnectHotSpotMessage(String s, int i) {
		}
	}

	// 滑杆监听
	SeekBar.OnSeekBarChangeListener osbcl = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Radius is derived from progress, e.g. progress 250 gives 300 m.
			fanwei = seekbarSB.getProgress() + 50;
			fanweiTv.setText(fanwei + "m");
			if (currentPt == null) {
				showToast("请先点击地图定位设置");
			} else {
				if (fanwei >= 50) {
					// Above 400 m the map zooms out to level 16, and between 51 and 299 m it
					// returns to 17. At exactly 50 m or from 300 to 400 m the zoom is left as it
					// is.
					if (fanwei > 400) {
						mBaiduMap.setMapStatus(MapStatusUpdateFactory
								.zoomTo(16));
					}
					if (fanwei < 300 && fanwei > 50) {
						mBaiduMap.setMapStatus(MapStatusUpdateFactory
								.zoomTo(17));
					}
					circleOver(currentPt);
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// Unregisters and stops location updates and frees the geocoder, so no callbacks reach a
		// destroyed activity.
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		mSearch.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	
	
	/**
	 * 编辑安全围栏
	 */
	private void editorHomeArea() {
		String tokenid = PreferenceHelper.getTokenId(this);
		if (currentPt != null) {
			String lat = String.valueOf(currentPt.latitude);
			String lng = String.valueOf(currentPt.longitude);
			if (fanwei >= 50) {
				String fanweiStr = String.valueOf(fanwei);
				// The fence's id and status are sent back unchanged; only name, radius, address
				// and centre come from the screen.
				String fence_id = fence.getId();
				String status = fence.getStatus();
				String areaName = areaNameET.getText().toString();
				if (areaName.equals("")) {
					showToast("请编辑围栏名称");
				} else {
					if (StringUtils.isEmpty(nowAddress)) {
						nowAddress = "";
					}
					HttpCallBack HCB = new HttpCallBack() {
						@Override
						public void onSuccess(String json) {
							OnOkSetDeviceFence(json);
						}
						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							showToast("网络异常,请检查网络状况");
						}
					};
					HttpHandle.setDeviceFence(tokenid, areaName, fanweiStr, nowAddress,
							lat, lng, fence_id, status, HCB);
				}
			} else {
				showToast("围栏半径不能小于50m");
			}
		} else {
			showToast("请点击地图定位围栏中心");
		}
	}
	
	private void OnOkSetDeviceFence(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			String status = jo.getString("status");
			String msg = jo.getString("msg");
			// Same reply rule as for adding: status "1" shows the server message, and anything
			// else reports success and finishes.
			if (status.equals("1")) {
				showToast(msg);
			} else {
				showToast("围栏编辑成功");
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
