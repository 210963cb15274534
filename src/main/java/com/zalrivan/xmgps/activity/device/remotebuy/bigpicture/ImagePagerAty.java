/*
 * Full-screen image viewer. initWidget adds one SimpleDraweeView per URL from the intent to a
 * ViewFlipper, jumps to the requested index and shows a position label. Touches on the flipper go
 * to a GestureDetector, whose fling handler moves by one image and refreshes the label.
 */
package com.zalrivan.xmgps.activity.device.remotebuy.bigpicture;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.base.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import org.kymjs.kjframe.ui.BindView;

/**
 * 图片查看器: 左右滑动切换图片
 * 启动参数: "image_urls" 图片地址数组, "image_index" 先显示第几张(从0开始)
 */
public class ImagePagerAty extends BaseActivity {

    @BindView(id = R.id.image_pager_VF)
    private ViewFlipper imagePagerVF;
    @BindView(id = R.id.indicator_TV)
    private TextView indicatorTV;// 第几张/共几张

    private GestureDetector gestureDetector;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_image_pager_aty);
    }

    @Override
    public void initWidget() {
        Intent getIntent = getIntent();
        String[] urls = getIntent.getStringArrayExtra("image_urls");
        int index = getIntent.getIntExtra("image_index", 0);
        if (urls != null) {
            for (String url : urls) {
                SimpleDraweeView imageSDV = new SimpleDraweeView(this);
                imageSDV.setImageURI(url);
                imagePagerVF.addView(imageSDV);
            }
        }
        // Index 0 is already shown. An index out of range, such as 5 with three images, is
        // ignored, so the first image stays.
        if (index > 0 && index < imagePagerVF.getChildCount()) {
            imagePagerVF.setDisplayedChild(index);
        }
        showIndicator();

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down claims the gesture. Without this, the detector never gets
                // the later moves it needs to report a fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // With fewer than two images there is nothing to flip to. e1 can be null when the
                // down event was not seen.
                if (e1 == null || imagePagerVF.getChildCount() < 2) {
                    return false;
                }
                // 向左滑看下一张,向右滑看上一张
                if (e2.getX() < e1.getX()) {
                    imagePagerVF.showNext();
                } else {
                    imagePagerVF.showPrevious();
                }
                // ViewFlipper wraps around, so a fling past the last of five images returns to the
                // first, and the label goes from 5/5 to 1/5.
                showIndicator();
                return true;
            }
        });
        imagePagerVF.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    private void showIndicator() {
        int count = imagePagerVF.getChildCount();
        // Shows the position counting from one, so the third of five images reads 3/5. The label
        // is cleared when there are no images.
        indicatorTV.setText(count == 0 ? "" : (imagePagerVF.getDisplayedChild() + 1) + "/" + count);
    }
}
