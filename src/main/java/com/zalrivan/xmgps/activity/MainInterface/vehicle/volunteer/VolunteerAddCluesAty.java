/*
 * Lets the user file a clue report with optional photos and send it to the server. initWidget
 * fills in the phone, reporter name and current time, shows a map zoomed to level 17, and reads a
 * coordinate from HintConstants. SelectPic records which of three photo slots was tapped in isWho
 * and opens a popup offering camera or album. The picked image goes to the system crop activity,
 * which writes into a temp file chosen by getUploadTempFile. When the crop returns, that file is
 * stored in the slot named by isWho. submitVolunteerCluesMsg checks the form and posts it through
 * HttpHandle.addClue, closing the page when the server replies with code "0".
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.volunteer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.constants.HintConstants;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.tools.RosefinchUtils;
import com.zalrivan.xmgps.utils.location.LocationHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.zalrivan.xmgps.utils.uploadheadpic.FileUtil;
import com.zalrivan.xmgps.utils.uploadheadpic.ImageUtils;
import com.zalrivan.xmgps.view.Toast.ToastUtils;
import com.zalrivan.xmgps.view.popwindow.ShowView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 志愿者单独添加信息页面
 *
 */
public class VolunteerAddCluesAty extends BaseActivity {

    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;
    @BindView(id = R.id.progress)
    private ProgressBar progressBar;
    @BindView(click = true, id = R.id.RL_ok)
    private RelativeLayout addRL;
    @BindView(id = R.id.okTV)
    private TextView okTv;
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;

    @BindView(click = true, id = R.id.SDV_volunteer_pic1)
    private SimpleDraweeView volunteerSDVPic1;
    @BindView(click = true, id = R.id.SDV_volunteer_pic2)
    private SimpleDraweeView volunteerSDVPic2;
    @BindView(click = true, id = R.id.SDV_volunteer_pic3)
    private SimpleDraweeView volunteerSDVPic3;

    @BindView(id = R.id.tv_volunteer_phone)
    private TextView volunteerPhoneTV;
    @BindView(id = R.id.tv_volunteer_people)
    private TextView volunteerPopleTv;
    @BindView(id = R.id.et_volunteer_time)
    private TextView volunteerTimeTV;
    @BindView(id = R.id.et_volunteer_address)
    private EditText volunteerAddressEt;
    @BindView(id = R.id.et_volunteer_reports)
    private EditText volunteerReportsEt;

    @BindView(id = R.id.add_volunteer_MV)
    private MapView addVolunteerMV;


    /**
     * Cropped image for each photo slot. Each stays null until a crop for that slot succeeds, and
     * it is passed to addClue as it is, so unused slots are sent as null. Picking the same slot
     * again replaces its file.
     */
    private File file1 = null;
    private File file2 = null;
    private File file3 = null;

    /**
     * Slot ("1", "2" or "3") set by SelectPic and read when the crop result arrives to decide
     * which file and view to update; it stays empty until the first pick.
     */
    private String isWho = "";

    /**
     * Assigned only in initWidget and sent in the location JSON on submit.
     */
    private double lat = 0, lng = 0;
    private LocationHandle locationHandle;
    private BaiduMap mBaiduMap;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_volunteer_add_clues_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        addRL.setVisibility(View.VISIBLE);
        titleName.setText("提供信息");
        okTv.setText("提交");
        okTv.setTextSize(14);

        mBaiduMap = addVolunteerMV.getMap();
        //地图默认缩放等级
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
        locationHandle = new LocationHandle(this,addVolunteerMV);
        //设置手势滑动地图是否可用
        mBaiduMap.getUiSettings().setScrollGesturesEnabled(true);
        locationHandle.startLocatePhone();

        // Read from HintConstants.latLng right after location starts, so the value is whatever
        // that field holds at this moment.
        lat = HintConstants.latLng.latitude;
        lng = HintConstants.latLng.longitude;

        String phone = PreferenceHelper.getLoginPhone(this);
        // The check is on length only. A 13-character value such as "86" followed by 11 digits
        // loses its first two characters and keeps the 11 digits. Other lengths are shown
        // unchanged.
        if (phone.length() == 13) { //如果手机号有86，则取后边
            phone = phone.substring(2, phone.length());
        }
        volunteerPhoneTV.setText(phone);

        // Uses the nickname as the reporter name when there is one, otherwise the phone number.
        if (!StringUtils.isEmpty(HintConstants.userNickName)) {
            volunteerPopleTv.setText(HintConstants.userNickName);
        } else {
            volunteerPopleTv.setText(phone);
        }

        initDate();
        initPop();
    }

    /**
     * Popup content, inflated once in initPop and reused by every SelectPic call. widgetClick has
     * cases for its three button ids.
     */
    private LinearLayout LLPic;

    /**
     * 初始化图片选择弹窗
     */
    private void initPop() {
        LLPic = (LinearLayout) LayoutInflater.from(this).
                inflate(R.layout.pop_header_edit, null);
        LLPic.findViewById(R.id.cancel_LL).setOnClickListener(this);
        LLPic.findViewById(R.id.photo_album_LL).setOnClickListener(this);
        LLPic.findViewById(R.id.taking_pictures_LL).setOnClickListener(this);
    }

    /**
     * 初始化当前时间
     */
    private void initDate() {
        try {
            Date d = new Date();
            // Produces a 19-character "yyyy-MM-dd HH:mm:ss" string. submitVolunteerCluesMsg parses
            // it back into seconds, so the format must match what
            // RosefinchUtils.getSecondsFromDate is given there.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateNowStr = sdf.format(d);

            volunteerTimeTV.setText(dateNowStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        addVolunteerMV.onResume();
        // Clears all overlays from the map each time the page returns to the foreground.
        mBaiduMap.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        addVolunteerMV.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        addVolunteerMV.onDestroy();
        MapView.setMapCustomEnable(false);//禁用个性化地图样式

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tab_back_RL:
                this.finish();
                break;
            case R.id.SDV_volunteer_pic1:
                SelectPic("1");
                break;
            case R.id.SDV_volunteer_pic2:
                SelectPic("2");
                break;
            case R.id.SDV_volunteer_pic3:
                SelectPic("3");
                break;
            // Both picker cases dismiss addCluesPop, which is only assigned in SelectPic, so they
            // rely on a slot having been tapped first.
            case R.id.taking_pictures_LL:
                ImageUtils.pickImageFromCamera(VolunteerAddCluesAty.this);
                addCluesPop.dismiss();
                break;
            case R.id.photo_album_LL:
                ImageUtils.pickImageFromAlbum(VolunteerAddCluesAty.this);
                addCluesPop.dismiss();
                break;
            case R.id.cancel_LL:
                addCluesPop.dismiss();
                break;
            case R.id.RL_ok:
                submitVolunteerCluesMsg();
                break;
        }
    }

    private PopupWindow addCluesPop;
    // 剪切后的图片文件
    private File addCluesFile;
    // 剪切后的图片Uri
    private Uri addCluesUri;
    // 剪切后的Bitmap对象
    private Bitmap addCluesBitmap;

    /**
     * Set by getUploadTempFile and reset to "" by SelectPic. The crop result only uses
     * addCluesFile when this is non-empty.
     */
    private String addCluesPath;

    /**
     * 选择图片
     */
    public void SelectPic(String Who) {
        // A value other than "1" to "3" leaves isWho unchanged.
        if ("1".equals(Who)) {
            isWho = "1";
        }
        if ("2".equals(Who)) {
            isWho = "2";
        }
        if ("3".equals(Who)) {
            isWho = "3";
        }
        // Resets the crop state so a temp file from an earlier pick cannot be credited to the new
        // slot. If no new temp file is made, the crop result shows "图像不存在".
        addCluesUri = null;
        addCluesFile = null;
        addCluesBitmap = null;
        addCluesPath = "";

        addCluesPop = ShowView.showPopAsLocation(LLPic,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                this, Gravity.CENTER, false);
    }

    /**
     * 打开裁剪工具
     *
     * @param data 原始图片
     */
    private void startActionCrop(Uri data) {
        // 打开系统截图的意图Intent
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 设置原图及类型
        intent.setDataAndType(data, "image/*");
        // 设置输出的地址Uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUploadTempFile(data));
        // 设置显示View为可裁剪的
        intent.putExtra("crop", "true");
        // 裁剪宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 返回图片的宽高
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        // 5003 is matched in onActivityResult to collect the cropped file.
        startActivityForResult(intent, 5003);
    }

    /**
     * 获取裁剪后的Uri
     *
     * @param uri 原图的Uri
     * @return 裁剪后的Uri
     */
    @SuppressLint("SimpleDateFormat")
    private Uri getUploadTempFile(Uri uri) {
        // When external storage is not mounted, this returns null before the crop fields are set.
        // EXTRA_OUTPUT is then null, addCluesPath stays "", and the crop result shows "图像不存在".
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 用来临时存放拍照和裁剪出来的照片的文件夹，不存在则创建
            File savedir = new File(ImageUtils.FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }

        } else {
            ToastUtils.showToast(this, "无法保存上传的头像，请检查SD卡是否挂载", Toast.LENGTH_SHORT);
            return null;
        }
        // 用当前时间给取得的图片命名
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(
                new Date());
        // The extension is taken from the resolved source path and defaults to "jpg" when none is
        // found. For example, a source ending in ".png" gives xm_crop_<yyyyMMddHHmmss>.png.
        String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);

        // 如果是标准Uri
        if (StringUtils.isEmpty(thePath)) {
            thePath = ImageUtils.getAbsoluteImagePath(this, uri);
        }
        String ext = FileUtil.getFileFormat(thePath);
        ext = StringUtils.isEmpty(ext) ? "jpg" : ext;
        // 照片命名
        String cropFileName = "xm_crop_" + timeStamp + "." + ext;
        // 裁剪头像的绝对路径
        addCluesPath = ImageUtils.FILE_SAVEPATH + cropFileName;
        // Path, File and Uri are kept in fields because the crop result arrives later in
        // onActivityResult and must find this file.
        addCluesFile = new File(addCluesPath);

        addCluesUri = Uri.fromFile(addCluesFile);
        return this.addCluesUri;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 如果是直接从相册获取
            case ImageUtils.REQUEST_CODE_FROM_ALBUM:
                // Any result other than RESULT_CANCELED crops the returned Uri.
                if (resultCode != RESULT_CANCELED) {
                    startActionCrop(data.getData());
                }
                break;
            // 如果是调用相机拍照时
            case ImageUtils.REQUEST_CODE_FROM_CAMERA:
                if (resultCode == RESULT_CANCELED) {
                    ImageUtils.deleteImageUri(this, ImageUtils.imageUriFromCamera);
                } else {
                    startActionCrop(ImageUtils.imageUriFromCamera);
                }
                break;
            // 取得裁剪后的图片
            case 5003:
                // The crop's resultCode is not checked; success is judged by the file existing on
                // disk. The path check comes first because addCluesPath and addCluesFile are set
                // together in getUploadTempFile, so a non-empty path means the File is non-null.
                if (!StringUtils.isEmpty(addCluesPath) && addCluesFile.exists()) {
                    // 将裁剪后的图片文件转成Uri对象
                    Uri uri = Uri.fromFile(addCluesFile);
                    if ("1".equals(isWho)) {
                        file1 = addCluesFile;
                        volunteerSDVPic1.setImageURI(uri);
                    }
                    if ("2".equals(isWho)) {
                        file2 = addCluesFile;
                        volunteerSDVPic2.setImageURI(uri);
                    }
                    if ("3".equals(isWho)) {
                        file3 = addCluesFile;
                        volunteerSDVPic3.setImageURI(uri);
                    }

                } else {
                    ToastUtils.showToast(this, "图像不存在", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    private void submitVolunteerCluesMsg() {
        String tokenId = PreferenceHelper.getTokenId(this);
        String time = volunteerTimeTV.getText().toString();
        String caller = volunteerPopleTv.getText().toString();
        String caller_ph = volunteerPhoneTV.getText().toString();

        // The time text is converted to seconds and parsed as an Integer. Integer.valueOf throws
        // NumberFormatException if the returned string is not numeric, and this happens before the
        // form is checked.
        Integer sTime = Integer.valueOf(RosefinchUtils.getSecondsFromDate(time,"2"));
        String address = volunteerAddressEt.getText().toString();

        // Builds {"type":"bd","lng":…,"lat":…} with the coordinates as strings. A JSONException is
        // only logged.
        JSONObject jo = new JSONObject();
        try {
            jo.put("type", "bd");
            jo.put("lng", String.valueOf(lng));
            jo.put("lat", String.valueOf(lat));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The address is checked before the description, so at most one field error shows per tap.
        // Nothing is sent until both are non-empty; photos are optional.
        if (StringUtils.isEmpty(address)) {
            volunteerAddressEt.setError("您还未填写案发地点！");
        } else {
            String dscribe = volunteerReportsEt.getText().toString();
            if (StringUtils.isEmpty(dscribe)) {
                volunteerReportsEt.setError("您还未填写详细描述！");
            } else {
                // The progress bar is hidden again in both callbacks.
                progressBar.setVisibility(View.VISIBLE);
                HttpCallBack hcb = new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            // Code "0" is success and closes the page; any other code shows the
                            // server's msg. A missing key throws, the exception is only printed,
                            // and the page stays open.
                            if (!jsonObject.getString("code").equals("0")) {
                                showToast(jsonObject.getString("msg"));
                            } else {
                                showToast("添加成功！");
                                finish();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        progressBar.setVisibility(View.GONE);
                        showToast("网络异常,请检查网络状况");
                    }
                };

                HttpHandle.addClue(tokenId, address, sTime, dscribe,caller,caller_ph, file1, file2, file3,jo.toString(), hcb);
            }
        }
    }

}
