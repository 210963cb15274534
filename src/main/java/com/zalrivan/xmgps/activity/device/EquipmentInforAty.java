/*
 * Shows the default device's details and its three photos, loading them again each time the screen
 * resumes. onResume calls GetDeviceInfo, which takes the IMEI from AppContext.defaultDevice, sends
 * the request when a token is stored, and hands the reply to okGetDeviceInfor. That method fills
 * the text fields, turns the type code into a label and keeps the three photo addresses in picURL1
 * to picURL3. Tapping a photo opens CarBigPicAty with the stored address for that photo.
 */
package com.zalrivan.xmgps.activity.device;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.customer.entrycarinfor.bean.EqupmentBean;
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

public class EquipmentInforAty extends BaseActivity {

    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(id = R.id.tab_back_RL,click = true)
    private RelativeLayout back;
    @BindView(id = R.id.equipment_IMEI)
    private TextView equipmentIMEI;
    @BindView(id = R.id.equipment_sim)
    private TextView equipmentSIM;
    @BindView(id = R.id.frame_number)
    private TextView frameNumberTV;
    @BindView(id = R.id.plate_number)
    private TextView plateNumberTV;
    @BindView(id = R.id.TV_device_type)
    private TextView deviceType;
    @BindView(id = R.id.Managers_name)
    private TextView ManagersTV;
    @BindView(id = R.id.Managers_phone)
    private TextView ManagersphoneTV;
    @BindView(id = R.id.progress)
    private ProgressBar progress;
    @BindView(id = R.id.img1,click = true)
    private SimpleDraweeView imgSDV;
    @BindView(id = R.id.img2,click = true)
    private SimpleDraweeView imgSDV2;
    @BindView(id = R.id.img3,click = true)
    private SimpleDraweeView imgSDV3;
    /**
     * These are set only by a successful reply. Until then they are null, so a tap on a photo
     * passes a null address.
     */
    private String picURL1,picURL2,picURL3;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_equipmentinfor_aty);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the load runs in onResume, returning from the big-picture screen sends a new
        // request and refreshes every field.
        GetDeviceInfo();
    }

    /**
     * 获取设备信息
     */
    private void GetDeviceInfo() {
        String device_IMEI = "";
        String tokenId = PreferenceHelper.getTokenId(this);
        //判断是否有默认的设备IEMI
        if (AppContext.defaultDevice.getId() != null){
            device_IMEI = AppContext.defaultDevice.getImei();
        }
        // With no stored token nothing is requested, and the fields keep whatever they showed
        // before.
        if (!StringUtils.isEmpty(tokenId)){
            progress.setVisibility(View.VISIBLE);
            HttpCallBack httpCallBack = new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    progress.setVisibility(View.GONE);
                    okGetDeviceInfor(t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    progress.setVisibility(View.GONE);
                    showToast("网络异常,请检查网络状况");
                }
            };
            // The IMEI is the only device value passed; the remaining strings, nulls and "0" go
            // through as written.
            HttpHandle.UpdateDeviceInfoAndGetDeviceInfo("0", tokenId,
                    "", "","", "", "", "", "", "",
                    device_IMEI,"", null,
                    null, null, "0", "", "", "",
                    httpCallBack);
        }
    }

    private void okGetDeviceInfor(String deviceInfo) {
         EqupmentBean eqqupmentBean = gson.fromJson(deviceInfo,EqupmentBean.class);
        String status = eqqupmentBean.getStatus();
        //如果失败
        if ("1".equals(status)){
            showToast(eqqupmentBean.getMsg());
        }else{
            EqupmentBean.DataBean databean = eqqupmentBean.getData();
            String imei = databean.getImei();
            String sim = databean.getPhone();
            String frame_number = databean.getFrame_number();
            String plate_number = databean.getPlate_number();
            String device_Type = databean.getDevice_type();
            String p1 = databean.getP1();
            String p2 = databean.getP2();
            String p3 = databean.getP3();
            // The addresses are kept so that a later tap can pass the right one to the big-picture
            // screen.
            picURL1 = p1;
            picURL2 = p2;
            picURL3 = p3;
            equipmentIMEI.setText(imei);
            equipmentSIM.setText(sim);
            frameNumberTV.setText(frame_number);
            plateNumberTV.setText(plate_number);
            // Codes "0", "1" and "2" each map to a label. Any other code leaves deviceType with
            // its earlier text, either from a previous load or from the layout.
            if ("0".equals(device_Type)){
                deviceType.setText("电动车/摩托车");
            }
            if ("1".equals(device_Type)){
                deviceType.setText("公安专用车辆");
            }
            if ("2".equals(device_Type)){
                deviceType.setText("汽车");
            }
            // The photos load from the same addresses that were just stored.
            imgSDV.setImageURI(p1);
            imgSDV2.setImageURI(p2);
            imgSDV3.setImageURI(p3);
        }
    }

    @Override
    public void initWidget() {
        titleName.setText("车辆信息查看");
    }

    @Override
    public void widgetClick(View v) {
        // The intent is built on every click but used only in the default branch.
        Intent transmit = new Intent();
        switch (v.getId()){
            case R.id.tab_back_RL:
                this.finish();
                break;
            // Apart from the back area, the views bound with click enabled are the three photos,
            // so every other click lands here.
            default:
                transmit.setClass(this, CarBigPicAty.class);
                // The nested choice maps img1 to picURL1, img2 to picURL2 and any other view to
                // picURL3, which among the clickable views here is img3.
                transmit.putExtra("imgURL", v == imgSDV ? picURL1 : v == imgSDV2 ? picURL2 : picURL3);
                startActivity(transmit);
        }
    }
}
