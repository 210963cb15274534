/*
 * Builds an untitled loading dialog from the dialog_gif_loading layout, with the caller's message
 * set on its text view, and returns it without showing it.
 */
package com.zalrivan.xmgps.view.DiaLog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalrivan.xmgps.R;

/**
 * 应用里的自定义对话框
 */
public class PhoenixDialog {

    /**
     * 创建一个加载中的对话框(转圈动画 + 提示文字),只创建不显示,由调用者 show()/dismiss()
     *
     * @param context 所在的界面
     * @param msg     提示文字,如 "正在加载中..."
     * @return 加载对话框
     */
    public static Dialog gifLoadingDialog(Context context, String msg) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_gif_loading, null);
        TextView msgTV = (TextView) contentView.findViewById(R.id.gif_loading_TV);
        msgTV.setText(msg);

        Dialog dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView, otherwise the window
        // rejects the request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        // 点击外部不关闭,返回键可以关闭
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // A transparent window background means only the layout's own drawing is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
