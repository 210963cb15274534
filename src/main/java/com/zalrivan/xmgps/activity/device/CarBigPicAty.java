/*
 * Shows one image full screen, taking its address from the "imgURL" extra; tapping the image
 * closes the screen.
 */
package com.zalrivan.xmgps.activity.device;

import android.content.Intent;
import android.view.View;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.base.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import org.kymjs.kjframe.ui.BindView;

public class CarBigPicAty extends BaseActivity {

    @BindView(id = R.id.SDV_big_pic,click = true)
    private SimpleDraweeView  bigPiSDV;
    private String picURL = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_car_bigpic_aty);
    }

    @Override
    public void initWidget() {
        Intent getIntent = getIntent();
        // Without the extra, picURL stays empty and no image is requested.
        if (getIntent.hasExtra("imgURL")){
            picURL = getIntent.getStringExtra("imgURL");
            bigPiSDV.setImageURI(picURL);
        }

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.SDV_big_pic:
                finish();
                break;
        }
    }
}
