/*
 * Screen for entering a vehicle's device IMEI, SIM, frame and plate numbers and vehicle type, then
 * submitting them. The IMEI can be typed in or arrive from the scan flow as an "Imei" extra when
 * the screen is reopened. On submit it sends the fields with the stored token and shows a progress
 * bar until the reply. On success it saves the returned data as JSON in preferences and closes.
 */
package com.zalrivan.xmgps.activity.customer.entrycarinfor;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.customer.entrycarinfor.bean.EqupmentBean;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 客服录入车辆(设备)信息,录入后设备绑定界面读取"carInfor"中的IMEI
 */
public class EquipmentInforInputAty extends BaseActivity {

    @BindView(id = R.id.tab_title_nameTv)
    protected TextView titleName;
    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;
    @BindView(id = R.id.okTV)
    protected TextView okTV;
    @BindView(click = true, id = R.id.RL_ok)
    private RelativeLayout submitOk;
    @BindView(id = R.id.progress)
    protected ProgressBar progress;
    @BindView(id = R.id.equipment_imei_ET)
    protected EditText imeiET;
    @BindView(click = true, id = R.id.equipment_scan_RL)
    protected RelativeLayout scanRL;
    @BindView(id = R.id.equipment_sim_ET)
    protected EditText simET;
    @BindView(id = R.id.equipment_frame_ET)
    protected EditText frameNumberET;
    @BindView(id = R.id.equipment_plate_ET)
    protected EditText plateNumberET;
    @BindView(id = R.id.equipment_type_RG)
    protected RadioGroup deviceTypeRG;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_equipment_infor_input_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleName.setText("车辆信息录入");
        submitOk.setVisibility(View.VISIBLE);
        okTV.setText("提交");
        Intent intent = getIntent();
        if (intent.hasExtra("Imei")) {//扫一扫界面传来的IMEI号
            imeiET.setText(intent.getStringExtra("Imei"));
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
            case R.id.equipment_scan_RL://去扫一扫,扫到后重新进入本界面
                Intent intent = new Intent();
                intent.setClass(this, ScanningCarAty.class);
                startActivity(intent);
                // This screen finishes right after launching the scanner, so the scan result comes
                // back by starting a fresh instance with the "Imei" extra, not through
                // onActivityResult; anything typed so far is discarded.
                finish();
                break;
            case R.id.RL_ok://提交
                String imei = imeiET.getText().toString();
                // Only the IMEI is required; SIM, frame and plate may be left empty and are then
                // sent as empty strings.
                if (StringUtils.isEmpty(imei)) {
                    showToast("请手动输入设备IMEI号或者扫描设备条形码");
                    break;
                }
                uploadEquipment(imei);
                break;
        }
    }

    /**
     * 选中的车辆类型 "0"电动车/摩托车 "1"公安专用车辆 "2"汽车
     */
    private String getDeviceType() {
        // Maps the checked radio button to the type code; no selection (-1) or any other button
        // falls back to "0".
        switch (deviceTypeRG.getCheckedRadioButtonId()) {
            case R.id.type_police_RB:
                return "1";
            case R.id.type_car_RB:
                return "2";
            default:
                return "0";
        }
    }

    /**
     * 提交车辆信息
     */
    protected void uploadEquipment(String imei) {
        // The token is read from preferences at send time and is not checked before the request
        // goes out.
        String tokenId = PreferenceHelper.getTokenId(this);
        // The bar is shown before the request and hidden in both onSuccess and onFailure, so each
        // reply path clears it.
        progress.setVisibility(View.VISIBLE);
        HttpCallBack httpCallBack = new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                progress.setVisibility(View.GONE);
                OkUploadEquipment(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // super.onFailure runs first, then the same network message is shown whatever
                // errorNo and strMsg are.
                super.onFailure(errorNo, strMsg);
                progress.setVisibility(View.GONE);
                showToast("网络异常,请检查网络状况");
            }
        };
        // Arguments are positional: the SIM, frame and plate text, the IMEI and the type code fill
        // their slots, and the rest are fixed "1", "" or null values, so keep the order when
        // editing.
        HttpHandle.UpdateDeviceInfoAndGetDeviceInfo("1", tokenId,
                "", simET.getText().toString(), frameNumberET.getText().toString(),
                plateNumberET.getText().toString(), "", "", "", "",
                imei, getDeviceType(), null,
                null, null, "1", "", "", "",
                httpCallBack);
    }

    /**
     * 提交成功,保存录入的车辆信息供设备绑定使用
     */
    protected void OkUploadEquipment(String t) {
        EqupmentBean eqqupmentBean = gson.fromJson(t, EqupmentBean.class);
        // A status of "1" is treated as a failure and its msg is shown; any other status,
        // including a missing one, counts as success.
        if ("1".equals(eqqupmentBean.getStatus())) {
            showToast(eqqupmentBean.getMsg());
        } else {
            // The data object is serialized back to JSON and stored under the key "carInfor" in
            // the "sbd_preference" file before the screen closes.
            PreferenceHelper.write(this, "sbd_preference", "carInfor", gson.toJson(eqqupmentBean.getData()));
            showToast("提交成功!");
            finish();
        }
    }
}
