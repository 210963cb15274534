/*
 * Shows the insurance application passed in as a serialized StolenInsuranceBean under the "insure"
 * extra, then submits it as a policy order when the confirm row is tapped. initWidget copies the
 * bean into the public string fields and the labels. confirmApply later reads those same fields,
 * so the values sent are the ones shown on screen. When the server answers with code "0", the
 * returned SubmitPolicySuccessData is forwarded to ImmediatePaymentAty for payment. Any other code
 * shows the server's message and keeps the user here.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean.StolenInsuranceBean;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean.SubmitPolicySuccess;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean.SubmitPolicySuccessData;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
* 确认信息的页面
 */
public class ConfirmInforAty extends BaseActivity{

    /**
     * The two views with click = true are the ones whose ids appear in widgetClick; the text views
     * are display only.
     */
    @BindView(click = true,id = R.id.tab_back_RL)
    public RelativeLayout back;
    @BindView(click = true, id = R.id.rl_confirm_apply)
    private RelativeLayout confirmApplyRL; //确认申请

    @BindView(id = R.id.tv_product_type)
    private TextView productTypeTV; //产品类型
    @BindView(id = R.id.tv_plate_number)
    private TextView plateNumberTV; //车牌号码
    @BindView(id = R.id.tv_chassis_number)
    private TextView chassisNumberTV; //车架号码
    @BindView(id = R.id.tv_identifynumbe)
    private TextView identifyNumTV; //校验码
    @BindView(id = R.id.tv_data_cardNumber)
    private TextView dataCardNumTV; //数据卡号
    @BindView(id = R.id.tv_customer_name)
    private TextView customerNameTV; //被保险人
    @BindView(id = R.id.tv_customer_phone)
    private TextView customerPhoneTV; //手机号
    @BindView(id = R.id.tv_customer_idno)
    private TextView customerIdnoTV; //身份证号
    @BindView(id = R.id.tv_customer_address)
    private TextView customerAddressTV; //地址
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName; //标题

    /**
     * These default to "" so they stay non-null when no "insure" extra arrives. initWidget fills
     * them, and confirmApply sends them.
     */
    public String goodsId = ""; //设备id
    public String productType = ""; //产品类型
    public String plateNumber = ""; //车牌号
    public String chassisNumber = ""; //车架号
    public String identifyNumber = ""; //校验码
    public String dataCardNumber = ""; //数据卡号
    public String customerName = ""; //被保险人
    public String customerPhone = ""; //手机号
    public String customerIdno = ""; //身份证号
    public String customerAddress = ""; //地址
    public String fee = "";


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_confirm_infor_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleName.setText("确认信息");

        //获取intent传值
        Intent intent = getIntent();
        // Without the "insure" extra, every label keeps its layout text and every field stays "".
        if(intent.hasExtra("insure")){
            StolenInsuranceBean sInsuranceBean = (StolenInsuranceBean) intent.getSerializableExtra("insure");
            goodsId = sInsuranceBean.getGoodsId();
            productType = sInsuranceBean.getProductType();
            plateNumber = sInsuranceBean.getPlateNumber();
            chassisNumber = sInsuranceBean.getChassisNumber();
            identifyNumber = sInsuranceBean.getIdentifyNumber();
            dataCardNumber = sInsuranceBean.getDataCardNumber();
            customerName = sInsuranceBean.getCustomerName();
            customerPhone = sInsuranceBean.getCustomerPhone();
            customerIdno = sInsuranceBean.getCustomerIdno();
            customerAddress = sInsuranceBean.getCustomerAddress();

            // Only the exact string "0" shows the electric-bike label. Any other value, including
            // "1", "" or null, shows the motorcycle label.
            if("0".equals(productType)){
                productTypeTV.setText("电动车");
            }else {
                productTypeTV.setText("摩托车");
            }

            plateNumberTV.setText(plateNumber);
            chassisNumberTV.setText(chassisNumber);
            identifyNumTV.setText(identifyNumber);
            dataCardNumTV.setText(dataCardNumber);
            customerNameTV.setText(customerName);
            customerPhoneTV.setText(customerPhone);
            customerIdnoTV.setText(customerIdno);
            customerAddressTV.setText(customerAddress);

        }


    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.tab_back_RL: //返回键
                finish();
                break;
            case R.id.rl_confirm_apply: //确认申请
                confirmApply();
                break;

        }
    }

    /**
    * 确认申请
    * 参数integer；ins_id 保险对应商品id
    */
    private void confirmApply(){
        // The token is read from stored preferences on each tap, so it is the one current at
        // submit time.
        String tokenid = PreferenceHelper.getTokenId(ConfirmInforAty.this);
        // goodsId must be a decimal integer string at this point, because Integer.parseInt is
        // applied to it directly.
        Integer ins_id = Integer.parseInt(goodsId);
        String productCategory;
        // This uses the same "0" rule as the label in initWidget, so the category text sent always
        // matches what the user saw.
        if("0".equals(productType)){
            productCategory = "电动车";
        }else {
            productCategory = "摩托车";
        }

        // The dialog is shown before the request, and both callbacks dismiss it so it does not
        // stay on screen after either outcome.
        loadingDialog.show();

        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                loadingDialog.dismiss();
                okSucessSubmitPolicy(json);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                loadingDialog.dismiss();
                // The toast shows both the error number and the message, for example "下单失败:500:
                // ..." for errorNo 500.
                showToast("下单失败:"+errorNo+":  " + strMsg);
            }
        };
        // The arguments are positional. The fixed "I" sits between the phone number and the id
        // number, so the order must not change.
        HttpHandle.submitPolicy(tokenid,ins_id,productCategory,plateNumber,chassisNumber,identifyNumber,
                                dataCardNumber,customerName,customerPhone,"I",customerIdno,customerAddress,hcb);
    }


    /**
    * 申请确认成功，返回的结果
    * */
    private void okSucessSubmitPolicy(String json){
        // The gson instance comes from BaseActivity. Code "0" is the only value treated as
        // success.
        SubmitPolicySuccess sPolicySuccess = gson.fromJson(json,SubmitPolicySuccess.class);
        String code = sPolicySuccess.getCode();
        String msg = sPolicySuccess.getMsg();
        if("0".equals(code)){
            SubmitPolicySuccessData sPolicySuccessData = sPolicySuccess.getData();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // "ConfirmInfor" is the exact key that ImmediatePaymentAty checks for, so both places
            // must be renamed together.
            bundle.putSerializable("ConfirmInfor",sPolicySuccessData);
            intent.putExtras(bundle);
            // This screen is not finished before the payment screen starts, so it stays in the
            // back stack behind it.
            intent.setClass(ConfirmInforAty.this,ImmediatePaymentAty.class);
            startActivity(intent);
        }else {
            // A non-"0" code shows the server's msg and starts no new screen, so the user can tap
            // confirm again.
            showToast(msg);
        }

    }



}
