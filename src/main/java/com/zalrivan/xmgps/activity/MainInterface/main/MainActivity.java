/*
 * Runs the main map screen for the user's bound devices: a Baidu map, a left device drawer, a
 * right account drawer, a bottom tab bar, and a set of popup layouts that initWidget inflates once
 * and later clicks reuse. On each resume it asks for the device list and picks a default device:
 * the stored id if it is still listed, else the first. That reply chains into a bulk status
 * request and then a device-detail request, and these callbacks refresh titles, online state,
 * countdown panels, switches and the map position. The selected device and its status live in
 * AppContext.defaultDevice and AppContext.defaultDeviceStatus, and the bound flag and guard mode
 * live in HintConstants; most click handlers read these. A bound service sends countdown and
 * location broadcasts, which MyReceiver turns into label updates and status polls while the screen
 * is in the foreground.
 */
package com.zalrivan.xmgps.activity.MainInterface.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.LocationSettingAty;
import com.zalrivan.xmgps.activity.MainInterface.main.adapter.WatchPopListAdpter;
import com.zalrivan.xmgps.activity.MainInterface.main.bean.GetDeviceListBean;
import com.zalrivan.xmgps.activity.MainInterface.main.bean.GetDeviceStatus;
import com.zalrivan.xmgps.activity.MainInterface.main.bean.UserInFor;
import com.zalrivan.xmgps.activity.MainInterface.modeswitch.SwitchModeTabAty;
import com.zalrivan.xmgps.activity.MainInterface.note.ThingsAty;
import com.zalrivan.xmgps.activity.MainInterface.terminalinfor.TerminalInformation;
import com.zalrivan.xmgps.activity.MainInterface.track.HistoricalTrackAty;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.StolenCarInsuranceAty;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen.AddStolenVehicleAty;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen.StolenVehicleAty;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen.bean.OrgInfor;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.volunteer.VolunteerAty;
import com.zalrivan.xmgps.activity.customer.entryuserinfor.bean.AnalyticalTools;
import com.zalrivan.xmgps.activity.device.EquipmentInforAty;
import com.zalrivan.xmgps.activity.device.binddevice.ScanBindDeviceAty;
import com.zalrivan.xmgps.activity.device.devicemanagement.DeviceManagementAty;
import com.zalrivan.xmgps.activity.device.historymsg.HistoryMessageAty;
import com.zalrivan.xmgps.activity.device.member.DeviceMemberAty;
import com.zalrivan.xmgps.activity.device.monitor.TerminalMonitorAty;
import com.zalrivan.xmgps.activity.device.remote.RemoteAty;
import com.zalrivan.xmgps.activity.device.remotebuy.BuyGoodsListAty;
import com.zalrivan.xmgps.activity.device.simcard.TerminalSimCardAty;
import com.zalrivan.xmgps.activity.device.simcard.bean.DeviceSimInfor;
import com.zalrivan.xmgps.activity.user.ContactNumberAty;
import com.zalrivan.xmgps.activity.user.ModifyPasswdActivity;
import com.zalrivan.xmgps.activity.user.ShareDownloadAty;
import com.zalrivan.xmgps.activity.user.UserInforAty;
import com.zalrivan.xmgps.activity.user.about.AboutActivity;
import com.zalrivan.xmgps.activity.user.guide.WatchGuideAty;
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.constants.HintConstants;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.service.MyOnlineService;
import com.zalrivan.xmgps.tools.RosefinchTools;
import com.zalrivan.xmgps.tools.RosefinchUtils;
import com.zalrivan.xmgps.utils.DoubleClickExitHelper;
import com.zalrivan.xmgps.utils.PhoenixSystemTools;
import com.zalrivan.xmgps.utils.location.BaiduMapUtils;
import com.zalrivan.xmgps.utils.location.LocationHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.zalrivan.xmgps.utils.uploadheadpic.FileUtil;
import com.zalrivan.xmgps.utils.uploadheadpic.ImageUtils;
import com.zalrivan.xmgps.view.DiaLog.UIAlertDialog;
import com.zalrivan.xmgps.view.Toast.ToastUtils;
import com.zalrivan.xmgps.view.loading.AVLoadingIndicatorView;
import com.zalrivan.xmgps.view.popwindow.ShowView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * The base activity's setRootView, initWidget and initData hooks build the screen. onResume then
 * restarts the network refresh chain each time the screen returns to the foreground, and onPause
 * removes what onResume registers.
 */
public class MainActivity extends BaseActivity {

    @BindView(id = R.id.tmv, click = false)
    private MapView mMapView;

    @BindView(id = R.id.main_drawer_DL, click = false)//侧滑
    private DrawerLayout mainDrawerDL;

    @BindView(id = R.id.main_left_drawer_RL, click = false)//侧滑左边设置RL模块
    private RelativeLayout mLeftDrawerRL;

    @BindView(id = R.id.main_right_drawer_RL, click = false)//侧滑右边设置RL模块
    private RelativeLayout mRightDrawerRL;

    /**
     * With click = true the view's taps arrive in widgetClick, whose switch picks the action by
     * view id. Fields bound with click = false are only read or updated in code.
     */
    @BindView(id = R.id.TV_title_name, click = true)//标题TV
    private TextView tabTitleTV;

    @BindView(id = R.id.right_stolen_vehicle, click = true)//被盗车辆
    private Button stolenVehicleBT;

    @BindView(id = R.id.right_volunteers, click = true)//成为志愿者
    private Button rightVolunteers;

    @BindView(id = R.id.right_stolen_insurance, click = true)//被盗车辆保险
    private Button rightStolenInsurance;

    @BindView(id = R.id.SDV_user_header, click = true)//用户头像SDV
    private SimpleDraweeView tabUserSDV;

    @BindView(id = R.id.SDVdevice_header, click = true)//设备头像SDV
    private SimpleDraweeView tabDeviceSDV;

    @BindView(id = R.id.RL_location_setting, click = true)//底部RL(模式切换)
    private RelativeLayout mTabNoteRL;

    @BindView(id = R.id.RL_trajectory_query, click = true)//底部RL(轨迹查询)
    private RelativeLayout mTabQueryRL;

    @BindView(id = R.id.RL_terminal_state, click = true)//底部RL(终端消息)
    private RelativeLayout mTabMessageRL;

    @BindView(id = R.id.RL_current_location, click = true)//底部RL(当前位置)
    private RelativeLayout mTabLocationRL;

    @BindView(id = R.id.guardType, click = false)//底部(当前位置)
    private TextView mTabLocationTV;

    @BindView(id = R.id.TV_terminalMsg, click = false)//底部(终端消息)
    private TextView mTabMessageTV;

    @BindView(id = R.id.tv_tqueryTv, click = false)//底部(轨迹查询)
    private TextView mTabQueryTV;

    @BindView(id = R.id.TV_Mode_switch, click = false)//底部(模式切换)
    private TextView mTabNoteTV;

    @BindView(id = R.id.guardImg, click = false)//底部(当前位置IV)
    private ImageView mTabLocationIV;

    @BindView(id = R.id.IV_tqueryImg, click = false)//底部(轨迹查询IV)
    private ImageView mTabQueryIV;

    @BindView(id = R.id.IV_terminalPic, click = false)//底部(终端消息IV)
    private ImageView mTabMessageIV;

    @BindView(id = R.id.IV_Mode_switch, click = false)//底部(模式切换IV)
    private ImageView mTabNoteIV;

    @BindView(id = R.id.right_user_Img, click = true)//侧边头像SDV
    private SimpleDraweeView mRightUserSDV;

    @BindView(id = R.id.right_userName_TV, click = false)//侧边用户昵称
    private TextView mRightNameTV;

    @BindView(id = R.id.right_userLL, click = true)//侧边装头像昵称RL
    private LinearLayout userLL;

    @BindView(id = R.id.right_user_PhoneTV, click = false)//侧边用户手机号码
    private TextView mRightPhone;

    @BindView(id = R.id.left_remote_buy, click = true)//侧边
    private Button mRightRemoteBuyBT;

    @BindView(id = R.id.left_big_horn, click = true)//位置设置
    private Button mLeftSetBT;

    @BindView(id = R.id.left_remote_control, click = true)//远程开机
    private Button mLeftRemoteControlBT;

    @BindView(id = R.id.VersionName, click = false)//APP版本号
    private TextView mRighVersionTV;

    @BindView(id = R.id.right_about, click = true)//关于小蛮
    private Button mRighAboutBT;

    @BindView(id = R.id.right_share, click = true)//分享下载
    private Button mRighShareBT;

    @BindView(id = R.id.right_exit_BT, click = true)//退出登录
    private Button mRighExiBT;

    @BindView(id = R.id.left_RemoteShutdown, click = true)//远程关机
    private Button mLeftRemoteShutdownBT;

    @BindView(id = R.id.right_modify_password, click = true)//修改密码
    private Button mRighModifyPwdBT;

    @BindView(id = R.id.left_Modify_device_name, click = true)//修改设备名称
    private Button ModifyDeviceName;

    @BindView(id = R.id.xiaoman_kf_BT, click = true)//小满客服
    private Button mKfBT;

    @BindView(id = R.id.left_member_list, click = true)//设备成员列表
    private Button mLeftMemberListBT;

    @BindView(id = R.id.right_Use_inforBT, click = true)//用户信息
    private Button mRightUseInforBT;

    @BindView(id = R.id.right_Use_guide, click = true)//使用指南
    private Button mRighGuideBT;

    @BindView(id = R.id.left_device_isonline, click = false)/*设备是否在线状态*/
    private ImageView mLeftOnlineIV;

    @BindView(id = R.id.left_device_isonlinetv, click = false)/*设备是否在线状态*/
    private TextView mLeftOnlineTV;

    @BindView(id = R.id.left_history_message, click = true)//设备详情(历史消息)
    private Button mLeftDeviceStatusBT;

    @BindView(id = R.id.left_device_name, click = true)//设备详情(设备信息)
    private Button mLeftDeviceInforBT;

    @BindView(id = R.id.left_terminal_monitor, click = true)//设备详情(终端监控)
    private Button mLeftMonitorBT;

    @BindView(id = R.id.left_terminal_sim_card, click = true)//设备详情(终端SIM卡号)
    private Button mLeftSimBT;

    @BindView(id = R.id.left_device_management, click = true)//设备管理
    private Button mLeftManageBT;

    @BindView(id = R.id.left_device_nickname, click = false)//设备昵称
    private TextView mLeftNameTV;

    @BindView(id = R.id.main_RTK, click = false)//状态RTK
    private TextView mainRTK;

    @BindView(id = R.id.left_device_herder, click = false)//终端头像
    private SimpleDraweeView mLeftDeviceSDV;

    @BindView(id = R.id.countdown_online, click = false)//设备在线倒计时
    private TextView mCDOnlineTV;

    @BindView(id = R.id.countdown_seconds, click = false)//设备发包秒数
    private TextView mCDSecondsTV;

    @BindView(id = R.id.countdown_Prompt, click = false)//设备定位提示
    private TextView mCDPromptTV;

    @BindView(id = R.id.main_map_CB, click = true)//地图模式
    private CheckBox mainMapCB;

    @BindView(id = R.id.main_traffic_CB, click = true)//地图实时路况
    private CheckBox mTrafficCB;

    @BindView(id = R.id.main_phone_CB, click = true)//地图手机定位
    private CheckBox mainPhoneCB;

    /**
     * showCountDownRL hides this and mainPhoneRL for project id "27".
     */
    @BindView(id = R.id.main_zoom_rl, click = true)//地图放大缩小RL
    public RelativeLayout mainZoomRl;

    @BindView(id = R.id.main_traffic_rl, click = true)//地图实时路况RL
    private RelativeLayout mTrafficRL;

    @BindView(id = R.id.main_phone_rl, click = true)//手机定位
    public RelativeLayout mainPhoneRL;

    @BindView(id = R.id.main_zoom_add_rl, click = true)//地图放大RL
    public RelativeLayout mainZoomAddRL;

    @BindView(id = R.id.main_zoom_dec_rl, click = true)//地图缩小RL
    private RelativeLayout mainZoomDecRL;

    @BindView(id = R.id.main_countdown_LLT, click = false)//倒计时
    private RelativeLayout mCountDownLLT;

    @BindView(id = R.id.map_navigation_RL, click = true)//底部导航
    private RelativeLayout mNaviRL;

    @BindView(id = R.id.RL_Bottom, click = false)//底部整个LLT
    private LinearLayout tabZoomBottom;

    @BindView(id = R.id.Count_down_RL, click = true)//倒计时
    private RelativeLayout mCountDownRL;

    @BindView(id = R.id.RL_left_up, click = true)//倒计时
    private RelativeLayout mFCountDownRL;

    @BindView(id = R.id.TV_left_up, click = false)//倒计时
    private TextView mFPromptTV;

    @BindView(id = R.id.left_power_value, click = false)//侧边电池电量
    private ImageView leftPowerImg;

    @BindView(id = R.id.left_power_value_tv, click = false)//主界面电池电量
    public TextView leftPowerValue;

    @BindView(id = R.id.progress)
    private ProgressBar mProgressBar;

    @BindView(id = R.id.alarm_call_RL, click = true)
    private RelativeLayout alarmCallRL;

    @BindView(id = R.id.loading_AVLIV, click = false)
    private AVLoadingIndicatorView loadingAVLIV;

    private RelativeLayout bDeviceRL;
    private LayoutInflater baseInflater;
    private CheckBox mBighornCB, mChasingCB;
    private PopupWindow mRShutdownPop;
    private TextView mRShutdownTitleTV, mRShutdownCancelTV, mRShutdownOkTV, remoteShutdownTV;
    private LinearLayout mRShutdown;


    /**
     * Root and child views of the popup layouts. They are inflated once in initWidget and reused
     * on every show, so text left in an edit field stays there until code resets it.
     */
    private LinearLayout popSetLL, lIPic, userSetLL, modifySetLL, choiceInflate, tailLayout, navgLL, navgBaiduLL, navGouldLL, monotorLL, navCancelLL;
    private LinearLayout mCarLT, offLineLneart, stolenVehiclesLLT;
    private PopupWindow devicePop;
    private TextView promptTV, popOkTV, popCancelTV, userOkTV, userCancelTV, modifyOkTV, modifyCancelTV, poptitleTV;
    private EditText popConentTV, userConentTV, modifyTV;
    /**
     * Each PopupWindow field holds the window that ShowView last returned for its layout, and
     * stays null until first shown. The dismiss calls in widgetClick are reached from buttons
     * inside the popup that is already showing.
     */
    private PopupWindow usernamePop, modifyPop, offLinePromptPop, popSetNickname, headerPop, mCarPop, monotorPop, navgPop, stolenVehicleServicePop;
    private RelativeLayout mCarCancel, closePopRL, monotorPopRL, TellPhonePopRL, monotorEditRL;

    /**
     * Number dialled from the alarm-call popup. GetOrgPhoneInfo refills it on every resume and
     * uses "110" when the reply code is not "0" or the request fails. It stays empty until the
     * first reply arrives.
     */
    public String callNumber = "";

    /**
     * Adapter built over dBeanList itself, so it draws whatever that list holds when
     * notifyDataSetChanged is called.
     */
    private WatchPopListAdpter mDeviceAdp;
    private BaiduMap mBaiduMap;
    private ListView deviceLV;

    private Uri cropUri;
    private Bitmap protraitBitmap;
    private String protraitPath;
    private File protraitFile;

    //双击退出
    private DoubleClickExitHelper mDoubleClickExit;

    /**
     * Device list shared by reference with mDeviceAdp, so it is refilled in place with clear plus
     * addAll and never reassigned. A position from the popup list indexes it directly because the
     * list view has no header rows.
     */
    private List<GetDeviceListBean.DataBean.DevicesBean> dBeanList = new ArrayList<>();
    /**
     * Statuses from the last bulk status request. OnOkgetAllWatchRuningStatus replaces the whole
     * list, and entries are always matched by id because their order need not follow dBeanList.
     */
    private List<GetDeviceStatus.DataBean.DeviceInfosBean> dInfoList = new ArrayList<>();

    // 退出提示框
    private UIAlertDialog exitDialog;
    private EditText monotorPhoneET;
    private TextView tellPhonePop;
    private Button dialogOkBT, dialogCancelBT;

    private LinearLayout dialogVG;

    private View dividLine;

    private LocationHandle locationHandle;

    /**
     * Set in onServiceConnected and null until the bind completes. The countdown length and
     * openorStop calls go through it.
     */
    public MyOnlineService.MyBinder myBinder;

    /**
     * Kept so onDestroy can unbind the same connection that initReciver bound.
     */
    public ServiceConnection sc;

    /**
     * Registered in onResume and unregistered in onPause, so countdown and location broadcasts
     * reach the screen only while it is in the foreground.
     */
    public MyReceiver myReceiver;

    private int tabBottonValue = 0;

    /**
     * Zoom limits are read from the map in initWidget and compared with zoomValue by the zoom
     * buttons. zoomValue starts at 17 to match the zoomTo(17) applied at start, and only those two
     * buttons change it.
     */
    private float maxZoom = 0;
    private float minZoom = 0;
    private float zoomValue = 17;

    /**
     * Timer and task for the post-locate countdown that hides the loading indicator.
     * stopActivePositionTimer nulls both so each round builds new ones, because a cancelled
     * java.util.Timer cannot schedule again.
     */
    private Timer aPTimer = null;

    private TimerTask aPTimerTask = null;

    /**
     * Number of one-second steps in that countdown. defaultHandler also uses it as the upper bound
     * for step values it ignores.
     */
    private int aPTime = 5;

    /**
     * Kind of device setting last sent by setDeviceInfor: "1" find-car switch, "2" name, "3"
     * guard, "4" SIM.
     */
    private String setDIType = "";

    /**
     * Screen width in pixels, read once in initWidget and used to size both drawers to three
     * quarters of it.
     */
    private int screenWidth = 0;

    /**
     * Latest nickname and avatar URL from the user-info reply.
     */
    private String real_user_name = "";
    private String avatar = "";
    /**
     * SIM number from the last GetDeviceInfo reply. It decides whether the monitor popup offers a
     * call panel or an entry field.
     */
    private String simCardNum = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initWidget() {

        // A 13-character stored phone has its first two characters dropped so 11 remain; any other
        // length is shown as stored. The same trim is repeated wherever the phone is sent to the
        // server.
        String phone = PreferenceHelper.getLoginPhone(this);
        if (phone.length() == 13) {
            phone = phone.substring(2, phone.length());
        }
        mRightPhone.setText(phone);

        baseInflater = LayoutInflater.from(this);

        // Width is read here, before any layout pass, and the global layout listener uses it later
        // to size the drawers.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        // Publishes this activity through a static AppContext field so code outside it can reach
        // the instance.
        AppContext.MainActivity = this;

        mDoubleClickExit = new DoubleClickExitHelper(this);

        exitDialog = new UIAlertDialog(this);

        // Device switch popup. Its footer row is added as not selectable and has its own click
        // listener on bDeviceRL, so taps on it reach widgetClick's bind case instead of
        // onItemClick.
        choiceInflate = (LinearLayout) baseInflater.inflate(R.layout.pop_switch_device, null);
        deviceLV = (ListView) choiceInflate.findViewById(R.id.device_LV);
        tailLayout = (LinearLayout) baseInflater.inflate(R.layout.pop_switch_device_footview, null);
        bDeviceRL = (RelativeLayout) tailLayout.findViewById(R.id.binding_device_RL);
        bDeviceRL.setOnClickListener(this);
        deviceLV.addFooterView(tailLayout, null, false);
        mDeviceAdp = new WatchPopListAdpter(this, dBeanList);
        deviceLV.setAdapter(mDeviceAdp);

        /** 地图类型 */
        mBaiduMap = mMapView.getMap();

        // Zoom bounds come from the map SDK, and the start level of 17 is applied directly so
        // zoomValue's starting value matches it.
        maxZoom = mBaiduMap.getMaxZoomLevel();
        minZoom = mBaiduMap.getMinZoomLevel();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));

        // Phone locating starts at once, so the map has a position before any device data arrives.
        locationHandle = new LocationHandle(this, mMapView);

        locationHandle.startLocatePhone();

        UiSettings uiSet = mBaiduMap.getUiSettings();
        uiSet.setScrollGesturesEnabled(true);

        // The SDK's zoom buttons are hidden; the layout's own zoom views, handled in widgetClick,
        // take their place.
        mMapView.showZoomControls(false);

        mMapView.showScaleControl(true);

        // measure(0, 0) measures with unspecified size, so the bar's natural height is known
        // before layout. A height of 0 falls back to 200; any other height gets 40 added, e.g. 120
        // becomes 160.
        tabZoomBottom.measure(0, 0);
        tabBottonValue = tabZoomBottom.getMeasuredHeight();

        if (tabBottonValue == 0) {
            tabBottonValue = 200;
        } else {
            tabBottonValue = tabBottonValue + 40;
        }

        BaiduMapUtils.removeBaiduMapIcon(mMapView);

        mRighVersionTV.setText("v " + PhoenixSystemTools.getAppVersionName(this));

        // Setting a null listener still makes each drawer panel clickable. Taps on empty drawer
        // space are then consumed by the panel instead of reaching the map underneath.
        mLeftDrawerRL.setOnClickListener(null);
        mRightDrawerRL.setOnClickListener(null);
        // Drawer widths can only be set once layout params exist, so the first global layout pass
        // sets them; see onGlobalLayoutListener.
        mLeftDrawerRL.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        //设置终端昵称
        popSetLL = (LinearLayout) baseInflater.inflate(R.layout.pop_set_edit, null);
        // Shared no-device prompt shown by PromptBindingDialog. Its OK button opens binding when
        // no device is bound, and both buttons close it.
        popOkTV = (TextView) popSetLL.findViewById(R.id.pop_ok_TV);
        popOkTV.setOnClickListener(this);
        popCancelTV = (TextView) popSetLL.findViewById(R.id.pop_cancel_TV);
        popCancelTV.setOnClickListener(this);
        popConentTV = (EditText) popSetLL.findViewById(R.id.pop_content_Edittext);
        //上一次设置的终端昵称
        promptTV = (TextView) popSetLL.findViewById(R.id.TV_prompt);
        poptitleTV = (TextView) popSetLL.findViewById(R.id.pop_title_TV);

        // Remote shutdown confirmation; OK sends the command through remoteShutdown before
        // dismissing.
        mRShutdown = (LinearLayout) baseInflater.inflate(R.layout.pop_remote_shown, null);
        mRShutdownOkTV = (TextView) mRShutdown.findViewById(R.id.pop_remoteShutdownOkTV);
        mRShutdownOkTV.setOnClickListener(this);
        mRShutdownCancelTV = (TextView) mRShutdown.findViewById(R.id.pop_remoteShutdownCancelTV);
        mRShutdownCancelTV.setOnClickListener(this);

        // Find-car panel for devices that neither have project id "16" nor pass judgeID. Its two
        // switches send buzz and working-mode changes, and okGetDeviceInfo sets them back from the
        // server's values.
        mCarLT = (LinearLayout) baseInflater.inflate(R.layout.pop_find_car, null);
        mCarCancel = (RelativeLayout) mCarLT.findViewById(R.id.pop_findcar_cancelRL);
        mCarCancel.setOnClickListener(this);
        mBighornCB = (CheckBox) mCarLT.findViewById(R.id.pop_main_big_horn_CB);
        mBighornCB.setOnClickListener(this);
        mChasingCB = (CheckBox) mCarLT.findViewById(R.id.pop_main_chasingMode_CB);
        mChasingCB.setOnClickListener(this);

        //设置上传图片
        lIPic = (LinearLayout) baseInflater.inflate(R.layout.pop_header_edit, null);
        // Avatar source picker. The camera and album choices both dismiss it, and the flow
        // continues in onActivityResult.
        lIPic.findViewById(R.id.cancel_LL).setOnClickListener(this);
        lIPic.findViewById(R.id.big_head_LL).setOnClickListener(this);
        lIPic.findViewById(R.id.photo_album_LL).setOnClickListener(this);
        lIPic.findViewById(R.id.taking_pictures_LL).setOnClickListener(this);

        //设置用户昵称
        userSetLL = (LinearLayout) baseInflater.inflate(R.layout.pop_set_username, null);
        // Nickname editor; widgetClick fills the field with the current name before showing it.
        userOkTV = (TextView) userSetLL.findViewById(R.id.pop_ok_user);
        userOkTV.setOnClickListener(this);
        userCancelTV = (TextView) userSetLL.findViewById(R.id.pop_cancel_user);
        userCancelTV.setOnClickListener(this);
        userConentTV = (EditText) userSetLL.findViewById(R.id.pop_content_user);

        //修改终端名称
        modifySetLL = (LinearLayout) baseInflater.inflate(R.layout.pop_modify_device_name, null);
        // Device rename editor. An empty name is refused with a toast and the popup stays open.
        modifyOkTV = (TextView) modifySetLL.findViewById(R.id.pop_modify_ok_TV);
        modifyOkTV.setOnClickListener(this);
        modifyCancelTV = (TextView) modifySetLL.findViewById(R.id.pop_modify_cancel_TV);
        modifyCancelTV.setOnClickListener(this);
        modifyTV = (EditText) modifySetLL.findViewById(R.id.pop_modify_Edittext);

        //离线弹窗
        offLineLneart = (LinearLayout) baseInflater.inflate(R.layout.pop_main_real_help, null);
        // Offline hint popup. checkOnline shows it for an offline device, and the top-left hint
        // shows it for an offline device with enough voltage that is not charging.
        closePopRL = (RelativeLayout) offLineLneart.findViewById(R.id.RL_close_pop);
        closePopRL.setOnClickListener(this);

        // Binds the service once per activity instance; the matching unbind is in onDestroy.
        initReciver();
        //找车
        monotorLL = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pop_monitor, null);
        monotorLL.findViewById(R.id.pop_llt_pop_parent_rocord).setOnClickListener(this);
        // The monitor popup holds three panels: the action menu (monotorPopRL), a SIM entry field
        // (monotorEditRL) and a call confirmation (TellPhonePopRL). Every caller sets their
        // visibility before showing it, so only the intended panel appears.
        monotorEditRL = (RelativeLayout) monotorLL.findViewById(R.id.RL_monotor_edit_phone);
        monotorPhoneET = (EditText) monotorLL.findViewById(R.id.pop_monotor_edit_phone);
        monotorLL.findViewById(R.id.pop_monotor_edit_cancel).setOnClickListener(this);
        monotorLL.findViewById(R.id.pop_monotor_edit_sure).setOnClickListener(this);
        monotorPopRL = (RelativeLayout) monotorLL.findViewById(R.id.RL_pop_monotor);
        monotorLL.findViewById(R.id.RL_colse_pop).setOnClickListener(this);
        monotorLL.findViewById(R.id.RL_monitor_phone).setOnClickListener(this);
        monotorLL.findViewById(R.id.RL_monitor_rocord).setOnClickListener(this);
        monotorLL.findViewById(R.id.RL_monitor_sim).setOnClickListener(this);
        TellPhonePopRL = (RelativeLayout) monotorLL.findViewById(R.id.RL_pop_tell_phone);
        tellPhonePop = (TextView) monotorLL.findViewById(R.id.pop_tell_phone);
        monotorLL.findViewById(R.id.pop_tell_cancel).setOnClickListener(this);
        monotorLL.findViewById(R.id.pop_tell_sure).setOnClickListener(this);

        //导航
        navgLL = (LinearLayout) baseInflater.inflate(R.layout.pop_navigation, null);
        // Navigation chooser. The two app rows and the divider are shown or hidden by install
        // state before each show.
        navgBaiduLL = (LinearLayout) navgLL.findViewById(R.id.go_to_baidu_ll);
        navgBaiduLL.setOnClickListener(this);
        navGouldLL = (LinearLayout) navgLL.findViewById(R.id.go_to_gould_ll);
        navGouldLL.setOnClickListener(this);
        dividLine = navgLL.findViewById(R.id.dividLine);
        navgLL.findViewById(R.id.pop_navigation_cancel).setOnClickListener(this);

        // Alarm-call popup: dial the stored number, or open the stolen-vehicle register or
        // recovery screens.
        stolenVehiclesLLT = (LinearLayout) baseInflater.inflate(R.layout.pop_main_people_call, null);
        stolenVehiclesLLT.findViewById(R.id.rl_close_service_pop).setOnClickListener(this);
        stolenVehiclesLLT.findViewById(R.id.bt_pop_call_phone).setOnClickListener(this);
        stolenVehiclesLLT.findViewById(R.id.bt_pop_register_stolen_vehicles).setOnClickListener(this);
        stolenVehiclesLLT.findViewById(R.id.bt_pop_recovered_stolen_vehicles).setOnClickListener(this);

        // Selecting a device closes the popup, clears map overlays, marks only this device as
        // default and stores its id. It then looks up the device's status by id. With no cached
        // status it requests all statuses and returns, leaving that reply to finish the UI.
        deviceLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ArrowUp();
                mBaiduMap.clear();
                GetDeviceListBean.DataBean.DevicesBean device = dBeanList.get(i);
                dBeanList.get(i).setDefault(true);

                GetDeviceListBean.DataBean.DevicesBean deviceSingle = dBeanList.get(i);
                // setDefaultWatch reads the same preference key on the next list load, so the
                // choice survives a refresh.
                PreferenceHelper.write(MainActivity.this, "sbd_preference", "defaultterminal", deviceSingle.getId());

                // Cleared first, so a device without a matching status entry leaves it null and
                // takes the refetch branch below.
                AppContext.defaultDeviceStatus = null;
                for (GetDeviceListBean.DataBean.DevicesBean deviceBean : dBeanList) {
                    if (!deviceBean.getId().equals(device.getId())) {
                        deviceBean.setDefault(false);
                    } else {
                        // 按id取该设备的状态(状态列表的顺序与设备列表不一定相同)
                        for (GetDeviceStatus.DataBean.DeviceInfosBean deviceinfo : dInfoList) {
                            if (device.getId().equals(deviceinfo.getId())) {
                                AppContext.defaultDeviceStatus = deviceinfo;
                            }
                        }
                    }
                }
                AppContext.defaultDevice = device;
                mDeviceAdp.notifyDataSetChanged();

                String name = device.getName();
                mLeftNameTV.setText(RosefinchUtils.ReplaceStr(name));
                if (AppContext.defaultDeviceStatus == null) {
                    // 还没有该设备的状态,先获取
                    getAllWatchRuningStatus();
                    return;
                }
                // The title prefers the status's device name and falls back to a fixed label when
                // that name is empty.
                if (!(StringUtils.isEmpty(AppContext.defaultDeviceStatus.getDevice_name()))) {
                    String DName = AppContext.defaultDeviceStatus.getDevice_name();
                    tabTitleTV.setText(RosefinchUtils.ReplaceStr(DName));
                } else {
                    tabTitleTV.setText("小蛮在线");
                }

                String isOnline = AppContext.defaultDeviceStatus.getOnline();
                deviceIsOnline(isOnline);

                // projectTypeValue sets the countdown panel, openorStop state and bottom tabs for
                // this device kind before the map moves to the device.
                String projectType = AppContext.defaultDeviceStatus.getProject_id();
                projectTypeValue(projectType);

                locationHandle.locate(AppContext.defaultDeviceStatus);
                // The detail request that follows refreshes the find-car switches, guard state,
                // name and SIM number.
                getDeviceInfo();
            }
        });
    }

    /**
     * Creates the receiver and binds MyOnlineService with BIND_AUTO_CREATE, which creates the
     * service if it is not running. The binder arrives later through the callback, so myBinder is
     * null for anything that runs before then.
     */
    private void initReciver() {
        myReceiver = new MyReceiver();//初始化广播接受者
        sc = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                //让自定义的变量，指向被自定义的IBinder的对象
                myBinder = (MyOnlineService.MyBinder) iBinder;
            }

            // Nothing is reset on disconnect, so myBinder keeps its last value.
            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };

        Intent intent = new Intent(this, MyOnlineService.class);
        bindService(intent, sc, Context.BIND_AUTO_CREATE);//绑定服务
    }

    /**
     * Only installs the drawer listener. Drawer button visibility is applied while a drawer
     * slides, using the current device's project id.
     */
    @Override
    public void initData() {
        /** 设置左侧滑边正确显示 */

        mainDrawerDL.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                // With a cached status, the drawer buttons follow the project id; with none, a
                // fixed set of device buttons is hidden. This runs on every slide frame, so it
                // always reflects the latest status.
                if (AppContext.defaultDeviceStatus != null) {
                    String projectId = AppContext.defaultDeviceStatus.getProject_id();
                    RosefinchTools.Layouthind(projectId, mRightRemoteBuyBT, mRightUseInforBT, mKfBT, mLeftSetBT,
                            mLeftDeviceInforBT, mLeftMonitorBT, mLeftSimBT, stolenVehicleBT, rightVolunteers, rightStolenInsurance, mLeftRemoteShutdownBT, mRighGuideBT);
                } else {
                    RosefinchTools.hindLayout(mRightRemoteBuyBT, mRightUseInforBT, mKfBT, mLeftSetBT,
                            mLeftDeviceInforBT, mLeftMonitorBT, mLeftSimBT, stolenVehicleBT, rightVolunteers, rightStolenInsurance);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The left drawer is for a device only; opening it with no bound device shows a
                // toast and closes it again.
                if (drawerView.getId() == mLeftDrawerRL.getId() && "".equals(HintConstants.isHasDevice)) {
                    showToast("您还没有绑定任何终端");
                    mainDrawerDL.closeDrawer(mLeftDrawerRL);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * 切换打开关闭侧栏
     */
    public void switchOpenLeftLayout() {
        if (mainDrawerDL.isDrawerOpen(mLeftDrawerRL)) {
            mainDrawerDL.closeDrawer(mLeftDrawerRL);
        } else {
            mainDrawerDL.openDrawer(mLeftDrawerRL);
        }
    }

    public void switchOpenRightLayout() {
        if (mainDrawerDL.isDrawerOpen(mRightDrawerRL)) {
            mainDrawerDL.closeDrawer(mRightDrawerRL);
        } else {
            mainDrawerDL.openDrawer(mRightDrawerRL);
        }
    }

    /**
     * The map is cleared first so stale overlays go. The device list request then starts the chain
     * list, then statuses, then device detail and map position, while user info and the alarm
     * number are fetched alongside it. The receiver registered here is removed in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();

        mBaiduMap.clear();

        getDeviceList();

        getUserInfor("0");

        GetOrgPhoneInfo();

        registerReceiver(myReceiver, registerFilter());
    }

    /**
     * Fetches the organisation phone that the alarm-call popup dials.
     */
    private void GetOrgPhoneInfo() {
        String tokenId = PreferenceHelper.getTokenId(this);
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                OrgInfor orgInfor = gson.fromJson(t, OrgInfor.class);
                // Any code other than "0" counts as failure and selects the fallback number.
                if (!"0".equals(orgInfor.getCode())) {
                    callNumber = "110";
                } else {
                    callNumber = orgInfor.getData().getPhone();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                callNumber = "110";
            }
        };
        HttpHandle.getOrgInfo(tokenId, hcb);
    }


    /**
     * Both action strings have to match what the service broadcasts and the cases in MyReceiver.
     */
    private IntentFilter registerFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("demo.com.myapplication_倒计时");
        intentFilter.addAction("demo.com.myapplication_定位");
        return intentFilter;
    }

    /**
     * 自定义服务会发送的广播接收者 在收到广播后会进行的逻辑处理
     */
    private class MyReceiver extends BroadcastReceiver {

        /**
         * Registered without a handler, so onReceive runs on the main thread and can update views
         * directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                // Countdown tick: the service supplies the remaining seconds as text, e.g. "4"
                // shows as 4 followed by the seconds suffix.
                case "demo.com.myapplication_倒计时":
                    String timing = intent.getStringExtra("timing");
                    mCDSecondsTV.setText(timing + "秒后");
                    break;
                // Location tick: resumes repeated locating and polls the default device's status,
                // which lasttingLocation then uses to draw movement.
                case "demo.com.myapplication_定位":
                    locationHandle.startLastingLoc();
                    if (AppContext.defaultDevice != null) {
                        getWatchRuningStatus(AppContext.defaultDevice.getId());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获得用户信息*/
    private void getUserInfor(String type) {
        // type goes through as the request's first argument, with the other profile fields empty;
        // this screen calls it with "0". Nothing is sent when no token is stored.
        String tokenId = PreferenceHelper.getTokenId(this);
        String phone = PreferenceHelper.getLoginPhone(this);
        if (phone.length() == 13) {
            phone = phone.substring(2, phone.length());
        }
        if (!StringUtils.isEmpty(tokenId)) {
            HttpCallBack httpCallBack = new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    OkGetUserInfor(t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    showToast("网络异常,请检查网络状况");
                }
            };
            HttpHandle.UpdateUserInfoAndGetUserInfo(type, tokenId, "", "", "", "", "", "", "", "", phone, "0", httpCallBack);
        }
    }

    /**
     * Status "1" is an error whose server message is shown. Otherwise the nickname also goes to
     * HintConstants, and the avatar URL updates both avatar views; an empty nickname shows a
     * placeholder.
     */
    private void OkGetUserInfor(String t) {
        UserInFor userInFor = gson.fromJson(t, UserInFor.class);
        if ("1".equals(userInFor.getStatus())) {
            showToast(userInFor.getMsg());
        } else {
            if (userInFor.getData() != null) {
                UserInFor.DataBean information = userInFor.getData();
                real_user_name = information.getNickname();
                HintConstants.userNickName = real_user_name;
                avatar = information.getAvatar();
                mRightUserSDV.setImageURI(avatar);
                tabUserSDV.setImageURI(avatar);
                if (!StringUtils.isEmpty(real_user_name)) {
                    mRightNameTV.setText(real_user_name);
                } else {
                    mRightNameTV.setText("用户昵称");
                }
            }
        }
    }

    /**
     * Schedules one run at once on a daemon timer thread. The run posts step values 5, 4, and so
     * on down to 0, one second apart. With aPTime = 5 that is six messages over about five
     * seconds, and the final 0 hides the loading indicator.
     */
    private void activePositionTimeLoc() {
        aPTimer = new Timer(true);
        aPTimerTask = new TimerTask() {
            @Override
            public void run() {
                for (int count = aPTime; count >= 0; count--) {
                    Message msg = new Message();
                    msg.what = count;
                    // Views are changed only in defaultHandler, because this loop runs on the
                    // timer thread.
                    defaultHandler.sendMessage(msg);
                    try {
                        Thread.sleep(1000);   // 休眠一秒后执行
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        aPTimer.schedule(aPTimerTask, 0);
    }

    /**
     * Cancels the task, then the timer, and drops both references; with nothing scheduled it does
     * nothing.
     */
    private void stopActivePositionTimer() {
        try {
            if (aPTimerTask != null) {
                aPTimerTask.cancel();
                aPTimerTask = null;
            }
            if (aPTimer != null) {
                aPTimer.cancel();
                aPTimer.purge();
                aPTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built during activity construction on the main thread, so its messages are handled there.
     * Steps 1 to 5 are ignored, while 0 or an out-of-range value hides the indicator. Returning
     * false also lets the Handler's own handleMessage run afterwards.
     */
    private Handler defaultHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what <= 0 || msg.what > aPTime) {
                loadingAVLIV.setVisibility(View.GONE);
            }
            return false;
        }
    });


    /**
     * Tears down the map, stops the countdown timer and unbinds the service bound in initReciver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        MapView.setMapCustomEnable(false);
        stopActivePositionTimer();

        if (sc != null) {
            unbindService(sc);
        }
    }

    /**
     * Single dispatcher for every view bound with click = true and every popup child given this
     * activity as its listener; each case is chosen by view id.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.SDVdevice_header://终端头像
                mPopDismiss();
                ArrowUp();
                switchOpenLeftLayout();
                break;

            // Toggles the device popup. The title's right-hand arrow icon switches with it to show
            // whether the list is open.
            case R.id.TV_title_name://查看设备列表
                mPopDismiss();
                if (devicePop != null && devicePop.isShowing()) {
                    devicePop.dismiss();
                    Drawable nav_up = ContextCompat.getDrawable(this, R.drawable.main_device_up);
                    // 这一步必须要做,否则不会显示.
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tabTitleTV.setCompoundDrawables(null, null, nav_up, null);
                } else {
                    Drawable nav_down = ContextCompat.getDrawable(this, R.drawable.main_device_down);
                    // 这一步必须要做,否则不会显示.
                    nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
                    tabTitleTV.setCompoundDrawables(null, null, nav_down, null);
                    devicePop = ShowView.showPopAsDropDowp(choiceInflate, -1, -1, false, v, this);
                }
                break;

            case R.id.SDV_user_header://用户头像
                mPopDismiss();
                ArrowUp();
                switchOpenRightLayout();
                break;

            // The no-device prompt appears when nothing is bound. The action itself needs both a
            // bound device and a cached status.
            case R.id.RL_current_location://当前位置
                mPopDismiss();
                PromptBindingDialog("1");
                if (!"".equals(HintConstants.isHasDevice) && AppContext.defaultDeviceStatus != null) {
                    designAndDeployment(AppContext.defaultDeviceStatus.getProject_id());
                }
                break;

            case R.id.right_user_Img://设置头像
                showHeaderPop();
                break;

            case R.id.right_userLL:
                //设置用户昵称
                String userHint = mRightNameTV.getText().toString();
                // The editor starts with the nickname currently shown in the drawer.
                userConentTV.setText(userHint);
                usernamePop = ShowView.showPopAsLocation(userSetLL, -1, -1, this, Gravity.CENTER, false);
                break;

            case R.id.right_Use_guide://使用指南
                startToActivity(WatchGuideAty.class);
                break;

            case R.id.right_modify_password:// 修改密码
                startToActivity(ModifyPasswdActivity.class);
                break;

            case R.id.left_remote_buy://远程购物
                startToActivity(BuyGoodsListAty.class);
                break;

            case R.id.right_stolen_insurance://被盗保险
                startToActivity(StolenCarInsuranceAty.class);
                break;

            case R.id.right_volunteers://成为志愿者
                startToActivity(VolunteerAty.class);
                break;

            case R.id.right_stolen_vehicle://被盗车辆
                startToActivity(StolenVehicleAty.class);
                break;

            case R.id.xiaoman_kf_BT:// 小满客服
                startToActivity(ContactNumberAty.class);
                break;

            case R.id.right_about:// 关于我们
                startToActivity(AboutActivity.class);
                break;

            // 分享下载
            case R.id.right_share:
                startToActivity(ShareDownloadAty.class);
                break;

            case R.id.right_exit_BT:// 退出登录
                exit();
                break;

            case R.id.pop_findcar_cancelRL://取消找车
                mCarPop.dismiss();
                break;

            // The CheckBox state has already flipped when the click arrives, so isChecked is the
            // new value. Passing "1" as the first argument makes setDeviceInfor send it as
            // working_mode.
            case R.id.pop_main_chasingMode_CB:
                //追车模式
                String buzzValue;
                if (!mChasingCB.isChecked()) {
                    buzzValue = "0";
                } else {
                    buzzValue = "1";
                }
                setDeviceInfor("1", buzzValue, "", "", "");
                break;

            // Same pattern, but "0" as the first argument makes setDeviceInfor send the value as
            // buzz.
            case R.id.pop_main_big_horn_CB:
                //蜂鸣找车
                String workmodevalue;
                if (!mBighornCB.isChecked()) {
                    workmodevalue = "0";
                } else {
                    workmodevalue = "1";
                }
                setDeviceInfor("0", workmodevalue, "", "", "");
                break;

            case R.id.taking_pictures_LL:
                ImageUtils.pickImageFromCamera(this);
                headerPop.dismiss();
                break;

            case R.id.photo_album_LL:
                ImageUtils.pickImageFromAlbum(this);
                headerPop.dismiss();
                break;

            case R.id.cancel_LL:
                headerPop.dismiss();
                break;

            case R.id.RL_close_pop:
                offLinePromptPop.dismiss();
                break;

            case R.id.rl_close_service_pop:
                stolenVehicleServicePop.dismiss();
                break;

            // 拨打电话
            case R.id.bt_pop_call_phone:
                stolenVehicleServicePop.dismiss();
                // A new dialog is made on each tap. The listener can use it because the local
                // variable is effectively final.
                UIAlertDialog callPhoneDialog = new UIAlertDialog(this);
                callPhoneDialog.setTitle("您确定要拨打" + callNumber + "号码吗？");
                callPhoneDialog.setCancelButton("取消");
                callPhoneDialog.setActionButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhoneDialog.dismiss();
                        // tellPhone only opens the dialer with the number filled in.
                        tellPhone(callNumber);
                    }
                });
                callPhoneDialog.show();
                break;

            // 车辆登记
            case R.id.bt_pop_register_stolen_vehicles:
                stolenVehicleServicePop.dismiss();
                startToActivity(AddStolenVehicleAty.class);
                break;

            // 车辆找回
            case R.id.bt_pop_recovered_stolen_vehicles:
                stolenVehicleServicePop.dismiss();
                startToActivity(StolenVehicleAty.class);
                break;

            case R.id.pop_modify_cancel_TV:
                modifyPop.dismiss();
                break;

            case R.id.pop_modify_ok_TV:
                String modifyName = modifyTV.getText().toString();
                if (StringUtils.isEmpty(modifyName)) {
                    showToast("终端昵称不能为空！");
                } else {
                    setDeviceInfor("", "", modifyName, "", "");
                    modifyPop.dismiss();
                }
                break;

            case R.id.pop_llt_pop_parent_rocord://取消
                monotorPop.dismiss();
                break;

            case R.id.pop_tell_cancel:
                mPopDismiss();
                break;

            case R.id.pop_tell_sure:
                // An empty result from isSimNumber means there is no number to dial, and the popup
                // stays open.
                String tellPStr = RosefinchUtils.isSimNumber(simCardNum);
                if (!StringUtils.isEmpty(tellPStr)) {
                    mPopDismiss();
                    tellPhone(tellPStr);
                }
                break;

            case R.id.pop_monotor_edit_cancel:
                mPopDismiss();
                break;

            // A validated number is sent as the device's SIM. On success okSetDeviceInfor switches
            // the monitor popup to its call panel for that number.
            case R.id.pop_monotor_edit_sure:
                String mPhoneStr = monotorPhoneET.getText().toString();

                if (StringUtils.isEmpty(mPhoneStr)) {
                    showToast("请输入手机号码!");
                } else if (!StringUtils.isPhone(mPhoneStr)) {
                    showToast("不是合法手机号码!");
                } else {
                    mPopDismiss();
                    setDeviceInfor("", "", "", "", mPhoneStr);
                }
                break;

            case R.id.RL_colse_pop:
                mPopDismiss();
                break;

            case R.id.RL_monitor_rocord://找车弹窗录音
                mPopDismiss();
                RecordSound();
                break;

            // Picks the call panel when a SIM number is known and the entry panel when not, and
            // hides the menu panel. It then closes and re-shows the popup so only the chosen panel
            // is visible.
            case R.id.RL_monitor_phone:
                String monotorP = RosefinchUtils.isSimNumber(simCardNum);
                if (!StringUtils.isEmpty(monotorP)) {
                    monotorEditRL.setVisibility(View.GONE);
                    TellPhonePopRL.setVisibility(View.VISIBLE);
                    tellPhonePop.setText("呼叫" + monotorP);
                } else {
                    monotorEditRL.setVisibility(View.VISIBLE);
                    TellPhonePopRL.setVisibility(View.GONE);
                }
                mPopDismiss();
                monotorPopRL.setVisibility(View.GONE);
                monotorPop = ShowView.showPopAsLocation(monotorLL, -1, -1, this, Gravity.CENTER, false);

                break;

            // Both navigation rows read coordinates from the cached status. Any exception is
            // logged and the tap otherwise does nothing.
            case R.id.go_to_gould_ll:
                navgPop.dismiss();
                try {
                    String AmapLat = AppContext.defaultDeviceStatus.getLat();
                    String AmapLng = AppContext.defaultDeviceStatus.getLng();
                    RosefinchUtils.gouldNavi(this, AmapLat, AmapLng, HintConstants.locationAddress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.go_to_baidu_ll:
                navgPop.dismiss();
                try {
                    String baiduLat = AppContext.defaultDeviceStatus.getLat();
                    String baiduLng = AppContext.defaultDeviceStatus.getLng();
                    RosefinchUtils.bdNavi(baiduLat, baiduLng, this, HintConstants.latLng, HintConstants.locationAddress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Cancel also stops the phone locating that opening the chooser started.
            case R.id.pop_navigation_cancel:
                locationHandle.stopLocate();
                navgPop.dismiss();
                break;

            // For devices passing judgeID this toggles the monitor popup: if it was open the tap
            // only closes it, otherwise the menu panel alone is shown. Other devices open the
            // track history screen.
            case R.id.RL_trajectory_query://轨迹查询
                PromptBindingDialog("1");
                if (!"".equals(HintConstants.isHasDevice) && AppContext.defaultDeviceStatus != null) {
                    String projectID = AppContext.defaultDeviceStatus.getProject_id();
                    if (RosefinchTools.judgeID(projectID)) {
                        if (!dismiss()) {
                            monotorEditRL.setVisibility(View.GONE);
                            TellPhonePopRL.setVisibility(View.GONE);
                            monotorPopRL.setVisibility(View.VISIBLE);
                            monotorPop = ShowView.showPopAsLocation(monotorLL, -2, -2, this, Gravity.CENTER, true);
                        }
                    } else {
                        startToActivity(HistoricalTrackAty.class);
                    }

                }
                break;

            // Each install check hides the missing app's row and the divider. The popup opens only
            // if HintConstants already holds an address and a phone LatLng; otherwise this tap
            // only starts phone locating.
            case R.id.map_navigation_RL://底部导航
                if (AppContext.defaultDeviceStatus == null) {
                    showToast("您还没有绑定任何终端，无法进行导航操作！");
                } else {
                    if (!RosefinchUtils.isAvilible(this, "com.baidu.BaiduMap")) {
                        navgBaiduLL.setVisibility(View.GONE);
                        navGouldLL.setVisibility(View.VISIBLE);
                        dividLine.setVisibility(View.GONE);
                    }
                    if (!RosefinchUtils.isAvilible(this, "com.autonavi.minimap")) {
                        navgBaiduLL.setVisibility(View.VISIBLE);
                        navGouldLL.setVisibility(View.GONE);
                        dividLine.setVisibility(View.GONE);
                    }
                    if (RosefinchUtils.isAvilible(this, "com.autonavi.minimap") || RosefinchUtils.isAvilible(this, "com.baidu.BaiduMap")) {
                        String lat = AppContext.defaultDeviceStatus.getLat();
                        String lng = AppContext.defaultDeviceStatus.getLng();
                        if (!StringUtils.isEmpty(lat) && !StringUtils.isEmpty(lng)) {
                            locationHandle.startLocatePhone();
                            if (!StringUtils.isEmpty(HintConstants.locationAddress) && HintConstants.latLng != null) {
                                navgPop = ShowView.showPopAsLocation(navgLL, -1, -1, this, Gravity.CENTER, false);
                            }
                        } else {
                            showToast("暂无设备经纬度信息，无法进行导航操作！");
                        }

                    } else {
                        showToast("您还未安装百度地图或者高德地图，无法进行导航操作！");
                    }
                }
                break;

            case R.id.RL_terminal_state://消息状态
                PromptBindingDialog("1");
                if (!"".equals(HintConstants.isHasDevice)) {
                    startToActivity(HistoryMessageAty.class);
                }
                break;

            // Project id "27" gets the navigation chooser, and any other id goes through
            // clickFindCar.
            case R.id.RL_location_setting://位置设置
                mPopDismiss();
                PromptBindingDialog("1");
                if (!"".equals(HintConstants.isHasDevice) && AppContext.defaultDeviceStatus != null) {
                    String projectID = AppContext.defaultDeviceStatus.getProject_id();
                    if ("27".equals(projectID)) {
                        openNavigation();
                    } else {
                        if (AppContext.defaultDeviceStatus != null) {
                            clickFindCar(AppContext.defaultDeviceStatus.getProject_id());
                        }
                    }
                }
                break;

            case R.id.alarm_call_RL: // 报警电话
                stolenVehicleServicePop = ShowView.showPopAsLocation(stolenVehiclesLLT, -1, -1, this, Gravity.CENTER, false);
                break;

            // An offline device shows the hint popup. An online one starts a locate round, unless
            // the visible loading indicator shows a round is already running.
            case R.id.Count_down_RL://底部倒计时
                PromptBindingDialog("1");
                if (!"".equals(HintConstants.isHasDevice) && AppContext.defaultDeviceStatus != null) {
                    checkOnline(AppContext.defaultDeviceStatus.getOnline());
                }

                break;

            // The hint opens only for an offline device whose vtg is at least 3.5 and whose
            // charging is "0". For example online "0", vtg "3.7", charging "0" shows it, while vtg
            // "3.2" does not.
            case R.id.RL_left_up://左上离线弹窗提示
                if (AppContext.defaultDeviceStatus != null) {
                    String online = AppContext.defaultDeviceStatus.getOnline();
                    String charting = AppContext.defaultDeviceStatus.getCharging();
                    String vtg = AppContext.defaultDeviceStatus.getVtg();
                    float vtgF = Float.valueOf(vtg);
                    if ("0".equals(online) && vtgF >= 3.5 && "0".equals(charting)) {
                        offLinePromptPop = ShowView.showPopAsDropDowp(offLineLneart, -2, -2, true, v, this);
                    }
                }
                break;

            // Checked selects the normal map and unchecked the satellite map.
            case R.id.main_map_CB://地图类型
                if (!mainMapCB.isChecked()) {
                    mMapView.getMap().setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                }
                if (mainMapCB.isChecked()) {
                    mMapView.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
                break;
            // An unchecked box turns traffic on with the open icon, and a checked box turns it
            // off. Bounds are set because setCompoundDrawables draws a drawable only at its own
            // bounds.
            case R.id.main_traffic_CB://实时路况
                if (!mTrafficCB.isChecked()) {
                    Drawable dbOpen = ContextCompat.getDrawable(this, R.drawable.map_traffic_icon_open);

                    // / 这一步必须要做,否则不会显示.
                    dbOpen.setBounds(0, 0, dbOpen.getMinimumWidth(), dbOpen.getMinimumHeight());
                    mTrafficCB.setCompoundDrawables(null, dbOpen, null, null);
                    mBaiduMap.setTrafficEnabled(true);
                    showToast("开始并更新实时路况");
                }
                if (mTrafficCB.isChecked()) {
                    Drawable dbOff = ContextCompat.getDrawable(this, R.drawable.map_traffic_icon_off);

                    // / 这一步必须要做,否则不会显示.
                    dbOff.setBounds(0, 0, dbOff.getMinimumWidth(), dbOff.getMinimumHeight());
                    mTrafficCB.setCompoundDrawables(null, dbOff, null, null);
                    mBaiduMap.setTrafficEnabled(false);
                    showToast("关闭新实时路况");
                }
                break;
            // Unchecked starts phone locating, and checked stops it.
            case R.id.main_phone_CB://手机定位
                if (!mainPhoneCB.isChecked()) {
                    showToast("开始定位手机位置");
                    locationHandle.startLocatePhone();
                }
                if (mainPhoneCB.isChecked()) {
                    showToast("关闭定位手机位置");
                    locationHandle.stopLocate();
                }
                break;
            // zoomValue is a local count, changed one level per tap only by these two buttons and
            // compared with the limits read at start. Pinch zooming does not change it.
            case R.id.main_zoom_add_rl:// 地图放大

                if (zoomValue > maxZoom) {
                    showToast("已经放到最大!");
                } else {
                    zoomValue += 1;
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                }
                break;
            case R.id.main_zoom_dec_rl: // 地图缩小

                if (zoomValue <= minZoom) {
                    showToast("已经缩放到最小!");
                } else {
                    zoomValue -= 1;
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
                }
                break;

            // The editor gets the shown device name only when a device is selected; otherwise it
            // keeps whatever text it last held.
            case R.id.left_Modify_device_name:
                modifyPop = ShowView.showPopAsLocation(modifySetLL, -1, -1, this, Gravity.CENTER, false);
                if (AppContext.defaultDevice != null) {
                    String currentName = mLeftNameTV.getText().toString();
                    modifyTV.setText(currentName);
                }
                break;

            case R.id.right_Use_inforBT:// 用户信息
                startToActivity(UserInforAty.class);
                break;

            case R.id.left_device_name:// 设备信息
                startToActivity(EquipmentInforAty.class);
                break;

            case R.id.left_member_list:// 设备成员列表
                startToActivity(DeviceMemberAty.class);
                break;

            case R.id.left_history_message:
                startToActivity(TerminalInformation.class);
                break;

            case R.id.left_terminal_sim_card:// 终端sim卡号详情
                startToActivity(TerminalSimCardAty.class);
                break;

            // 终端监控
            case R.id.left_terminal_monitor:
                startToActivity(TerminalMonitorAty.class);
                break;

            case R.id.left_big_horn:

                PromptBindingDialog("1");
                if (!"".equals(HintConstants.isHasDevice)) {
                    startToActivity(LocationSettingAty.class);
                }
                break;

            case R.id.left_remote_control://远程开机
                startToActivity(RemoteAty.class);
                break;

            case R.id.left_RemoteShutdown:
                mRShutdownPop = ShowView.showPopAsLocation(mRShutdown, -1, -1, this, Gravity.CENTER, false);
                break;

            case R.id.left_device_management:
                startToActivity(DeviceManagementAty.class);
                break;
            case R.id.pop_remoteShutdownCancelTV:
                mRShutdownPop.dismiss();
                break;
            // The command is sent first, and the popup closes at once without waiting for the
            // reply.
            case R.id.pop_remoteShutdownOkTV:
                remoteShutdown();
                mRShutdownPop.dismiss();
                break;

            case R.id.pop_cancel_TV:
                popSetNickname.dismiss();
                break;

            // Opens the bind screen only when no device is bound; the prompt closes either way.
            case R.id.pop_ok_TV:
                if ("".equals(HintConstants.isHasDevice)) {
                    startToActivity(ScanBindDeviceAty.class);
                }
                popSetNickname.dismiss();
                break;

            case R.id.pop_cancel_user:
                usernamePop.dismiss();
                break;

            // Type "1" marks a nickname change, so setUserInfoPic sends no image.
            case R.id.pop_ok_user:
                String userContent = userConentTV.getText().toString();
                if (StringUtils.isEmpty(userContent)) {
                    showToast("用户昵称不能为空");
                } else {
                    setUserInfoPic("1", userContent);
                    usernamePop.dismiss();
                }
                break;
            // Footer of the device list: closes the popup and resets the arrow before opening the
            // bind screen.
            case R.id.binding_device_RL:
                ArrowUp();
                startToActivity(ScanBindDeviceAty.class);
                break;
        }
    }


    /**
     * Closes the monitor popup if it is showing, and does nothing if it was never created.
     */
    private void mPopDismiss() {
        if (monotorPop != null && monotorPop.isShowing()) {
            monotorPop.dismiss();
        }
    }

    /**
     * Like mPopDismiss, but it reports whether it closed anything, which lets the track button
     * work as a toggle.
     */
    private boolean dismiss() {
        boolean dismissed = false;
        if (monotorPop != null && monotorPop.isShowing()) {
            monotorPop.dismiss();
            dismissed = true;
        }
        return dismissed;
    }

    /**
     * Switches the monitor popup to its call panel for the given number, clears the entry field,
     * and shows the popup.
     */
    private void showTellPhone(String redactPStr) {
        monotorPhoneET.setText("");
        monotorEditRL.setVisibility(View.GONE);
        monotorPopRL.setVisibility(View.GONE);
        TellPhonePopRL.setVisibility(View.VISIBLE);
        tellPhonePop.setText("呼叫" + redactPStr);
        monotorPop = ShowView.showPopAsLocation(monotorLL, -1, -1, this, Gravity.CENTER, false);
    }

    /**
     * Asks the server to start a recording on the default device, using the IMEI from the cached
     * status, so a status has to be cached. Status "1" shows the server message.
     */
    private void RecordSound() {
        String tokenId = PreferenceHelper.getTokenId(this);
        String rImei = AppContext.defaultDeviceStatus.getImei();
        showToast("正在下达录音命令给终端,请等待...");
        mProgressBar.setVisibility(View.VISIBLE);
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                mProgressBar.setVisibility(View.GONE);
                AnalyticalTools analyticalTools = gson.fromJson(json, AnalyticalTools.class);
                String status = analyticalTools.getStatus();
                String msg = analyticalTools.getMsg();
                if ("1".equals(status)) {
                    showToast(msg);
                } else {
                    showToast("您的录音命令已成功下达给终端设备!");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                mProgressBar.setVisibility(View.GONE);
                showToast("网络异常,请检查网络状况");
            }
        };
        HttpHandle.RecordSound(tokenId, rImei, hcb);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call, so no
     * call permission is involved.
     */
    private void tellPhone(String monotorNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + monotorNumber);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 点击找车事件
     */
    private void clickFindCar(String findCarProjectId) {
        // Project id "16" opens the mode switch screen, and judgeID devices open the notes screen.
        // Any other device first refreshes its detail so the find-car switches are current, then
        // shows the find-car panel.
        if ("16".equals(findCarProjectId)) {
            startToActivity(SwitchModeTabAty.class);
        } else if (RosefinchTools.judgeID(findCarProjectId)) {
            startToActivity(ThingsAty.class);
        } else {
            getDeviceInfo();
            mCarPop = ShowView.showPopAsLocation(mCarLT, -1, -1, this, Gravity.CENTER, false);
        }
    }

    /*
     * 当前位置*/
    private void designAndDeployment(String designprojectId) {
        // Project "16" re-centres the map on the cached status, and judgeID devices request a
        // location with loctype "0". Other devices flip guard mode: they send "0" when
        // HintConstants.guardType is "1", send "1" when it is "0", and send nothing when it is
        // empty.
        if ("16".equals(designprojectId)) {
            locationHandle.locate(AppContext.defaultDeviceStatus);
        } else if (RosefinchTools.judgeID(designprojectId)) {
            activePosition("0");
        } else {
            String guardType = HintConstants.guardType;
            if (!StringUtils.isEmpty(guardType)) {
                if ("1".equals(guardType)) {
                    setDeviceInfor("", "", "", "0", "");
                }
                if ("0".equals(guardType)) {
                    setDeviceInfor("", "", "", "1", "");
                }
            }
        }
    }

    /**
     * An online value of "0" shows the offline popup. "1" starts a round with loctype "1" only
     * while the loading indicator is hidden, so taps during a round are ignored. Other values do
     * nothing.
     */
    private void checkOnline(String online) {
        if ("0".equals(online)) {
            offLinePromptPop = ShowView.showPopAsLocation(offLineLneart, -1, -1, this, Gravity.CENTER, false);
        }
        if ("1".equals(online) && loadingAVLIV.getVisibility() != View.VISIBLE) {
            activePosition("1");
        }
    }

    // 显示修改头像的弹出窗口
    private void showHeaderPop() {
        headerPop = ShowView.showPopAsLocation(lIPic, -1, -1, this, Gravity.CENTER, false);
    }

    /**
     * 设置裁剪Action Bitmap
     *
     * @param data
     */
    private void startActionCrop(Uri data) {
        // System crop activity with a 1:1 aspect, scaled to 200 by 200 pixels and written to the
        // file chosen by getUploadTempFile. The result returns under request code 5003.
        Intent intent = new Intent("com.android.camera.action.CROP");//打开系统自带的裁剪图片的intent
        intent.setDataAndType(data, "image/*");
        // getUploadTempFile also sets protraitPath and protraitFile, which the 5003 branch of
        // onActivityResult checks.
        intent.putExtra("output", this.getUploadTempFile(data));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// X方向上的比例
        intent.putExtra("aspectY", 1);// Y方向上的比例
        intent.putExtra("outputX", 200);//裁剪区的宽
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);//是否保留比例
        intent.putExtra("scaleUpIfNeeded", true);//黑边
        startActivityForResult(intent, 5003);
    }

    /**
     * 拍照后裁剪
     *
     * @return 裁剪后的图片
     */
    @SuppressLint("SimpleDateFormat")
    private Uri getUploadTempFile(Uri uri) {

        // Returns null after a toast when external storage is not mounted; otherwise it makes sure
        // the save folder exists.
        Uri imgUri = null;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)/**
         * 判断是否挂载了SD卡
         */
                ) {
            File savedir = new File(ImageUtils.FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            ToastUtils.showToast(this, "无法保存上传的头像，请检查SD卡是否挂载", Toast.LENGTH_SHORT);
            return null;
        }

        // 从文件中创建uri
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // The source path is tried first as a non-standard Uri, then through getAbsoluteImagePath.
        // Its extension is kept, with jpg as the default. The file name joins the prefix, a
        // 14-digit yyyyMMddHHmmss stamp and the extension, so each crop made in a different second
        // gets its own file.
        String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);

        // 如果是标准Uri
        if (StringUtils.isEmpty(thePath)) {
            thePath = ImageUtils.getAbsoluteImagePath(this, uri);
        }
        String ext = FileUtil.getFileFormat(thePath);
        ext = StringUtils.isEmpty(ext) ? "jpg" : ext;
        // 照片命名
        String cropFileName = "xm_crop_" + timeStamp + "." + ext;
        // 裁剪头像的绝对路径
        protraitPath = ImageUtils.FILE_SAVEPATH + cropFileName;
        protraitFile = new File(protraitPath);


        cropUri = Uri.fromFile(protraitFile);
        this.cropUri = cropUri;
        imgUri = this.cropUri;


        return imgUri;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;

        // Album and camera results both lead to the crop step, and the crop result under 5003
        // uploads the avatar.
        switch (requestCode) {
            // 如果是直接从相册获取
            case ImageUtils.REQUEST_CODE_FROM_ALBUM:
                // Any result other than cancel is treated as a picked image.
                if (resultCode != RESULT_CANCELED) {
                    uri = data.getData();
                    startActionCrop(uri);// 裁剪图片

                }
                break;
            // 如果是调用相机拍照时
            case ImageUtils.REQUEST_CODE_FROM_CAMERA:
                // A cancelled camera shot leaves behind the Uri prepared for it, which is deleted
                // here.
                if (resultCode == RESULT_CANCELED) {
                    // 删除图片
                    ImageUtils.deleteImageUri(this, ImageUtils.imageUriFromCamera);
                } else {
                    uri = ImageUtils.imageUriFromCamera;
                    startActionCrop(uri);// 裁剪图片

                }
                break;
            // 取得裁剪后的图片
            case 5003:
                /**
                 * 非空判断大家一定要验证，如果不验证的话， 在剪裁之后如果发现不满意，要重新裁剪，丢弃 当前功能时，会报NullException
                 */
                if (!StringUtils.isEmpty(protraitPath) && protraitFile.exists()) {
                    // The cropped file is shown locally at once, before the upload with type "0"
                    // completes.
                    Uri uritest = Uri.fromFile(protraitFile);
                    mRightUserSDV.setImageURI(uritest);
                    tabUserSDV.setImageURI(uritest);
                    setUserInfoPic("0", "");
                } else {
                    ToastUtils.showToast(this, "图像不存在", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * 设置头像修改头像 0 修改头像 1修改昵称 */
    private void setUserInfoPic(String type, String nickname) {
        // Only type "0" sends the cropped file. Any other type clears protraitFile so only the
        // nickname goes up. With an empty token no request is sent.
        if (!"0".equals(type)) {
            protraitFile = null;
        }
        String tokenId = PreferenceHelper.getTokenId(this);
        String phone = PreferenceHelper.getLoginPhone(this);
        if (phone.length() == 13) {
            phone = phone.substring(2, phone.length());
        }
        if (!StringUtils.isEmpty(tokenId)) {
            HttpCallBack httpCallBack = new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    OkSetUserInfoPic(t, type);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    showToast("网络异常,请检查网络状况");
                }
            };
            HttpHandle.SetUserInfoPic(tokenId, nickname, "", "", "", "", "", "", "", "", phone, protraitFile, httpCallBack);
        }
    }

    /**
     * Status "1" shows the server message. Otherwise a toast for the given type appears, and a
     * fresh user-info fetch updates the avatar and name views.
     */
    private void OkSetUserInfoPic(String json, String type) {
        AnalyticalTools analyticalTools = gson.fromJson(json, AnalyticalTools.class);
        String status = analyticalTools.getStatus();
        String msg = analyticalTools.getMsg();
        if (status.equals("1")) {
            showToast(msg);
        } else {
            if ("0".equals(type)) {
                showToast("设置头像成功!");
            } else {
                showToast("设置用户昵称成功!");
            }
            getUserInfor("0");
        }
    }

    /**
     * 设置终端信息*/
    public void setDeviceInfor(String findCarValue, String findCarType, String deviceName, String guarding, String simCard) {
        // Each call sets one group of the last four arguments. setDIType ends as the last
        // non-empty one, e.g. ("", "", "", "", sim) gives "4" and ("1", "0", "", "", "") gives
        // "1". findCarValue "0" sends findCarType as buzz and "1" sends it as working_mode. A
        // default device must be selected.
        setDIType = "";
        String tokenid = PreferenceHelper.getTokenId(this);
        String device_id = AppContext.defaultDevice.getId();
        String buzz = "";
        String working_mode = "";
        if ("0".equals(findCarValue)) {
            buzz = findCarType;
            working_mode = "";
        }
        if ("1".equals(findCarValue)) {
            buzz = "";
            working_mode = findCarType;
        }
        if (!StringUtils.isEmpty(findCarValue)) {
            setDIType = "1";
            showToast("正在远程设置中,请稍等....");
        }
        if (!StringUtils.isEmpty(deviceName)) {
            showToast("正在修改终端昵称中,请稍等....");
            setDIType = "2";
        }
        if (!StringUtils.isEmpty(guarding)) {
            setDIType = "3";
            showToast("正在远程设置中,请稍等....");
        }
        if (!StringUtils.isEmpty(simCard)) {
            setDIType = "4";
            showToast("正在添加终端SIM卡号,请稍等....");
        }
        mProgressBar.setVisibility(View.VISIBLE);
        // Copied into a final local because setDIType is a field that a later call could overwrite
        // before this reply arrives.
        final String diType = setDIType;
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                mProgressBar.setVisibility(View.GONE);
                okSetDeviceInfor(t, diType, simCard);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                mProgressBar.setVisibility(View.GONE);
                showToast("网络异常,请检查网络状况");
            }
        };
        HttpHandle.WorkMode("UpdateDeviceInfo", // api_type,
                device_id, // device_id,
                tokenid, // user_tokenid
                "", // name,
                working_mode, // working_mode,
                deviceName, // name,
                guarding, // guarding,
                buzz, // buzz
                simCard, // sim,
                hcb);

    }

    /**
     * Both outcomes refetch device detail so the switches and name show the server's values. A
     * non-error reply for type "4" also opens the call panel for the SIM just added. Exceptions
     * are logged.
     */
    private void okSetDeviceInfor(String t, String typeValue, String simCard) {
        try {
            AnalyticalTools analyticalTools = gson.fromJson(t, AnalyticalTools.class);
            String status = analyticalTools.getStatus();
            String msg = analyticalTools.getMsg();
            if ("1".equals(status)) {
                showToast(msg);
                getDeviceInfo();
            } else {
                if ("4".equals(typeValue)) {
                    showToast("添加成功!");
                    showTellPhone(simCard);
                } else {
                    showToast("设置成功!");
                }
                getDeviceInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 获得设备信息
     */
    private void getDeviceInfo() {
        // Nothing is requested until a status with an id is cached.
        String tokenid = PreferenceHelper.getTokenId(this);
        String device_id = "";
        if (AppContext.defaultDeviceStatus != null) {
            device_id = AppContext.defaultDeviceStatus.getId();
        }
        if (!StringUtils.isEmpty(device_id)) {
            HttpCallBack hcb = new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    okGetDeviceInfo(t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    showToast("网络异常,请检查网络状况");
                }
            };
            HttpHandle.WorkMode("GetDeviceInfo", // api_type,
                    device_id, // device_id,
                    tokenid, // user_tokenid
                    "", // name,
                    "", // working_mode,
                    "", // name,
                    "", // guarding,
                    "", // buzz
                    "", hcb);

        }
    }


    private void okGetDeviceInfo(String t) {
        try {
            // The reply is parsed twice: the JSONObject checks for a data key and supplies msg on
            // failure, and the bean supplies the fields.
            JSONObject jb = new JSONObject(t);
            DeviceSimInfor jsonObj = gson.fromJson(t, DeviceSimInfor.class);
            if ("0".equals(jsonObj.getStatus()) && jb.has("data")) {
                // 让模式切换同步终端状态.
                modeSwitch();

                String ChewaysName = jsonObj.getData().getName();
                String guarding = jsonObj.getData().getGuarding();
                String countdownWorkMode = jsonObj.getData().getWorking_mode();
                String countdownbuzz = jsonObj.getData().getBuzz();
                simCardNum = jsonObj.getData().getSim();
                // buzz drives the horn switch and working_mode the chase switch. Values other than
                // "0" or "1" leave a switch as it is.
                if (!StringUtils.isEmpty(countdownbuzz)) {
                    if ("0".equals(countdownbuzz)) {
                        mBighornCB.setChecked(false);
                        mBighornCB.setBackgroundResource(R.drawable.checkbox_grey_off);
                    }
                    if ("1".equals(countdownbuzz)) {
                        mBighornCB.setChecked(true);
                        mBighornCB.setBackgroundResource(R.drawable.checkbox_green_on);
                    }
                }

                if (!StringUtils.isEmpty(countdownWorkMode)) {
                    if ("0".equals(countdownWorkMode)) {
                        mChasingCB.setChecked(false);
                        mChasingCB.setBackgroundResource(R.drawable.checkbox_grey_off);
                    }
                    if ("1".equals(countdownWorkMode)) {
                        mChasingCB.setChecked(true);
                        mChasingCB.setBackgroundResource(R.drawable.checkbox_green_on);
                    }

                    // Only when working_mode is present does the countdown panel sync with the
                    // online state and the countdown length change.
                    String dowTimeOnline = AppContext.defaultDeviceStatus.getOnline();
                    SynDeviceStatus(dowTimeOnline);
                    deviceInfoSetCountdown(countdownWorkMode);
                }

                if (!StringUtils.isEmpty(guarding)) {
                    locationAndGuard(guarding);
                }

                // The server name goes to the title and the drawer, then into the matching list
                // entry so the device popup shows it too.
                if (!StringUtils.isEmpty(ChewaysName)) {
                    tabTitleTV.setText(RosefinchUtils.ReplaceStr(ChewaysName));
                    mLeftNameTV.setText(RosefinchUtils.ReplaceStr(ChewaysName));
                } else {
                    tabTitleTV.setText("设备昵称");
                    mLeftNameTV.setText("设备昵称");
                }
                if (dBeanList != null) {
                    String currentSelect = AppContext.defaultDeviceStatus.getId();
                    for (int i = 0; i < dBeanList.size(); i++) {
                        if (currentSelect.equals(dBeanList.get(i).getId())) {
                            GetDeviceListBean.DataBean.DevicesBean currentSelectBean = dBeanList.get(i);
                            currentSelectBean.setName(mLeftNameTV.getText().toString());
                            dBeanList.set(i, currentSelectBean);
                            mDeviceAdp.notifyDataSetChanged();
                            break;
                        }
                    }
                }

            } else {
                String msg = jb.getString("msg");
                showToast(msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /*
     * 修改终端工作模式
     */
    private void deviceInfoSetCountdown(String workType) {
        // judgeID devices are left alone. For other devices, chase mode "1" sets a 5-second
        // countdown and keeps phone locating on; anything else sets 10 seconds and stops phone
        // locating. Exceptions are logged.
        try {
            String pIdValue = AppContext.defaultDeviceStatus.getProject_id();
            if (RosefinchTools.judgeID(pIdValue)) {

            } else {
                if ("1".equals(workType)) {
                    myBinder.setMaxTiming(5);
                    mCDSecondsTV.setText("5秒后");
                    locationHandle.startLocatePhone();
                } else {
                    myBinder.setMaxTiming(10);
                    mCDSecondsTV.setText("10秒后");
                    locationHandle.stopLocate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The guard value is saved in HintConstants because designAndDeployment reads it to choose the
     * toggle direction.
     */
    private void locationAndGuard(String guarding) {
        HintConstants.guardType = guarding;
        String projectID = AppContext.defaultDeviceStatus.getProject_id();
        RosefinchTools.CurrentLocation(projectID, this, mTabLocationIV, mTabLocationTV, guarding);
    }

    /**
     * Asks for confirmation first. On OK, RosefinchUtils clears the login and the online service
     * is stopped.
     */
    public void exit() {
        exitDialog.setTitle("您确定退出登录吗？");
        exitDialog.setCancelButton("取消");
        exitDialog.setActionButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                RosefinchUtils.ExitLogin(MainActivity.this);
                stopDJS();

            }
        });
        exitDialog.show();
    }

    private void stopDJS() {
        try {
            Intent intent = new Intent(this, MyOnlineService.class);
            stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Undoes onResume's registration, so the receiver is registered once per foreground period;
     * the countdown timer stops too.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        stopActivePositionTimer();
        unregisterReceiver(myReceiver);
    }

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Integer division: with screenWidth 1080, screenWidth / 4 * 3 gives 270 and then 810,
            // so each drawer is 810 pixels wide.
            DrawerLayout.LayoutParams leftParams = (DrawerLayout.LayoutParams) mLeftDrawerRL.getLayoutParams();
            DrawerLayout.LayoutParams rightParams = (DrawerLayout.LayoutParams) mRightDrawerRL.getLayoutParams();
            int width = screenWidth / 4 * 3;
            leftParams.width = width;
            rightParams.width = width;
            mLeftDrawerRL.setLayoutParams(leftParams);
            mRightDrawerRL.setLayoutParams(rightParams);

            // On API 16 and later the listener removes itself after the first pass. On older
            // versions it stays and applies the same widths on every layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mLeftDrawerRL.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    };

    /**
     * Closes the device popup and turns the title arrow back, as the title toggle does.
     */
    private void ArrowUp() {
        if (devicePop != null && devicePop.isShowing()) {
            devicePop.dismiss();
            Drawable nav_up = getResources().getDrawable(R.drawable.main_device_up);
            // 这一步必须要做,否则不会显示.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tabTitleTV.setCompoundDrawables(null, null, nav_up, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the device popup is open, any key only closes it and returns false without
        // reaching the double-tap helper. Otherwise back goes to DoubleClickExitHelper and other
        // keys to the default handling.
        boolean handled;
        if (devicePop != null && devicePop.isShowing()) {
            devicePop.dismiss();
            Drawable nav_up = getResources().getDrawable(R.drawable.main_device_up);
            // 这一步必须要做,否则不会显示.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tabTitleTV.setCompoundDrawables(null, null, nav_up, null);
            handled = false;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                handled = mDoubleClickExit.onKeyDown(keyCode, event);
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
        }
        return handled;
    }

    /**
     * A failed list request calls failureExitLogin instead of retrying.
     */
    private void getDeviceList() {
        String tokenid = PreferenceHelper.getTokenId(this);
        mProgressBar.setVisibility(View.VISIBLE);
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                mProgressBar.setVisibility(View.GONE);
                OnOkGetDeviceList(json);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                mProgressBar.setVisibility(View.GONE);
                RosefinchUtils.failureExitLogin(MainActivity.this);
            }
        };
        HttpHandle.getDeviceList(tokenid, "", hcb);

    }

    /**
     * 获得终端设备列表 登录成功后默认获得第一个设备为选中设备，
     * 在需要获得某个设备的状态时，使用选中设备的id获得状态*/
    private void OnOkGetDeviceList(String json) {
        // Status "1" is a server error. Otherwise an empty list closes the left drawer, the list
        // is refilled, and statuses are requested only when devices exist.
        GetDeviceListBean jsonObj = gson.fromJson(json, GetDeviceListBean.class);
        if (jsonObj.getStatus().equals("1")) {
            String msg = jsonObj.getMsg();
            showToast(msg);
        } else {
            List<GetDeviceListBean.DataBean.DevicesBean> devicesList = jsonObj.getData().getDevices();
            if (devicesList != null) {
                if (devicesList.size() == 0) {
                    if (mainDrawerDL.isDrawerOpen(mLeftDrawerRL)) {
                        mainDrawerDL.closeDrawer(mLeftDrawerRL);
                    }
                }
            }
            refreshUIFromTerminalsData(devicesList);
            if (dBeanList.size() > 0) {
                getAllWatchRuningStatus();
            }
        }
    }

    private void refreshUIFromTerminalsData(List<GetDeviceListBean.DataBean.DevicesBean> devicesList) {
        // Refilled in place so the adapter's reference stays valid; a null list leaves it empty.
        dBeanList.clear();
        if (devicesList != null) {
            dBeanList.addAll(devicesList);
        }
        //设置默认设备
        setDefaultWatch();
        mDeviceAdp.notifyDataSetChanged();
        // The first entry flagged default, by setDefaultWatch or by the server, names the drawer.
        // If none is flagged, the first entry is flagged and used.
        if (dBeanList.size() > 0) {
            for (int i = 0; i < dBeanList.size(); i++) {
                GetDeviceListBean.DataBean.DevicesBean devicesBean = dBeanList.get(i);
                boolean isdefault = devicesBean.isDefault();
                if (isdefault) {
                    String deviceUserName = devicesBean.getName();
                    mLeftNameTV.setText(deviceUserName);
                    return;
                }
            }
            dBeanList.get(0).setDefault(true);
            mLeftNameTV.setText(dBeanList.get(0).getName());
        }
    }

    /*
     * 设置默认设备* 切换设备时，处理之前已经在执行任务的状态和提示信息
     */
    private void setDefaultWatch() {
        // An empty list clears the bound flag, shows the binding prompt and calls
        // openorStop(false). It then resets the screen and erases the stored id. Exceptions around
        // the binder call are logged.
        if (dBeanList != null && dBeanList.size() < 1) {
            HintConstants.isHasDevice = "";
            PromptBindingDialog("1");
            dBeanList.clear();
            try {
                if (!RosefinchTools.judgeID(AppContext.defaultDeviceStatus.getProject_id())) {
                    myBinder.openorStop(false);
                } else {
                    myBinder.openorStop(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setDefaultUI();
            PreferenceHelper.write(this, "sbd_preference", "defaultterminal", "");
        } else {
            tabZoomBottom.setVisibility(View.VISIBLE);
            HintConstants.isHasDevice = "1";
            // A stored id still in the list is reused; otherwise the first device becomes default
            // and its id is stored. With stored id "b", list [a, b] keeps b, while list [a, c]
            // picks a and writes it back.
            String defaultID = PreferenceHelper.readString(this, "sbd_preference", "defaultterminal");
            if (!StringUtils.isEmpty(defaultID)) {
                for (GetDeviceListBean.DataBean.DevicesBean defaultDevice : dBeanList) {
                    if (defaultDevice.getId().equals(defaultID)) {
                        AppContext.defaultDevice = defaultDevice;
                        defaultDevice.setDefault(true);
                        return;
                    }
                }
            }
            if (dBeanList.size() > 0) {
                // 默认第一个手表
                dBeanList.get(0).setDefault(true);
                AppContext.defaultDevice = dBeanList.get(0);
                PreferenceHelper.write(this, "sbd_preference", "defaultterminal", dBeanList.get(0).getId());
            }
        }
    }

    /**
     * Puts the screen in its no-device state: the bottom bar is hidden, the title stops responding
     * to taps, the global device fields are cleared, and phone locating starts.
     */
    private void setDefaultUI() {
        tabZoomBottom.setVisibility(View.INVISIBLE);
        tabTitleTV.setText("小蛮在线");
        tabTitleTV.setOnClickListener(null);
        mLeftNameTV.setText("小蛮定位器");
        mBaiduMap.clear();
        AppContext.defaultDeviceStatus = null;
        AppContext.defaultDevice = null;
        locationHandle.startLocatePhone();
        alarmCallRL.setVisibility(View.GONE);
        RosefinchTools.setDefaultUI(this, mCountDownRL, mFCountDownRL, tabDeviceSDV, mLeftDeviceSDV, mTabLocationIV, mTabLocationTV,
                mTabQueryIV, mTabQueryTV, mTabMessageRL, mTabNoteIV, mTabNoteTV);
    }

    /**
     * 获得所有手表设备的运行状态
     * */
    private void getAllWatchRuningStatus() {
        // Joins all device ids with commas and drops the trailing comma, so ids a and b give
        // "a,b"; an empty list sends an empty string.
        String tokenid = PreferenceHelper.getTokenId(this);
        StringBuffer deviceIdSB = new StringBuffer();
        String device_ids = "";
        for (GetDeviceListBean.DataBean.DevicesBean device : dBeanList) {
            deviceIdSB.append(device.getId());
            deviceIdSB.append(',');
        }
        if (deviceIdSB.length() > 0)
            device_ids = deviceIdSB.substring(0, deviceIdSB.length() - 1);
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                OnOkgetAllWatchRuningStatus(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);

            }
        };
        HttpHandle.getDeviceStatus(tokenid, device_ids, hcb);

    }

    /**
     * Replaces dInfoList and finds the default device's entry by id. With no default status,
     * repeated locating stops. Otherwise openorStop gets true for non-judgeID devices and false
     * for the rest. The countdown panel, detail fetch and map position follow.
     */
    private void OnOkgetAllWatchRuningStatus(String t) {
        GetDeviceStatus jsonObj = gson.fromJson(t, GetDeviceStatus.class);
        if (jsonObj.getStatus().equals("1")) {
            showToast(jsonObj.getMsg());
        } else {
            dInfoList = jsonObj.getData().getDevice_infos();
            for (GetDeviceListBean.DataBean.DevicesBean bean : dBeanList) {
                for (GetDeviceStatus.DataBean.DeviceInfosBean deviceinfo : dInfoList) {
                    if (AppContext.defaultDevice.getId().equals(deviceinfo.getId())) {
                        AppContext.defaultDeviceStatus = deviceinfo;
                    }
                }
            }
            if (dBeanList == null || dBeanList.size() <= 0 || AppContext.defaultDeviceStatus == null) {
                locationHandle.stopLastingLoc();
            } else {
                try {
                    if (!RosefinchTools.judgeID(AppContext.defaultDeviceStatus.getProject_id())) {
                        myBinder.openorStop(true);
                    } else {
                        myBinder.openorStop(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (AppContext.defaultDeviceStatus != null) {
                showCountDownRL(AppContext.defaultDeviceStatus.getProject_id());
            }
            getDeviceInfo();
            locDefaultBaby();
        }
    }

    /**
     * Four cases. judgeID devices: openorStop(false), countdown and alarm button hidden, top-left
     * hint shown. Project "16": openorStop(true) and the countdown without the alarm button.
     * Project "27": alarm button shown, phone and zoom controls hidden. Any other id:
     * openorStop(true) with both the countdown and the alarm button.
     */
    private void showCountDownRL(String project_id) {
        if (RosefinchTools.judgeID(project_id)) {
            myBinder.openorStop(false);
            mCountDownRL.setVisibility(View.GONE);
            alarmCallRL.setVisibility(View.GONE);
            synLeftState();
        } else if ("16".equals(project_id)) {
            myBinder.openorStop(true);
            mCountDownRL.setVisibility(View.VISIBLE);
            mFCountDownRL.setVisibility(View.GONE);
            alarmCallRL.setVisibility(View.GONE);
        } else if ("27".equals(project_id)) {
            alarmCallRL.setVisibility(View.VISIBLE);
            mainPhoneRL.setVisibility(View.GONE);
            mainZoomRl.setVisibility(View.GONE);
        } else {
            myBinder.openorStop(true);
            mCountDownRL.setVisibility(View.VISIBLE);
            mFCountDownRL.setVisibility(View.GONE);
            alarmCallRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the top-left hint and fills it from the status's online flag and its vtg parsed as a
     * float.
     */
    private void synLeftState() {
        mFCountDownRL.setVisibility(View.VISIBLE);
        String ISonline = AppContext.defaultDeviceStatus.getOnline();
        String vtg = AppContext.defaultDeviceStatus.getVtg();
        float vtgF = Float.valueOf(vtg);
        deviceIsOnline(ISonline);
        RosefinchTools.synLeftState(mFPromptTV, vtgF, ISonline);
    }

    /**
     * 获得设备状态
     */
    private void getWatchRuningStatus(String id) {
        // Status for a single device id, requested by the location broadcast and after an active
        // locate.
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                OnOkGetWatchRuningStatus(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showToast("网络异常,请检查网络状况");
            }
        };
        HttpHandle.getDeviceStatus(PreferenceHelper.getTokenId(this), id, hcb);

    }

    private void OnOkGetWatchRuningStatus(String t) {
        GetDeviceStatus jsonObj = gson.fromJson(t, GetDeviceStatus.class);
        if (jsonObj.getStatus().equals("1")) {
            showToast(jsonObj.getMsg());
        } else {
            // Only the first returned entry is used, because the request names one device.
            GetDeviceStatus.DataBean.DeviceInfosBean deviceBean = jsonObj.getData().getDevice_infos().get(0);
            if (deviceBean != null) {
                lasttingLocation(deviceBean);
            }
        }

    }

    //持续定位
    private void lasttingLocation(GetDeviceStatus.DataBean.DeviceInfosBean deviceBean) {
        // This applies to non-judgeID devices with known old coordinates. When the latitude string
        // differs, the map pans to the old point over 500 ms and an 8-pixel line is drawn from old
        // to new, both converted to map coordinates. Lines build up until the map is cleared on
        // resume, device switch or reset.
        GetDeviceStatus.DataBean.DeviceInfosBean defaultBean = AppContext.defaultDeviceStatus;
        String oldLat = defaultBean.getLat();
        String oldLng = defaultBean.getLng();
        String nowLng = deviceBean.getLng();
        String nowLat = deviceBean.getLat();
        if (!RosefinchTools.judgeID(defaultBean.getProject_id())) {
            if (!StringUtils.isEmpty(oldLat) && !StringUtils.isEmpty(oldLng)) {
                if (!oldLat.equals(nowLat)) {
                    LatLng oldLatLng = new LatLng(Double.valueOf(oldLat), Double.valueOf(oldLng));
                    LatLng bOldLatLng = BaiduMapUtils.getBaiduLatLng(oldLatLng);
                    try {
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bOldLatLng);
                        mBaiduMap.animateMapStatus(u, 500);

                        LatLng nowLatLng = new LatLng(Double.valueOf(nowLat), Double.valueOf(nowLng));
                        LatLng bNowLatLng = BaiduMapUtils.getBaiduLatLng(nowLatLng);
                        List<LatLng> points = new ArrayList<>();
                        points.add(bOldLatLng);
                        points.add(bNowLatLng);
                        // The colour is ARGB with alpha AA, so the line is partly transparent.
                        OverlayOptions polyLine = new PolylineOptions().width(8)
                                .color(0xAA00C8FF)
                                .points(points);
                        mBaiduMap.addOverlay(polyLine);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        // The new status becomes the cached one before the map and panels update from it.
        AppContext.defaultDeviceStatus = deviceBean;
        if (deviceBean != null) {
            // 定位
            locationHandle.locate(deviceBean);
            if (AppContext.defaultDeviceStatus.getOnline() != null) {
                //按照返回的值修改推送过来的值
                String realDeviceStatus = AppContext.defaultDeviceStatus.getOnline();
                // 立即定位和自动定位后被调用则让主界面模式切换和终端状态同步.
                modeSwitch();

                String pID = AppContext.defaultDeviceStatus.getProject_id();
                // judgeID devices refresh the top-left hint; others refresh the countdown panel
                // and the online icon.
                if (RosefinchTools.judgeID(pID)) {
                    synLeftState();
                } else {
                    SynDeviceStatus(realDeviceStatus);
                }
            }

            // A non-empty guarding value updates the bottom tab and HintConstants.guardType.
            String syncGuarding = deviceBean.getGuarding();
            if (!StringUtils.isEmpty(syncGuarding)) {
                locationAndGuard(syncGuarding);
            }
        }
    }

    //模式切换同步终端状态.
    private void modeSwitch() {
        String swID = AppContext.defaultDeviceStatus.getProject_id();
        RosefinchTools.modeSwitch(this, swID, mTabNoteIV, mTabNoteTV);
    }

    /**
     * Updates the drawer online icon first, then the countdown panel texts.
     */
    private void SynDeviceStatus(String realDeviceStatus) {
        deviceIsOnline(realDeviceStatus);
        RosefinchTools.SynDeviceStatus(realDeviceStatus, mCDOnlineTV, mCDSecondsTV, mCDPromptTV);

    }

    /**
     * Same checks as the bottom navigation button, reached from the bottom tab for project "27".
     */
    private void openNavigation() {
        if (!RosefinchUtils.isAvilible(this, "com.baidu.BaiduMap")) {
            navgBaiduLL.setVisibility(View.GONE);
            navGouldLL.setVisibility(View.VISIBLE);
            dividLine.setVisibility(View.GONE);
        }
        if (!RosefinchUtils.isAvilible(this, "com.autonavi.minimap")) {
            navgBaiduLL.setVisibility(View.VISIBLE);
            navGouldLL.setVisibility(View.GONE);
            dividLine.setVisibility(View.GONE);
        }
        if (RosefinchUtils.isAvilible(this, "com.autonavi.minimap") || RosefinchUtils.isAvilible(this, "com.baidu.BaiduMap")) {
            String lat = AppContext.defaultDeviceStatus.getLat();
            String lng = AppContext.defaultDeviceStatus.getLng();
            if (!StringUtils.isEmpty(lat) && !StringUtils.isEmpty(lng)) {
                locationHandle.startLocatePhone();
                if (!StringUtils.isEmpty(HintConstants.locationAddress) && HintConstants.latLng != null) {
                    navgPop = ShowView.showPopAsLocation(navgLL, -1, -1, this, Gravity.CENTER, false);
                }
            } else {
                showToast("暂无设备经纬度信息，无法进行导航操作！");
            }

        } else {
            showToast("您还未安装百度地图或者高德地图，无法进行导航操作！");
        }
    }

    /**
     * 定位到选中手表
     */
    private void locDefaultBaby() {
        //第一次启动定位到默认设备的最后一次位置
        GetDeviceListBean.DataBean.DevicesBean defaultDevice = AppContext.defaultDevice;
        // Needs both a default device and its status. The title, online state and project handling
        // come from the list entry and the position from the status, then zoom is reset to 17.
        GetDeviceStatus.DataBean.DeviceInfosBean defaultDeviceStatus = AppContext.defaultDeviceStatus;
        if (defaultDevice != null && defaultDeviceStatus != null) {
            String name = defaultDevice.getName().toString();
            if (!StringUtils.isEmpty(name)) {
                tabTitleTV.setText(name);
            } else {
                tabTitleTV.setText("小蛮在线");
            }

            String isOnline = defaultDevice.getOnline();
            deviceIsOnline(isOnline);
            String projectType = defaultDevice.getProject_id();
            projectTypeValue(projectType);

            String lat = defaultDeviceStatus.getLat();
            String lng = defaultDeviceStatus.getLng();
            if (!StringUtils.isEmpty(lat) && !StringUtils.isEmpty(lng)) {
                locationHandle.locate(defaultDeviceStatus);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
            }
        }
    }

    /**
     * 判断设备在线状态
     *
     * @param string_isOnline
     */
    private void deviceIsOnline(String string_isOnline) {
        RosefinchTools.deviceIsOnline(string_isOnline, mLeftOnlineIV, mLeftOnlineTV);
    }

    /**
     * showCountDownRL runs first; then the bottom tabs, device avatars and map toggles are set for
     * this project id.
     */
    private void projectTypeValue(String projectType) {
        showCountDownRL(projectType);
        RosefinchTools.projectTypeValue(projectType, this, mTabMessageRL, tabDeviceSDV,
                mLeftDeviceSDV, mTabLocationIV, mTabLocationTV, mTabQueryIV,
                mTabQueryTV, mTabMessageIV, mTabMessageTV, mTabNoteIV, mTabNoteTV, mTrafficRL, mNaviRL, mTabLocationRL);

    }

    // type 1.检查手表绑定
    public void PromptBindingDialog(String type) {
        // Only type "1" is handled. It shows a toast and the bind prompt when
        // HintConstants.isHasDevice is empty, which setDefaultWatch sets for an empty list.
        if ("1".equals(type)) {
            if ("".equals(HintConstants.isHasDevice)) {
                showToast("您还没有绑定任何终端");
                popSetNickname = ShowView.showPopAsLocation(popSetLL, -1, -1, this, Gravity.CENTER, false);
            }
        }
    }

    // 远程关机
    private void remoteShutdown() {
        // Sends the command for the selected device. Status "1" shows the server message, and any
        // other status counts as success.
        if (AppContext.defaultDevice == null) {
            showToast("设备ID不存在！");
        } else {
            String device_id = AppContext.defaultDevice.getId();
            String tokenid = PreferenceHelper.getTokenId(this);
            mProgressBar.setVisibility(View.VISIBLE);
            showToast("正在远程重启中.....");
            HttpCallBack httpCallBack = new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    mProgressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jo = new JSONObject(t);
                        String status = jo.getString("status");
                        String msg = jo.getString("msg");
                        if (status.equals("1")) {
                            showToast(msg);
                        } else {
                            showToast("远程重启终端成功");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    mProgressBar.setVisibility(View.GONE);
                    showToast("网络异常,请检查网络状况");
                }
            };
            HttpHandle.remoteShutdown(device_id, tokenid, httpCallBack);
        }
    }

    /**
     * loctype "0" comes from the current-location tab and "1" from the countdown panel; only "1"
     * controls the loading indicator. judgeID devices also show a locating text in the top-left
     * hint. A default device must be selected.
     */
    private void activePosition(String loctype) {
        String deviceID = AppContext.defaultDevice.getId();
        String tokenid = PreferenceHelper.getTokenId(this);
        mProgressBar.setVisibility(View.VISIBLE);
        showToast("正在定位中,请稍等...");
        if (RosefinchTools.judgeID(AppContext.defaultDevice.getProject_id())) {
            mFPromptTV.setText("定位中");
        }
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                mProgressBar.setVisibility(View.GONE);
                OnActivePosition(t, loctype);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                mProgressBar.setVisibility(View.GONE);
                showToast("网络异常,请检查网络状况");
                if ("1".equals(loctype) && loadingAVLIV.getVisibility() == View.VISIBLE) {
                    loadingAVLIV.setVisibility(View.GONE);
                }
            }
        };
        HttpHandle.activePosition(deviceID, tokenid, hcb);

    }

    /**
     * On status "1" the indicator is hidden and the server message shown, and judgeID devices
     * still start repeated locating and a status poll. Otherwise repeated locating and a status
     * poll start and the countdown timer restarts. For loctype "1" the indicator then stays
     * visible until the timer's last step, about five seconds later.
     */
    private void OnActivePosition(String t, String loct) {
        try {
            JSONObject jo = new JSONObject(t);
            String status = jo.getString("status");
            String msg = jo.getString("msg");
            if (status.equals("1")) {
                if ("1".equals(loct) && loadingAVLIV.getVisibility() == View.VISIBLE) {
                    loadingAVLIV.setVisibility(View.GONE);
                }
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                if (RosefinchTools.judgeID(AppContext.defaultDevice.getProject_id())) {
                    if (AppContext.defaultDevice != null) {
                        locationHandle.startLastingLoc();
                        getWatchRuningStatus(AppContext.defaultDevice.getId());
                    }
                }
            } else {
                showToast("定位成功");
                if (RosefinchTools.judgeID(AppContext.defaultDevice.getProject_id())) {
                    locationHandle.startLastingLoc();
                    getWatchRuningStatus(AppContext.defaultDevice.getId());
                } else {
                    if (AppContext.defaultDevice != null) {
                        locationHandle.startLastingLoc();
                        getWatchRuningStatus(AppContext.defaultDevice.getId());
                    }
                }
                stopActivePositionTimer();
                if ("1".equals(loct) && loadingAVLIV.getVisibility() == View.GONE) {
                    loadingAVLIV.setVisibility(View.VISIBLE);
                }
                activePositionTimeLoc();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
