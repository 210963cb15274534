/*
 * Supplies WheelView with a row count and row text from an array, treating a null array as empty.
 */
package com.zalrivan.xmgps.view.address;

import android.content.Context;

/**
 * 滚轮的数组数据适配器
 */
public class ArrayWheelAdapter<T> {

    private Context context;
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 数据条数
     */
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    /**
     * 某一项显示的文字
     */
    public CharSequence getItemText(int index) {
        // Out-of-range indexes and null entries give "" instead of throwing, so drawing never
        // fails on a bad index.
        if (index < 0 || index >= getItemsCount() || items[index] == null) {
            return "";
        }
        return items[index].toString();
    }
}
