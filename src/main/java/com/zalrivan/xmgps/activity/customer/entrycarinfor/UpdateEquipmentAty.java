package com.zalrivan.xmgps.activity.customer.entrycarinfor;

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

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 客服按IMEI号修改车辆(设备)信息
 */
public class UpdateEquipmentAty extends BaseActivity {

    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;
    @BindView(id = R.id.okTV)
    private TextView okTV;
    @BindView(click = true, id = R.id.RL_ok)
    private RelativeLayout submitOk;
    @BindView(id = R.id.progress)
    private ProgressBar progress;
    @BindView(id = R.id.equipment_imei_ET)
    private EditText imeiET;
    @BindView(id = R.id.equipment_scan_RL)
    private RelativeLayout scanRL;
    @BindView(id = R.id.equipment_sim_ET)
    private EditText simET;
    @BindView(id = R.id.equipment_frame_ET)
    private EditText frameNumberET;
    @BindView(id = R.id.equipment_plate_ET)
    private EditText plateNumberET;
    @BindView(id = R.id.equipment_type_RG)
    private RadioGroup deviceTypeRG;
    private String imei = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_equipment_infor_input_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleName.setText("车辆信息修改");
        submitOk.setVisibility(View.VISIBLE);
        okTV.setText("完成");
        scanRL.setVisibility(View.GONE);
        imeiET.setEnabled(false);//IMEI号不能修改
        imei = getIntent().getStringExtra("IMEI");
        imeiET.setText(imei);
        getDeviceInfor("0");
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
            case R.id.RL_ok://提交修改
                getDeviceInfor("1");
                break;
        }
    }

    /**
     * 获取("0")或修改("1")车辆信息
     */
    private void getDeviceInfor(final String type) {
        String tokenId = PreferenceHelper.getTokenId(this);
        progress.setVisibility(View.VISIBLE);
        HttpCallBack httpCallBack = new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                progress.setVisibility(View.GONE);
                OkDeviceInfor(t, type);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progress.setVisibility(View.GONE);
                showToast("网络异常,请检查网络状况");
            }
        };
        if ("0".equals(type)) {
            HttpHandle.UpdateDeviceInfoAndGetDeviceInfo("0", tokenId,
                    "", "", "", "", "", "", "", "",
                    imei, "", null,
                    null, null, "1", "", "", "",
                    httpCallBack);
        } else {
            HttpHandle.UpdateDeviceInfoAndGetDeviceInfo("1", tokenId,
                    "", simET.getText().toString(), frameNumberET.getText().toString(),
                    plateNumberET.getText().toString(), "", "", "", "",
                    imei, getDeviceType(), null,
                    null, null, "1", "", "", "",
                    httpCallBack);
        }
    }

    private void OkDeviceInfor(String t, String type) {
        EqupmentBean eqqupmentBean = gson.fromJson(t, EqupmentBean.class);
        if ("1".equals(eqqupmentBean.getStatus())) {
            showToast(eqqupmentBean.getMsg());
        } else if ("1".equals(type)) {
            showToast("修改成功!");
            finish();
        } else {
            EqupmentBean.DataBean databean = eqqupmentBean.getData();
            simET.setText(databean.getPhone());
            frameNumberET.setText(databean.getFrame_number());
            plateNumberET.setText(databean.getPlate_number());
            if ("1".equals(databean.getDevice_type())) {
                deviceTypeRG.check(R.id.type_police_RB);
            } else if ("2".equals(databean.getDevice_type())) {
                deviceTypeRG.check(R.id.type_car_RB);
            } else {
                deviceTypeRG.check(R.id.type_motorbike_RB);
            }
        }
    }

    /**
     * 选中的车辆类型 "0"电动车/摩托车 "1"公安专用车辆 "2"汽车
     */
    private String getDeviceType() {
        switch (deviceTypeRG.getCheckedRadioButtonId()) {
            case R.id.type_police_RB:
                return "1";
            case R.id.type_car_RB:
                return "2";
            default:
                return "0";
        }
    }
}
