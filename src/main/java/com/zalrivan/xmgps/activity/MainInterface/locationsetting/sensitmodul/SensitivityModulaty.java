/*
 * Lets the user pick a sensitivity level on a discrete seek bar and keeps it under
 * "DefaultSensitivity" in the "sbd_preference" store. initWidget loads the stored value into the
 * bar, onProgressChanged caches each new value in defaultSensitivity, and onStopTrackingTouch
 * writes that cached string back, so nothing is saved until a drag ends.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting.sensitmodul;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.kymjs.kjframe.ui.BindView;

public class SensitivityModulaty extends BaseActivity implements DiscreteSeekBar.OnProgressChangeListener{
	
	// 返回
	@BindView(id = R.id.tab_back_RL, click = true)
	private RelativeLayout back;
	
	@BindView(id = R.id.tab_title_nameTv)
	private TextView titleName;
	@BindView(id = R.id.range_DSB)
	private DiscreteSeekBar rangeDSB;
	//1 2 3
	private String  defaultSensitivity = "";

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_sensitivity_modulaty);
	}

	@Override
	public void initWidget() {
		// Progress 2 stays in effect when nothing is stored or the stored number is not 1, 2 or 3.
		rangeDSB.setProgress(2);
		titleName.setText("灵敏度设置");
		//获取之前设置的默认值
		defaultSensitivity = PreferenceHelper.readString(this, "sbd_preference", "DefaultSensitivity");
		if(!StringUtils.isEmpty(defaultSensitivity)){
			int defaultSen = Integer.valueOf(defaultSensitivity);
			if(1 == defaultSen){
				rangeDSB.setProgress(1);
			}
			if(2 == defaultSen){
				rangeDSB.setProgress(2);
			}
			if(3 == defaultSen){
				rangeDSB.setProgress(3);
			}
		}
		
		// 设置滑动条拖动监听器
		rangeDSB.setOnProgressChangeListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.tab_back_RL:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onProgressChanged(DiscreteSeekBar seekBar, int value,
			boolean fromUser) {
		// Only caches the value. The setProgress calls in initWidget run before this listener is
		// attached, so they never reach here.
		defaultSensitivity = String.valueOf(value);
	}

	@Override
	public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
	}

	/**
	 * Saves whatever defaultSensitivity holds when the drag ends. If the value never changed, this
	 * rewrites the loaded string unchanged.
	 */
	@Override
	public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
		// 写入灵敏度设置的信息(默认值)
		PreferenceHelper.write(this, "sbd_preference", "DefaultSensitivity", defaultSensitivity);
	}

}
