/*
 * Shows the recordings stored on this phone for the current default terminal. initWidget takes the
 * default device's IMEI from AppContext, loads that device's rows through MonitorHelper into
 * ssbList and hands the list to ShortSoundAdp. The helper is closed in onDestroy.
 */
package com.zalrivan.xmgps.activity.device.monitor;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.device.monitor.shortrecord.adapter.ShortSoundAdp;
import com.zalrivan.xmgps.activity.device.monitor.shortrecord.bean.ShortSoundBean;
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.db.MonitorHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 终端监控: 默认终端的监控录音列表
 */
public class TerminalMonitorAty extends BaseActivity {

    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(id = R.id.tab_back_RL, click = true)
    private RelativeLayout back;
    @BindView(id = R.id.LV_short_sound)
    private ListView shortSoundLV;
    @BindView(id = R.id.no_sound_TV)
    private TextView noSoundTV;// 暂无录音

    private MonitorHelper mHelper;
    /**
     * Created at construction so the adapter always gets a list, even when it stays empty.
     */
    private List<ShortSoundBean> ssbList = new ArrayList<ShortSoundBean>();
    private ShortSoundAdp shortSoundAdp;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_terminal_monitor_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleName.setText("终端监控");
        mHelper = new MonitorHelper(this);
        String imei = "";
        if (AppContext.defaultDevice != null) {
            imei = AppContext.defaultDevice.getImei();
        }
        // With no default device or an empty IMEI, the query is skipped and the list stays empty,
        // so the empty view shows instead.
        if (!StringUtils.isEmpty(imei)) {
            ssbList.addAll(mHelper.getMonitorList(imei));
        }
        shortSoundAdp = new ShortSoundAdp(this, ssbList);
        shortSoundLV.setAdapter(shortSoundAdp);
        // The ListView shows this view whenever the adapter reports no rows, and hides it
        // otherwise.
        shortSoundLV.setEmptyView(noSoundTV);
    }

    @Override
    protected void onDestroy() {
        // Closes the database that mHelper opened. mHelper is assigned in initWidget, so it must
        // have run before the screen is destroyed.
        mHelper.close();
        super.onDestroy();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
            default:
                break;
        }
    }
}
