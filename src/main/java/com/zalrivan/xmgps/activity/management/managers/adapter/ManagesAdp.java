/*
 * Renders ManagersTools.DataBean rows for a ListView and deletes an account on request. The list
 * passed in is kept by reference, so the owning activity and this adapter share one list and each
 * sees the other's additions and removals. getView fills a recycled row through a ViewHolder,
 * picks an address from the row's level, and wires the delete area to a confirmation dialog;
 * confirming calls deleteCSUser, whose reply removes the row and refreshes the list.
 */
package com.zalrivan.xmgps.activity.management.managers.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.management.managers.bean.ManagersTools;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.zalrivan.xmgps.view.DiaLog.UIAlertDialog;
import com.zalrivan.xmgps.view.Toast.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 管理适配器
 */
public class ManagesAdp extends BaseAdapter {
    private Activity mContext;
    private List<ManagersTools.DataBean> manageInfoList;
    /**
     * One dialog is reused for every row; each delete click rewrites its title and buttons before
     * showing it, so the confirm action always targets the row clicked last.
     */
    private UIAlertDialog uiAlertDialog;

    public ManagesAdp(Activity context, List<ManagersTools.DataBean> list) {
        this.mContext = context;
        this.manageInfoList = list;
        uiAlertDialog = new UIAlertDialog(context);
    }

    @Override
    public int getCount() {
        // Counts a null list as empty; getItem and getView index the list directly, so they rely
        // on ListView asking only for positions below this count.
        return manageInfoList == null ? 0 : manageInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return manageInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift after a row is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //创建缓存
        ViewHolder viewHolder = null;
        //判断是否被创建
        if(convertView==null){
            // First use of a row view: inflate it and cache its child views in a ViewHolder stored
            // as the tag, so recycled views skip findViewById.
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.management_list_item,null);
            viewHolder.managesName = (TextView) convertView.findViewById(R.id.manages_list_name);
            viewHolder.managesAddress = (TextView) convertView.findViewById(R.id.manages_list_address);
            viewHolder.managesTime = (TextView) convertView.findViewById(R.id.manages_list_time);
            viewHolder.managesPhone = (TextView) convertView.findViewById(R.id.manages_list_phone);
            viewHolder.managesCompany = (TextView) convertView.findViewById(R.id.manages_list_company);
            viewHolder.deleteRL = (RelativeLayout) convertView.findViewById(R.id.delete);
            convertView.setTag(viewHolder);
        }else{
            //复用缓存
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String LevelValue = manageInfoList.get(position).getLevel();
        String LeveLAddress="";
        String l1 = manageInfoList.get(position).getL1();
        String l2 = manageInfoList.get(position).getL2();
        String l3 = manageInfoList.get(position).getL3();
        String l4 = manageInfoList.get(position).getL4();

        // Level "1" to "4" picks the matching l1 to l4 text; an empty or other level leaves the
        // address empty, and the field is cleared below.
        if (!StringUtils.isEmpty(LevelValue)) {
            switch (LevelValue) {
                case "1":
                     LeveLAddress = l1;
                     break;
                case "2":
                      LeveLAddress = l2;
                     break;
                case "3":
                      LeveLAddress = l3;
                     break;
                case "4":
                      LeveLAddress = l4;
                     break;
            }
        }
        if (!StringUtils.isEmpty(LeveLAddress)) {
            // Longer than six characters: the text from index 3 up to the last character is
            // replaced by "..". For "ABCDEFGH", substring(3, 7) is "DEFG", giving "(ABC..H)".
            if (LeveLAddress.length() > 6) {
                LeveLAddress = LeveLAddress.replace(LeveLAddress.substring(3, LeveLAddress.length() - 1), "..");
                viewHolder.managesAddress.setText("(" + LeveLAddress + ")");
            } else {
                viewHolder.managesAddress.setText("(" + LeveLAddress + ")");
            }
        } else {
            viewHolder.managesAddress.setText("");
        }
        viewHolder.managesName.setText(manageInfoList.get(position).getName());
        viewHolder.managesTime.setText(manageInfoList.get(position).getCreation_time());
        viewHolder.managesPhone.setText(manageInfoList.get(position).getPhone());
        viewHolder.managesCompany.setText(manageInfoList.get(position).getCompany());

        // Captured for the listener below; because the listener is set again on every getView
        // call, a recycled view always deletes the row it now shows, not one it showed before.
        final ManagersTools.DataBean manager = manageInfoList.get(position);
        //点击删除管理员
        viewHolder.deleteRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiAlertDialog.setTitle("您确定要删除此管理员吗？");
                uiAlertDialog.setCancelButton("取消");
                uiAlertDialog.setActionButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uiAlertDialog.dismiss();
                        String tokenid = PreferenceHelper.getTokenId(mContext);
                        String User_id = manager.getUser_id();
                        deleteCSUser(tokenid, User_id, manager);
                    }
                });
                uiAlertDialog.show();
            }
        });
        return convertView;
    }

    /**
     * 删除客服账户
     *
     * @param tokenid
     * @param User_id
     */
    private void deleteCSUser(String tokenid, String User_id, final ManagersTools.DataBean manager) {
        HttpCallBack hcb = new HttpCallBack() {

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jo = new JSONObject(json);
                    String status = jo.getString("status");
                    String msg = jo.getString("msg");
                    // Status "1" is a failure reply: show the server msg and keep the row; any
                    // other status counts as success.
                    if (status.equals("1")) {
                        ToastUtils.showToast(mContext,msg,Toast.LENGTH_SHORT);
                    } else {
                        // 提示删除成功，删除列表数据
                        ToastUtils.showToast(mContext,"删除成功!",Toast.LENGTH_SHORT);
                        // Removes the first element equal to manager rather than a position, so
                        // the intended row goes even if positions shifted while the request was in
                        // flight; notifying then redraws the shared list.
                        manageInfoList.remove(manager);
                        ManagesAdp.this.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A reply missing "status" or "msg" makes getString throw; that is only
                    // logged, so no toast appears and the row stays.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtils.showToast(mContext,"网络异常,请检查网络状况",Toast.LENGTH_SHORT);
            }
        };

        HttpHandle.DeleteCSUser(tokenid, User_id, hcb);
    }

    private static class ViewHolder {
        TextView managesName;
        TextView managesAddress;
        TextView managesTime;
        TextView managesPhone;
        TextView managesCompany;
        RelativeLayout deleteRL;
    }
}
