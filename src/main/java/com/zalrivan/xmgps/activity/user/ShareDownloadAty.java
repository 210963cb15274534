/*
 * Shows the app download address and a QR code image for sharing. A long press on the address
 * copies it to the clipboard. Tapping the image shows a popup that is inflated once in initWidget:
 * its confirm option writes the bundled QR drawable as a PNG under the configured path, and its
 * cancel option just closes it. The popup's buttons use this activity as their click listener, so
 * their ids are handled in widgetClick.
 */
package com.zalrivan.xmgps.activity.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.constants.HttpConstants;
import com.zalrivan.xmgps.utils.uploadheadpic.AppConfig;
import com.zalrivan.xmgps.utils.uploadheadpic.FileUtil;
import com.zalrivan.xmgps.view.popwindow.ShowView;

import java.io.File;
import java.io.FileOutputStream;

import org.kymjs.kjframe.ui.BindView;

public class ShareDownloadAty extends BaseActivity {

    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;

    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;

    @BindView(id = R.id.t2)
    private TextView copyTV;

    @BindView(id = R.id.savePic, click = true)
    private ImageView savePic;//保存原图片

    private TextView saveQRCodeOkTV;

    private TextView saveQRCodeCancelTV;

    private LinearLayout saveQRCodeLL;

    /**
     * Assigned each time the image is tapped; the ok and cancel handlers dismiss this instance.
     */
    private PopupWindow saveQRCodePop;

    private LayoutInflater saveQRCodeInflater;


    private ClipboardManager clipboardManager;

    /**
     * The directory the QR image is written into, taken from AppConfig.
     */
    private String picPath = AppConfig.DEFAULT_SAVE_QRCode_FILE_PATH;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_share_download_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        titleName.setText("分享客户端下载");
        copyTV.setText(HttpConstants.downloadAppPath);
        saveQRCodeInflater = LayoutInflater.from(this);
        // The popup view is inflated once with no parent and reused every time the popup is shown.
        saveQRCodeLL = (LinearLayout) saveQRCodeInflater.inflate(R.layout.pop_share_save_qrcode, null);
        saveQRCodeOkTV = (TextView) saveQRCodeLL.findViewById(R.id.pop_ok_tv);
        saveQRCodeOkTV.setOnClickListener(this);
        saveQRCodeCancelTV = (TextView) saveQRCodeLL.findViewById(R.id.pop_cancel_tv);
        saveQRCodeCancelTV.setOnClickListener(this);

        //长按复制下载地址
        copyTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //复制文本内容
                ClipData clipData = ClipData.newPlainText(null, copyTV.getText());
                //复制
                clipboardManager.setPrimaryClip(clipData);
                // The clip is read back, but the value is not used; the toast appears whenever the
                // clipboard holds a primary clip.
                if (clipboardManager.hasPrimaryClip()) {
                    clipboardManager.getPrimaryClip().getItemAt(0).getText();
                    showToast("已复制");
                }
                // Returning false leaves the long press unconsumed, so the view's normal handling
                // can still run after the copy.
                return false;
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
            case R.id.savePic:
                saveQRCodePop = ShowView.showPopAsLocation(saveQRCodeLL, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, this, Gravity.CENTER, false);
                break;
            case R.id.pop_cancel_tv:
                saveQRCodePop.dismiss();
                break;
            case R.id.pop_ok_tv:
                // The image is saved before the popup is dismissed. Because saveQRCode catches its
                // own exceptions, the popup closes whether or not the save worked.
                saveQRCode(picPath);
                saveQRCodePop.dismiss();
                break;
            default:
                break;
        }

    }

    private void saveQRCode(String picPath) {
        // Nothing is written unless the external storage state is exactly MEDIA_MOUNTED.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            showToast("SD卡不存在或无法使用，无法保存二维码！");
        } else {
            try {
                //创建文件路径目录
                File dir = new File(picPath);

                if (!dir.exists()) {
                    //重新创建SDCard二维码文件目录
                    FileUtil.deleteAllFiles(dir);
                    // mkdirs also creates any missing parent folders on the path.
                    dir.mkdirs();
                }

                // The image is decoded from the bundled drawable, not taken from the ImageView on
                // screen.
                Bitmap Bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_app_download_pic0);
                String filepath = dir + File.separator + "App二维码下载图片" + ".png" + File.separator;

                File file = new File(filepath);

                FileOutputStream fos = new FileOutputStream(file);

                if (fos != null) {
                    try {
                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        Bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    showToastLong("二维码已保存至SDCard/xiaomanzx/QRCode下");
                }

            } catch (Exception e) {
                e.printStackTrace();
                showToast("二维码保存失败！");
            }
        }
    }
}
