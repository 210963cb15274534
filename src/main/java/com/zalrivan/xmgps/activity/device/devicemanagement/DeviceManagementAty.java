/*
 * Lists the devices bound to the current token and lets rows be unbound through DeviceListAdp.
 * initWidget starts the device-list request and then builds the adapter over deviceInfoList. The
 * reply is parsed with Gson, its devices are appended to that same list, and the adapter is
 * notified. The adapter must exist before OnOkGetDeviceList runs, because that method calls
 * notifyDataSetChanged on it.
 */
package com.zalrivan.xmgps.activity.device.devicemanagement;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.main.bean.GetDeviceListBean;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 设备管理
 */
public class DeviceManagementAty extends BaseActivity {
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(id = R.id.tab_back_RL, click = true)
    private RelativeLayout back;
    @BindView(id = R.id.device_LV)
    private ListView deviceLV;
    @BindView(id = R.id.progress)
    private ProgressBar progress;
    private DeviceListAdp deviceListAdp;
    /**
     * Stays "1" throughout this screen; its only use is to gate the empty-list toast below.
     */
    private String page = "1";
    /**
     * The adapter holds this same list, so appending to it here changes the rows once the adapter
     * is notified.
     */
    private List<GetDeviceListBean.DataBean.DevicesBean> deviceInfoList = new ArrayList<GetDeviceListBean.DataBean.DevicesBean>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_devicemanagement_aty);
    }

    @Override
    public void initWidget() {
        getDeviceList();
        titleName.setText("终端管理");
        deviceListAdp = new DeviceListAdp(this, deviceInfoList);
        deviceLV.setAdapter(deviceListAdp);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
        }
    }


    private void getDeviceList() {
        String tokenid = PreferenceHelper.getTokenId(this);
        progress.setVisibility(View.VISIBLE);
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                progress.setVisibility(View.GONE);
                OnOkGetDeviceList(json);
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                progress.setVisibility(View.GONE);
                showToast("网络异常,请检查网络状况");
            }
        };
        // The second argument is sent empty.
        HttpHandle.getDeviceList(tokenid, "", hcb);
    }
    private void OnOkGetDeviceList(String json) {
        GetDeviceListBean jsonObj = gson.fromJson(json, GetDeviceListBean.class);
        // Status "1" shows the server's message. Any other status expects data.devices to be
        // present in the reply.
        if (jsonObj.getStatus().equals("1")) {
            String msg = jsonObj.getMsg();
            showToast(msg);
        } else {
            List<GetDeviceListBean.DataBean.DevicesBean> devicesList = jsonObj.getData().getDevices();
            // Since page is always "1", this toast shows whenever the returned device list is
            // empty.
            if (jsonObj.getData().getDevices().size() < 1 && "1".equals(page))
                showToast("亲，你还没有绑定任何设备哦!");
            // The devices are appended to the list the adapter holds, and the adapter then
            // redraws.
            deviceInfoList.addAll(devicesList);
            deviceListAdp.notifyDataSetChanged();
        }
    }
}
