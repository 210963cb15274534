/*
 * Shows whether the current device is set up for volunteer clues and lists clues page by page. On
 * start it loads page 1 of the list and asks the server for the device's volunteer status. An
 * is_set of "1" checks the switch and shows the add entry and the list; any other value shows the
 * prompt instead. Toggling the checkbox sends the new status, reverts the box on failure, and
 * re-queries the status on success. Pull-to-refresh and load-more share the page counter and the
 * volunteers list, which feeds VolunteerAdp.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.volunteer;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.volunteer.adapter.VolunteerAdp;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.volunteer.bean.GetVolunteerStatus;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.volunteer.bean.VolunteerBean;
import com.zalrivan.xmgps.activity.MainInterface.vehicle.volunteer.bean.VolunteerParent;
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.view.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 志愿者
 */
public class VolunteerAty extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    @BindView(click = true, id = R.id.tab_back_RL)
    public RelativeLayout back;
    @BindView(click = true, id = R.id.cb_clues_switch)
    private CheckBox cluesSwitchCB;
    @BindView(click = true, id = R.id.rl_volunteer_add_msg)
    private RelativeLayout volunteerAddMsgRL;
    @BindView(id = R.id.llt_prompt)
    private LinearLayout promptLLT;
    @BindView(id = R.id.progress)
    private ProgressBar progressBar;


    @BindView(id = R.id.LV_volunteer)
    private ListView volunteerLv;
    @BindView(id = R.id.SRL_volunteer)
    private PullToRefreshLayout volunteerSRL;

    @BindView(click = true, id = R.id.RL_ok)
    private RelativeLayout promptRL;
    @BindView(id = R.id.okTV)
    private TextView okTv;
    @BindView(id = R.id.tab_title_nameTv)
    TextView titleName;

    @BindView(id = R.id.tv_words)
    private TextView wordsTv;
    @BindView(id = R.id.tv_marked_words)
    private TextView markedWordsTv;

    /**
     * 1-based index of the page last requested. OnGetClues compares it with 1 to choose how an
     * empty page is handled.
     */
    public Integer page = 1;
    public VolunteerAdp volunteerAdp;
    /**
     * Request code used to open VolunteerAddCluesAty and matched in onActivityResult.
     */
    private static final int RESULTS_STRING = 9527;

    /**
     * Passed to VolunteerAdp and changed in place with addAll and clear. Additions are followed by
     * notifyDataSetChanged.
     */
    private List<VolunteerBean> volunteers = new ArrayList<>();

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_volunteer_aty);
    }

    @Override
    public void initWidget() {
        titleName.setText("志愿者");
        promptRL.setVisibility(View.VISIBLE);
        okTv.setText("服务说明");
        okTv.setTextSize(14);
        // Loads page 1 of the clue list with no loadType, so no refresh layout is notified.
        getVolunteerCluesStatus();
        volunteerSRL.setOnRefreshListener(this);
        volunteerAdp = new VolunteerAdp(this, volunteers);
        volunteerLv.setAdapter(volunteerAdp);

        // Type "0" shows the progress bar; "1" is used after a successful toggle so the views
        // update without it.
        getSetVolunteerStatus("0");
    }

    private void getSetVolunteerStatus(String type) {
        String tokenId = PreferenceHelper.getTokenId(this);
        String imei = AppContext.defaultDeviceStatus.getImei();
        if ("0".equals(type)) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                progressBar.setVisibility(View.GONE);
                GetVolunteerStatus status = gson.fromJson(t, GetVolunteerStatus.class);
                String code = status.getCode();
                if (!"0".equals(code)) {
                    showToast(status.getMsg());
                } else {
                    // Only is_set "1" counts as enabled; every other value, including null, takes
                    // the disabled layout.
                    String is_set = status.getData().getIs_set();
                    if ("1".equals(is_set)) {
                        cluesSwitchCB.setChecked(true);
                        volunteerAddMsgRL.setVisibility(View.VISIBLE);

                        wordsTv.setVisibility(View.GONE);
                        markedWordsTv.setVisibility(View.VISIBLE);
                        volunteerSRL.setVisibility(View.VISIBLE);
                        promptLLT.setVisibility(View.GONE);
                    } else {
                        cluesSwitchCB.setChecked(false);
                        volunteerAddMsgRL.setVisibility(View.GONE);

                        wordsTv.setVisibility(View.VISIBLE);
                        markedWordsTv.setVisibility(View.GONE);
                        volunteerSRL.setVisibility(View.GONE);
                        promptLLT.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressBar.setVisibility(View.GONE);
                showToast("网络异常,请检查网络状况");
            }
        };
        HttpHandle.getVolunteer(tokenId, imei, hcb);
    }

    private void getVolunteerCluesStatus() {
        initListData(page, "", null);
    }

    /**
     * loadType is "", "onRefresh" or "onLoadMore". pullToRefreshLayout is only used for the last
     * two, so null is passed only with "".
     */
    private void initListData(Integer pages, final String loadType, final PullToRefreshLayout pullToRefreshLayout) {
        String tokenId = PreferenceHelper.getTokenId(this);

        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                if ("onRefresh".equals(loadType)) {
                    // refreshFinish and loadmoreFinish get 0 here for success and 1 in onFailure.
                    pullToRefreshLayout.refreshFinish(0);
                } else if ("onLoadMore".equals(loadType)) {
                    pullToRefreshLayout.loadmoreFinish(0);
                }
                OnGetClues(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showToast("网络异常,请检查网络状况");
                if ("onRefresh".equals(loadType)) {
                    pullToRefreshLayout.refreshFinish(1);
                } else if ("onLoadMore".equals(loadType)) {
                    // Undoes the increment made in onLoadMore, so the next load-more asks for the
                    // same page again.
                    page--;
                    pullToRefreshLayout.loadmoreFinish(1);
                }
            }
        };
        // Requests 10 clues per page.
        HttpHandle.getClues(tokenId, pages, 10, hcb);
    }

    private void OnGetClues(String json) {
        VolunteerParent volunteerParent = gson.fromJson(json, VolunteerParent.class);
        String msg = volunteerParent.getMsg();
        String code = volunteerParent.getCode();

        if (!"0".equals(code)) {
            showToast(msg);
        } else {
            List<VolunteerBean> volunt = volunteerParent.getData().getClues();
            // An empty first page is left as it is. An empty later page shows the "no more" toast,
            // but page is not decremented. For example, if page 3 comes back empty, the next
            // load-more asks for page 4.
            if (volunteerParent.getData().getClues().size() < 1 && 1 == page) {
                // 第一页没有数据时不做处理
            } else if (volunteerParent.getData().getClues().size() < 1 && 1 != page) {
                showToast("亲,没有更多信息了哦!");
            } else {
                // Appends to the list. onRefresh clears the list before its request, so a
                // refreshed page 1 replaces the old rows.
                volunteers.addAll(volunt);
                volunteerAdp.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tab_back_RL:
                this.finish();
                break;
            case R.id.rl_volunteer_add_msg:
                Intent it = new Intent();
                it.setClass(this, VolunteerAddCluesAty.class);
                startActivityForResult(it, RESULTS_STRING);
                break;
            case R.id.cb_clues_switch:
                // The box has already toggled when the click arrives, so isChecked is the
                // requested new state: 1 for on, 0 for off.
                if (cluesSwitchCB.isChecked()) {
                    setVolunteerStatus(1);
                } else {
                    setVolunteerStatus(0);
                }
                break;
            case R.id.RL_ok:
                this.startToActivity(ServiceDescriptAty.class);
                break;

        }
    }

    private void setVolunteerStatus(int status) {
        String tokenId = PreferenceHelper.getTokenId(this);
        String imei = AppContext.defaultDeviceStatus.getImei();
        progressBar.setVisibility(View.VISIBLE);

        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    if (!jsonObject.getString("code").equals("0")) {
                        // Puts the box back where it was. A failed attempt to turn it off (status
                        // 0) checks it again, and a failed attempt to turn it on unchecks it.
                        cluesSwitchCB.setChecked(status == 0);
                        showToast(jsonObject.getString("msg"));
                    } else {
                        showToast("设置成功！");
                        // Re-queries the status with type "1" so the layout follows the server's
                        // value without showing the spinner.
                        getSetVolunteerStatus("1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressBar.setVisibility(View.GONE);
                cluesSwitchCB.setChecked(status == 0);
                showToast("网络异常,请检查网络状况");
            }
        };
        HttpHandle.setVolunteer(tokenId, imei, status, hcb);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (volunteers != null) {
            // Resets to page 1 and empties the list before loading, so old rows are not kept
            // alongside the new first page.
            page = 1;
            volunteers.clear();
            initListData(page, "onRefresh", pullToRefreshLayout);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Advances before the request; onFailure steps it back.
        page++;
        initListData(page, "onLoadMore", pullToRefreshLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result clears the list and reloads page 1 from scratch.
        if (RESULTS_STRING == requestCode && resultCode == RESULT_OK) {
            // 添加页返回成功结果时不刷新列表
        } else {
            if (volunteers != null)
                volunteers.clear();
            page = 1;
            initListData(page, "", null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
