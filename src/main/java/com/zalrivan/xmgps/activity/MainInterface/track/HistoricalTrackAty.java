/*
 * Shows a device's recorded track for today or for a chosen period on a Baidu map, and replays it.
 * A time range becomes second-level timestamps sent through HttpHandle, and the JSON reply is
 * parsed into allPos. The points picked for playback go into playPos, which initLines draws as a
 * polyline before moveLooper starts a worker thread that walks a marker along it. The worker and
 * the UI thread share the volatile isInterval pause flag plus interval, isStop and isEnd, and the
 * worker posts every map change back through mHandler. stop() runs before each new playback or
 * query so the previous worker is interrupted.
 */
package com.zalrivan.xmgps.activity.MainInterface.track;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.track.bean.GetHisTrack;
import com.zalrivan.xmgps.activity.MainInterface.track.bean.HisTrackList;
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.tools.RosefinchUtils;
import com.zalrivan.xmgps.utils.PhoenixSystemTools;
import com.zalrivan.xmgps.utils.location.BaiduMapUtils;
import com.zalrivan.xmgps.utils.location.HisPopAdapter;
import com.zalrivan.xmgps.utils.location.LocationHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

public class HistoricalTrackAty extends BaseActivity {
    private static final String DATEPICKER_TAG = "datepicker";
    /**
     * Request code passed to startActivityForResult for the period screen and checked again in
     * onActivityResult; that screen must answer with RESULT_OK and the date, beginTime and endTime
     * extras.
     */
    private static final int DATEPICK_RESULT_CODE = 101;

    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;

    @BindView(id = R.id.his_map)
    private MapView hisMap;

    @BindView(id = R.id.progress)
    private ProgressBar progress;

    @BindView(click = true, id = R.id.title_his_today_RL)
    private RelativeLayout titleHisTodayRL;// 标题 当日回到今天按钮

    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;//返回

    @BindView(click = true, id = R.id.calendar_TV)
    private TextView calendarTV;// 日历

    @BindView(click = true, id = R.id.track_map_CB)
    private CheckBox trackMapCB;// 切换显示地图  卫星以及2D地图

    @BindView(click = true, id = R.id.RL_all_Location_point)
    private RelativeLayout allLocationPointRL;//// 当前页面底部组件--地位点，循环点第一个，定位方式

    @BindView(id = R.id.pos_TV)
    private TextView posTV;// 当前页面底部组件--地位点，循环点第一个，定位方式

    @BindView(click = true, id = R.id.fastback)
    private Button fastbackBT;//循环点第二个--快退

    @BindView(click = true, id = R.id.playgroup)
    private RelativeLayout playgroupRL;// 播放控件组

    @BindView(click = true, id = R.id.play)
    private CheckBox playCB;//播放

    @BindView(click = true, id = R.id.fastfoward)
    private Button fastfowardBT;//快进

    @BindView(id = R.id.Speed_size_tv)
    private TextView speedSizeTV;//倍率

    /**
     * Taken from hisMap in initMap, so initMap has to run before any drawing or request callback
     * uses it.
     */
    private BaiduMap bmap;

    private HisPopAdapter hisPopAdapter;
    private BitmapDescriptor bitmapDescriptor;
    private Polyline mPolyLine;// 轨迹线图层
    private LocationHandle locationAdapter;
    private View makerView;//定位点
    /**
     * Moving marker returned by addOverlay in initLines; only runnables posted by the worker move
     * it, so it must exist before moveLooper starts.
     */
    private Marker pacemaker;
    /**
     * Created in initWidget on the UI thread, so the runnables the worker posts to it run on the
     * UI thread, where the overlays are changed.
     */
    private Handler mHandler;
    /**
     * Current playback worker; stop() clears this reference before interrupting it.
     */
    private Thread thread;

    List<HisTrackList> playPos = new ArrayList<>();// 每次播放时，需要播放的那个集合(混合和GPS任选其一)
    List<HisTrackList> allPos = new ArrayList<>();// 全部的历史轨迹点集合(现保留此集合，方便用户切换混合和GPS时不用再去请求网络)
    /**
     * The speed buttons keep it between 500 and 2500 in steps of 500, and the worker reads it
     * before every sleep, so a change applies from the next step.
     */
    private int interval = 1500;//播放时,两个轨迹点之间的间隔(毫秒) 500毫秒为一档,默认3档
    /**
     * True means paused: the worker spins in its wait loop while it holds. It starts true, so a
     * freshly drawn track waits until the play box is unchecked.
     */
    private volatile boolean isInterval = true;//判断是否暂时停止

    private boolean isStop = false;//是否中断Thread
    /**
     * Set by the worker after its last step; the play button reads it to redraw and restart from
     * the first point instead of resuming.
     */
    private boolean isEnd = false;//播放是否结束

    /**
     * Arrow texture laid along the track polyline in initLines.
     */
    private BitmapDescriptor mBlueTexture = BitmapDescriptorFactory
            .fromAsset("icon_road_blue_arrow.png");

    private boolean isAllLoc=false; // 是否选择全部点定位   false为只显示GPS定位 true为显示所有定位点

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_historicaltrack_aty);
    }

    @Override
    public void initWidget() {
        speedSizeTV.setText("3X");   // 设置默认倍率3X
        calendarTV.setText("自定义选择时间");//时间选择器 默认自定义选择时间，
        titleName.setText("轨迹");
        titleHisTodayRL.setVisibility(View.GONE);// 标题 当日回到今天按钮
        // Inflated once; initLines turns it into the icon of the marker shown when a period has a
        // single point.
        makerView = LayoutInflater.from(this).inflate(R.layout.node, null);//定位Marker
        mHandler = new Handler();
        // initMap runs before the first request so bmap, hisPopAdapter and locationAdapter exist
        // when the reply arrives.
        initMap();

        getTodayHistoryMessage();// 开始进入时 显示当天的轨迹点信息
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        hisPopAdapter = new HisPopAdapter(this, hisMap);
        locationAdapter = new LocationHandle(this, hisMap);

        bmap = hisMap.getMap();
        hisMap.showZoomControls(false);//隐藏缩放控件
        hisMap.showScaleControl(true);// 显示比例尺
        // Zoom 17 is set only here; later camera moves recentre without changing the zoom.
        bmap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));//放大
        BaiduMapUtils.removeBaiduMapIcon(hisMap);// 去掉百度Logo
        // 对当前设备进行定位
        locationAdapter.locate(AppContext.defaultDeviceStatus, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hisMap.onDestroy();
        // Interrupting the worker ends its wait loop or sleep, so it returns instead of posting
        // further updates.
        stop();
        hisPopAdapter.destroy();
        isInterval = true;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tab_back_RL:// 返回键
                finish();
                break;

            // The label names the mode reached by the next click: unchecked shows satellite
            // imagery and offers "2D图", checked shows the normal map and offers "卫星图".
            case R.id.track_map_CB:// 切换地图 混合地图 卫星图
                if (!trackMapCB.isChecked()) {
                    trackMapCB.setText("2D图");
                    hisMap.getMap().setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                }
                if (trackMapCB.isChecked()) {
                    trackMapCB.setText("卫星图");
                    hisMap.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
                break;

            case R.id.calendar_TV:// 日历选择
                // Before opening the period screen, the old line is removed and the worker
                // interrupted; then the pause flag, the play box and the 1500 ms (3X) speed are
                // put back to their start state.
                isInterval = false;
                if (mPolyLine != null) {
                    mPolyLine.remove();
                    mPolyLine.getPoints().clear();
                }
                stop();
                isInterval = true;
                playCB.setChecked(true);
                interval = 1500;
                speedGear(interval);

                Intent it = new Intent();
                it.setClass(this, AddPeriodAty.class);
                // The outcome is handled in onActivityResult, which loads either the chosen period
                // or, on any other outcome, today's track.
                startActivityForResult(it, DATEPICK_RESULT_CODE);
                break;

            case R.id.RL_all_Location_point:// 当前页面底部组件--地位点，循环点第一个，定位方式
                // Switching the point set is refused when the last reply had no points.
                if (allPos != null && allPos.size() <= 0) {
                    showToast("该时段没有轨迹点");
                } else {
                    // The mode only changes while playback is paused (play box checked); the
                    // redraw then starts a new, paused playback with the other point set.
                    if(playCB.isChecked()){
                        isAllLoc=!isAllLoc?true:false;
                        if(isAllLoc){
                            posTV.setText("北斗+GPS定位");
                        }else{
                            posTV.setText("混合");
                        }
                        isInterval = true;
                        initLines(playPos);
                    }
                }
                break;
            case R.id.fastback:// // 当前页面底部组件--循环点第二个--快退
                // Slower: each click adds 500 ms, so from 2000 the next click reaches 2500 (1X)
                // and any further click is refused.
                if (interval > 2000) {
                    showToast("已经达到最小速度!");
                } else {
                    interval += 500;
                    speedGear(interval);
                }
                break;

            case R.id.play:// 播放 第三个
                // The click has already toggled the box, so with fewer than two points it is
                // toggled back and nothing plays.
                if (playPos.size() < 1) {
                    playCB.setChecked(playCB.isChecked() ? false : true);
                    showToast("该时段没有历史轨迹");
                } else if (playPos.size() == 1) {
                    playCB.setChecked(playCB.isChecked() ? false : true);
                    showToast("只有一个轨迹点");
                } else {
                    // Unchecked means play: clearing isInterval releases the worker's wait loop,
                    // and if the last run had finished, initLines redraws and starts a new worker
                    // from the first point. Checked sets the pause flag again.
                    isStop = false;
                    if (!playCB.isChecked()) {
                        isInterval = false;
                        if(isEnd){
                            initLines(playPos);
                        }
                    } else {
                        isInterval = true;
                    }
                }
                break;

            case R.id.fastfoward:// 第四个快进实现
                // Faster: each click removes 500 ms down to a floor of 500 (5X); for example the
                // default 1500 becomes 1000, shown as 4X.
                if (interval <= 500) {
                    showToast("已经达到最大速度!");
                } else {
                    interval -= 500;
                    speedGear(interval);
                }
                break;
            case R.id.title_his_today_RL:// 标题 当日回到今天按钮

                // Same reset as the calendar case, then today's track is reloaded.
                isInterval = false;
                if (mPolyLine != null) {
                    mPolyLine.remove();
                    mPolyLine.getPoints().clear();
                }
                stop();
                isInterval = true;
                playCB.setChecked(true);
                interval = 1500;
                speedGear(interval);
                getTodayHistoryMessage();
                break;
        }
    }

    /**
     * 开始进入时 或者回到今天调用此方法 获取当天的轨迹点信息
     */
    private void getTodayHistoryMessage() {
        long todayDateLong = PhoenixSystemTools.getSystemUnix();
        // The current time is formatted with pattern "2"; the part before the first space is the
        // date, used for both day bounds and the calendar label.
        String[] time = RosefinchUtils.getDateFromSeconds(String.valueOf(todayDateLong), "2")
                .split(" ");// time[0] 年月日
        String nowNYR = time[0];
        String todayStart = PhoenixSystemTools.timeForUnix2(nowNYR + " 00:00:00");
        String todayEnd = PhoenixSystemTools.timeForUnix2(nowNYR + " 23:59:59");
        // Cutting the last three characters divides a millisecond string by 1000, giving the
        // second-level timestamps the request expects.
        String startTime = todayStart.substring(0, todayStart.length() - 3);
        String endTime = todayEnd.substring(0, todayEnd.length() - 3);
        calendarTV.setText(nowNYR);// 日历赋值
        getTerminalHistoryTrack(startTime, endTime);// 获取这这一天的轨迹点信息
    }

    // 处理播放倍数
    private void speedGear(int speed) {//根据播放间隔切换倍率显示
        // The speed argument is not read; the label follows the interval field, and a value
        // outside the five steps leaves it unchanged.
        if (interval == 500) {
            speedSizeTV.setText("5X");
        }
        if (interval == 1000) {
            speedSizeTV.setText("4X");
        }
        if (interval == 1500) {
            speedSizeTV.setText("3X");
        }
        if (interval == 2000) {
            speedSizeTV.setText("2X");
        }
        if (interval == 2500) {
            speedSizeTV.setText("1X");
        }
    }

    /**
     * 选择时间界面返回 输入日期返回码101
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // On cancel or any other request code, the else branch reloads today's track.
        if (DATEPICK_RESULT_CODE == requestCode && resultCode == RESULT_OK) {
            // Cleared here so the next reply's gpsPos fills an empty list.
            playPos.clear();
            titleHisTodayRL.setVisibility(View.VISIBLE);// 标题 当日回到今天按钮
            String date = data.getStringExtra("date");// 年月日
            String beginTime = data.getStringExtra("beginTime");//开始时间
            String endTime = data.getStringExtra("endTime");//结束时间

            calendarTV.setText(date);// 日历赋值
            isStop = false;// 等于false 代表可以执行
            // The picker times get ":00" appended, so they arrive without seconds;
            // getSecondsFromDate yields seconds directly, unlike the today path that trims its
            // strings.
            String startBegin = RosefinchUtils.getSecondsFromDate(date + " " + beginTime + ":00", "2");
            String endBegin = RosefinchUtils.getSecondsFromDate(date + " " + endTime + ":00", "2");

            getTerminalHistoryTrack(startBegin, endBegin);// 获取这一时间段的轨迹点信息
        } else {
            isStop = false;
            getTodayHistoryMessage();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取设备轨迹 （开始和结束请给值 时间戳秒级）
     */
    private void getTerminalHistoryTrack(String startTime, String endTime) {

        PreferenceHelper.getTokenId(this);
        // An empty start or end time only shows a toast; no request is sent.
        if (StringUtils.isEmpty(startTime)) {
            showToast("请设置开始时间");
        } else if (StringUtils.isEmpty(endTime)) {
            showToast("请设置结束时间");
        } else {

            String imei = AppContext.defaultDeviceStatus.getImei();
            if (imei.equals("")) {
                showToast("IMEI为空");
            } else {
                // Both callbacks hide the progress bar again.
                progress.setVisibility(View.VISIBLE);// 显示刷新图标


                // 请求回调
                HttpCallBack httpCallBack = new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        progress.setVisibility(View.GONE);
                        OnOkGetTerminalHistoryTrack(json);
                    }

                    @Override
                    //这里处理网络异常页面
                    public void onFailure(int errorNo, String strMsg) {
                        progress.setVisibility(View.GONE);
                        showToast("网络异常,请检查网络状况");
                        // On failure the map falls back to the device's current location.
                        if (AppContext.defaultDeviceStatus != null) {

                            locationAdapter.locate(AppContext.defaultDeviceStatus,
                                    true);
                        }
                    }
                };
                // The range, the IMEI and a fixed "0" are sent; a successful reply goes on to
                // OnOkGetTerminalHistoryTrack.
                HttpHandle.getTerminalHistoryTrack(startTime, endTime, imei, "0", httpCallBack);
            }
        }
    }

    /**
     * 获取轨迹点信息 回调
     */
    private void OnOkGetTerminalHistoryTrack(String json) {
        allPos.clear();
        GetHisTrack jsonObj = gson.fromJson(json, GetHisTrack.class);
        String result = jsonObj.getResult();
        String msg = jsonObj.getMsg();
        // A result of "0" is the success branch; any other value shows msg, empties playPos,
        // recentres on the device and interrupts a running worker.
        if (!result.equals("0")) {
            showToast(msg);
            playPos.clear();
            locationAdapter.locate(AppContext.defaultDeviceStatus, true);
            stop();
        } else {
            allPos = jsonObj.getPos();
            if (allPos.size() <= 0) {
                playPos.clear();
                showToast("该时段没有历史轨迹");
                locationAdapter.locate(AppContext.defaultDeviceStatus, true);
                stop();
            } else {
                // gpsPos can leave playPos empty even when allPos is not, for example when no
                // point has method "0"; that case falls back like an empty reply.
                gpsPos();

                if (playPos.size() < 1) {
                    playPos.clear();
                    showToast("该时段没有历史轨迹");
                    locationAdapter.locate(AppContext.defaultDeviceStatus, true);
                    stop();
                } else {
                    // Passing playPos itself lets initLines draw whatever set it rebuilds into
                    // that list.
                    initLines(playPos);
                }
            }
        }
    }

    /**
     * 过滤出GPS点
     */
    private void gpsPos() {// 定位方式为"0"的点放入playPos集合里
        // Appends without clearing, so callers empty playPos first; the order is kept, which
        // moveLooper needs because it pairs map points and track entries by index.
        for (int i = 0; i < allPos.size(); i++) {
            HisTrackList his = allPos.get(i);
            if ("0".equals(his.getMethod())) {
                playPos.add(his);
            }
        }
    }

    /**
     * 此方法处理历史 运行路线 轨迹图 以及轨迹点Marker
     */
    private void initLines(List<HisTrackList> pos) {
        String beginLatNow;
        String beginLngNow;
        // Every overlay and popup is removed first so a redraw never stacks on the old track.
        bmap.clear();
        hisPopAdapter.clearPop();
        if (mPolyLine != null) {
            mPolyLine.remove();
            mPolyLine.getPoints().clear();
        }
        // playPos is refilled in place from isAllLoc; since callers pass playPos as pos, the code
        // below draws the new set. Example: 5 points, 3 with method "0", give 3 points in GPS mode
        // and 5 in all-points mode.
        if(isAllLoc){//显示全部点
            playPos.clear();
            playPos.addAll(allPos);
        }else{//显示混合点
            playPos.clear();
            gpsPos();
        }

        // With zero points nothing more is drawn; with one, a marker and its popup are shown and
        // the map centres on it, and no worker starts.
        if (pos != null && pos.size()  < 2) {// 历史轨迹点就一个or没有
            for (int i = 0; i < pos.size(); i++) {
                HisTrackList beginNow = pos.get(i);
                if (pos.size() == 1) {
                    beginLatNow = beginNow.getLat();// 改为当前点
                    beginLngNow = beginNow.getLng();
                    // Coordinate strings are parsed and converted with
                    // BaiduMapUtils.getBaiduLatLng before placing.
                    LatLng bP2 = new LatLng(Double.valueOf(beginLatNow), Double.valueOf(beginLngNow));
                    bP2=BaiduMapUtils.getBaiduLatLng(bP2);

                    List<LatLng> points = new ArrayList<LatLng>();
                    points.add(bP2);

                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(makerView);//定位Marker的View
                    OverlayOptions option = new MarkerOptions().position(bP2).icon(bitmap);//设置标记
                    bmap.addOverlay(option);

                    hisPopAdapter.setGap(-60);// 泡泡隐藏
                    hisPopAdapter.addPop(beginNow);// 把当前点添加到泡泡里
                    try {
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bP2);//将地图放到定为点
                        bmap.animateMapStatus(u, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            List<LatLng> polylines = new ArrayList<LatLng>();//放置轨迹点
            for (int i = 0; i < pos.size(); i++) {
                HisTrackList hisTrack = pos.get(i);
                String latStr = hisTrack.getLat();
                // Parsed as float here, while the single-point case parses to Double.
                float latitude = Float.valueOf(latStr);
                String lngStr = hisTrack.getLng();
                float longtitude = Float.valueOf(lngStr);

                polylines.add(BaiduMapUtils.getBaiduLatLng(new LatLng(latitude, longtitude)));
            }

            OverlayOptions polylineOptions = new PolylineOptions().points(polylines).width(10).dottedLine(true).customTexture(mBlueTexture);

            mPolyLine = (Polyline) bmap.addOverlay(polylineOptions);// 运行轨迹线

            // The previous descriptor is recycled before a new one replaces it in the field that
            // the worker also uses for its dots.
            if (bitmapDescriptor != null) {
                bitmapDescriptor.recycle();
            }
            try {// 轨迹起点标记及跟随轨迹移动的标记
                bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.lbs_normal);
                // The same options are added twice: once as a fixed start marker, once as the
                // Marker kept in pacemaker that the worker moves.
                OverlayOptions markerOptions = new MarkerOptions().flat(true).anchor(0.5f, 0.5f).icon(bitmapDescriptor).position(polylines.get(0));
                bmap.addOverlay(markerOptions);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(polylines.get(0));// 将经纬度添加
                bmap.animateMapStatus(u);

                pacemaker = (Marker) bmap.addOverlay(markerOptions);// 运行轨迹线跟随的lbs_normal(线程)
                moveLooper(pos);//pos运行轨迹线点
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 播放时,由线程控制标记沿轨迹移动
     */
    private void moveLooper(final List<HisTrackList> pos) {
        // Any previous worker is interrupted first, so it ends at its next wait-loop check or
        // sleep.
        stop();// 先停止之前的播放线程
        final int pSize=mPolyLine.getPoints().size();
        // Dot spacing for long tracks: 120 points give pNumber = ceil(2.4) = 3, so a dot appears
        // every third step; with 50 points or fewer every step gets a dot.
        final int pNumber= (int) Math.ceil(pSize/50.0);
        // 线程使用自己的副本,界面线程清空或替换集合时不受影响
        final List<LatLng> points = new ArrayList<LatLng>(mPolyLine.getPoints());
        final List<HisTrackList> track = new ArrayList<HisTrackList>(pos);

        thread = new Thread(new Runnable() {
            public void run() {
                int load=0;
                // Steps go from the second point to the last, since the first already holds the
                // start marker; n points take n-1 steps of interval ms each.
                for (int i = 0; i < points.size() - 1; i++) {
                    isEnd = false;
                    if (isStop) {
                        stop();
                        return;
                    }
                    try {
                        // Track entry i+1 belongs to map point i+1 because both come from pos in
                        // the same order.
                        final HisTrackList hisTrack = track.get(i + 1);
                        // 暂停时在此等待
                        while (isInterval) {
                            // Returning on interrupt lets stop() end a paused worker.
                            if (Thread.currentThread().isInterrupted()) return;
                        }
                        final LatLng nowP = points.get(i + 1);
                        OverlayOptions option = null;
                        if(pSize>50){
                            // load keeps the step of the last dot; with pNumber 3 and 120 points,
                            // dots fall on i = 3, 6, … 117, 39 in all.
                            if(i==pNumber+load){
                                load=i;//每播放多少个轨迹点显示一个小点
                                option = new MarkerOptions().position(nowP).icon(bitmapDescriptor);
                            }
                        }else{
                            option = new MarkerOptions().position(nowP).icon(bitmapDescriptor);
                        }
                        final OverlayOptions dot = option;

                        // Map and popup changes are posted to the UI thread, using the final
                        // values captured for this step.
                        mHandler.post(new Runnable() {
                            public void run() {
                                if (dot != null) {
                                    bmap.addOverlay(dot);// 小点在界面线程添加
                                }
                                hisPopAdapter.addPop(hisTrack);//在此处添加大头泡泡
                                pacemaker.setPosition(nowP);
                                try {
                                    // 将地图放到定为点
                                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(nowP);
                                    bmap.animateMapStatus(u, 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // An interrupt during the sleep ends the worker without reaching the end
                        // handling below.
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        return;
                    }
                }

                // Reached only after the last step; the box returns to its paused state, so the
                // next play click restarts through isEnd.
                isEnd = true;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        playCB.setChecked(true);
                        showToast("轨迹播放结束");
                    }
                });
            }
        });
        thread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is resumed and paused along with the activity.
        hisMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hisMap.onPause();
    }

    public void stop() {
        if (thread != null) {
            // The field is cleared before interrupting so a new worker can be stored at once,
            // while the old one ends at its next wait-loop check or sleep.
            Thread moribund = thread;
            thread = null;
            moribund.interrupt();
        }
    }

}
