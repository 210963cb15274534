/*
 * Screen that lets the user pick one day and a start and end time, then hands them back to the
 * caller through setResult as formatted strings. Back closes without setting a result, so the
 * caller sees RESULT_CANCELED and no extras.
 */
package com.zalrivan.xmgps.activity.MainInterface.track;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.base.BaseActivity;

import java.util.Locale;

import org.kymjs.kjframe.ui.BindView;

/**
 * 轨迹查询: 选择日期和时间段,返回 date(yyyy-MM-dd)、beginTime、endTime(HH:mm)
 */
public class AddPeriodAty extends BaseActivity {

    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;

    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;

    @BindView(id = R.id.period_date_DP)
    private DatePicker dateDP;// 日期

    @BindView(id = R.id.period_begin_TP)
    private TimePicker beginTP;// 开始时间

    @BindView(id = R.id.period_end_TP)
    private TimePicker endTP;// 结束时间

    @BindView(click = true, id = R.id.period_ok_BT)
    private Button okBT;// 确定

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_add_period_aty);
    }

    @Override
    public void initWidget() {
        titleName.setText("选择时间段");
        dateDP.setMaxDate(System.currentTimeMillis());// 只能查询今天及以前
        // 24-hour mode matches the HH:mm text returned later; getCurrentHour gives 0 to 23 in
        // either mode.
        beginTP.setIs24HourView(true);
        endTP.setIs24HourView(true);
        // 默认整天
        beginTP.setCurrentHour(0);
        beginTP.setCurrentMinute(0);
        endTP.setCurrentHour(23);
        endTP.setCurrentMinute(59);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
            case R.id.period_ok_BT:
                // DatePicker months are zero-based, hence the +1: month index 0 and day 5 become
                // "01" and "05". Locale.CHINA keeps the digits ASCII whatever the device locale.
                String date = String.format(Locale.CHINA, "%04d-%02d-%02d", dateDP.getYear(),
                        dateDP.getMonth() + 1, dateDP.getDayOfMonth());
                Intent intent = new Intent();
                intent.putExtra("date", date);
                intent.putExtra("beginTime", hourMinute(beginTP));
                intent.putExtra("endTime", hourMinute(endTP));
                // RESULT_OK carries the extras "date", "beginTime" and "endTime"; the two times
                // are returned without being compared with each other.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Zero-pads both parts to two digits, e.g. hour 9 and minute 5 become "09:05", and the 23:59
     * default stays "23:59".
     */
    private String hourMinute(TimePicker timePicker) {
        return String.format(Locale.CHINA, "%02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute());
    }
}
