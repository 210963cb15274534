/*
 * Shows a status page for the current default device, filled from a single server request. On
 * startup, initWidget sets the title and, only when AppContext holds a default device status,
 * getWatchRuningStatus shows the spinner and asks HttpHandle for that device's status with the
 * stored token. The reply is parsed into GetDeviceStatus. Unless its status is "1", the first
 * device entry fills the text views, with displaySignal and checkPowerValue turning the raw signal
 * and voltage into labels and a battery icon. Fields with no usable value fall back to placeholder
 * text such as "xxxx" or "*****". The only click handled is the back bar, which closes the page.
 */
package com.zalrivan.xmgps.activity.MainInterface.terminalinfor;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.main.bean.GetDeviceStatus;
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.constants.HintConstants;
import com.zalrivan.xmgps.db.MonitorHelper;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.tools.RosefinchUtils;
import com.zalrivan.xmgps.utils.PhoenixSystemTools;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * Views are bound to fields through the BindView annotations, and widgetClick receives taps on
 * views marked click = true.
 */
public class TerminalInformation extends BaseActivity {

    //章鱼名字
    @BindView(id = R.id.terminal_name)
    private TextView terminalName;
    //号卡号码
    @BindView(id = R.id.terminal_cardnum)
    private TextView terminalCardnum;
    //IMEI号
    @BindView(id = R.id.terminal_IMEI)
    private TextView terminalIMEI;
    //终端当前状态
    @BindView(id = R.id.terminal_current_state)
    private TextView terminalCurrentState;
    //关机日期
    @BindView(id = R.id.terminal_closing_date)
    private TextView terminalClosingDate;
    //卡串号
    @BindView(id = R.id.terminal_Sim_iccid)
    private TextView terminalSimIccid;
    //信号强度
    @BindView(id = R.id.terminal_signal_intensity)
    private TextView signalIntensity;
    //SIM卡号,电话号码
    @BindView(id = R.id.terminal_SIM)
    private TextView terminalSIM;
    //设防状态
    @BindView(id = R.id.terminal_guardType)
    private TextView terminalguardType;
    //状态更新时间
    @BindView(id = R.id.terminal_state_updatetime)
    private TextView terminalStateUpdatetime;
    //速度(km/h)
    @BindView(id = R.id.terminal_speed)
    private TextView terminalSpeed;
    //电量
    @BindView(id = R.id.terminal_electricity)
    private TextView terminalVtgTv;
    //卫星颗树
    @BindView(id = R.id.terminal_satellite_number)
    private TextView terminalSatelliteNumber;
    //经度坐标
    @BindView(id = R.id.terminal_lng)
    private TextView terminalLng;
    //维度坐标
    @BindView(id = R.id.terminal_lat)
    private TextView terminalLat;
    //定位方式
    @BindView(id = R.id.terminal_location_mode)
    private TextView locationMode;
    //电池状态
    @BindView(id = R.id.terminal_power_state)
    private TextView terminalPowerState;
    //手表IMSI
    @BindView(id = R.id.terminal_IMSI)
    private TextView terminalIMSI;
    /**
     * Title text of the tab bar, set in initWidget.
     */
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    /**
     * click = true routes taps on the back bar to widgetClick.
     */
    @BindView(id = R.id.tab_back_RL, click = true)
    private RelativeLayout back;
    //获取数据库
    private MonitorHelper mHelper;

    /**
     * Spinner shown while the status request runs; both callbacks hide it again.
     */
    @BindView(id = R.id.progress)
    private ProgressBar progress;


    @Override
    public void setRootView() {
        // Sets the layout whose ids the BindView fields refer to.
        setContentView(R.layout.activity_terminal_information);
    }

    @Override
    public void initWidget() {
        // Runs the base setup first, because the bound fields are used right after it.
        super.initWidget();
        titleName.setText("终端状态");
        mHelper = new MonitorHelper(this);
        //设备状态
        if (AppContext.defaultDeviceStatus != null) {
            //得到相对应的设备状态
            getWatchRuningStatus();
        }
    }


    /**
     * 得到手表当前（运行）状态
     */
    private void getWatchRuningStatus() {
        // Reads the id of the device already held in AppContext.defaultDeviceStatus; initWidget
        // only calls this method when that object is non-null.
        String id = AppContext.defaultDeviceStatus.getId();
        //加载转圈
        progress.setVisibility(View.VISIBLE);

        // On success the body goes to OnOkGetWatchRuningStatus; on failure a network error toast
        // is shown. Both paths hide the spinner.
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                progress.setVisibility(View.GONE);
                //响应
                OnOkGetWatchRuningStatus(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progress.setVisibility(View.GONE);
                showToast("网络异常,请检查网络状况");
            }
        };
        // The token is read from stored preferences for each request.
        HttpHandle.getDeviceStatus(PreferenceHelper.getTokenId(this), id, hcb);
    }

    private void OnOkGetWatchRuningStatus(String t) {
        GetDeviceStatus jsonObj = gson.fromJson(t, GetDeviceStatus.class);
        // A status of "1" marks a failed reply: its msg is shown as a toast and no views change.
        if (jsonObj.getStatus().equals("1")) {
            showToast(jsonObj.getMsg());
        } else {
            List<GetDeviceStatus.DataBean.DeviceInfosBean> deviceStatusList = jsonObj.getData().getDevice_infos();
            // Only the first device entry is shown, even when the reply lists several.
            final GetDeviceStatus.DataBean.DeviceInfosBean deviceBean = deviceStatusList.get(0);
            if (deviceBean != null) {

                terminalName.setText(deviceBean.getDevice_name());
                if (!StringUtils.isEmpty(deviceBean.getSim())) {
                    terminalCardnum.setText(deviceBean.getSim());
                } else {
                    terminalCardnum.setText("xxxx");
                }

                terminalIMEI.setText(deviceBean.getImei());

                // This view receives the device version, prefixed with "SW ".
                terminalClosingDate.setText("SW " + deviceBean.getVersion());
                String terminaSimIccid = deviceBean.getIccid();
                if (!StringUtils.isEmpty(terminaSimIccid)) {
                    terminalSimIccid.setText(terminaSimIccid);
                } else {
                    terminalSimIccid.setText("*****");
                }

                String imsi = deviceBean.getImsi();
                if (!StringUtils.isEmpty(imsi)) {
                    terminalIMSI.setText(imsi);
                } else {
                    terminalIMSI.setText("*****");
                }


                // The raw signal string is turned into a strength label by displaySignal.
                displaySignal(deviceBean.getSignal());

                //sim卡
                String simCard = deviceBean.getPhone();

                // For project ids 19 and 21 the number shown is the sim field; for all others it
                // is the phone field. Either value must pass isPhone, otherwise "*****" is shown.
                if (judgeID(deviceBean.getProject_id())) {
                    String simCd = deviceBean.getSim();
                    if (!StringUtils.isEmpty(simCd) && StringUtils.isPhone(simCd)) {
                        terminalSIM.setText(simCd);
                    } else {
                        terminalSIM.setText("*****");
                    }
                } else {
                    if (!StringUtils.isEmpty(simCard) && StringUtils.isPhone(simCard)) {
                        terminalSIM.setText(simCard);
                    } else {
                        terminalSIM.setText("*****");
                    }
                }

                // The guard state comes from the static HintConstants.guardType, not from this
                // reply. "1" shows armed and "0" shows disarmed; any other non-empty value leaves
                // the text as it was.
                if (!StringUtils.isEmpty(HintConstants.guardType)) {

                    String guardType = HintConstants.guardType;
                    if ("1".equals(guardType)) {
                        terminalguardType.setText("设防");
                    }
                    if ("0".equals(guardType)) {
                        terminalguardType.setText("撤防");
                    }
                } else {
                    terminalguardType.setText("暂无状态");
                }

                String timestamp = deviceBean.getLoc_time();
                if (!StringUtils.isEmpty(timestamp)) {
                    terminalStateUpdatetime.setText(deviceBean.getLoc_time());
                } else {
                    terminalStateUpdatetime.setText("xxxx");
                }
                // Speed and satellite count are shown as given, with units appended.
                terminalSpeed.setText(deviceBean.getSpeed() + " km/h");


                //电量
                checkPowerValue(deviceBean.getVtg());

                terminalSatelliteNumber.setText(deviceBean.getGps() + "颗");
                String deviceLng = deviceBean.getLng();
                if (!StringUtils.isEmpty(deviceLng)) {
                    // Coordinates are set only when present, after passing through formateRate; an
                    // empty value leaves the view unchanged.
                    terminalLng.setText(PhoenixSystemTools.formateRate(deviceLng));
                }
                String deviceLat = deviceBean.getLat();
                if (!StringUtils.isEmpty(deviceLat)) {
                    terminalLat.setText(PhoenixSystemTools.formateRate(deviceLat));
                }
                //0.北斗+GPS方式(GPS优先) 1.基站定位 2.wifi定位 3.混合定位
                String method = deviceBean.getMethod();
                // Location method codes 0 to 3 each map to a label; any other code leaves the text
                // unchanged.
                if (method.equals("0")) {
                    locationMode.setText("北斗+GPS定位");
                } else if (method.equals("1")) {
                    locationMode.setText("基站定位");
                } else if (method.equals("2")) {
                    locationMode.setText("WIFI定位");
                } else if (method.equals("3")) {
                    locationMode.setText("混合定位");
                }
                //充电状态（0未充电 1充电 2充满）
                String chargingStatus = deviceBean.getCharging();
                // Charging codes map as follows: "0" means battery powered, "2" means full, and
                // empty means no status. Any other value, such as "1", is shown as charging.
                if (!StringUtils.isEmpty(chargingStatus) && "0".equals(chargingStatus)) {
                    deviceBean.getPower();
                    terminalPowerState.setText("电池供电");
                } else if ("2".equals(chargingStatus)) {
                    terminalPowerState.setText("已充满");
                } else if (StringUtils.isEmpty(chargingStatus)) {
                    terminalPowerState.setText("暂无状态");
                } else {
                    //充电
                    terminalPowerState.setText("正在充电");
                }


                //所有设备都需要进行的操作
                String online = deviceBean.getOnline();
                // The online text comes from RosefinchUtils.onlineStr applied to the raw online
                // value.
                terminalCurrentState.setText(RosefinchUtils.onlineStr(online));
            }
        }
    }

    /***
     * 判断项目id是否为19或21
     */
    public boolean judgeID(String projectid) {
        // Returns true only for the exact strings "19" or "21"; null or any other value gives
        // false.
        boolean flag = false;

        if ("19".equals(projectid) || "21".equals(projectid)) {
            flag = true;
        }

        return flag;
    }

    /**
     * 得到网络的信号值,对其进行判断
     */
    private void displaySignal(String signal) {
        //网络信号   返回值0-31，数值越小信号越差
        if (!StringUtils.isEmpty(signal)) {
            // An empty signal leaves the view unchanged. Only emptiness is checked first, so
            // non-numeric text makes Integer.valueOf throw NumberFormatException.
            int signalInt = Integer.valueOf(signal);
            // Levels 0 to 3 from signalValue get their own labels, and any other level is shown as
            // strong. The raw value always follows in brackets.
            switch (RosefinchUtils.signalValue(signalInt)) {
                case 0:
                    signalIntensity.setText("无信号(" + signal + ")");
                    break;
                case 1:
                    signalIntensity.setText("极弱(" + signal + ")");
                    break;
                case 2:
                    signalIntensity.setText("弱(" + signal + ")");
                    break;
                case 3:
                    signalIntensity.setText("中等(" + signal + ")");
                    break;
                default:
                    signalIntensity.setText("强(" + signal + ")");
                    break;
            }
        }
    }

    /**
     * 电量
     */
    public void checkPowerValue(String vtg) {
        // An empty voltage leaves both the text and the icon unchanged.
        if (!StringUtils.isEmpty(vtg)) {
            //设置使用小数的个数
            DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
            // The voltage is parsed as a float, rounded to two decimals with a dot separator, and
            // parsed back. For example, "4.1" becomes 4.1f, formats as "4.10" and is shown as 4.1.
            Double vtgD = Double.valueOf(df.format(Float.valueOf(vtg)));
            StringBuffer sBuffer = new StringBuffer();
            // vtgJudge maps the raw string to a level. Level 0 shows a plain "0v"; levels 1 to 5
            // show the rounded voltage in brackets with icons electricity_1 to electricity_5; any
            // other level uses electricity_6.
            int vtgValue = RosefinchUtils.vtgJudge(vtg);
            Drawable nav_up;
            switch (vtgValue) {
                case 0:
                    sBuffer.append(0).append("v");
                    terminalVtgTv.setText(sBuffer);

                    nav_up = ContextCompat.getDrawable(this, R.drawable.electricity_0);
                    // setCompoundDrawables draws a drawable within its bounds, so the bounds are
                    // first set to its minimum size; without them the icon would not appear.
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    terminalVtgTv.setCompoundDrawables(nav_up, null, null, null);
                    break;
                case 1:
                    sBuffer.append("(").append(vtgD).append("v").append(")");
                    terminalVtgTv.setText(sBuffer);
                    nav_up = ContextCompat.getDrawable(this, R.drawable.electricity_1);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    terminalVtgTv.setCompoundDrawables(nav_up, null, null, null);
                    break;
                case 2:
                    sBuffer.append("(").append(vtgD).append("v").append(")");
                    terminalVtgTv.setText(sBuffer);
                    nav_up = ContextCompat.getDrawable(this, R.drawable.electricity_2);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    terminalVtgTv.setCompoundDrawables(nav_up, null, null, null);
                    break;
                case 3:
                    sBuffer.append("(").append(vtgD).append("v").append(")");
                    terminalVtgTv.setText(sBuffer);
                    nav_up = ContextCompat.getDrawable(this, R.drawable.electricity_3);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    terminalVtgTv.setCompoundDrawables(nav_up, null, null, null);
                    break;
                case 4:
                    sBuffer.append("(").append(vtgD).append("v").append(")");
                    terminalVtgTv.setText(sBuffer);
                    nav_up = ContextCompat.getDrawable(this, R.drawable.electricity_4);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    terminalVtgTv.setCompoundDrawables(nav_up, null, null, null);
                    break;
                case 5:
                    sBuffer.append("(").append(vtgD).append("v").append(")");
                    terminalVtgTv.setText(sBuffer);
                    nav_up = ContextCompat.getDrawable(this, R.drawable.electricity_5);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    terminalVtgTv.setCompoundDrawables(nav_up, null, null, null);
                    break;

                default:
                    sBuffer.append("(").append(vtgD).append("v").append(")");
                    terminalVtgTv.setText(sBuffer);
                    nav_up = ContextCompat.getDrawable(this, R.drawable.electricity_6);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    terminalVtgTv.setCompoundDrawables(nav_up, null, null, null);

                    break;
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // The back bar closes this page.
            case R.id.tab_back_RL:
                this.finish();
                break;
        }
    }
}
