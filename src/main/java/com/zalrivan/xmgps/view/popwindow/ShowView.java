package com.zalrivan.xmgps.view.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 弹出窗口(PopupWindow)的显示工具
 * <p>
 * 两种显示方式:
 * 1. showPopAsLocation: 在界面上的指定位置(居中、底部等)弹出,窗口获得焦点(可输入文字,返回键关闭);
 * 2. showPopAsDropDowp: 在某个控件的下方弹出(下拉列表),窗口不抢焦点,
 * 窗口外的点击仍然交给界面处理(再次点击该控件可以收起下拉列表)。
 * <p>
 * 最后一个 boolean 参数 outsideTouchable: true 点击窗口以外的地方关闭窗口;
 * false 点击窗口以外的地方不关闭,只能由窗口内的按钮(或代码)关闭。
 */
public class ShowView {

    /**
     * 内容View与正在显示它的弹出窗口,同一个内容再次弹出前先关闭旧的窗口
     */
    private static final Map<View, WeakReference<PopupWindow>> SHOWING_POPS = new WeakHashMap<View, WeakReference<PopupWindow>>();

    /**
     * 在界面的指定位置显示弹出窗口
     *
     * @param contentView      弹出窗口的内容
     * @param width            宽度(-1 MATCH_PARENT, -2 WRAP_CONTENT 或像素值)
     * @param height           高度(同上)
     * @param activity         所在的界面
     * @param gravity          显示位置,如 Gravity.CENTER(17)、Gravity.BOTTOM
     * @param outsideTouchable 点击窗口外部是否关闭窗口
     * @return 已显示的弹出窗口,调用者用它来 dismiss()
     */
    public static PopupWindow showPopAsLocation(View contentView, int width, int height, Activity activity, int gravity, boolean outsideTouchable) {
        // Focusable, so the window can take text input and the back key closes it.
        PopupWindow pop = createPop(contentView, width, height, true, outsideTouchable);
        // The window is still created and returned when not shown, so the caller's dismiss has
        // something to call.
        if (canShow(activity)) {
            pop.showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
        }
        return pop;
    }

    /**
     * 在控件的下方显示弹出窗口(下拉列表)
     *
     * @param contentView      弹出窗口的内容
     * @param width            宽度(-1 MATCH_PARENT, -2 WRAP_CONTENT 或像素值)
     * @param height           高度(同上)
     * @param outsideTouchable 点击窗口外部是否关闭窗口
     * @param anchor           窗口显示在这个控件的下方
     * @param activity         所在的界面
     * @return 已显示的弹出窗口,调用者用它来 dismiss()
     */
    public static PopupWindow showPopAsDropDowp(View contentView, int width, int height, boolean outsideTouchable, View anchor, Activity activity) {
        // Not focusable, so touches outside still reach the Activity, such as tapping the anchor
        // again.
        PopupWindow pop = createPop(contentView, width, height, false, outsideTouchable);
        if (canShow(activity)) {
            pop.showAsDropDown(anchor);
        }
        return pop;
    }

    /**
     * 创建弹出窗口
     *
     * @param focusable 是否获得焦点(获得焦点才能在窗口里输入文字、用返回键关闭)
     */
    private static PopupWindow createPop(View contentView, int width, int height, boolean focusable, final boolean outsideTouchable) {
        // 同一个内容View同时只能在一个窗口里,先关闭还在显示它的旧窗口
        WeakReference<PopupWindow> oldRef = SHOWING_POPS.get(contentView);
        // The map holds only weak references, so an old window that is no longer referenced
        // elsewhere reads as null here.
        PopupWindow oldPop = oldRef == null ? null : oldRef.get();
        if (oldPop != null && oldPop.isShowing()) {
            oldPop.dismiss();
        }
        // A View can have only one parent. A content view still attached elsewhere would make the
        // new window fail to add it.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }

        PopupWindow pop = new PopupWindow(contentView, width, height, focusable);
        // 设置背景后返回键和窗口外部的点击才会生效
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(outsideTouchable);
        if (!outsideTouchable) {
            // 窗口外部的点击不关闭窗口
            pop.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming ACTION_OUTSIDE keeps the window from dismissing itself.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        return true;
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = event.getX();
                        float y = event.getY();
                        // A DOWN outside the content bounds is swallowed. Touches inside return
                        // false and reach the content normally.
                        return x < 0 || y < 0 || x >= v.getWidth() || y >= v.getHeight();
                    }
                    return false;
                }
            });
        }
        // The value is weak because the window holds the content view; a strong value would keep
        // its own WeakHashMap key alive forever.
        SHOWING_POPS.put(contentView, new WeakReference<PopupWindow>(pop));
        return pop;
    }

    /**
     * 界面正在关闭时不再弹出窗口
     */
    private static boolean canShow(Activity activity) {
        // A null Activity also means the window is not shown.
        return activity != null && !activity.isFinishing();
    }
}
