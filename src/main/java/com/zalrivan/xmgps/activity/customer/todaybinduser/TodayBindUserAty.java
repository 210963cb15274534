/*
 * Shows the users bound on the current day. initWidget takes the year, month and day from the
 * current time and starts the request, then attaches an adapter over todayBUBList. The success
 * callback parses the reply, appends the users to that same list and notifies the adapter, so the
 * list object must stay the one the adapter was built with. Failures and server errors are
 * reported with a toast.
 */
package com.zalrivan.xmgps.activity.customer.todaybinduser;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.customer.todaybinduser.adapter.TodayBindUserAdp;
import com.zalrivan.xmgps.activity.customer.todaybinduser.bean.TodayBUserBean;
import com.zalrivan.xmgps.activity.customer.todaybinduser.bean.TodayBindUser;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.tools.RosefinchUtils;
import com.zalrivan.xmgps.utils.PhoenixSystemTools;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 今天绑定的用户
 */
public class TodayBindUserAty extends BaseActivity {

    @BindView(id = R.id.tab_back_RL,click = true)
    private RelativeLayout back;
    @BindView(id = R.id.LV_today_bind)
    private ListView todayBindLV;
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(id = R.id.progress)
    private ProgressBar progressBar;
    /**
     * The adapter keeps this exact list. Change it in place, as addAll does, and do not assign a
     * new list, or the adapter would stop seeing updates.
     */
    private List<TodayBUserBean> todayBUBList = new ArrayList<>();
    /**
     * Set in initWidget; the success path relies on it being non-null.
     */
    private TodayBindUserAdp todayBindUserAdp;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_today_bind_user_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleName.setText("当日绑定用户");
        // The current time is formatted and split into parts. The formatted string must start with
        // a year-month-day date followed by a space; for example "Y-M-D hh:mm" gives "Y-M-D" and
        // then the parts Y, M and D.
        long todayDateLong = PhoenixSystemTools.getSystemUnix();
        String todaydatString = RosefinchUtils.getDateFromSeconds(String.valueOf(todayDateLong), "2");
        String nowTime [] = todaydatString.split(" ");
        String time = nowTime[0];
        String [] spletTime = time.split("-");
        String Y = spletTime[0];
        String M = spletTime[1];
        String D = spletTime[2];
        // The request is sent before the adapter exists. The adapter is assigned straight
        // afterwards, and the success path uses it once the reply is handled.
        getTodayBindUser(Y, M, D);
        todayBindUserAdp = new TodayBindUserAdp(this,todayBUBList);
        todayBindLV.setAdapter(todayBindUserAdp);
    }

    /**
     * 获取今天绑定用户信息
     * @param year 年份
     * @param month 月份
     * @param date 日
     */
    private void getTodayBindUser(String year, String month, String date) {
        String tokenId = PreferenceHelper.getTokenId(TodayBindUserAty.this);
        // Unlike the lookup screens, this request is sent even when no token is stored.
        progressBar.setVisibility(View.VISIBLE);
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                progressBar.setVisibility(View.GONE);
                OkGetBindingUserList(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressBar.setVisibility(View.GONE);
                showToast("网络异常,请检查网络状况");
            }
        };
        HttpHandle.GetBindingUser(tokenId, year, month, date, hcb);
    }

    /**
     * 获取今天绑定用户成功,在进行下一步
     * @param UserDevice 返回信息
     */
    private void OkGetBindingUserList(String UserDevice) {
        TodayBindUser TBUser = gson.fromJson(UserDevice,TodayBindUser.class);
        String status = TBUser.getStatus();
        //如果失败
        if (!"0".equals(status)){
            showToast(TBUser.getMsg());
        }else{
            List<TodayBUserBean> UserList = TBUser.getData();
            // An empty result only shows a hint. It still falls through to addAll, which then adds
            // nothing and leaves the list empty.
            if (TBUser.getData().size() < 1){
                showToast("亲,您今天还没有绑定用户哦!");
            }
            // Items are appended, never replaced. This screen sends only one request, from
            // initWidget, so the list holds a single day's result.
            todayBUBList.addAll(UserList);
            todayBindUserAdp.notifyDataSetChanged();
        }
    }

    @Override
    public void widgetClick(View v) {
        // The base class handles the click first; then the back area closes the screen.
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.tab_back_RL:
                this.finish();
                break;
        }
    }

}
