/*
 * Runs a management screen where a logged-in customer-service administrator creates an account one
 * level below their own. On start it loads a province, city, district and street hierarchy from an
 * XML asset into name-keyed maps that feed four cascading wheel pickers in a drop-down popup, then
 * restores the admin's stored region and level from saved login JSON. The level code, "0" to "3",
 * decides which wheel is made visible, which picked name fills the address field, how the four
 * region fields of the request are built, and which account prefix the success popup shows.
 * Submitting validates the form and calls HttpHandle.CreateCSAdmin. On success a popup shows the
 * new account, and its layout can be drawn into a PNG on external storage.
 */
package com.zalrivan.xmgps.activity.management;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.main.bean.LoginBean;
import com.zalrivan.xmgps.activity.customer.entryuserinfor.bean.AnalyticalTools;
import com.zalrivan.xmgps.activity.management.managers.ManagersListAty;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.tools.RosefinchUtils;
import com.zalrivan.xmgps.utils.DoubleClickExitHelper;
import com.zalrivan.xmgps.utils.PhoenixSystemTools;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.zalrivan.xmgps.utils.uploadheadpic.AppConfig;
import com.zalrivan.xmgps.view.DiaLog.UIAlertDialog;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * Also acts as the change listener for all four wheels, so onChanged keeps the current-name fields
 * in step with the pickers.
 */
public class ManagementCenterAty extends BaseActivity implements
		OnWheelChangedListener {

	@BindView(id = R.id.tab_title_nameTv)
	private TextView titleName;
	@BindView(id = R.id.tab_back_RL, click = true)
	private RelativeLayout backRL;
	@BindView(id = R.id.Exit_iv, click = true)
	private ImageView Exit_iv;

	@BindView(id = R.id.TV_present_level)
	private TextView presentLevelTV;
	@BindView(id = R.id.TV_my_create_admin)
	private TextView myCreateAdminTV;
	@BindView(id = R.id.RL_my_management_list, click = true)
	private RelativeLayout RL_my_management_list;
	@BindView(id = R.id.TV_Contact)
	private TextView supportPhone;
	@BindView(id = R.id.TV_level_phone)
	private TextView levelPhoneTV;

	@BindView(id = R.id.ET_center_name)
	private EditText centerNameET;
	@BindView(id = R.id.ET_center_company)
	private EditText centerCompanyET;
	@BindView(id = R.id.ET_center_phone)
	private EditText centerPhoneET;
	@BindView(id = R.id.RL_center_select_address, click = true)
	private RelativeLayout centerSAddressRL;
	@BindView(id = R.id.IV_down)
	private ImageView downIV;
	@BindView(id = R.id.TV_center_address)
	private TextView centerAddressTV;
	@BindView(id = R.id.RL_center_OK, click = true)
	private TextView centerOK;

	/**
	 * Address picker popup. selectLneart is inflated once in initView and reused each time the
	 * popup is shown.
	 */
	private LayoutInflater selectLL;
	private PopupWindow selectPop;
	private LinearLayout selectLneart;
	private RelativeLayout completeTV;

	/**
	 * Success popup. Its layout is inflated once in initpop and is both shown and rendered into
	 * the saved image.
	 */
	private LayoutInflater savePigLL;
	private LinearLayout savePigLneart;
	private PopupWindow savePigPop;
	private TextView saveAccountTV;
	private TextView saveLevelTV;
	private Button savePigBT;

	private Context context;

	@BindView(id = R.id.progress)
	private ProgressBar progress;

	/**
	 * Wheels live inside selectLneart, not the activity layout, so they exist only after initView
	 * has run.
	 */
	private WheelView provinceWV;
	private WheelView cityWV;
	private WheelView districtWV;
	private WheelView streetWV;


	/**
	 * Filled by initProvinceDatas in asset order and stays null if parsing fails before this array
	 * is built.
	 */
	protected String[] mProvinceDatas;
	/**
	 * City names keyed by province name, district names keyed by city name, and street names keyed
	 * by district name; keys are names alone, so a later entry with the same name replaces the
	 * earlier array.
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

	protected Map<String, String[]> StreetDataMap = new HashMap<String, String[]>();


	/**
	 * Names currently selected at each level, shared by the wheel updates, the complete button and
	 * the request builder.
	 */
	protected String mCurrentProviceName = "";
	protected String mCurrentCityName = "";
	protected String mCurrentDistrictName = "";
	protected String mStreetName = "";

	private DoubleClickExitHelper mDoubleClickExit;
	private UIAlertDialog exitDialog;

	/**
	 * Form values kept in fields because OkuploadCreateCustomer later reuses phoneCStr for the
	 * account label; popLevel is the level name shown in the success popup.
	 */
	private String nameCStr = "";
	private String companyCStr = "";
	private String phoneCStr = "";
	private String addressCStr = "";
	private String levelCStr = "";
	private String popLevel = "";

	/**
	 * Level code from the stored login data, passed on to the managers list; it stays empty when
	 * no login data is stored.
	 */
	private String LevelValue= "";

	private Gson gsonF = new Gson();
	private String screenshotFilePath = AppConfig.DEFAULT_SAVE_screenshot_FILE_PATH;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_management_center_aty);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		context = this;
		mDoubleClickExit = new DoubleClickExitHelper(this);
		exitDialog = new UIAlertDialog(this);
		// The back row is hidden; leaving the screen goes through the exit dialog or the
		// double-press back handling.
		backRL.setVisibility(View.GONE);
		titleName.setText("行车卫士客服管理中心");
		supportPhone.setText("系统支撑服务电话:13000000000");
		// Order matters: initView builds the wheels and region maps that initAdminLevel then
		// positions, and initpop must run before a success response can fill saveAccountTV.
		initpop();
		initView();
		initAdminLevel();
	}

	private void initAdminLevel() {

		String levelPhone = PreferenceHelper
				.getLoginPhone(this);

		// Only a 13-character login value is shown, with its first two characters dropped, so 13
		// characters leave the last 11.
		if(levelPhone.length()== 13) {
			levelPhone = levelPhone.substring(2, levelPhone.length());

			levelPhoneTV.setText(levelPhone);
		}

		String jsonStr = PreferenceHelper.readString(this,
				"sbd_preference", "CustomerCode");

		// The stored JSON is parsed with the same Gson instance used for responses; an empty value
		// skips all level setup, leaving LevelValue empty.
		if (!StringUtils.isEmpty(jsonStr)) {
			LoginBean.DataBean dataBean = gsonF.fromJson(jsonStr, LoginBean.DataBean.class);

			if (dataBean != null) {

				String mIs_Admin = dataBean.getIs_customer_service_admin(); // 是否是客服管理员

				LevelValue = dataBean.getLevel(); // 客服级别（0：超级管理员，1：省级，2：市级，3：区(县)级）
				String provinceStr = dataBean.getL1(); // 省份
				String cityStr = dataBean.getL2(); // 城市
				String districtStr = dataBean.getL3(); // 地区
				String streetStr = dataBean.getL4(); // 街道

				// Each restore step searches the parent's name array and moves the wheel. A name
				// missing from the maps makes get return null, so length throws, the exception is
				// printed, and that wheel keeps its default item.
				if (!StringUtils.isEmpty(provinceStr)) {
					mCurrentProviceName = provinceStr;
					try {
						for (int i = 0; i < mProvinceDatas.length; i++) {
							if (mCurrentProviceName
									.equals(mProvinceDatas[i])) {
								provinceWV.setCurrentItem(i);
								// UpdateCheShi rather than updateCities, so the lower wheels are
								// not reset to first items before the stored city and district are
								// restored.
								UpdateCheShi();
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (!StringUtils.isEmpty(cityStr)) {
					mCurrentCityName = cityStr;
					try {
						for (int i = 0; i < mCitisDatasMap
								.get(mCurrentProviceName).length; i++) {
							if (mCurrentCityName.equals(mCitisDatasMap
									.get(mCurrentProviceName)[i])) {
								cityWV.setCurrentItem(i);
								UpdateXQ();
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (!StringUtils.isEmpty(districtStr)) {
					mCurrentDistrictName = districtStr;
					try {
						for (int i = 0; i < mDistrictDatasMap
								.get(mCurrentCityName).length; i++) {
							if (mCurrentDistrictName.equals(mDistrictDatasMap
									.get(mCurrentCityName)[i])) {
								districtWV.setCurrentItem(i);
								// Passes the stored district name directly, which also sets
								// mStreetName to that district's first street.
								UpdateTownship(districtStr);
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// The stored street name then overrides that first street, though the street wheel
				// itself stays at item 0.
				if (!StringUtils.isEmpty(streetStr)) {
					mStreetName = streetStr;
				}

				// Labels and wheel visibility are set only when the admin flag is "1". For level
				// "2", for example, the list label, the level title and the district wheel all
				// change, and popLevel becomes the customer-service label.
				if ("1".equals(mIs_Admin)) {
					switch (LevelValue) {
					case "0":
						levelCStr = "超级管理员";
						popLevel = "省级";
						presentLevelTV
								.setText("超级管理员");
						provinceWV
								.setVisibility(View.VISIBLE);

						break;

					case "1":
						levelCStr = "省级";
						popLevel = "市级";
						presentLevelTV
								.setText("省级管理员");
						cityWV
								.setVisibility(View.VISIBLE);
						break;

					case "2":
						levelCStr = "市级";
						popLevel = "客服";
						myCreateAdminTV
								.setText("我创建的客服");
						presentLevelTV
								.setText("市管理员");
						districtWV
								.setVisibility(View.VISIBLE);
						break;

					case "3":
						levelCStr = "区(县)级";
						popLevel = "客服";
						presentLevelTV
								.setText("区(县)级管理员");
						streetWV
								.setVisibility(View.VISIBLE);
						break;

					}
				}
			}
		}
	}

	private void initpop() {
		savePigLL= LayoutInflater.from(this);
		savePigLneart=(LinearLayout) savePigLL.inflate(R.layout.pop_mangement_create_ok, null);

		saveAccountTV = (TextView) savePigLneart.findViewById(R.id.pop_TV_Account);
		saveLevelTV = (TextView) savePigLneart.findViewById(R.id.pop_TV_level);
		savePigBT = (Button) savePigLneart.findViewById(R.id.pop_save_pig_BT);
		// The save button's click goes through this activity, so it arrives in widgetClick as
		// pop_save_pig_BT.
		savePigBT.setOnClickListener(this);
	}

	private void initView() {
		selectLL= LayoutInflater.from(this);
		selectLneart=(LinearLayout) selectLL.inflate(R.layout.pop_mangement_center_address, null);

		completeTV = (RelativeLayout) selectLneart.findViewById(R.id.RL_complete_OK);
		// Routes the picker's confirm row to widgetClick as RL_complete_OK.
		completeTV.setOnClickListener(this);
		provinceWV = (WheelView) selectLneart.findViewById(R.id.province_WV);
		provinceWV.addChangingListener(this);
		cityWV = (WheelView) selectLneart.findViewById(R.id.city_WV);
		cityWV.addChangingListener(this);
		districtWV = (WheelView) selectLneart.findViewById(R.id.district_WV);
		districtWV.addChangingListener(this);
		streetWV = (WheelView) selectLneart.findViewById(R.id.street_WV);
		streetWV.addChangingListener(this);

		initLocationWV();
	}

	/**
	 * Fills the province wheel from the parsed asset and cascades down, so every wheel starts on
	 * the first entry of its parent.
	 */
	private void initLocationWV() {
		initProvinceDatas();
		provinceWV.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mProvinceDatas));
		provinceWV.setVisibleItems(7);
		cityWV.setVisibleItems(7);
		districtWV.setVisibleItems(7);
		streetWV.setVisibleItems(7);
		updateCities();
		updateAreas();
		updateStreet();
	}

	protected void initProvinceDatas() {
		List<ProvinceData> provinceList = null;
		try {
			// The asset is read through the class loader under the assets/ path rather than
			// through AssetManager.
			InputStream input = context.getClassLoader()
					.getResourceAsStream("assets/city_xc.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			XmlParser handler = new XmlParser();
			parser.parse(input, handler);
			input.close();
			provinceList = handler.getDataList();
			// Preselects the first province, city, district and street so the current names are
			// set before any wheel is touched.
			if (provinceList != null && !provinceList.isEmpty()) {
				mCurrentProviceName = provinceList.get(0).getName();
				List<CityData> cityList = provinceList.get(0).getCityList();
				if (cityList != null && !cityList.isEmpty()) {
					mCurrentCityName = cityList.get(0).getName();
					List<CountyData> districtList = cityList.get(0).getCityList();
					if (districtList != null && !districtList.isEmpty()) {
						mCurrentDistrictName = districtList.get(0).getName();
						List<StreetData> StreetData1 = districtList.get(0).getCityList();
						mStreetName = StreetData1.get(0).getName();
					}
				}
			}
			// Flattens the parsed tree into arrays per level and fills the three maps. If the
			// parser returns null, the size call here throws and is caught, leaving mProvinceDatas
			// null.
			mProvinceDatas = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				mProvinceDatas[i] = provinceList.get(i).getName();
				List<CityData> cityList = provinceList.get(i).getCityList();
				String[] cityNames = new String[cityList.size()];
				for (int j = 0; j < cityList.size(); j++) {
					cityNames[j] = cityList.get(j).getName();
					List<CountyData> districtList = cityList.get(j)
							.getCityList();
					String[] countyNames = new String[districtList.size()];
					for (int k = 0; k < districtList.size(); k++) {
						countyNames[k] = districtList.get(k).getName();
						List<StreetData> streetDatas = districtList.get(k).getCityList();
						String[] StreetDataNameArray = new String[streetDatas.size()];
						for (int z = 0; z < streetDatas.size(); z++) {
							StreetData StreetModel = new StreetData(streetDatas.get(z).getName());
							StreetDataNameArray[z] = StreetModel.getName();
						}
						StreetDataMap.put(countyNames[k], StreetDataNameArray);
					}
					mDistrictDatasMap.put(cityList.get(j).getName(), countyNames);
				}
				mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the province wheel position, swaps the city adapter and cascades. Picking province
	 * index 2, for example, sets mCurrentProviceName to mProvinceDatas[2], shows its cities from
	 * item 0, then updateAreas and updateStreet move to its first district and first street.
	 */
	private void updateCities() {
		int pCurrent = provinceWV.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		// A one-item empty array keeps the wheel with an adapter when a province has no entry in
		// the map.
		if (cities == null) {
			cities = new String[] { "" };
		}
		cityWV.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		cityWV.setCurrentItem(0);
		updateAreas();
	}


	/**
	 * Resolves the city from the current province's array at the city wheel's position; if that
	 * array is missing, the resulting exception is caught.
	 */
	private void updateAreas() {
		try {
			int pCurrent = cityWV.getCurrentItem();
			mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
			String[] areas = mDistrictDatasMap.get(mCurrentCityName);

			if (areas == null) {
				areas = new String[] { "" };
			}
			districtWV.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
			districtWV.setCurrentItem(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Called outside the try, so the street wheel is refreshed even when the city lookup
		// fails.
		updateStreet();
	}

	/**
	 * Same as updateCities but with no cascade, so the restore in initAdminLevel can set the
	 * stored city before districts are loaded.
	 */
	private void UpdateCheShi() {
		int pCurrent = provinceWV.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		cityWV.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		cityWV.setCurrentItem(0);
	}

	/**
	 * Same as updateAreas but without refreshing streets, letting initAdminLevel restore the
	 * district first.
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the district name as given instead of reading the district wheel, then shows that
	 * district's streets from the first.
	 */
	private void UpdateTownship(String xian) {
		try {
			mCurrentDistrictName = xian;
			String[] streets = StreetDataMap.get(mCurrentDistrictName);
			if (streets == null) {
				streets = new String[] { "" };
			}
			streetWV.setViewAdapter(new ArrayWheelAdapter<String>(this, streets));
			streetWV.setCurrentItem(0);
			// With the empty fallback array, the map lookup here returns null and indexing throws,
			// so mStreetName keeps its old value.
			int streetoneDistrict = streetWV.getCurrentItem();
			mStreetName = StreetDataMap.get(mCurrentDistrictName)[streetoneDistrict];
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Resolves the district from the district wheel's position under mCurrentCityName, then loads
	 * its streets and takes the first as mStreetName.
	 */
	private void updateStreet() {
		int oneDistrict = districtWV.getCurrentItem();
		try {
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[oneDistrict];

			String[] streets = StreetDataMap
					.get(mCurrentDistrictName);

			if (streets == null) {
				streets = new String[] { "" };
			}
			streetWV.setViewAdapter(new ArrayWheelAdapter<String>(
					this, streets));
			streetWV.setCurrentItem(0);
			int streetoneDistrict = streetWV.getCurrentItem();
			mStreetName = StreetDataMap
					.get(mCurrentDistrictName)[streetoneDistrict];
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.RL_center_select_address:
				// Opens the picker only when it is not already showing and flips the arrow icon
				// up; the complete button flips it back down.
				if(selectPop != null &&selectPop.isShowing()){

				} else {
					downIV.setImageResource(R.drawable.customer_center_up);
					selectPop = ShowView.showPopAsDropDowp(selectLneart, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false, v, this);
				}
				break;

			case R.id.RL_complete_OK:
				downIV.setImageResource(R.drawable.customer_center_down);
				if(selectPop != null && selectPop.isShowing()){
					selectPop.dismiss();
				}

				// Copies the selected name at the admin's own level into the address text:
				// province for "0", city for "1", district for "2", street for "3". An empty name
				// leaves the previous text.
				if (!StringUtils.isEmpty(LevelValue)) {
					switch (LevelValue) {
						case "0":
							if (!StringUtils.isEmpty(mCurrentProviceName)) {

								centerAddressTV
										.setText(mCurrentProviceName);

							}
							break;

						case "1":
							if (!StringUtils.isEmpty(mCurrentCityName)) {

								centerAddressTV
										.setText(mCurrentCityName);

							}
							break;

						case "2":
							if (!StringUtils.isEmpty(mCurrentDistrictName)) {

								centerAddressTV
										.setText(mCurrentDistrictName);
							}
							break;

						case "3":
							if (!StringUtils.isEmpty(mStreetName)) {

								centerAddressTV
							.setText(mStreetName);
							}
							break;

					}
				}
				break;

			case R.id.RL_center_OK:
				uploadCreateCustomer();

				break;

			// Hides the popup first, then draws its layout into an image file.
			case R.id.pop_save_pig_BT:
				savePigPop.dismiss();
				savePigPath();
				break;

			case R.id.Exit_iv:

				exitAdmin();
				break;

			case R.id.RL_my_management_list:
				Intent intent = new Intent();
				intent.setClass(ManagementCenterAty.this, ManagersListAty.class);
				// The level code is passed on so the list screen receives the caller's level.
				intent.putExtra("level",LevelValue);
				startActivity(intent);
				break;
			default:
				break;
		}

	}

	/**
	 * Validates the form in order (name, company, phone present, phone format, address) and stops
	 * at the first failure with a toast, or for a bad format an error on the phone field.
	 */
	private void uploadCreateCustomer() {
		String l1 = "";
		String l2 = "";
		String l3 = "";
		String l4 = "";


		nameCStr = centerNameET.getText().toString();
		if (StringUtils.isEmpty(nameCStr)) {
			showToast("姓名不能为空!");
		} else {
			companyCStr = centerCompanyET.getText()
					.toString();
			if (StringUtils.isEmpty(companyCStr)) {
				showToast("单位不能为空!");
			} else {
				phoneCStr = centerPhoneET.getText().toString();
				if (StringUtils.isEmpty(phoneCStr)) {
					showToast("手机号不能为空!");
				} else if (!StringUtils.isPhone(phoneCStr)) {
					centerPhoneET.setError(PhoenixSystemTools.getSpannableErrorString("不是合法手机号码"));
				} else {
					addressCStr = centerAddressTV.getText()
							.toString();
					if (StringUtils.isEmpty(addressCStr)) {
						showToast("归属地不能为空!");
					} else {

						// Fills the region slot matching the admin's level from the address text
						// and the slots above it from the picker's current names. For level "2"
						// with the picker at province P and city C and address D, the fields are
						// P, C, D and empty.
						if(!StringUtils.isEmpty(LevelValue)) {

							switch (LevelValue){
								case "0":
									l1 = addressCStr;
									l2 = "";
									l3 = "";
									l4 = "";
									break;

								case "1":
									l1 = mCurrentProviceName;
									l2 = addressCStr;
									l3 = "";
									l4 = "";
									break;

								case "2":
									l1 = mCurrentProviceName;
									l2 = mCurrentCityName;
									l3 = addressCStr;
									l4 = "";
									break;

								case "3":
									l1 = mCurrentProviceName;
									l2 = mCurrentCityName;
									l3 = mCurrentDistrictName;
									l4 = addressCStr;
									break;
							}

						}

						String tokenId = PreferenceHelper.getTokenId(this);

						progress.setVisibility(View.VISIBLE);

						// The progress bar shown above is hidden in both callbacks; a failure only
						// shows a network toast.
						HttpCallBack httpCallBack = new HttpCallBack() {
							@Override
							public void onSuccess(String t) {
								progress.setVisibility(View.GONE);
								OkuploadCreateCustomer(t);

							}

							@Override
							public void onFailure(int errorNo, String strMsg) {
								super.onFailure(errorNo, strMsg);
								progress.setVisibility(View.GONE);
								showToast("网络异常,请检查网络状况");
							}
						};

						HttpHandle.CreateCSAdmin(tokenId,nameCStr,companyCStr,phoneCStr,l1,l2,l3,l4,httpCallBack);
					}
				}

			}
		}

	}

	/**
	 * Parses the reply with Gson. A status of "1" shows the server message, and any other status
	 * is handled as success.
	 */
	private void OkuploadCreateCustomer(String t) {

		AnalyticalTools analyticalTools = gsonF.fromJson(t, AnalyticalTools.class);

		String status = analyticalTools.getStatus();
		String msg = analyticalTools.getMsg();

		if(status.equals("1")){
			showToast(msg);
		} else {
			showToast("恭喜您,创建成功了!");
			if (!StringUtils.isEmpty(LevelValue)) {
				// Account label is the phone number with "GL" for levels "0" and "1" and "KF" for
				// "2" and "3"; with an empty level the label keeps its last text.
				switch (LevelValue) {
					case "0":
					case "1":
						saveAccountTV.setText("GL" + phoneCStr);
						break;

					case "2":
						saveAccountTV.setText("KF" + phoneCStr);

						break;

					case "3":
						saveAccountTV.setText("KF" + phoneCStr);

						break;

				}
			}

			saveLevelTV.setText(popLevel);
			// Shown full-screen and centred; its save button comes back through widgetClick.
			savePigPop = ShowView.showPopAsLocation(savePigLneart,  LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, this, Gravity.CENTER,false);

		}
	}

	/**
	 * Asks for confirmation; only the confirm button dismisses the dialog and calls
	 * RosefinchUtils.MangermentExitLogin with this activity.
	 */
	private void exitAdmin() {
		exitDialog.setTitle("您确定退出登录吗？");
		exitDialog.setCancelButton("取消");
		exitDialog.setActionButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				exitDialog.dismiss();
				RosefinchUtils.MangermentExitLogin(ManagementCenterAty.this);
			}
		});
		exitDialog.show();
	}

	private void savePigPath() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The bitmap takes the display's size, and the popup layout is drawn at that size on top
		// of a transparent background.
		int w = display.getWidth();
		int h = display.getHeight();
		// 以该高度，创建一个新的bitmap图片
		Bitmap Bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// 画布
		Canvas canvas = new Canvas(Bmp);
		// 把弹窗布局中的内容画到画布中
		savePigLneart.draw(canvas);

		//判断SD是否存在并且可读写
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			showToast("SD卡不存在或无法使用，无法保存截图！");
		} else {
			// The timestamp uses hyphens in the time part, so the file name carries no colons.
			long current = System.currentTimeMillis();
			String saveTime = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss")
					.format(new Date(current));
			try {
				// The folder is created when missing before the file is created and opened for
				// writing.
				File path = new File(screenshotFilePath);
				String screenPath = saveTime + ".png";
				String filepath = screenshotFilePath + File.separator
						+ screenPath + File.separator;
				File file = new File(filepath);
				if (!path.exists()) {
					path.mkdirs();
				}
				if (!file.exists()) {
					file.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(file);
				if (fos != null) {
					// PNG output is lossless, so the quality value 90 has no effect on the image.
					Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.flush();
					fos.close();
					Toast.makeText(this, "截屏文件已保存至SDCard/xiaomanzx/screenshot/下",
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				// Any file error is only printed, and the success toast is not shown.
				e.printStackTrace();
			}
		}
	}


	/**
	 * The back key is handed entirely to DoubleClickExitHelper, whose return value decides whether
	 * the event is consumed; other keys take the default path.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return mDoubleClickExit.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Dispatches by wheel identity. Moving a higher wheel resets every wheel below it to its first
	 * entry, while the street wheel only updates mStreetName from the current district's array at
	 * the new index.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWV) {
			updateCities();
		} else if (wheel == cityWV) {
			updateAreas();
		} else if (wheel == districtWV) {
			updateStreet();
		} else if (wheel == streetWV) {
			mStreetName = StreetDataMap
					.get(mCurrentDistrictName)[newValue];
		}
	}
}
