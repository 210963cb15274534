/*
 * Member details screen with bound views for the member's avatar, name, phone and a delete button.
 * initWidget sets only the title after the base setup, and widgetClick finishes the activity when
 * the back bar is tapped.
 */
package com.zalrivan.xmgps.activity.device.member;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.base.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import org.kymjs.kjframe.ui.BindView;

public class MemberDetailsAty extends BaseActivity {
    @BindView(id = R.id.progress)
    private ProgressBar progressBar;

    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;

    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;

    @BindView(id = R.id.member_name_hint)
    private TextView adminHint;

    /**
     * Fresco's SimpleDraweeView, which loads and displays an image once a URI is set on it.
     */
    @BindView(id = R.id.SDV_member_header)
    private SimpleDraweeView memberHeaderSDV;


    @BindView(id = R.id.member_nameTV)
    private TextView memberNameTV;

    @BindView(id = R.id.TV_member_phone)
    private TextView memberPhone;

    @BindView(click = true,id = R.id.BT_member_delete)
    private Button memberDeleteBT;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_member_details_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleName.setText("成员详情");
    }

    @Override
    public void widgetClick(View v) {
        // Only the back bar's id has a case; any other clicked id, the delete button's included,
        // falls to default.
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
            default:
                break;
        }
    }
}
