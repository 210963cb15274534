/*
 * Wraps one reusable Dialog that the constructor builds from the dialog_ui_alert layout. The
 * setters change its text, buttons and listeners in place, and show and dismiss toggle it, each
 * guarded by isShowing. The cancel button always just dismisses, while the action button runs only
 * the caller's listener.
 */
package com.zalrivan.xmgps.view.DiaLog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalrivan.xmgps.R;

/**
 * 确认对话框: 一行提示文字,一个取消按钮,一个确定按钮
 * <p>
 * 用法: new UIAlertDialog(activity) → setTitle → setCancelButton → setActionButton → show;
 * 同一个对话框可以反复设置、反复显示,确定按钮的点击事件由调用者处理(调用者自己 dismiss)。
 */
public class UIAlertDialog {

    /**
     * Kept so that show can check whether the hosting activity is finishing.
     */
    private Context mContext;
    private Dialog mDialog;
    private TextView mTitleTV;
    private Button mCancelBT;
    private Button mActionBT;

    public UIAlertDialog(Context context) {
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ui_alert, null);
        mTitleTV = (TextView) contentView.findViewById(R.id.ui_alert_title_TV);
        mCancelBT = (Button) contentView.findViewById(R.id.ui_alert_cancel_BT);
        mActionBT = (Button) contentView.findViewById(R.id.ui_alert_action_BT);

        mDialog = new Dialog(context);
        // Must run before setContentView, as the window only accepts feature requests before
        // content is added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        // Only an outside tap is ignored; the back key still cancels, because cancelable is left
        // at its default.
        mDialog.setCanceledOnTouchOutside(false);
        if (mDialog.getWindow() != null) {
            // 去掉系统对话框的背景,只显示圆角白底
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * 设置提示文字
     */
    public void setTitle(String title) {
        mTitleTV.setText(title);
    }

    /**
     * 设置取消按钮的文字,点击后关闭对话框
     */
    public void setCancelButton(String text) {
        mCancelBT.setText(text);
        // Made visible each time it is set up, so configuring a button is what shows it.
        mCancelBT.setVisibility(View.VISIBLE);
        mCancelBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置确定按钮的文字和点击事件(替换上一次设置的点击事件)
     */
    public void setActionButton(String text, View.OnClickListener listener) {
        mActionBT.setText(text);
        mActionBT.setVisibility(View.VISIBLE);
        // setOnClickListener replaces any earlier listener, and dismissing the dialog is left to
        // that listener.
        mActionBT.setOnClickListener(listener);
    }

    /**
     * 显示对话框(界面正在关闭时不显示)
     */
    public void show() {
        // A finishing activity's window is going away, so the dialog is not shown on it.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // Skips show when the dialog is already showing, so repeated calls do nothing.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
