/*
 * Base for the app's screens, built on KJActivity. Each screen gets its own Gson for parsing
 * replies, a loading dialog, and helpers for toasts and for starting activities.
 */
package com.zalrivan.xmgps.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;

import org.kymjs.kjframe.KJActivity;

/**
 * 所有界面的基类
 */
public class BaseActivity extends KJActivity {

    protected Gson gson = new Gson();

    protected Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 加载框须在initWidget之前创建
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("加载中...");
        // The dialog is not cancelable, so the back key does not dismiss it, and code that shows
        // it must hide it again.
        dialog.setCancelable(false);
        loadingDialog = dialog;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRootView() {
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void startToActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startToActivity(Class<?> cls, Intent intent) {
        // Reuses the caller's Intent so its extras go along, and only sets the target class.
        intent.setClass(this, cls);
        startActivity(intent);
    }
}
