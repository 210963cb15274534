/*
 * Activity screen for buying vehicle insurance: on start it fetches the user's devices with the
 * stored token, keeps those whose project id is "18", and lists them in a drop-down popup. Picking
 * a device fills the identify number, data card, plate and frame fields and marks that device as
 * the only default. Submitting checks each field in turn, stops at the first empty one or when the
 * terms box is unticked, then packs the values into a serializable bean and opens the confirmation
 * screen with it. The list, its adapter and the click handler all share dInfoList.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean.StolenInsuranceBean;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen.adapter.StolenDeviceListAdp;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen.bean.StolenDeviceList;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.zalrivan.xmgps.view.popwindow.ShowView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

public class StolenInsuranceAty extends BaseActivity{

    @BindView(click = true, id = R.id.tab_back_RL)
    public RelativeLayout back;
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;

    @BindView(click = true, id = R.id.rb_electric_cars)
    private RadioButton electricCarsRB;//电瓶车
    @BindView(click = true, id = R.id.rb_motorcycle)
    private RadioButton motorcycleRB;//摩托车

    @BindView(id = R.id.tv_data_card_number)
    private TextView dataCardNumberTV;//数据卡号
    @BindView(id = R.id.tv_identify_number)
    private TextView identifyNumberTV;//设备识别号
    @BindView(click = true, id = R.id.rl_identify_number)
    private RelativeLayout rl_identifyNumber;//设备识别号相对布局
    @BindView(id = R.id.IV_down)
    private ImageView identifyIV;//设备识别号向下箭头
    @BindView(id = R.id.et_data_card_number)
    private EditText dataCardNumberET;//数据卡号
    @BindView(id = R.id.et_plate_number)
    private EditText plateNumberET;//车牌号
    @BindView(id = R.id.et_chassis_number)
    private EditText chassisNumberET;//车架号
    @BindView(id = R.id.et_customer_name)
    private EditText customerNameET;//客户姓名
    @BindView(id = R.id.et_customer_phone)
    private EditText customerPhoneET;//客户电话
    @BindView(id = R.id.et_customer_idno)
    private EditText customerIdnoET;//客户证件号
    @BindView(id = R.id.et_customer_address)
    private EditText customerAddressET;//客户地址

    @BindView(click = true, id = R.id.rl_add_submit_apply)
    public RelativeLayout addSubmitApplyRL;//提交申请

    @BindView(click = true, id = R.id.agree_CB)
    private CheckBox agreeCB;//同意服务条款
    @BindView(click = true, id = R.id.service_terms_tv)
    private TextView serviceTermsTv;//服务条款

    /**
     * Inflater used once in initpop to build the popup content.
     */
    private LayoutInflater selectLL;
    private PopupWindow selectPop;
    /**
     * Root of the popup content, built once and handed to ShowView each time the popup is opened.
     */
    private LinearLayout selectLneart;
    private ListView listView;
    private StolenDeviceListAdp stolenDeviceListAdp;
    /**
     * Backing list shared by the adapter and the item click handler; onGetSuccess only appends to
     * it, never clears it.
     */
    private List<StolenDeviceList.DataBean.DevicesBean> dInfoList = new ArrayList<StolenDeviceList.DataBean.DevicesBean>();
    /**
     * Set from the tapped device in the popup; the submitted identify number is read from
     * identifyNumberTV instead.
     */
    private String currentIMEI = "";
    /**
     * Overwritten twice: with the device phone on selection, then with the edit text contents on
     * submit.
     */
    private String dataCardNumber = "";
    private String goodsId = "";
    private String fee = "";
    /**
     * Mirrors the terms checkbox and starts false, so submit is blocked until the user ticks the
     * box.
     */
    private boolean isServiceTerms = false;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_stolen_insurance);
    }

    @Override
    public void initWidget() {
        titleName.setText("车险购买");
        // Html.fromHtml renders the font tag, so the bracketed terms title shows in red inside the
        // plain sentence.
        serviceTermsTv.setText(Html.fromHtml("我已阅读并同意履行《<font color=red>车险购买服务条款</font>》"));
        initpop();
        // Issues the device request; onGetSuccess notifies stolenDeviceListAdp, so the adapter
        // created below must exist by the time the response is handled.
        initVeiw();

        // The adapter wraps the same dInfoList instance, so appending to that list and calling
        // notifyDataSetChanged refreshes the rows.
        stolenDeviceListAdp = new StolenDeviceListAdp(this,dInfoList);
        listView.setAdapter(stolenDeviceListAdp);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                // Same arrow image as when the popup is closed by a second tap on the row.
                identifyIV.setImageResource(R.drawable.ic_stolen_arrow_up);
                currentIMEI = dInfoList.get(i).getImei();
                setData(dInfoList.get(i));
                identifyNumberTV.setText(currentIMEI);
                // Mark the tapped device, then clear every other device with a different id; for
                // ids A, B, C with B tapped, A and C end false and B true.
                dInfoList.get(i).setDefault(true);
                selectPop.dismiss();
                StolenDeviceList.DataBean.DevicesBean device = dInfoList.get(i);
                for(StolenDeviceList.DataBean.DevicesBean deviceBean : dInfoList) {
                    if(!deviceBean.getId().equals(device.getId())){
                        deviceBean.setDefault(false);
                    }
                }
                // Redraw so the adapter shows the new default state.
                stolenDeviceListAdp.notifyDataSetChanged();
            }
        });
    }

    /**
     * Copies phone, plate and frame number into the edit texts; the user can still change them,
     * and submit reads the edit texts, not the device.
     */
    private void setData(StolenDeviceList.DataBean.DevicesBean devicesBean) {
        dataCardNumber = devicesBean.getPhone();
        dataCardNumberET.setText(dataCardNumber);
        String plateN = devicesBean.getPlate_number();
        plateNumberET.setText(plateN);
        String chassisN = devicesBean.getFrame_number();
        chassisNumberET.setText(chassisN);
    }

    private void initpop() {
        //设备识别号
        selectLL = LayoutInflater.from(this);
        // Inflated with a null parent; width and height are given when the popup is shown.
        selectLneart = (LinearLayout) selectLL.inflate(
                R.layout.pop_select_stolen_insurance, null);
        listView = (ListView) selectLneart.findViewById(R.id.lv_device);

    }

    private void initVeiw() {
        //进行获取设备列表
        getDeviceList();
    }

    private void getDeviceList() {
        String tokenid = PreferenceHelper.getTokenId(this);
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                // On failure only a toast is shown and the list stays as it was.
                showToast("网络异常,请检查网络状况");
            }

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                onGetSuccess(json);
            }
        };
        // Token comes from stored preferences; the second argument is passed as an empty string.
        HttpHandle.getDeviceList(tokenid, "", hcb);
    }

    private void onGetSuccess(String json) {
        StolenDeviceList jsonObj = gson.fromJson(json, StolenDeviceList.class);
        // Status "1" means an error whose message is shown; any other status is read as success
        // and the data is used.
        if (jsonObj.getStatus().equals("1")) {
            String msg = jsonObj.getMsg();
            showToast(msg);
        } else {
            List<StolenDeviceList.DataBean.DevicesBean> devicesList = jsonObj.getData().getDevices();
            // An empty device list leaves dInfoList unchanged without any message.
            if (devicesList.size() >= 1) {
                try {
                    List<StolenDeviceList.DataBean.DevicesBean> dLists = new ArrayList<StolenDeviceList.DataBean.DevicesBean>();
                    // Keep only devices with project id "18"; ids "18", "5", "18" add two devices.
                    // "18".equals(...) means a null project id is skipped rather than throwing.
                    for (int i = 0; i < devicesList.size(); i++) {
                        //projectid 18 车险
                        String projectid = devicesList.get(i).getProject_id();
                        if("18".equals(projectid)) {
                            dLists.add(devicesList.get(i));
                        }
                    }
                    // Appended after the loop, so if filtering throws, nothing is added.
                    dInfoList.addAll(dLists);
                    stolenDeviceListAdp.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
            case R.id.rb_electric_cars://电瓶车
                electricCarsRB.setChecked(true);
                motorcycleRB.setChecked(false);
                break;
            case R.id.rb_motorcycle://摩托车
                electricCarsRB.setChecked(false);
                motorcycleRB.setChecked(true);
                break;
            case R.id.rl_identify_number://设备识别号
                // Toggle: selectPop is null until the first open, and each open creates a new
                // popup through ShowView.
                if (selectPop != null && selectPop.isShowing()) {
                    selectPop.dismiss();
                    identifyIV.setImageResource(R.drawable.ic_stolen_arrow_up);
                } else {
                    // Arrow points down while the popup is open and up once it is closed.
                    identifyIV.setImageResource(R.drawable.ic_stolen_arrow_down);
                    selectPop = ShowView.showPopAsDropDowp(selectLneart,
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false, v, StolenInsuranceAty.this);
                }
                break;
            case R.id.rl_add_submit_apply://提交申请
                submitApply();
                break;
            case R.id.agree_CB://同意服务条款
                // Two separate checks on the same checked state, so exactly one branch runs and
                // the flag and background always match the box.
                if(agreeCB.isChecked()){
                    isServiceTerms = true;
                    agreeCB.setBackgroundResource(R.drawable.icon_agree_cb_true);
                }
                if(!agreeCB.isChecked()){
                    isServiceTerms = false;
                    agreeCB.setBackgroundResource(R.drawable.icon_agree_cb_false);
                }
                break;
            case R.id.service_terms_tv://服务条款
                startToActivity(InsuranceTermServiceAty.class);
                break;
        }
    }

    private void submitApply() {
        // "0" is electric car and "1" is motorcycle; if neither button is checked the type stays
        // empty and no check below stops the submit.
        String productType = "";
        if (electricCarsRB.isChecked()) {
            productType = "0";
        }
        if (motorcycleRB.isChecked()) {
            productType = "1";
        }
        // This text view is only filled by a popup selection, so empty means no device was picked.
        String identifyNumber = identifyNumberTV.getText().toString();//设备识别号
        // Checks run in screen order and return at the first failure; with both plate and name
        // empty, only the plate toast appears.
        if (StringUtils.isEmpty(identifyNumber)) {
            showToast("请选择设备识别号！");
            return;
        }

        dataCardNumber = dataCardNumberET.getText().toString();//数据卡号
        if (StringUtils.isEmpty(dataCardNumber)) {
            showToast("请输入数据卡号码！");
            return;
        }

        String plateNumber = plateNumberET.getText().toString();//车牌号
        if (StringUtils.isEmpty(plateNumber)) {
            showToast("请输入车牌号！");
            return;
        }

        String chassisNumber = chassisNumberET.getText().toString();//车架号
        if (StringUtils.isEmpty(chassisNumber)) {
            showToast("请输入车架号！");
            return;
        }

        String customerName = customerNameET.getText().toString();//客户姓名
        if (StringUtils.isEmpty(customerName)) {
            showToast("请输入客户姓名！");
            return;
        }

        String customerPhone = customerPhoneET.getText().toString();//客户电话
        if (StringUtils.isEmpty(customerPhone)) {
            showToast("请输入客户电话！");
            return;
        }

        String customerIdno = customerIdnoET.getText().toString();//客户证件号码
        if (StringUtils.isEmpty(customerIdno)) {
            showToast("请输入客户证件号！");
            return;
        }

        String customerAddress = customerAddressET.getText().toString();//客户地址
        if (StringUtils.isEmpty(customerAddress)) {
            showToast("请输入客户地址");
            return;
        }

        // Terms are checked last, so missing field errors are reported before the unticked box.
        if (!isServiceTerms) {//未勾选服务条款
            showToast("您还未勾选服务条款！");
            return;
        }

        StolenInsuranceBean sIBean = new StolenInsuranceBean();
        // The product number is the literal "2".
        sIBean.setGoodsId("2");//保险产品编号
        sIBean.setProductType(productType);//车辆类型（0：电瓶车；1：摩托车）
        sIBean.setPlateNumber(plateNumber);//车牌号
        sIBean.setChassisNumber(chassisNumber);//车架号
        sIBean.setIdentifyNumber(identifyNumber);//设备识别号
        sIBean.setDataCardNumber(dataCardNumber);//数据卡号
        sIBean.setCustomerName(customerName);//客户姓名
        sIBean.setCustomerPhone(customerPhone);//客户电话
        sIBean.setCustomerIdno(customerIdno);//客户证件号码
        sIBean.setCustomerAddress(customerAddress);//客户地址

        Intent intent = new Intent();
        intent.setClass(this,ConfirmInforAty.class);
        Bundle bundle = new Bundle();
        // The bean travels under the key "insure", which the confirmation screen must read under
        // the same name.
        bundle.putSerializable("insure",sIBean);
        intent.putExtras(bundle);
        startActivity(intent);

    }
}
