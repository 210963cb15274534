/*
 * Opens the default camera in onResume, hands each preview frame to a zxing MultiFormatReader, and
 * returns the first decoded text to the caller as the "result" extra. Preview needs both an open
 * camera and a created surface. onResume and surfaceCreated each call startPreview, and whichever
 * comes second actually starts it. onPause clears the callback and releases the camera, and the
 * next onResume opens it again.
 */
package com.zalrivan.xmgps.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.base.BaseActivity;

import org.kymjs.kjframe.ui.BindView;

/**
 * 扫描条形码/二维码: 相机预览的每一帧交给zxing识别,识别到后以"result"返回
 */
public class CaptureActivity extends BaseActivity {

    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;
    @BindView(id = R.id.capture_preview_SV)
    private SurfaceView previewSV;

    Camera camera;//相机
    private Camera.Size previewSize;//预览帧的尺寸
    /**
     * Set and cleared only by the surface callbacks below. startPreview reads it to know whether a
     * display exists.
     */
    private boolean hasSurface = false;//预览界面是否已创建
    private MultiFormatReader multiFormatReader = new MultiFormatReader();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_capture);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleName.setText("扫一扫");
        previewSV.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                hasSurface = true;
                startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                hasSurface = false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws a RuntimeException when the camera is in use or access is denied.
            // The screen then closes with no result.
            camera = Camera.open();
        } catch (RuntimeException e) {
            showToast("无法打开相机,请检查相机权限");
            finish();
            return;
        }
        // The preview size is read once per open, and decode uses it to read the frame bytes. It
        // must stay in step with the camera's current parameters.
        previewSize = camera.getParameters().getPreviewSize();
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera c) {
                decode(data);
            }
        });
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is removed before stopping and releasing, so no further frame reaches
            // decode after the camera is gone.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling the field makes startPreview and a second onPause treat the camera as
            // closed.
            camera = null;
        }
    }

    /**
     * 相机和预览界面都准备好后开始预览
     */
    private void startPreview() {
        // Returns quietly until both prerequisites exist. The other trigger (onResume or
        // surfaceCreated) will start the preview later.
        if (camera == null || !hasSurface) {
            return;
        }
        try {
            camera.setPreviewDisplay(previewSV.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 识别一帧预览画面(NV21格式,前 宽x高 个字节为亮度),识别到则返回结果
     */
    private void decode(byte[] data) {
        // Frames can keep arriving after finish() until onPause stops the preview. Skipping them
        // keeps a later frame from setting the result again.
        if (isFinishing()) {
            return;
        }
        // Reads the first width×height bytes as luminance and crops to the whole frame from (0,0),
        // with no mirroring. For a 640x480 preview that is 307200 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
                0, 0, previewSize.width, previewSize.height, false);
        try {
            // decodeWithState keeps the reader's existing hints. It throws a ReaderException when
            // the frame holds no readable code, which goes to the catch below.
            Result rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result", rawResult.getText());
            setResult(RESULT_OK, resultIntent);
            finish();
        } catch (ReaderException e) {
            //这一帧没有识别到,等下一帧
        } finally {
            // The reset runs after both a hit and a miss, so no state carries over from one frame
            // to the next.
            multiFormatReader.reset();
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
        }
    }
}
