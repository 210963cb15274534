/*
 * Shows the about screen with the installed version name, a privacy policy link and an update row
 * driven by a server version check. On start it requests storage write permission on Android 6.0
 * and later, then compares the server's version_code with the installed versionCode, setting
 * newFlag and toggling the update views. Tapping the update row offers an upgrade only when
 * newFlag is "1". Accepting opens a non-cancelable progress dialog and enqueues an APK download
 * with DownloadManager. A ContentObserver on the downloads provider then queries that download by
 * id to advance the bar, and closes the dialog and unregisters itself when the download ends.
 */
package com.zalrivan.xmgps.activity.user.about;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.PhoenixSystemTools;
import com.zalrivan.xmgps.utils.storager.PreferencesUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult below does not check
     * it and only defers to the superclass.
     */
    private final int SDK_PERMISSION_REQUEST = 127;

    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    /**
     * Views bound with click = true are the ones dispatched to widgetClick below.
     */
    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;
    @BindView(click = true, id = R.id.RL_check_version)
    private RelativeLayout checkVersionRL;
    @BindView(click = true, id = R.id.privacy_policy_RL)
    private RelativeLayout privacy_policy_RL;
    @BindView(id = R.id.TV_checK_pop)//有新版本提示
    private TextView newVersionTV;
    @BindView(id = R.id.TV_checK_version)//已是最新版本
    private TextView oldVersionTV;
    @BindView(id = R.id.iv_right_arrow)//最右侧箭头提示
    private ImageView rightArrowIV;
    @BindView(id = R.id.app_versionName)//当前版本号
    private TextView appversionName;

    private String permissionInfo;
    /**
     * Set to "1" by checkVersion when the server reports a higher version code, and to "0"
     * otherwise; the update row opens the dialog only for "1", so it stays "0" until a check
     * succeeds.
     */
    private String newFlag = "0";
    /**
     * Progress dialog for the running download; it is non-null from the moment the user accepts
     * the upgrade until the observer sees the download end, which blocks a second download in the
     * meantime.
     */
    public MaterialDialog materialDialog;
    /**
     * Preference key under which downloadApp saves the enqueued id.
     */
    public static final String DOWNLOAD_ID = "download_id";//下载任务id
    private DownloadChangeObserver downloadObserver;
    /**
     * Provider URI watched by the observer; change notifications under it trigger onChange, which
     * then filters by lastDownloadId.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    /**
     * Id returned by DownloadManager.enqueue and the only row the observer queries; it is 0 until
     * a download starts.
     */
    private long lastDownloadId = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_about);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleName.setText("关于我们");
        appversionName.setText("v " + PhoenixSystemTools.getAppVersionName(this));
        // The permission request and the version check both start here; the check does not wait
        // for the user's answer.
        getPersimmions();
        checkVersion();
    }

    @TargetApi(23)
    private void getPersimmions() {
        // Runtime permissions exist only from API 23; older devices get manifest permissions at
        // install, so nothing is asked there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            // addPermission returns true when the permission is already granted or a rationale
            // should be shown; only the false case queues it for the request.
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE" + " ";
            }
            // Skips the system prompt when the list is empty, for example when write access is
            // already granted.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        //如果应用没有获得对应权限,则添加到列表中,准备批量申请
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            // After an earlier denial the permission is not queued and true is returned, so no new
            // prompt comes from here.
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                //添加进权限列表
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }

    /**
     * 权限判断返回方法
     *
     * @param permsRequestCode 申请的code
     * @param permission       权限列表
     * @param grantResults     授权结果
     */
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int permsRequestCode, String[] permission, int[] grantResults) {
        // Results are not inspected, so a denied permission does not stop the version check or the
        // download flow.
        super.onRequestPermissionsResult(permsRequestCode, permission, grantResults);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tab_back_RL://返回监听
                finish();
                break;
            case R.id.RL_check_version://检查更新监听
                // The row only acts after checkVersion has found a newer version; otherwise a tap
                // does nothing.
                if ("1".equals(newFlag)) {
                    showUpdateDialog();
                }
                break;
            case R.id.privacy_policy_RL://隐私政策监听
                startToActivity(PrivacyPolicyAty.class);
                break;

            default:
                break;
        }
    }

    /***
     * 检查版本更新
     */
    private void checkVersion() {
        // Only onSuccess is overridden, so a failed request changes neither the views nor newFlag.
        final HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    final JSONObject jo = new JSONObject(t);
                    //是否发布0，1
                    if (!(jo.getString("is_broadcast").equals("0"))) {
                        //获取版本号
                        int versionCode = Integer.valueOf(jo.getString("version_code"));
                        //版本名
                        String versionName = jo.getString("version_name");
                        String importance = jo.getString("content");

                        // The installed versionCode is read from PackageManager for the comparison
                        // below.
                        PackageManager pm = getPackageManager();
                        PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);

                        //当前版本号
                        int vCode = pi.versionCode;
                        //当前版本名
                        String vName = pi.versionName;

                        // The comparison is strict. With installed 12 and server 13, the
                        // new-version hint and arrow show; with server 12 or lower, the up-to-date
                        // label shows instead.
                        if (vCode < versionCode) {
                            //有新版本
                            newFlag = "1";
                            newVersionTV.setVisibility(View.VISIBLE);
                            oldVersionTV.setVisibility(View.GONE);
                            rightArrowIV.setVisibility(View.VISIBLE);
                        } else {
                            //已是最新版
                            newFlag = "0";
                            newVersionTV.setVisibility(View.GONE);
                            oldVersionTV.setVisibility(View.VISIBLE);
                            rightArrowIV.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // A missing key or malformed body ends up here and leaves the views and
                    // newFlag as they were.
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        };
        // Sends the request; the result arrives only through hcb.
        HttpHandle.GetVersionUpdate(hcb);
    }

    private void showUpdateDialog() {
        // Confirm dialog; the negative button just closes it with no further action.
        new MaterialDialog.Builder(this)
                .title("版本升级")
                .content("建议在WiFi环境下升级!")
                .positiveText("升级")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // A non-null materialDialog means a download is already running, so
                        // tapping upgrade again does not enqueue another one.
                        if (materialDialog == null) {
                            // The bar is determinate with a maximum of 100, matching the percent
                            // the observer computes; it cannot be cancelled, so it stays until the
                            // observer dismisses it.
                            materialDialog = new MaterialDialog.Builder(AboutActivity.this)
                                    .content("正在下载安装包，请稍候")
                                    .progress(false, 100, false)
                                    .cancelable(false)
                                    .show();
                            downloadApp();
                        }
                    }
                })
                .negativeText("暂不升级")
                .show();
    }

    /**
     * Enqueues the APK download and hooks up the observer; each call creates a new observer and
     * overwrites downloadObserver.
     */
    private void downloadApp() {
        DownloadManager dlm;

        dlm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request rqt = new DownloadManager.Request(
                Uri.parse("https://update-host.example/uploads/lucky/xiaomanonline.apk"));
        // Saves into the app's external files Downloads directory, which needs no storage
        // permission from API 19.
        rqt.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "xiaomanonline.apk");
        rqt.setTitle("小蛮在线");
        rqt.setDescription("正在下载中");
        rqt.setMimeType("application/vnd.android.package-archive");
        // Both mobile data and WiFi are allowed, so the WiFi advice in the dialog is not enforced.
        rqt.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        rqt.allowScanningByMediaScanner();
        rqt.setVisibleInDownloadsUi(true);
        // The returned id is kept in the field for the observer's query and also saved in
        // preferences under DOWNLOAD_ID.
        lastDownloadId = dlm.enqueue(rqt);
        PreferencesUtils.putLong(this, DOWNLOAD_ID, lastDownloadId);
        downloadObserver = new DownloadChangeObserver(new Handler());
        // true also delivers changes for descendant URIs, such as the per-download rows under this
        // path.
        getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // downloadObserver is not cleared when the observer unregisters itself, so it can be
        // unregistered twice; any exception is printed so teardown still completes.
        try {
            if (downloadObserver != null) {
                getContentResolver().unregisterContentObserver(downloadObserver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the download's progress each time the downloads provider reports a change. Callbacks
     * are posted to the Handler created in downloadApp on the main thread, so it can touch the
     * dialog directly.
     */
    class DownloadChangeObserver extends ContentObserver {
        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(lastDownloadId);
            DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = dManager.query(query);
            // No dialog means the download was already handled, and an empty cursor means
            // DownloadManager no longer knows the id.
            if (materialDialog != null && cursor != null && cursor.moveToFirst()) {
                int totalColumn = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int currentColumn = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int totalSize = cursor.getInt(totalColumn);
                int currentSize = cursor.getInt(currentColumn);
                // Example: 3,145,728 of 12,582,912 bytes gives 0.25 and a progress of 25.
                float percent = (float) currentSize / (float) totalSize;
                int progress = Math.round(percent * 100);
                if (totalSize > 0) {//总大小未知时不更新进度
                    materialDialog.setProgress(progress);
                }
                // Ends on 100 percent, success or failure; pending, running or paused downloads
                // keep the dialog open.
                if (progress == 100 || status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                    materialDialog.dismiss();
                    materialDialog = null;//下载结束,可再次升级
                    // Unregisters this observer so later provider changes are ignored.
                    getContentResolver().unregisterContentObserver(this);
                    if (status == DownloadManager.STATUS_FAILED) {
                        showToast("下载失败,请稍后重试");
                    }
                }
            }
            // The cursor is closed on every call, whether or not the guard above passed.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
