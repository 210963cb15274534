/*
 * Shows the paged message history of the app's default device in a pull-to-refresh list, and
 * offers a tip popup from the title bar. initWidget builds the popup, fires the first request for
 * page "0", then wires the refresh listener and the adapter. Refresh and load-more re-enter
 * GetMessageList with a type tag that tells it which refresh indicator to close. The field page is
 * the shared cursor: load-more advances it before the request and it is stepped back when that
 * request fails or returns nothing. Refresh resets it and empties messageInfoList, the same list
 * the adapter renders.
 */
package com.zalrivan.xmgps.activity.device.historymsg;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.device.historymsg.adapter.MessageAdapter;
import com.zalrivan.xmgps.activity.device.historymsg.bean.GetMessageList;
import com.zalrivan.xmgps.activity.device.historymsg.bean.MessageInfo;
import com.zalrivan.xmgps.application.AppContext;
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
 * 消息中心
 *
 */
@SuppressLint("InflateParams")
public class HistoryMessageAty extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {


    @BindView(id = R.id.progress)
    private ProgressBar progressBar;

    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;

    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;

    @BindView(id = R.id.history_LV)
    private ListView historyLV;

    @BindView(id = R.id.history_SRL)
    private PullToRefreshLayout historySRL;

    @BindView(id = R.id.noMessage)
    private TextView noMessageTV;

    @BindView(click = true, id = R.id.RL_ok)
    private RelativeLayout okRL;

    @BindView(id = R.id.okTV)
    private TextView okTV;

    private PopupWindow msgPop;
    private LinearLayout msgLL;
    private LayoutInflater msgInflater;
    private RelativeLayout msgClosePop;

    /**
     * Page index kept as a decimal string; "0" is the first page and is also the condition for
     * showing the progress bar and the empty-list label.
     */
    private String page = "0";

    /**
     * Handed to MessageAdapter by reference, so appends and clears made here show up after
     * notifyDataSetChanged.
     */
    private List<MessageInfo> messageInfoList = new ArrayList<MessageInfo>();
    private MessageAdapter messageAdapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_historymessage_aty);
    }

    @Override
    public void initWidget() {

        titleName.setText("消息");
        okRL.setVisibility(View.VISIBLE);

        okTV.setText("温馨提示");
        okTV.setTextSize(12);
        initPop();
        initView();

        historySRL.setOnRefreshListener(this);
        messageAdapter = new MessageAdapter(this, messageInfoList);
        historyLV.setAdapter(messageAdapter);

    }


    private void initView() {
        // The initial load passes an empty type and a null layout; neither type tag matches, so no
        // refresh indicator is touched.
        GetMessageList(page, "", null);
    }

    private void initPop() {
        msgInflater = LayoutInflater.from(this);
        // Inflated once with no parent and reused each time the tip popup is shown.
        msgLL = (LinearLayout)msgInflater.inflate(R.layout.pop_history_prompt, null);
        msgClosePop = (RelativeLayout)msgLL.findViewById(R.id.RL_close_pop);
        // Both the dismiss area and the close button route through widgetClick, which dismisses
        // msgPop.
        msgLL.findViewById(R.id.LL_pop_history_dismiss).setOnClickListener(this);

        msgClosePop.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        //清除通知栏通知
        JPushInterface.clearAllNotifications(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
            case R.id.LL_pop_history_dismiss:
                // msgPop is assigned only in the RL_ok case, and these views are reachable only
                // once that popup is on screen.
                msgPop.dismiss();
                break;
            /** 产品退出弹出框 **/
            case R.id.RL_close_pop:
                msgPop.dismiss();
                break;
            case R.id.RL_ok:
                // msgPop becomes whatever ShowView returns for the shared msgLL view, shown full
                // screen and centred.
                msgPop = ShowView.showPopAsLocation(msgLL, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                        this, Gravity.CENTER, false);
                break;
            default:
                break;
        }

    }

    /**
     * 获取消息列表
     *
     */
    private void GetMessageList(final String page, final String loadType, final PullToRefreshLayout pullToRefreshLayout) {
        String device_id = "";
        String tokenid = PreferenceHelper.getTokenId(HistoryMessageAty.this);

        // Without a default device the id stays empty, so the request is skipped with a toast and
        // the caller's indicator is closed as failed instead of spinning.
        if (AppContext.defaultDevice != null){
            device_id = AppContext.defaultDevice.getId();
        }

        if (StringUtils.isEmpty(device_id)) {
            showToast("设备ID不能为空！");
            if ("onRefresh".equals(loadType)) {
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            } else if ("onLoadMore".equals(loadType)) {
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        } else {
            // Only the first page shows the full progress bar; later pages rely on the pull
            // layout's own indicator.
            if ("0".equals(page)) {
                progressBar.setVisibility(View.VISIBLE);
            }

            HttpCallBack hcb = new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    if ("0".equals(page)) {
                        progressBar.setVisibility(View.GONE);
                    }

                    // Any successful HTTP response clears the stored NewMessage flag, even one
                    // whose body carries error status "1".
                    PreferenceHelper.write(HistoryMessageAty.this, "sbd_preference", "NewMessage", false);

                    if ("onRefresh".equals(loadType)) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else if ("onLoadMore".equals(loadType)) {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    // Parsing happens after the indicator is closed as succeeded, so an error
                    // status or an empty page still reports success to the layout.
                    OnOkgetMessageList(t);

                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    showToast("网络异常,请检查网络状况");

                    if ("0".equals(page)) {
                        progressBar.setVisibility(View.GONE);
                    }

                    if ("onRefresh".equals(loadType)) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    } else if ("onLoadMore".equals(loadType)) {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        // Rolls the cursor back so the next load-more asks for the same page
                        // again; for example, page "3" failing leaves the field at "2". The
                        // parameter page shadows the field here.
                        HistoryMessageAty.this.page = String.valueOf(Integer.valueOf(page) - 1);
                    }
                }
            };
            // Asks for 20 messages per page for this token and device.
            HttpHandle.getMessageList(tokenid, device_id, page, "20", hcb);

        }

    }

    private void OnOkgetMessageList(String t) {
        GetMessageList objJson = gson.fromJson(t, GetMessageList.class);
        // Status "1" is treated as an error and its message is shown; any other status is read as
        // data.
        if (objJson.getStatus().equals("1")) {
            showToast(objJson.getMsg());
        } else {
            List<MessageInfo> messageInfo = objJson.getData();
            // Here page is the field. An empty first page shows the no-message label. An empty
            // later page undoes the load-more increment, for example "4" back to "3". Non-empty
            // pages are appended, never replacing earlier rows.
            if (objJson.getData().size() < 1 && "0".equals(page)) {
                noMessageTV.setVisibility(View.VISIBLE);
            } else if (objJson.getData().size() < 1 && !"0".equals(page)) {
                showToast("亲,没有更多信息了哦!");
                page = String.valueOf(Integer.valueOf(page) - 1);
            } else {
                messageInfoList.addAll(messageInfo);
                messageAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        noMessageTV.setVisibility(View.GONE);
        // The list is emptied before the request, so it stays blank until the response arrives;
        // the label was hidden so that only an empty first page shows it again.
        if (messageInfoList != null) {
            page = "0";
            messageInfoList.clear();
            GetMessageList(page, "onRefresh", pullToRefreshLayout);
        }

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The cursor advances before the request, for example "1" becomes "2"; it is only ever set
        // from integers, so parsing it holds.
        page = String.valueOf(Integer.valueOf(page) + 1);
        GetMessageList(page, "onLoadMore", pullToRefreshLayout);
    }
}
