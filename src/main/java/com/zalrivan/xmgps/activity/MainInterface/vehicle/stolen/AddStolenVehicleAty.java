/*
 * Shows a form for reporting a stolen vehicle and posts it through HttpHandle.addStolenCar.
 * initWidget sets up the title bar, a Baidu map with phone location, the reporter name and phone,
 * the current time and a popup list, then requests the user's devices. The response is filtered
 * into dInfoList, which the popup's StolenDeviceListAdp displays. Picking a device writes its IMEI
 * into a text view and marks it as the only default entry, and submitMsg later reads the IMEI back
 * from that view. On submit, the text fields are checked in a fixed order, coordinates captured at
 * start-up are sent as a JSON string, and on success this screen is replaced by StolenVehicleAty.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen.adapter.StolenDeviceListAdp;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen.bean.StolenDeviceList;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.constants.HintConstants;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.tools.RosefinchUtils;
import com.zalrivan.xmgps.utils.PhoenixSystemTools;
import com.zalrivan.xmgps.utils.location.LocationHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.zalrivan.xmgps.view.popwindow.ShowView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

public class AddStolenVehicleAty extends BaseActivity {
    /**
     * Fields marked with BindView are found by id in the layout. Those with click = true are the
     * taps handled in widgetClick.
     */
    @BindView(id = R.id.et_stolen_address)
    private EditText stolenAddressEt;
    @BindView(id = R.id.et_stolen_reports)
    private EditText stolemReportsEt;
    @BindView(id = R.id.et_vehicle_info)
    private EditText vehicleInforEt;
    @BindView(id = R.id.et_stolen_time)
    private TextView stolenTimeTV;
    @BindView(id = R.id.tv_stolen_people)
    private TextView stolenPopleTV;
    @BindView(id = R.id.tv_stolen_phone)
    private TextView stolenPhoneTv;
    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back; // 返回
    @BindView(click = true, id = R.id.RL_ok)
    private RelativeLayout addRL;
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(id = R.id.okTV)
    private TextView okTv;
    @BindView(id = R.id.progress)
    private ProgressBar progressBar;
    //    -------------------------popwindow------------------------------
    private LinearLayout selectLneart;
    /**
     * Created only when the selector is first opened, so it is null until then. widgetClick checks
     * for null before asking whether it is showing.
     */
    private PopupWindow selectPop;
    private LayoutInflater selectLL;
    private ListView listView;
    @BindView(click = true,id = R.id.RL_select_imei)
    private RelativeLayout selectImeiRL;
    @BindView(id = R.id.tv_stolen_imei)
    private TextView stolenImeiTv;
    /**
     * Shared by the popup adapter and the item click handler. onGetSuccess appends to this same
     * list object, so the adapter shows new devices after notifyDataSetChanged.
     */
    private List<StolenDeviceList.DataBean.DevicesBean> dInfoList = new ArrayList<>();
    @BindView(id = R.id.IV_down)
    private ImageView downIV;
    //    ----------------------------map---------------------------------
    @BindView(id = R.id.add_stolen_MV)
    private  MapView addstolenMV;
    private BaiduMap mBaiduMap;
    //   ----------------------------地址----------------------------------
    private LocationHandle locationHandle;
    /**
     * Copied from HintConstants.latLng once in initWidget. Nothing in this class updates these
     * afterwards, so submitMsg sends the position known when the screen opened.
     */
    private double lat = 0;
    private double lng = 0;
    private String currentIMEI="";
    private StolenDeviceListAdp stolenDeviceListAdp;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_add_stolen_vehicle_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        addRL.setVisibility(View.VISIBLE);
        titleName.setText("被盗资料");
        okTv.setText("提交");
        okTv.setTextSize(14);
//        ------------------地址------------------------
        mBaiduMap = addstolenMV.getMap();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
        locationHandle = new LocationHandle(this, addstolenMV);
        mBaiduMap.getUiSettings().setScrollGesturesEnabled(true);
        locationHandle.startLocatePhone();

        lat = HintConstants.latLng.latitude;
        lng = HintConstants.latLng.longitude;
        String phone = PreferenceHelper.getLoginPhone(AddStolenVehicleAty.this);
        // A stored login phone of exactly 13 characters loses its first two, leaving 11. Any other
        // length is shown unchanged. The name field falls back to this phone when no nickname is
        // set.
        if (phone.length()==13){
            phone = phone.substring(2,phone.length());
        }

        stolenPhoneTv.setText(phone);
        if(!StringUtils.isEmpty(HintConstants.userNickName)){
            stolenPopleTV.setText(HintConstants.userNickName);
        }else {
            stolenPopleTV.setText(phone);
        }


        // Order matters: initpop must create listView before the adapter and listener are attached
        // below. getDeviceList, started by initVeiw, ends in onGetSuccess, which uses
        // stolenDeviceListAdp, and that is assigned only after this call.
        initDate();
        initpop();
        initVeiw();
        stolenDeviceListAdp = new StolenDeviceListAdp(this,dInfoList);
        listView.setAdapter(stolenDeviceListAdp);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                downIV.setImageResource(R.drawable.ic_stolen_arrow_up);
                // The IMEI shown in this text view is the value submitMsg later reads and sends.
                currentIMEI = dInfoList.get(i).getImei();
                stolenImeiTv.setText(currentIMEI);
                dInfoList.get(i).setDefault(true);
                selectPop.dismiss();
                StolenDeviceList.DataBean.DevicesBean device=dInfoList.get(i);

                // Devices are compared by id, so every other entry is cleared and only the picked
                // one stays default. The adapter refresh then redraws the rows.
                for (StolenDeviceList.DataBean.DevicesBean deviceBean:dInfoList){
                    if(!deviceBean.getId().equals(device.getId())){
                        deviceBean.setDefault(false);
                    }
                }
                stolenDeviceListAdp.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        addstolenMV.onResume();
        mBaiduMap.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        addstolenMV.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        addstolenMV.onDestroy();
        // setMapCustomEnable is a static MapView setting, so it applies beyond this one map view.
        MapView.setMapCustomEnable(false);
    }
    /*
     *  当前时间填入被盗时间
     */
    private void initDate(){
        try{
            Date d = new Date();
            // submitMsg turns this text back into seconds through
            // RosefinchUtils.getSecondsFromDate.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateNowStr = sdf.format(d);
            stolenTimeTV.setText(dateNowStr);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void initpop() {
        selectLL = LayoutInflater.from(this);
        selectLneart= (LinearLayout) selectLL.inflate(R.layout.pop_add_stolen_vehicle, null);
        listView = (ListView) selectLneart.findViewById(R.id.lv_device);
    }

    private void initVeiw(){
    /*
    获取设备列表
     */
        getDeviceList();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.RL_select_imei:
                // The same row toggles the popup. If the popup is open, it closes and the arrow
                // points up. Otherwise the arrow points down and a new popup is shown below the
                // tapped view.
                if (selectPop != null && selectPop.isShowing()) {
                    selectPop.dismiss();
                    downIV.setImageResource(R.drawable.ic_stolen_arrow_up);
                }else {
                    downIV.setImageResource(R.drawable.ic_stolen_arrow_down);
                    selectPop = ShowView.showPopAsDropDowp(selectLneart, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false, v,AddStolenVehicleAty.this);
                }
                break;
            case R.id.tab_back_RL:
                finish();
                break;
            case R.id.RL_ok:
                submitMsg();
                break;
            default:
                break;

        }
    }
    private void submitMsg(){

        String tokenId= PreferenceHelper.getTokenId(this);
        String stolenTime = stolenTimeTV.getText().toString();
        String stolenAddress = stolenAddressEt.getText().toString();
        String stolenPople = stolenPopleTV.getText().toString();
        String stolenPhone =stolenPhoneTv.getText().toString();
        String stolenReports =stolemReportsEt.getText().toString();
        String vehicleInfor = vehicleInforEt.getText().toString();
        currentIMEI = stolenImeiTv.getText().toString();
        // The time string becomes a seconds string, which Integer.valueOf below parses. It must
        // therefore be a decimal integer that fits in an int.
        stolenTime = RosefinchUtils.getSecondsFromDate(stolenTime ,"2");
        // The coordinates go into a JSON object tagged with type "bd" as strings. A JSONException
        // here is only logged, which leaves jo partly filled.
        JSONObject jo= new JSONObject();
        try {
            jo.put("type","bd");
            jo.put("lng",String.valueOf(lng));
            jo.put("lat",String.valueOf(lat));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the first missing field is reported per tap, in the order address, details, vehicle
        // info, then IMEI. Nothing is sent until all four are present.
        if (StringUtils.isEmpty(stolenAddress)){
            stolenAddressEt.setError(PhoenixSystemTools.getSpannableErrorString("您还未填写车辆丢失地点!"));
        }else if(StringUtils.isEmpty(stolenReports)){
            stolemReportsEt.setError(PhoenixSystemTools.getSpannableErrorString("您还未填写详细说明!"));
        }else if (StringUtils.isEmpty(vehicleInfor)){
            vehicleInforEt.setError(PhoenixSystemTools.getSpannableErrorString("您还未填写车辆信息!"));
        }else if(StringUtils.isEmpty(currentIMEI)){
            showToast("设备imei号不能为空！");
        }else {
            progressBar.setVisibility(View.VISIBLE);
            HttpCallBack hcb = new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    progressBar.setVisibility(View.GONE);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(t);
                        // Any code other than "0" counts as an error, and the server's msg is
                        // shown. A reply that is not JSON, or has no code, is only logged, and the
                        // screen stays open.
                        if(!jsonObject.getString("code").equals("0")){
                            showToast(jsonObject.getString("msg"));
                        }else{
                            showToast("添加成功！");
                            // This screen finishes before StolenVehicleAty starts, so going back
                            // does not return to the filled form.
                            finish();
                            startToActivity(StolenVehicleAty.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    progressBar.setVisibility(View.GONE);
                    showToast("网络异常,请检查网络状况");
                }
            };
            HttpHandle.addStolenCar(tokenId ,currentIMEI,stolenAddress,Integer.valueOf(stolenTime),
                    stolenReports,stolenPople,stolenPhone,vehicleInfor,jo.toString(), hcb);
        }
    }
    /*
      获取设备列表
     */
    private void getDeviceList(){
        String tokenid=PreferenceHelper.getTokenId(this);
        HttpCallBack hcb=new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                onGetSuccess(json);
            }
                @Override
            public void onFailure(int errorNo, String strMsg) {}
        };
        HttpHandle.getDeviceList(tokenid,"",hcb);
    }
    private void onGetSuccess(String json) {
        StolenDeviceList jsonObj = gson.fromJson(json, StolenDeviceList.class);
        // A status of "1" counts as an error, and only its message is shown.
        if (jsonObj.getStatus().equals("1")) {//出错
            String msg = jsonObj.getMsg();
            showToast(msg);
        } else {
            List<StolenDeviceList.DataBean.DevicesBean> devicesList=jsonObj.getData().getDevices();
            // Only devices whose project id equals "18" are kept for the selector. The matches are
            // appended rather than replacing the list, so dInfoList grows with each successful
            // response.
            if (devicesList.size() >= 1) {//设备
                try {
                    List<StolenDeviceList.DataBean.DevicesBean> dLists = new ArrayList<>();
                    for (int i = 0; i < devicesList.size(); i++) {
                        String projectid = devicesList.get(i).getProject_id();
                        if("18".equals(projectid)){
                            dLists.add(devicesList.get(i));
                        }
                    }
                    dInfoList.addAll(dLists);
                    stolenDeviceListAdp.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
