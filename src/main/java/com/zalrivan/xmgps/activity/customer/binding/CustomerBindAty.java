/*
 * Binds a device to a user for customer service. The operator enters a phone number and an IMEI,
 * typed or scanned, and submits both with the stored token. Both fields are prefilled from JSON
 * saved in the sbd_preference store, and the IMEI field has a text watcher that cuts input past
 * MAX_LENGTH. Scanning goes through CaptureActivity with request code 1. A server status of "1"
 * keeps the screen open with the server's message, and any other status closes it.
 */
package com.zalrivan.xmgps.activity.customer.binding;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.customer.entrycarinfor.bean.CarInformation;
import com.zalrivan.xmgps.activity.customer.entryuserinfor.bean.AnalyticalTools;
import com.zalrivan.xmgps.activity.customer.entryuserinfor.bean.UserInforData;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.PhoenixSystemTools;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.zalrivan.xmgps.zxing.activity.CaptureActivity;
import com.google.gson.Gson;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 客服设备绑定
 */
public class CustomerBindAty extends BaseActivity {
    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;
    @BindView(click = true, id = R.id.kf_bind_scanpicRL)
    private RelativeLayout kfBindScanPicRL;
    @BindView(id = R.id.kf_bind_phone_ET)
    private EditText kfBindPhoneET;
    @BindView(id = R.id.kf_bind__imeiET)
    private EditText kfBindImeiET;
    @BindView(click = true, id = R.id.RL_ok)
    private RelativeLayout submitOk;
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(id = R.id.progress)
    private ProgressBar progress;
    /**
     * A separate Gson instance, created in initWidget before initBindData parses the saved JSON
     * with it.
     */
    private Gson gson;
    /**
     * Fifteen matches the exact digit count that onActivityResult accepts from a scan.
     */
    final int MAX_LENGTH = 15;// 最大输入位数
    int Rest_Length = MAX_LENGTH;
    private CharSequence temp;// 监听前的文本
    private int editStart;// 光标开始位置
    private int editEnd;// 光标结束位置

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_customer_bind_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        gson = new Gson();
        // initBindData must run after gson is assigned, because it parses the stored JSON with it.
        submitOk.setVisibility(View.VISIBLE);
        titleName.setText("设备绑定");
        initBindData();
        SetEdittextFontNumber();//设置输入数字的最大字数
    }

    /**
     * 客服输入绑定的设备相关信息
     */
    private void initBindData() {
        // Null or empty stored values are skipped. Otherwise the JSON is parsed, and the phone or
        // IMEI is copied into its field only when that property is non-null, so each field is
        // prefilled on its own.
        String userInforInputAcy = PreferenceHelper.readString(this, "sbd_preference", "UserInfo");
        if (userInforInputAcy != null && !"".equals(userInforInputAcy)) {
            UserInforData userInfor = gson.fromJson(userInforInputAcy, UserInforData.class);
            if (userInfor.getPhone() != null) {

                kfBindPhoneET.setText(userInfor.getPhone());
            }
        }
        String carInforInputAcy = PreferenceHelper.readString(this, "sbd_preference", "carInfor");
        if (carInforInputAcy != null && !"".equals(carInforInputAcy)) {
            CarInformation carInfor = gson.fromJson(carInforInputAcy, CarInformation.class);
            if (carInfor.getImei() != null) {
                kfBindImeiET.setText(carInfor.getImei());
            }
        }
    }

    /**
     * 设置输入数字的最大字数
     */
    private void SetEdittextFontNumber() {
        // 添加监听
        kfBindImeiET.addTextChangedListener(new TextWatcher() {
            //编辑框的内容发送改变之前的回调方法
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the CharSequence passed in before the edit, and afterTextChanged reads its
                // length.
                temp = s;
            }

            //编辑框的内容正在发送改变时的回调方法 >> 用户正在输入
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Rest_Length = MAX_LENGTH - kfBindImeiET.getText().length();
            }

            //编辑框的内容改变以后,用户没有继续输入时 的回调方法
            public void afterTextChanged(Editable s) {

                // 文本框字数达到设定值,不能再输入
                editStart = kfBindImeiET.getSelectionStart();
                editEnd = kfBindImeiET.getSelectionEnd();
                // When the length is over MAX_LENGTH, a toast is shown and the character just
                // before the cursor is removed. The field is then rewritten and the cursor is put
                // back at the position saved in editEnd.
                if (temp.length() > MAX_LENGTH) {
                    showToast("输入的IMEI号总长度不能超过15个数字");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editEnd;
                    kfBindImeiET.setText(s);
                    kfBindImeiET.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * 点击事件的处理方法
     *
     * @param v
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
            case R.id.kf_bind_scanpicRL:
                // The IMEI field is cleared before scanning, so a rejected or cancelled scan
                // leaves it empty. Request code 1 is matched in onActivityResult.
                kfBindImeiET.setText("");
                Intent intent = new Intent();
                intent.setClass(this, CaptureActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.RL_ok:
                // The checks run in order: empty phone, then a phone failing StringUtils.isPhone,
                // then empty IMEI. Each failure marks the field or shows a toast and breaks out of
                // the switch, so bindCustomer runs only when all three pass; the IMEI length is
                // not checked again here.
                String phone = kfBindPhoneET.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    kfBindPhoneET.setError(PhoenixSystemTools.getSpannableErrorString("手机号码不能为空"));
                    break;
                }
                if (!StringUtils.isPhone(phone)) {
                    kfBindPhoneET.setError(PhoenixSystemTools.getSpannableErrorString("不是合法手机号码"));
                    break;
                }
                String IMEI = kfBindImeiET.getText().toString();
                if ("".equals(IMEI)) {
                    showToast("请手动输入设备IMEI号或者扫描设备条形码");
                    break;
                }
                bindCustomer(phone, IMEI);
                break;
            default:
                break;
        }
    }

    /**
     * 绑定用户
     *
     * @param phone
     * @param imei
     */
    private void bindCustomer(String phone, String imei) {
        String tokenid = PreferenceHelper.getTokenId(this);
        // The progress bar is shown for the request and hidden in both callbacks before the result
        // is handled.
        progress.setVisibility(View.VISIBLE);
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String strMsg) {
                progress.setVisibility(View.GONE);
                onBindDevice(strMsg);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progress.setVisibility(View.GONE);
                showToast("网络异常,请检查网络状况");
            }
        };
        HttpHandle.bindDevice(tokenid, phone, imei, hcb);
    }

    /**
     * 绑定设备
     *
     * @param strMsg
     */
    private void onBindDevice(String strMsg) {
        // Status "1" means the server refused the binding; its message is shown and the screen
        // stays open for another try. Any other status counts as success, so the activity shows a
        // toast and finishes.
        AnalyticalTools analyticalTools = gson.fromJson(strMsg, AnalyticalTools.class);
        String status = analyticalTools.getStatus();
        String msg = analyticalTools.getMsg();
        if (status.equals("1")) {
            showToast(msg);
        } else {
            showToast("绑定成功");
            finish();
        }
    }

    //扫描设备的页面回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, and only a null data intent is rejected up front.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data == null || data.equals("")) {
                    showToast("无可用的IMEI号");
                } else {
                    try {
                        String result = data.getStringExtra("result");
                        // A scan is accepted only if it is all digits and exactly 15 characters
                        // long. For example, "123456789012345" fills the field, 14 digits get the
                        // barcode toast, and any letter gets the no-IMEI toast. A missing "result"
                        // extra leaves result null, and the exception from matches is caught and
                        // printed.
                        if (result.matches("[0-9]+")) {
                            String resultLength = String.valueOf(result.length());
                            if ("15".equals(resultLength)) {
                                kfBindImeiET.setText(result);
                            } else {
                                showToast("条形码不正确,请扫描IMEI号的条形码");
                            }
                        } else {
                            showToast("无可用的IMEI号");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }
}
