/*
 * Lets a customer-service user view the devices bound to one phone number and unbind all of them.
 * The number arrives as the "phone" intent extra, and `initWidget` uses it to request the device
 * list and attach the row adapter. That adapter shares `deviceInfoList`, so appending or clearing
 * that list and notifying the adapter redraws the rows. After a successful unbind-all, the list is
 * cleared and requested again silently. `type` is "0" for the first, visible load and "1" for that
 * follow-up reload.
 */
package com.zalrivan.xmgps.activity.customer.binding.unbind;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.main.bean.GetDeviceListBean;
import com.zalrivan.xmgps.activity.customer.binding.unbind.adapter.CustomerDeviceListAdp;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.view.DiaLog.UIAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

public class CustomerDeviceListAty extends BaseActivity {

    @BindView(id = R.id.customer_device_LV)
    private ListView customerDeviceLV;
    /**
     * Only compared with "1" in `OnOkGetDeviceList`; nothing in this class changes it, so the
     * empty-list check always passes on this part.
     */
    private String page="1";

    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    private CustomerDeviceListAdp deviceListAdp;
    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;
    /**
     * The same list instance is handed to `CustomerDeviceListAdp`, so rows removed there and items
     * added or cleared here stay in step without copying.
     */
    private List<GetDeviceListBean.DataBean.DevicesBean> deviceInfoList=new ArrayList<GetDeviceListBean.DataBean.DevicesBean>();
    @BindView(id = R.id.progress)
    private ProgressBar progress;
    @BindView(id = R.id.phonePrompt)
    private TextView phonePrompt;
    private UIAlertDialog uiAlertDialog;
    /**
     * Phone number taken from the intent; reused for the list reload and as the owner in the
     * unbind-all request.
     */
    private String Whoentered="";
    @BindView(click = true, id = R.id.BT_All_unBind)
    private Button AllunBind;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_customer_device_list_aty);
    }

    @Override
    public void initWidget() {
        // One dialog is created and reused; each unbind-all click sets its title and buttons again
        // before showing it.
        uiAlertDialog=new UIAlertDialog(this);
        Intent intent=getIntent();
        // Without a "phone" extra, no request is made and no adapter is attached, so the screen
        // stays empty.
        if(intent.hasExtra("phone")){
            Whoentered= intent.getStringExtra("phone");
            phonePrompt.setText(Whoentered+"手机号搜索到的已绑定设备");
            getCustomerDeviceList(Whoentered,"0");
            titleName.setText("设备列表");
            deviceListAdp = new CustomerDeviceListAdp(CustomerDeviceListAty.this, deviceInfoList,Whoentered);
            customerDeviceLV.setAdapter(deviceListAdp);
        }

    }
    /**
     * With `type` "0", the progress bar is shown and hidden and the empty-list toast may appear.
     * With "1", both are skipped, so a reload after unbind-all runs silently.
     */
    private void getCustomerDeviceList(final String phone, final String type){
        String tokenid = PreferenceHelper.getTokenId(this);
            if("0".equals(type)){
                progress.setVisibility(View.VISIBLE);
            }
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                if("0".equals(type)){
                    progress.setVisibility(View.GONE);
                }
                OnOkGetDeviceList(json,type);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if("0".equals(type)){
                    progress.setVisibility(View.GONE);
                }
                showToast("网络异常,请检查网络状况");
            }
        };
        HttpHandle.getDeviceList(tokenid, phone, hcb);

    }
    /**
     * A `status` of "1" is treated as an error and shows the server's `msg`. Any other status
     * counts as success and appends the returned devices.
     */
    private void OnOkGetDeviceList(String json,String type){
        GetDeviceListBean jsonObj = gson.fromJson(json, GetDeviceListBean.class);
        if (jsonObj.getStatus().equals("1")) {
            String msg = jsonObj.getMsg();
            showToast(msg);
        } else{
          List<GetDeviceListBean.DataBean.DevicesBean> devicesList = jsonObj.getData().getDevices();
            // Example: the first load (`type` "0") with no devices shows the "no devices added"
            // toast, while the reload after unbind-all (`type` "1") with no devices shows nothing.
            if(jsonObj.getData().getDevices().size()<1&&"1".equals(page)&&"0".equals(type)){
                showToast("此用户还没有添加任何设备!");
            }
            // Appends rather than replaces; unbind-all clears the list first so its reload does
            // not duplicate rows.
            deviceInfoList.addAll(devicesList);
            deviceListAdp.notifyDataSetChanged();
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
            case R.id.BT_All_unBind:
                // Stops before the confirmation dialog when no devices are listed, so an empty
                // list never sends an unbind-all request.
                if (deviceInfoList!=null&&deviceInfoList.size()==0){
                    showToast("此用户没有绑定任何设备");
                    return;
                }
                uiAlertDialog.setTitle("您确定要全部解绑吗？");
                uiAlertDialog.setCancelButton("取消");
                uiAlertDialog.setActionButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uiAlertDialog.dismiss();
                        String tokenid = PreferenceHelper.getTokenId(CustomerDeviceListAty.this);
                        // Sends `type` "1" with an empty device id. The adapter's single-device
                        // unbind does the reverse, sending an id with an empty `type`.
                        unbindAllDevice(tokenid, "1");
                    }
                });
                uiAlertDialog.show();
                break;
        }
    }

    private void unbindAllDevice(String tokenid, String type) {
        progress.setVisibility(View.VISIBLE);
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                progress.setVisibility(View.GONE);
                JSONObject jo = null;
                try {
                    jo = new JSONObject(json);
                    // `getString` throws `JSONException` when `status` or `msg` is absent. That
                    // skips both branches and only prints the trace, with the progress bar already
                    // hidden.
                    String status = jo.getString("status");
                    String msg = jo.getString("msg");
                    if (status.equals("1")) {
                        showToast(msg);
                    } else {
                        // Clears the rows at once, then reloads from the server so the list shows
                        // whatever devices remain bound.
                        if (deviceInfoList!=null){
                            deviceInfoList.clear();
                            deviceListAdp.notifyDataSetChanged();
                        }
                        showToast("全部解绑成功!");
                        getCustomerDeviceList(Whoentered, "1");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                progress.setVisibility(View.GONE);
                showToast("网络异常,请检查网络状况");
            }
        };
        HttpHandle.UnbindDevice(tokenid, "", type, Whoentered, hcb);
    }


}
