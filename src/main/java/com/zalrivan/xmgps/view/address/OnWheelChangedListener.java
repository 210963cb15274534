package com.zalrivan.xmgps.view.address;

/**
 * 滚轮选中项变化的监听
 */
public interface OnWheelChangedListener {

    /**
     * 选中项变化时回调
     *
     * @param wheel    变化的滚轮
     * @param oldValue 原来选中的位置
     * @param newValue 现在选中的位置
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
