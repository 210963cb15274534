/*
 * Shows a policy awaiting payment and pays for it through the WeChat SDK. The policy comes from
 * ConfirmInforAty under the "ConfirmInfor" extra or from MyRiskListAty under the "myRiskList"
 * extra. initWidget stores its id and trade number and writes the trade number to preferences. The
 * buy button asks the server for payment parameters, and submitOnfirm copies them into a PayReq
 * sent to WeChat. The outcome is reported through WXPayEntryActivity's static errcode and isFinish
 * fields, which onResume checks to close this screen after a completed payment.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean.MyRiskListData;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean.PolicyToPay;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean.SubmitPolicySuccessData;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 保险支付页面(即时支付)
 */
public class ImmediatePaymentAty extends BaseActivity {
    /**
     * This is static, so other classes can read the last trade number without an instance. Each
     * extra handled in initWidget overwrites it.
     */
    public static String insuranceTradeNO = "";

    @BindView(click = true,id = R.id.tab_back_RL)
    public RelativeLayout back;
    @BindView(click = true, id = R.id.insured_buy_ok_bt)
    private TextView insuredBuyOkBt; //立即购买
    @BindView(id = R.id.tv_insured_user)
    private TextView insuredUserTV; //被保险人
    @BindView(id = R.id.tv_insured_device)
    private TextView insuredDeviceTV; //设备号
    @BindView(id = R.id.insured_fee)
    private TextView insuredFeeTV; //费用
    @BindView(id = R.id.insured_typs)
    private TextView insuredTypesTV; //防盗险 | 年
    @BindView(id = R.id.insured_tradeno)
    private TextView insuredTradenoTV; //订单号
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName; //标题

    private String insurancePid = ""; //保单号
    /**
     * Created in initData, then used in submitOnfirm both for the version check and to send the
     * request.
     */
    private IWXAPI wxApi; //注册Appid  微信支付需要的


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_immediate_payment_aty);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are static on WXPayEntryActivity. Resetting isFinish makes the close happen
        // once per finished payment. A nonzero errcode leaves this screen open so the user can
        // retry.
        if(WXPayEntryActivity.errcode == 0 && WXPayEntryActivity.isFinish ){
            WXPayEntryActivity.isFinish = false;
            finish(); //结束这个activity
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The app id given here has to be the same string set on each PayReq in submitOnfirm.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleName.setText("保单详情");

        //获取值
        Intent intent = getIntent();
        // The two ifs are independent. If both extras were present, the "myRiskList" values would
        // overwrite these.
        if(intent.hasExtra("ConfirmInfor")){ //ConfirmInforAty页面
            SubmitPolicySuccessData sPolicySuccess = (SubmitPolicySuccessData) intent.getSerializableExtra("ConfirmInfor");
            //获取值,放置到UI上进行显示
            String user = sPolicySuccess.getCustomerName();
            String device = sPolicySuccess.getProductSerialNo();
            String fee = sPolicySuccess.getFee();
            String types = sPolicySuccess.getTitle();
            insuranceTradeNO = sPolicySuccess.getTrade_no();
            // insurancePid is the id that sPolicyPay parses as the policy_id sent to the server.
            insurancePid = sPolicySuccess.getId(); //保单号

            setUiData(user,device,fee,types,insuranceTradeNO);
        }

        //获取值
        if(intent.hasExtra("myRiskList")){ //MyRiskListAty页面
            // MyRiskListAty only sends items whose status is "0", so this branch always gets an
            // unpaid policy.
            MyRiskListData myRiskListSuccess = (MyRiskListData) intent.getSerializableExtra("myRiskList");
            String user = myRiskListSuccess.getCustomerName();
            String device = myRiskListSuccess.getProductSerialNo();
            String fee = myRiskListSuccess.getFee();
            String types = myRiskListSuccess.getTitle();
            insuranceTradeNO = myRiskListSuccess.getTrade_no();
            insurancePid= myRiskListSuccess.getId();

            setUiData(user,device,fee,types,insuranceTradeNO);
        }


    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.tab_back_RL: //返回键
                finish();
                break;
            case R.id.insured_buy_ok_bt: //立即购买
                sPolicyPay();
                break;
        }
    }

    //放置数据
    private void setUiData(String user,String device,String fee,String types,String tradeno){
        // In the "sbd_preference" store, this saves the trade number under "insurance" and blanks
        // "peijian", every time a policy is shown.
        PreferenceHelper.write(ImmediatePaymentAty.this, "sbd_preference","insurance",tradeno);
        PreferenceHelper.write(ImmediatePaymentAty.this, "sbd_preference","peijian","");

        insuredUserTV.setText(user);
        insuredDeviceTV.setText(device);
        insuredFeeTV.setText(fee);
        insuredTypesTV.setText(types);
        insuredTradenoTV.setText(tradeno);
    }


    /**
    * 保单支付
    * */
    private void sPolicyPay(){
        Integer payStats = 0;
        // insurancePid must be a decimal integer string. It keeps its "" default if neither extra
        // was present.
        Integer policy_id = Integer.parseInt(insurancePid);
        // Reads the trade number back from the label, which setUiData filled with the same value
        // as insuranceTradeNO.
        String strTradeNo = insuredTradenoTV.getText().toString();
        String tokenId = PreferenceHelper.getTokenId(ImmediatePaymentAty.this);
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                submitOnfirm(json);
            }

            // Failures are silently ignored: no message appears and the button stays usable for
            // another try.
            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        };

        HttpHandle.submitPolicyPay(tokenId,policy_id,strTradeNo,hcb);
    }


    /**
     * 进行微信支付
     * */
    private void submitOnfirm(String json){
        PolicyToPay payRequestJson = gson.fromJson(json,PolicyToPay.class);
        String code = payRequestJson.getCode();
        // Only code "0" carries payment data. Any other code shows the server's msg instead.
        if ("0".equals(code)) {
            PolicyToPay.DataBean payRequest = payRequestJson.getData();
            //进行支付
            //判断是否安装了支持支付的微信版本
            boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
            if (!isPaySupported) {
                showToastLong("微信版本不支持或未安装微信");
                return;
            }

            // Each PayReq field is copied unchanged from the server's DataBean, because the
            // server-side sign covers these exact values.
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = payRequest.getPartnerid();
            request.prepayId = payRequest.getPrepayid();
            request.nonceStr = payRequest.getNoncestr();
            request.timeStamp = payRequest.getTimestamp();
            request.packageValue = payRequest.getPackageX();
            request.sign = payRequest.getSign();
            // sendReq only hands the request to WeChat. The payment result arrives in
            // WXPayEntryActivity, and this screen reacts to it in onResume.
            wxApi.sendReq(request);



        } else {
            showToast(payRequestJson.getMsg());
        }
    }


}
