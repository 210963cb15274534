/*
 * Lists the fences of the current default device and lets the user open, add or delete them. Every
 * return to the screen clears the shared fenceInfoData list and refetches it through
 * getDeviceFence, and OnOkGetDeviceFence refills that same list in place. The adapter was given
 * this list by reference, so notifyDataSetChanged redraws from its current contents. A tap opens
 * AddEnclosureAty in edit mode with the chosen bean, and the add button opens it in add mode. A
 * long press confirms and calls deleteFence, whose success path clears and refetches the list; the
 * progress bar is shown before each request and hidden in both callbacks.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting.enclosure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.enclosure.adapter.FenceListAdp;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.enclosure.bean.FenceListBean;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.enclosure.bean.GetDeviceFence;
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.zalrivan.xmgps.view.DiaLog.UIAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 *
 * Title: 围栏设置列表
 *
 */
public class EnclosureListAty extends BaseActivity {

    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(id = R.id.fence_LV)
    private ListView fenceLV;

    @BindView(click = true, id = R.id.RL_add_MSG)
    private RelativeLayout RL_addMSG;
    @BindView(id = R.id.progress)
    private ProgressBar progress;
    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;
    private FenceListAdp fenceListAdp;
    private UIAlertDialog fenceAlertDialog;
    /**
     * Shared with the adapter by reference; the code only clears and refills it in place, never
     * reassigns it, so the adapter always sees the current rows.
     */
    private List<FenceListBean> fenceInfoData = new ArrayList<FenceListBean>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_enclosurelist_aty);
    }

    @Override
    public void initWidget() {
        // One dialog is reused for every long press, and each press sets its title and buttons
        // again.
        fenceAlertDialog = new UIAlertDialog(this);
        titleName.setText("围栏设置");
        RL_addMSG.setVisibility(View.VISIBLE);
        fenceListAdp = new FenceListAdp(this, fenceInfoData);
        fenceLV.setAdapter(fenceListAdp);
        fenceLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                String fenceName = fenceInfoData.get(position).getName();
                if (StringUtils.isEmpty(fenceName)) {

                }
                fenceAlertDialog.setTitle("您确定要删除此围栏吗？");
                fenceAlertDialog.setCancelButton("取消");
                // The confirm click reads the fence id from fenceInfoData at click time, using the
                // position of the row that was long-pressed.
                fenceAlertDialog.setActionButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        fenceAlertDialog.dismiss();
                        String fenceId = fenceInfoData.get(position).getId();
                        deleteFence(fenceId);
                    }
                });
                fenceAlertDialog.show();
                // Returning true consumes the long press, so the item click listener does not also
                // open the edit screen.
                return true;
            }
        });
        fenceLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(EnclosureListAty.this, AddEnclosureAty.class);
                // The "tag" extra selects the mode of AddEnclosureAty: "编辑" here, "添加" from the
                // add button.
                intent.putExtra("tag", "编辑");
                if (fenceInfoData != null) {
                    // The bean goes in under the key "home" through putSerializable, so
                    // FenceListBean has to be Serializable.
                    bundle.putSerializable("home", fenceInfoData.get(position));
                    intent.putExtras(bundle);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
            case R.id.RL_add_MSG:
                // The add screen is opened only when a default device exists; otherwise only a
                // toast is shown.
                if (null == AppContext.defaultDeviceStatus) {
                    showToast("您还没有绑定任何设备,不能进行添加围栏操作！");
                } else {
                    intent.putExtra("tag", "添加");
                    intent.setClass(this, AddEnclosureAty.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before the fetch empties the list at once, so a failed request leaves it empty
        // rather than stale. Because this runs on every resume, changes made in AddEnclosureAty
        // show up on return.
        if (fenceInfoData != null) {
            fenceInfoData.clear();
            fenceListAdp.notifyDataSetChanged();
        }
        getDeviceFence();
    }

    /**
     * 获取围栏信息
     */
    private void getDeviceFence() {
        String device_id = "";
        String tokenid = PreferenceHelper.getTokenId(this);
        if (AppContext.defaultDeviceStatus != null) {
            device_id = AppContext.defaultDeviceStatus.getId();
        }
        // With no default device, or an empty id, no request is sent and the progress bar stays
        // hidden.
        if (StringUtils.isEmpty(device_id)) {
            showToast("设备ID不能为空！");
        } else {
            progress.setVisibility(View.VISIBLE);
            HttpCallBack hcb = new HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    progress.setVisibility(View.GONE);
                    OnOkGetDeviceFence(json);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    progress.setVisibility(View.GONE);
                    showToast("网络异常,请检查网络状况");
                }
            };
            HttpHandle.getDeviceFence(tokenid, device_id, hcb);
        }
    }

    private void OnOkGetDeviceFence(String json) {
        // Status "1" is handled as an error and its msg shown; any other status is read as success
        // and the fence_list is used.
        GetDeviceFence getDeviceFence = gson.fromJson(json, GetDeviceFence.class);
        String status = getDeviceFence.getStatus();
        String msg = getDeviceFence.getMsg();
        if ("1".equals(status)) {
            showToast(msg);
        } else {
            List<FenceListBean> fenceInfolist = getDeviceFence.getData().getFence_list();
            // An empty result still replaces the old rows, after a hint toast.
            if (fenceInfolist.size() < 1) {
                showToast("亲，你还没有添加围栏哦!");
            }
            fenceInfoData.clear();
            fenceInfoData.addAll(fenceInfolist);
            fenceListAdp.notifyDataSetChanged();
        }
    }

    private void deleteFence(String fenceId) {
        String tokenid = PreferenceHelper.getTokenId(this);
        // The same progress bar is shared with getDeviceFence; each of the two callbacks hides it.
        progress.setVisibility(View.VISIBLE);
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                progress.setVisibility(View.GONE);
                OKdeleteFence(json);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                progress.setVisibility(View.GONE);
                showToast("网络异常,请检查网络状况");
            }
        };
        HttpHandle.delDeviceFence(tokenid, fenceId, hcb);
    }

    private void OKdeleteFence(String json) {
        JSONObject jo;
        try {
            jo = new JSONObject(json);
            String status = jo.getString("status");
            // Same status convention as the fetch: "1" is a failure. On success the list is
            // cleared, then refetched, so the deleted row disappears before the new data arrives.
            if (status.equals("1")) {
                showToast("删除失败");
            } else {
                showToast("删除成功");
                if (fenceInfoData != null) {
                    fenceInfoData.clear();
                    fenceListAdp.notifyDataSetChanged();
                }
                getDeviceFence();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
