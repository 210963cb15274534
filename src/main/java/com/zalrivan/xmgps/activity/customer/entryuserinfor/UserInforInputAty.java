/*
 * Provides a form for entering a new customer's name, ID number, phone and home address, or for
 * editing an existing customer identified by a phone number passed in the launch intent. On start
 * it parses a bundled province, city, district and street XML into lookup maps and builds a
 * four-wheel address picker shown in a popup. It presets the wheels from the logged-in account's
 * region in preferences, then fills the form either from a server lookup (edit mode) or from a
 * locally saved draft (entry mode). Wheel changes cascade downward through the update methods,
 * keeping the four current-name fields in step with the wheels. Submitting validates the fields in
 * order and sends one of two HttpHandle requests, and destroying the activity writes the form back
 * to preferences as the next draft.
 */
package com.zalrivan.xmgps.activity.customer.entryuserinfor;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.main.bean.LoginBean;
import com.zalrivan.xmgps.activity.MainInterface.main.bean.UserInFor;
import com.zalrivan.xmgps.activity.customer.entryuserinfor.bean.AnalyticalTools;
import com.zalrivan.xmgps.activity.customer.entryuserinfor.bean.UserInforData;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.PhoenixSystemTools;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.zalrivan.xmgps.view.address.ArrayWheelAdapter;
import com.zalrivan.xmgps.view.address.OnWheelChangedListener;
import com.zalrivan.xmgps.view.address.WheelView;
import com.zalrivan.xmgps.view.address.bean.CityData;
import com.zalrivan.xmgps.view.address.bean.CountyData;
import com.zalrivan.xmgps.view.address.bean.ProvinceData;
import com.zalrivan.xmgps.view.address.bean.StreetData;
import com.zalrivan.xmgps.view.address.parse.XmlParser;
import com.zalrivan.xmgps.view.popwindow.ShowView;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 用户信息录入或修改界面
 */
public class UserInforInputAty extends BaseActivity implements OnWheelChangedListener{

    /**
     * Set in initWidget before initView runs, because initProvinceDatas loads the XML through this
     * context's class loader.
     */
    private Context context;

    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(click = true,id = R.id.tab_back_RL)
    private RelativeLayout back;
    @BindView(id = R.id.okTV)
    private TextView okTv;

    @BindView(click = true,id = R.id.RL_ok)
    private RelativeLayout submitOk;
    @BindView(id = R.id.progress)
    private ProgressBar progress;

    @BindView(id = R.id.kf_user_phone_TV)
    private TextView phoneTv;

    @BindView(id = R.id.kf_user_name_ET)
    private EditText username;
    @BindView(id = R.id.kf_user_carded_ET)
    private EditText usercarded;
    @BindView(id = R.id.kf_user_phone_ET)
    private EditText phoneET;
    @BindView(click = true,id = R.id.retreatRL)
    private RelativeLayout retreatRLt;//选择弹窗
    @BindView(id = R.id.kf_ownerTv)
    private TextView ownerAddressTv;//地址显示

    /**
     * Root of the inflated address-picker layout, built once in initView and handed to the popup
     * again on every tap of the address row.
     */
    private LinearLayout locationInflater;
    /**
     * Assigned only when the address row is tapped; the close and complete buttons dismiss it.
     */
    private PopupWindow laocationPop;
    private TextView closeTV,completeTV;
    private WheelView provinceWV,cityWV,districtWV,streetWV;

    /**
     * Province names in XML order, so an index here is the same index as on provinceWV;
     * setLocationAddress relies on this to find a stored name's wheel position.
     */
    protected String[] mProvinceDatas;
    /**
     * key - 省 value - 市
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * key - 市 values - 区
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /**
     * key - 区 values - 街道
     */
    protected Map<String, String[]> StreetDataMap = new HashMap<String, String[]>();
    /**
     * current Province
     */
    protected String mCurrentProviceName = "";//当前省
    /**
     * current Cities
     */
    protected String mCurrentCityName = "";//当前市
    /**
     * current District
     */
    protected String mCurrentDistrictName = "";//当前县/区
    /**
     * Set from the wheels, the account region, a draft or the server; it is what the address row
     * shows after the picker's complete button.
     */
    protected String mStreetName = "";//当前街道

    /**
     * In edit mode holds the phone number from the "update" extra, in entry mode stays empty;
     * uploadUserInfor uses its emptiness to choose between the update request and the new-customer
     * request.
     */
    private String Whoentered = "";//是用户自己填写还是客户帮客户填写

    private String usernameStr = "";//姓名
    private String usercardedStr = "";//身份证号
    private String phoneStr = "";//用户联系方式
    /**
     * Filled at submit time from ownerAddressTv, which holds only the chosen street name, not the
     * full address.
     */
    private String retreat = "";//选择的详细地址
    /**
     * Used for the preference JSON read in initWidget and setLocationAddress; response parsing and
     * onDestroy use gson instead.
     */
    private Gson gsonF = new Gson();
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_user_inforinput_aty);
    }

    @Override
    public void initWidget() {

        // The submit container is shown in both modes; only its label differs below.
        submitOk.setVisibility(View.VISIBLE);
        context = this;
        // initView must run before setLocationAddress: it parses the XML that fills mProvinceDatas
        // and the lookup maps, which setLocationAddress searches to position the wheels.
        initView();
        setLocationAddress();
        Intent intent = getIntent();
        // The "update" extra carries the phone number of the user to edit; it is shown read-only
        // in phoneTv and sent as the lookup key, and the async response can later overwrite the
        // address fields preset by setLocationAddress.
        if (intent.hasExtra("update")){
            Whoentered = intent.getStringExtra("update");
            titleName.setText("用户信息修改");
            okTv.setText("完成");
            phoneET.setVisibility(View.GONE);
            phoneTv.setVisibility(View.VISIBLE);
            phoneTv.setText(Whoentered);
            getUserInfor(Whoentered);
        }else{
            Whoentered = "";
            phoneET.setVisibility(View.VISIBLE);
            phoneTv.setVisibility(View.GONE);
            titleName.setText("用户信息录入");
            okTv.setText("确定");
            // Entry mode restores the draft that onDestroy writes under the same preference file
            // and key.
            String userInforJson = PreferenceHelper.readString(UserInforInputAty.this,"sbd_preference","UserInfo");
            if (userInforJson != null && !"".equals(userInforJson)) {
                UserInforData userInfor = gsonF.fromJson(userInforJson, UserInforData.class);
                username.setText(userInfor.getName());
                usercarded.setText(userInfor.getCard());
                phoneET.setText(userInfor.getPhone());
                // Only the street name is displayed, matching what the picker's complete button
                // shows.
                ownerAddressTv.setText(userInfor.getStreet());
                //草稿中选好的省市区,不重新选择时随街道一起提交
                if (userInfor.getProvice() != null && userInfor.getCity() != null && userInfor.getDistrict() != null && userInfor.getStreet() != null) {
                    // Draft values replace those set by setLocationAddress; if any of the four is
                    // null, the account region chosen earlier stays in effect.
                    mCurrentProviceName = userInfor.getProvice();
                    mCurrentCityName = userInfor.getCity();
                    mCurrentDistrictName = userInfor.getDistrict();
                    mStreetName = userInfor.getStreet();
                }
            }
        }
        
    }
    //设置当前登录用户的区域位置信息
    public void setLocationAddress(){
        // Reads the stored login data; its L1 to L4 values are used as province, city, district
        // and street names and must match names in the parsed XML for the wheels to move.
        String jsonStr = PreferenceHelper.readString(UserInforInputAty.this,"sbd_preference","CustomerCode");

        if (StringUtils.isEmpty(jsonStr)){
            return;
        }

        LoginBean.DataBean dataBean = gsonF.fromJson(jsonStr, LoginBean.DataBean.class);

        if (dataBean == null)return;

        String l1 = dataBean.getL1();
        String l2 = dataBean.getL2();
        String l3 = dataBean.getL3();
        String l4 = dataBean.getL4();
        // Each level moves its wheel only when its name is found; e.g. if l1 equals
        // mProvinceDatas[3], provinceWV goes to item 3 and UpdateCheShi loads that province's
        // cities, and l2 is then searched among them.
        int i;
        if (!StringUtils.isEmpty(l1)){
            mCurrentProviceName = l1;
            // If mProvinceDatas is null because parsing failed, the exception is printed and the
            // stored name is kept without moving the wheel.
            try {
                for (i=0;i<mProvinceDatas.length;i++){
                    if (mCurrentProviceName.equals(mProvinceDatas[i])){
                        provinceWV.setCurrentItem(i);
                        UpdateCheShi();
                        break;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (!StringUtils.isEmpty(l2)){
            mCurrentCityName = l2;

            try {
                // Searches the cities of mCurrentProviceName, which holds l1 even when no wheel
                // match was found; a province absent from the map makes get return null, and the
                // loop throws into the catch below.
                for (i=0;i<mCitisDatasMap.get(mCurrentProviceName).length;i++){
                    if (mCurrentCityName.equals(mCitisDatasMap.get(mCurrentProviceName)[i])){
                        cityWV.setCurrentItem(i);
                        UpdateXQ();
                        break;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (!StringUtils.isEmpty(l3)){
            mCurrentDistrictName = l3;

            try {
                for (i=0;i<mDistrictDatasMap.get(mCurrentCityName).length;i++){
                    if (mCurrentDistrictName.equals(mDistrictDatasMap.get(mCurrentCityName)[i])){
                        districtWV.setCurrentItem(i);
                        // The district comes from l3 directly rather than from districtWV's
                        // position, then that district's streets are loaded with the first one
                        // selected.
                        UpdateTownship(l3);
                        break;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (!StringUtils.isEmpty(l4)){
            // The street wheel is not moved to l4; only mStreetName records it.
            mStreetName = l4;
        }

    }


    /**
     * Differs from updateCities only in not calling updateAreas; setLocationAddress calls UpdateXQ
     * itself after positioning the city wheel.
     */
    private void UpdateCheShi() {
        int pCurrent = provinceWV.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        // A province without cities gets a one-item wheel holding an empty string, so the city
        // wheel always has at least one entry.
        if (cities == null) {
            cities = new String[] { "" };
        }
        cityWV.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        cityWV.setCurrentItem(0);
    }
    /**
     * Uses the city wheel position as an index into the current province's city array and loads
     * that city's districts; unlike updateAreas it does not go on to update streets.
     */
    private void UpdateXQ() {
        try {
            int pCurrent = cityWV.getCurrentItem();
            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
            String[] areas = mDistrictDatasMap.get(mCurrentCityName);
            if (areas == null) {
                areas = new String[] { "" };
            }
            districtWV.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
            districtWV.setCurrentItem(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void UpdateTownship(String xian) {//县/区变化时更新街
        try {
            // Unlike updateStreet, the district name comes from the argument instead of
            // districtWV's position.
            mCurrentDistrictName = xian;
            String[] streets = StreetDataMap.get(mCurrentDistrictName);
            if (streets == null) {
                streets = new String[] { "" };
            }
            streetWV.setViewAdapter(new ArrayWheelAdapter<String>(this, streets));
            streetWV.setCurrentItem(0);

            int streetoneDistrict = streetWV.getCurrentItem();
            // Reads the first street back from the map; when the district has no entry, get
            // returns null and the exception is printed, leaving mStreetName unchanged.
            mStreetName = StreetDataMap.get(mCurrentDistrictName)[streetoneDistrict];
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfor(String phone){
        // Without a token no request is sent and only the phone number is filled in.
        String token_id = PreferenceHelper.getTokenId(UserInforInputAty.this);
        if (!StringUtils.isEmpty(token_id)) {
            progress.setVisibility(View.VISIBLE);
            HttpCallBack httpCallBack = new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    progress.setVisibility(View.GONE);
                    OkGetUserInfor(t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    progress.setVisibility(View.GONE);
                    showToast("网络异常,请检查网络状况");
                }
            };
            // Passes "0" with empty profile fields and only the phone as lookup value;
            // uploadUserInfor calls the same method with "1" and the filled fields. The response
            // is parsed as UserInFor.
            HttpHandle.UpdateUserInfoAndGetUserInfo("0",token_id,"","","","","","","","",phone,"1",httpCallBack);
        }
    }

    /**
     * 获取用户信息的响应
     */
    private void OkGetUserInfor(String t) {

        UserInFor userInFor = gson.fromJson(t,UserInFor.class);
        // Status "1" is handled as an error whose message is shown; any other status is read as
        // data.
        if ("1".equals(userInFor.getStatus())){
            showToast(userInFor.getMsg());
        } else {
            if (userInFor.getData() != null) {

                UserInFor.DataBean information = userInFor.getData();
                String real_name = information.getReal_name();
                String id_number = information.getId_number();
                username.setText(real_name);
                usercarded.setText(id_number);
                // The server address replaces the wheel-derived fields only when a street (L4) is
                // present, and the wheels themselves are not moved to it.
                if (!StringUtils.isEmpty(information.getL4())) {
                    mCurrentProviceName = information.getL1();
                    mCurrentCityName = information.getL2();
                    mCurrentDistrictName = information.getL3();
                    mStreetName = information.getL4();
                    ownerAddressTv.setText(mStreetName);
                }
            }
        }

    }

    //初始化布局
    private void initView(){
        // Inflated without a parent; the same view is passed to ShowView.showPopAsLocation each
        // time the address row is tapped.
        locationInflater = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pop_location_ssq, null);
        completeTV = (TextView) locationInflater.findViewById(R.id.complete_TV);
        // The popup buttons are not in the activity layout, so they get this activity as click
        // listener here, and widgetClick handles their ids.
        completeTV.setOnClickListener(this);
        closeTV = (TextView) locationInflater.findViewById(R.id.close_TV);
        closeTV.setOnClickListener(this);
        provinceWV = (WheelView) locationInflater.findViewById(R.id.province_WV);
        // Every wheel reports to onChanged, which tells them apart by identity.
        provinceWV.addChangingListener(this);
        cityWV = (WheelView) locationInflater.findViewById(R.id.city_WV);
        cityWV.addChangingListener(this);
        districtWV = (WheelView) locationInflater.findViewById(R.id.district_WV);
        districtWV.addChangingListener(this);
        streetWV = (WheelView) locationInflater.findViewById(R.id.street_WV);
        streetWV.addChangingListener(this);

        initLocationWV();
    }

    private void initLocationWV(){
        // Parsing must come first so the province adapter and the update chain have data;
        // updateCities already calls updateAreas, which calls updateStreet, so the following calls
        // repeat the same work for the first items.
        initProvinceDatas();
        provinceWV.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
        provinceWV.setVisibleItems(7);
        cityWV.setVisibleItems(7);
        districtWV.setVisibleItems(7);
        streetWV.setVisibleItems(7);

        updateCities();
        updateAreas();
        updateStreet();
    }

    /**
     * 解析省市区的XML数据 assets/city_xc.xml 代表本地地址
     */
    protected void initProvinceDatas() {
        // Any failure while loading or walking the tree is caught as Throwable and printed; the
        // maps keep whatever was filled before the failure.
        try {
            List<ProvinceData> provinceList = null;//地址列表
            // The file is read as a classpath resource at assets/city_xc.xml rather than through
            // the AssetManager.
            InputStream input = context.getClassLoader().getResourceAsStream(
                    "assets/city_xc.xml");//解析assets目录下city_xc.xml文件
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            XmlParser handler = new XmlParser();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            provinceList = handler.getDataList();

            // 初始化默认选中的省、市、区
            if (provinceList!= null && !provinceList.isEmpty()) {
                // Defaults come from the first entry at each level; e.g. with provinces [P0, P1],
                // P0 and its first city, district and street become the current selection.
                mCurrentProviceName = provinceList.get(0).getName();
                List<CityData> cityList = provinceList.get(0).getCityList();
                if (cityList!= null && !cityList.isEmpty()) {
                    mCurrentCityName = cityList.get(0).getName();
                    List<CountyData> districtList = cityList.get(0).getCityList();
                    if (districtList!= null && !districtList.isEmpty()) {
                        mCurrentDistrictName = districtList.get(0).getName();
                        List<StreetData> StreetData1 = districtList.get(0).getCityList();
                        // An empty street list for that first district throws here, before any of
                        // the maps below is filled.
                        mStreetName = StreetData1.get(0).getName();
                    }
                }
            }
            // A null provinceList throws here, leaving mProvinceDatas null.
            mProvinceDatas = new String[provinceList.size()];
            for (int i=0; i< provinceList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas[i] = provinceList.get(i).getName();
                List<CityData> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j=0; j< cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames[j] = cityList.get(j).getName();
                    List<CountyData> districtList = cityList.get(j).getCityList();
                    String[] countyNames = new String[districtList.size()];
                    for (int k=0; k < districtList.size(); k++) {
                        // 遍历市下面所有区/县的数据区县
                        countyNames[k] = districtList.get(k).getName();

                        // Streets are stored under the district name alone, so a district name
                        // repeated in another city replaces the earlier street list; city names in
                        // mDistrictDatasMap behave the same way.
                        List<StreetData> StreetDatas = districtList.get(k).getCityList();
                        String[] StreetDataNameArray = new String[StreetDatas.size()];

                        for (int z=0; z<StreetDatas.size(); z++){// 遍历区/县下面的所有街道的数据
                            StreetData StreetModel = new StreetData(StreetDatas.get(z).getName());
                            StreetDataNameArray[z] = StreetModel.getName();

                        }
                        //区
                        StreetDataMap.put(countyNames[k], StreetDataNameArray);
                    }
                    //市
                    mDistrictDatasMap.put(cityList.get(j).getName(), countyNames);
                }
                //省/直辖市
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses the province wheel index into mProvinceDatas, loads that province's cities and resets
     * to the first, then cascades updateCities to updateAreas to updateStreet, so after a province
     * change all four fields name the first city, district and street under it.
     */
    private void updateCities() {//省/直辖市变化时更新市
        int pCurrent = provinceWV.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[] { "" };
        }
        cityWV.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        cityWV.setCurrentItem(0);
        updateAreas();
    }
    private void updateAreas() {//市变化时更新县/区
        try {
            int pCurrent = cityWV.getCurrentItem();
            // The city wheel position indexes the current province's array; e.g. cities [C0, C1]
            // with the wheel at 1 give mCurrentCityName = C1.
            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
            String[] areas = mDistrictDatasMap.get(mCurrentCityName);

            if (areas == null) {
                areas = new String[] { "" };
            }
            districtWV.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
            districtWV.setCurrentItem(0);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Called outside the try, so streets are refreshed even when the district lookup failed.
        updateStreet();
    }

    private void updateStreet() {//县/区变化时更新街道
        int oneDistrict = districtWV.getCurrentItem();
        try {
            // districtWV's index chooses from the current city's district array; a missing city
            // key throws here, and the district and street stay as before.
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[oneDistrict];
            String[] streets = StreetDataMap.get(mCurrentDistrictName);
            if (streets == null) {
                streets = new String[]{""};
            }
            streetWV.setViewAdapter(new ArrayWheelAdapter<String>(this, streets));
            streetWV.setCurrentItem(0);

            int streetoneDistrict = streetWV.getCurrentItem();
            mStreetName = StreetDataMap.get(mCurrentDistrictName)[streetoneDistrict];
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //实现滞轮滚动监听接口的方法
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {//地址选择变化时，在此获取到其值
        // Wheels are matched by identity; the street wheel only records its name, since no level
        // lies below it.
        if (wheel == provinceWV)
        {
            updateCities();
        } else if (wheel == cityWV) {
            updateAreas();
        } else if (wheel == districtWV) {
            updateStreet();
        } else if (wheel == streetWV) {
            // newValue indexes the current district's street list, from which updateStreet or
            // UpdateTownship built the street wheel's adapter.
            mStreetName = StreetDataMap.get(mCurrentDistrictName)[newValue];
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            // Leaves without submitting; onDestroy still saves the form as a draft.
            case R.id.tab_back_RL:
                finish();
                break;
            case R.id.retreatRL://点击编辑
                // Each tap passes the same locationInflater view to ShowView, so the wheels keep
                // their positions between openings.
                laocationPop = ShowView.showPopAsLocation(locationInflater, -1, -1, UserInforInputAty.this, Gravity.BOTTOM, false);
                break;
            case R.id.close_TV://收窗口
                laocationPop.dismiss();
                break;
            case R.id.complete_TV:
                // Only the street name is displayed; the province, city and district stay in their
                // fields and are sent with it on submit.
                ownerAddressTv.setText(mStreetName);
                laocationPop.dismiss();
                break;
            case R.id.RL_ok://点击提交
                uploadUserInfor();
                break;
        }
    }

    /**
     * Without a token nothing happens and no message is shown. Checks run in a fixed order and
     * stop at the first failure, each with its own message.
     */
    private void uploadUserInfor(){
        String token_id = PreferenceHelper.getTokenId(UserInforInputAty.this);
        if (!StringUtils.isEmpty(token_id)) {
            if (!StringUtils.isEmpty(Whoentered)){//修改已有用户信息
                usernameStr = username.getText().toString();
                if (StringUtils.isEmpty(usernameStr)) {
                    showToast("姓名不能为空！");
                } else {
                    usercardedStr = usercarded.getText().toString();
                    if (StringUtils.isEmpty(usercardedStr)) {
                        showToast("身份证号不能为空！");
                    } else{
                        boolean isIDCard = StringUtils.checkIdCard(usercardedStr);// 正则表达式验证身份证号
                        if (!isIDCard){
                            showToast("身份证号不正确,请查看是否输入正确");
                        }else {
                            // In edit mode the phone comes from the read-only phoneTv, so it is
                            // only checked for emptiness, not format.
                            phoneStr = phoneTv.getText().toString();
                            if (StringUtils.isEmpty(phoneStr)) {
                                showToast("联系方式不能为空！");
                            } else {
                                retreat = ownerAddressTv.getText().toString();
                                if (StringUtils.isEmpty(retreat)){
                                    showToast("请点击选择归属地址！");
                                }else {
                                    progress.setVisibility(View.VISIBLE);
                                    HttpCallBack httpCallBack = new HttpCallBack() {
                                        @Override
                                        public void onSuccess(String t) {
                                            progress.setVisibility(View.GONE);
                                            OkuploadUserInfor(t);
                                        }

                                        @Override
                                        public void onFailure(int errorNo, String strMsg) {
                                            super.onFailure(errorNo, strMsg);
                                            progress.setVisibility(View.GONE);
                                            showToast("网络异常,请检查网络状况");
                                        }
                                    };
                                    // The phone is sent both in a profile position and in the
                                    // final lookup position; retreat (the street) goes with the
                                    // three current region names.
                                    HttpHandle.UpdateUserInfoAndGetUserInfo("1",token_id,usernameStr,usercardedStr,"",phoneStr,mCurrentProviceName,
                                                                        mCurrentCityName,mCurrentDistrictName,retreat,phoneStr,"1",httpCallBack);

                                }
                            }
                        }
                    }
                }
            }else {
                // Entry mode shows name and ID errors on the fields themselves instead of as
                // toasts.
                usernameStr = username.getText().toString();
                if (StringUtils.isEmpty(usernameStr)) {
                    username.setError(PhoenixSystemTools.getSpannableErrorString("姓名不能为空"));
                } else {
                    usercardedStr = usercarded.getText().toString();
                    if (StringUtils.isEmpty(usercardedStr)) {
                        usercarded.setError(PhoenixSystemTools.getSpannableErrorString("请输入身份证号"));
                    } else {
                        boolean isIDCard = StringUtils.checkIdCard(usercardedStr);// 正则表达式验证身份证号
                        if (!isIDCard) {
                            showToast("身份证号不正确,请查看是否输入正确");
                        } else {
                            phoneStr = phoneET.getText().toString();
                            // Unlike edit mode, the phone here is format-checked with
                            // StringUtils.isPhone.
                            boolean isPhoneLegal = StringUtils.isPhone(phoneStr);//检验手机号是否合法
                            if (!isPhoneLegal) {
                                phoneET.setError(PhoenixSystemTools.getSpannableErrorString("不是合法手机号码"));
                            } else {
                                // Entry mode also requires a province name, which comes from XML
                                // defaults, the account region, a draft or the wheels.
                                if (StringUtils.isEmpty(mCurrentProviceName)){
                                    showToast("归属地地址不能为空！");
                                }else {
                                    retreat = ownerAddressTv.getText().toString();
                                    if (StringUtils.isEmpty(retreat)){
                                        showToast("请点击选择归属地址！");
                                    }else {
                                        progress.setVisibility(View.VISIBLE);
                                        HttpCallBack httpCallBack = new HttpCallBack() {
                                            @Override
                                            public void onSuccess(String t) {
                                                progress.setVisibility(View.GONE);
                                                OkuploadUserInfor(t);
                                            }

                                            @Override
                                            public void onFailure(int errorNo, String strMsg) {
                                                super.onFailure(errorNo, strMsg);
                                                progress.setVisibility(View.GONE);
                                                showToast("网络异常,请检查网络状况");
                                            }
                                        };
                                        // New-customer request: the same data in a different
                                        // argument order and without a mode flag.
                                        HttpHandle.CSCUser(token_id, usernameStr, phoneStr, usercardedStr, mCurrentProviceName, mCurrentCityName, mCurrentDistrictName, retreat, httpCallBack);
                                    }
                                }

                            }

                        }
                    }
                }
            }
        }
    }
    //上传用户信息的响应
    private void OkuploadUserInfor(String t) {
        // Status "1" means rejection, with the server message shown; any other value counts as
        // success and closes the screen.
        AnalyticalTools analyticalTools = gson.fromJson(t,AnalyticalTools.class);

        String status = analyticalTools.getStatus();
        String msg = analyticalTools.getMsg();

        if (status.equals("1")){
            showToast(msg);
        }else{
            showToast("提交成功!");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy in both modes and saves the form under the key that initWidget
        // reads back in entry mode.
        UserInforData userInfor = new UserInforData();
        usernameStr = username.getText().toString();
        usercardedStr = usercarded.getText().toString();
        phoneStr = phoneET.getText().toString();
        if (usernameStr != null){
            userInfor.setName(usernameStr);
        }
        if (usercardedStr != null){
            userInfor.setCard(usercardedStr);
        }
        if (phoneStr != null){
            userInfor.setPhone(phoneStr);
        }
        if (mCurrentProviceName != null){
            userInfor.setProvice(mCurrentProviceName);
        }
        if (mCurrentCityName != null){
            userInfor.setCity(mCurrentCityName);
        }
        if (mCurrentDistrictName != null){
            userInfor.setDistrict(mCurrentDistrictName);
        }
        if (mStreetName != null){
            userInfor.setStreet(mStreetName);
        }
        if (mCurrentProviceName != null && mCurrentCityName != null && mCurrentDistrictName != null && mStreetName != null){
            // The full address is plain concatenation without separators, e.g. P + C + D + S gives
            // "PCDS".
            String Address = mCurrentProviceName + mCurrentCityName + mCurrentDistrictName + mStreetName;
            userInfor.setAddress(Address);
        }

        String json = gson.toJson(userInfor);
        PreferenceHelper.write(UserInforInputAty.this,"sbd_preference","UserInfo",json);
    }
}
