/*
 * A menu screen whose three click-bound rows route taps through widgetClick by view id. Back
 * finishes the screen, one row opens the policy list in MyRiskListAty, and the other opens
 * StolenInsuranceAty to buy insurance. It holds no data and sends no requests of its own.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.base.BaseActivity;

import org.kymjs.kjframe.ui.BindView;

/**
* 盗抢保险 的页面
*/
public class StolenCarInsuranceAty extends BaseActivity{

    /**
     * Only the views with click = true reach widgetClick; titleName is only set once in
     * initWidget.
     */
    @BindView(click = true,id = R.id.tab_back_RL)
    public RelativeLayout back;
    @BindView(click = true, id = R.id.my_risk_list)
    private RelativeLayout myRiskListRL; //我的保单
    @BindView(click = true, id = R.id.buy_car_insurance)
    private RelativeLayout byCarInsuranceRL; //购买保险
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName; //标题



    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_stolen_car_insurance_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleName.setText("被盗投保");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.tab_back_RL: //返回键
                finish();
                break;
            case R.id.my_risk_list: //我的保单
                startToActivity(MyRiskListAty.class);
                break;
            case R.id.buy_car_insurance: //购买保险
                startToActivity(StolenInsuranceAty.class);
                break;
        }
    }
}
