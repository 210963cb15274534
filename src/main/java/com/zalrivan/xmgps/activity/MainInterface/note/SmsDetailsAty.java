/*
 * Shows the details of one SMS event: when the launching intent carries tag "1", it reads a
 * serialized Things object from the "sms" extra and writes its sender phone, time and content into
 * three text views. The back button in the title bar only finishes the activity.
 */
package com.zalrivan.xmgps.activity.MainInterface.note;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.note.bean.Things;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.utils.string.StringUtils;

import org.kymjs.kjframe.ui.BindView;

/**
 * 短信详情
 */
public class SmsDetailsAty extends BaseActivity {

    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    /**
     * Stays "" when the intent has no "tag" extra; only the value "1" causes the text fields to be
     * filled.
     */
    private String whoAreYou = ""; // 标识谁在进行此操作 ,"1"是THingsAty
    @BindView(id = R.id.TV_sender)
    private TextView LetterNumber;
    @BindView(id = R.id.RecipientTv)
    private TextView LetterTime;
    @BindView(id = R.id.sendContentTv)
    private TextView LetterContent;

    private Things things;

    // -----------------------------------------PrivateMethod-------------------------------------------

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_sms_details_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleName.setText("短信详情");
        Intent intent = getIntent();
        if (intent.hasExtra("tag")) {
            whoAreYou = intent.getStringExtra("tag");
            // Any tag other than "1" matches no case, so the three text views keep whatever text
            // the layout gives them.
            switch (whoAreYou) {
                case "1":
                    things = (Things) intent.getSerializableExtra("sms");
                    setTabUI(things);
                    break;
            }
        }
    }

    /**
     * Expects a non-null Things; if the "sms" extra is missing, getSerializableExtra returns null
     * and the first getter call throws.
     */
    private void setTabUI(Things things) {
        String phone = things.getPhone();//发件人
        String time = things.getTime();//时间
        String content = things.getContent();//内容

        // Each field that StringUtils.isEmpty reports as empty is not written, so that view keeps
        // its layout text instead of being blanked.
        if (!StringUtils.isEmpty(phone))
            LetterNumber.setText(phone);
        if (!StringUtils.isEmpty(time))
            LetterTime.setText(time);
        if (!StringUtils.isEmpty(content))
            LetterContent.setText(content);
    }

    // -----------------------------------------PublicMethod-------------------------------------------
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tab_back_RL:
                // 返回
                finish();
                break;
        }
    }
}
