/*
 * Opens the vehicle entry screen in edit mode for one IMEI passed in the intent. initWidget
 * relabels the inherited input widgets, locks the IMEI field and at once asks the platform for
 * that device's record. The reply is parsed with the shared Gson into EqupmentBean and copied into
 * the form fields. The later upload result is also handled here, and the screen closes when it
 * succeeds.
 */
package com.zalrivan.xmgps.activity.customer.entrycarinfor;

import android.view.View;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.customer.entrycarinfor.bean.EqupmentBean;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 客服按IMEI号修改车辆(设备)信息: 车辆信息录入界面的修改模式,先读出该IMEI的车辆信息
 */
public class UpdateEquipmentAty extends EquipmentInforInputAty {

    @Override
    public void initWidget() {
        super.initWidget();
        titleName.setText("车辆信息修改");
        okTV.setText("完成");
        scanRL.setVisibility(View.GONE);
        imeiET.setEnabled(false);//IMEI号不能修改
        // This field must be filled before getDeviceInfor runs, because the request reads the IMEI
        // back from it.
        imeiET.setText(getIntent().getStringExtra("IMEI"));
        getDeviceInfor();
    }

    /**
     * 获取车辆信息
     */
    private void getDeviceInfor() {
        String tokenId = PreferenceHelper.getTokenId(this);
        progress.setVisibility(View.VISIBLE);
        HttpCallBack httpCallBack = new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                progress.setVisibility(View.GONE);
                // HttpHandle calls onSuccess only for HTTP 200, so t is the reply body and not an
                // error text.
                OkDeviceInfor(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progress.setVisibility(View.GONE);
                showToast("网络异常,请检查网络状况");
            }
        };
        // Type "0" asks for a fetch. Because p1 to p3 are null, the body stays URL-encoded and
        // each null or empty argument is sent as an empty value.
        HttpHandle.UpdateDeviceInfoAndGetDeviceInfo("0", tokenId,
                "", "", "", "", "", "", "", "",
                imeiET.getText().toString(), "", null,
                null, null, "1", "", "", "",
                httpCallBack);
    }

    private void OkDeviceInfor(String t) {
        EqupmentBean eqqupmentBean = gson.fromJson(t, EqupmentBean.class);
        // A status of "1" is treated as an error and the server message is shown. Any other status
        // fills the form.
        if ("1".equals(eqqupmentBean.getStatus())) {
            showToast(eqqupmentBean.getMsg());
        } else {
            EqupmentBean.DataBean databean = eqqupmentBean.getData();
            simET.setText(databean.getPhone());
            frameNumberET.setText(databean.getFrame_number());
            plateNumberET.setText(databean.getPlate_number());
            // Device type "1" selects the police button and "2" the car button. Any other value,
            // null included, selects the motorbike button.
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
     * 修改的结果(修改不是新录入,不保存到"carInfor")
     */
    @Override
    protected void OkUploadEquipment(String t) {
        EqupmentBean eqqupmentBean = gson.fromJson(t, EqupmentBean.class);
        // This uses the same status rule as the fetch: "1" shows the server message and leaves the
        // screen open, and anything else closes it.
        if ("1".equals(eqqupmentBean.getStatus())) {
            showToast(eqqupmentBean.getMsg());
        } else {
            showToast("修改成功!");
            finish();
        }
    }
}
