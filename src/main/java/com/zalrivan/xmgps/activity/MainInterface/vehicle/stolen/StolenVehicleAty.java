/*
 * Shows the stolen-vehicle reports for the stored token, loaded page by page through HttpHandle
 * and displayed by StolenVehicleAdp, which holds the same stolens list as this activity.
 * initWidget builds the two popups, requests the manual alarm number, and requests page 1.
 * Pull-to-refresh resets page to 1 and clears the list, while load-more raises page before its
 * request. Each list response goes through OKGETStolenList, which shows the empty message, reports
 * that there is nothing more, or appends the cars. The alarm button opens a popup with the number
 * fetched earlier, and its call button passes that number to the dialer.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen.adapter.StolenVehicleAdp;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen.bean.OrgInfor;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen.bean.Stolen;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen.bean.StolenData;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.zalrivan.xmgps.view.popwindow.ShowView;
import com.zalrivan.xmgps.view.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * @desc: 被盗车辆界面
 */
public class StolenVehicleAty extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    @BindView(click = true, id = R.id.tab_back_RL)
    public RelativeLayout back;//返回上一个界面

    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;//title名字

    @BindView(click = true, id = R.id.right_add_stolen)
    private RelativeLayout rightAddStolen;//添加被盗车辆

    @BindView(click = true, id = R.id.RL_ok)
    private RelativeLayout okRL;//温馨提示布局

    @BindView(click = true, id = R.id.bt_artificial_alarm)
    public Button alarmBT;//人工报警按钮

    @BindView(id = R.id.progress)
    private ProgressBar progressBar;//进度条

    @BindView(id = R.id.LV_stolen)
    private ListView stolenLv;//被盗车辆列表

    @BindView(id = R.id.tv_noStolenMessage)
    private TextView noStolenMessageTv;//暂时没有信息

    @BindView(id = R.id.SRL_stolen)
    private PullToRefreshLayout stolenSRL;//下拉刷新

    @BindView(id = R.id.okTV)
    private TextView okTV;//温馨提示

    /**
     * Request code used when AddStolenVehicleAty is started; onActivityResult compares against it.
     */
    private static final int RESULTS_STRING = 101;
    /**
     * Number of the last page requested, starting at 1; onLoadMore raises it before its request
     * and a failed load-more lowers it again.
     */
    private Integer page = 1;
    /**
     * The adapter keeps this same list instance, so clearing or appending here changes what the
     * list view shows, and the adapter's settle action removes entries from it.
     */
    private List<Stolen> stolens = new ArrayList<>();
    private StolenVehicleAdp stolenVehicleAdp;
    /**
     * Stays empty until GetOrgPhoneInfo succeeds with a non-empty phone; while it is empty the
     * alarm button shows a toast instead of the call popup.
     */
    private String alarmNumber = "";
    //弹窗布局加载器
    private LayoutInflater callInflater;
    //拨打报警电话弹窗
    private PopupWindow callPop;
    //报警电话号码布局
    private RelativeLayout callrl;
    //报警电话号码
    private TextView callTv;
    //温馨提示弹窗布局
    private LinearLayout stolenLL;
    //温馨提示弹窗
    private PopupWindow stolenPop;
    //温馨提示弹窗内容
    private TextView stolenHintContent;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_stolen_vehicle_aty);
    }

    @Override
    public void initWidget() {
        titleName.setText("解除追踪");
        rightAddStolen.setVisibility(View.GONE);
        okRL.setVisibility(View.VISIBLE);
        okTV.setText("温馨提示");
        okTV.setTextSize(12);
        // The popups are inflated first because the GetOrgPhoneInfo callback writes the fetched
        // number into callTv, which initpop creates.
        initpop();
        GetOrgPhoneInfo();
        // An empty load type matches neither branch in the callbacks, so the null layout argument
        // is never touched on this first load.
        GetStolenList(page, "", null);
        stolenSRL.setOnRefreshListener(this);
        stolenVehicleAdp = new StolenVehicleAdp(this, stolens);
        stolenLv.setAdapter(stolenVehicleAdp);
    }


    /**
     * 获取人工报警号码
     */
    private void GetOrgPhoneInfo() {
        String tokenId = PreferenceHelper.getTokenId(this);
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                OrgInfor orgInfor = gson.fromJson(t, OrgInfor.class);
                // A code of "0" means success; any other code shows the server message and leaves
                // alarmNumber empty, so the alarm button keeps refusing.
                if (!"0".equals(orgInfor.getCode())) {
                    showToast(orgInfor.getMsg());
                } else {
                    // The number is stored even when empty, but the popup text changes only for a
                    // non-empty value.
                    alarmNumber = orgInfor.getData().getPhone();
                    if (!StringUtils.isEmpty(alarmNumber)) {
                        callTv.setText(alarmNumber);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        };
        HttpHandle.getOrgInfo(tokenId, hcb);
    }

    /**
     * 被盗列表
     *
     * @param pages           页数
     * @param loadType        标记  onRefresh 是刷新  onLoadMore是加载
     * @param pullToRefreshLayout 刷新和加载布局
     */
    private void GetStolenList(final Integer pages, final String loadType, final PullToRefreshLayout pullToRefreshLayout) {
        // Only page-1 requests (first load, refresh, reload after a result) show the central
        // progress bar, and both callbacks hide it under the same test.
        if (1 == pages) {
            progressBar.setVisibility(View.VISIBLE);
        }
        String tokenId = PreferenceHelper.getTokenId(this);
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                if (1 == pages) {
                    progressBar.setVisibility(View.GONE);
                }
                //表示刷新成功
                if ("onRefresh".equals(loadType)) {
                    // 0 reports success to the pull layout and 1 reports failure, matching the
                    // comments beside each branch.
                    pullToRefreshLayout.refreshFinish(0);
                    //表示加载成功
                } else if ("onLoadMore".equals(loadType)) {
                    pullToRefreshLayout.loadmoreFinish(0);
                }
                // The pull indicator is finished before parsing, so it stops even if the response
                // reports an error code.
                OKGETStolenList(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showToast("网络异常,请检查网络状况");
                if (1 == pages) {
                    progressBar.setVisibility(View.GONE);
                }
                //表示刷新失败
                if ("onRefresh".equals(loadType)) {
                    pullToRefreshLayout.refreshFinish(1);
                    //表示加载失败
                } else if ("onLoadMore".equals(loadType)) {
                    // Undoes the increment from onLoadMore so the next pull asks for the same page
                    // again: page 2 loaded, page 3 fails, page goes back to 2, and the next pull
                    // requests 3.
                    page -= 1;
                    pullToRefreshLayout.loadmoreFinish(1);
                }
            }
        };
        // Requests 10 cars per page.
        HttpHandle.getStolenList(tokenId, pages, 10, hcb);
    }


    /**
     * 加载列表数据
     *
     * @param json
     */
    private void OKGETStolenList(String json) {
        StolenData stolenData = gson.fromJson(json, StolenData.class);
        if (!"0".equals(stolenData.getCode())) {
            showToast(stolenData.getMsg());
        } else {
            List<Stolen> stolen = stolenData.getData().getCars();
            // Uses the field page, not the pages argument; an empty first page shows the no-data
            // text, while an empty page 3 keeps the rows already shown and only shows a toast.
            if (stolenData.getData().getCars().size() < 1 && 1 == page) {
                noStolenMessageTv.setVisibility(View.VISIBLE);
            } else if (stolenData.getData().getCars().size() < 1 && 1 != page) {
                noStolenMessageTv.setVisibility(View.GONE);
                showToast("亲,没有更多信息了哦!");
            } else {
                noStolenMessageTv.setVisibility(View.GONE);
                // Rows are appended; because refresh clears stolens before requesting page 1, a
                // refresh ends with only the fresh first page.
                stolens.addAll(stolen);
                stolenVehicleAdp.notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化弹窗
     */
    private void initpop() {
        callInflater = LayoutInflater.from(this);
        callrl = (RelativeLayout) callInflater.inflate(R.layout.pop_stolen_alarm_number, null);
        // Registering the activity as listener sends these popup buttons through the matching
        // cases in widgetClick.
        callrl.findViewById(R.id.rl_call_close_pop).setOnClickListener(this);
        callrl.findViewById(R.id.pop_stolen_call).setOnClickListener(this);
        callTv = (TextView) callrl.findViewById(R.id.pop_stolen_phone);

        stolenLL = (LinearLayout) callInflater.inflate(R.layout.pop_history_prompt, null);
        stolenLL.findViewById(R.id.RL_close_pop).setOnClickListener(this);
        stolenHintContent = (TextView) stolenLL.findViewById(R.id.pop_hint_content);
        // The hint text is set once here, since this popup layout is reused each time the hint
        // button opens it.
        stolenHintContent.setText("提交车辆被盗信息后将在该界面显示提交信息,找回车辆后请点击“解除追踪”。");
        stolenHintContent.setTextSize(15);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
            //人工报警
            case R.id.bt_artificial_alarm:
                // Guards against opening a call popup with no number before GetOrgPhoneInfo has
                // supplied one.
                if (StringUtils.isEmpty(alarmNumber)) {
                    showToast("人工报警号码不能为空！");
                } else {
                    callPop = ShowView.showPopAsLocation(callrl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, this, Gravity.CENTER, false);
                }
                break;
            case R.id.RL_close_pop:
                // stolenPop is assigned only when RL_ok opens the hint popup, and this close
                // button exists only inside that popup.
                stolenPop.dismiss();
                break;
            case R.id.rl_call_close_pop:
                // callPop is assigned only by the alarm case, and this close button exists only
                // inside that popup.
                callPop.dismiss();
                break;
            case R.id.pop_stolen_call:
                callPop.dismiss();
                //用intent启动拨号界面
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // press call there.
                Uri data = Uri.parse("tel:" + alarmNumber);
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.RL_ok:
                stolenPop = ShowView.showPopAsLocation(stolenLL, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, this, Gravity.CENTER, false);
                break;
            case R.id.right_add_stolen:
                Intent it = new Intent();
                it.setClass(this, AddStolenVehicleAty.class);
                startActivityForResult(it, RESULTS_STRING);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resets to page 1 and clears the rows before the request, so the list stays empty until
        // the response or failure arrives.
        if (stolens != null) {
            page = 1;
            stolens.clear();
            noStolenMessageTv.setVisibility(View.GONE);
            GetStolenList(page, "onRefresh", pullToRefreshLayout);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is raised before the request; the failure callback lowers it again for
        // load-more.
        page += 1;
        GetStolenList(page, "onLoadMore", pullToRefreshLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads page 1 from scratch unless the request code is RESULTS_STRING with RESULT_OK;
        // the load type " " matches neither callback branch, so the null layout is not used.
        if (RESULTS_STRING != requestCode || RESULT_OK != resultCode) {
            if (stolens != null) {
                stolens.clear();
            }
            page = 1;
            GetStolenList(page, " ", null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
