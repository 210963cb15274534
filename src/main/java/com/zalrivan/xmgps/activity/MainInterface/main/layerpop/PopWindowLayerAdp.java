/*
 * Wraps a PopupWindow and keeps an isShow flag in step with it, so an anchor view can toggle the
 * window open and closed. Both show and the dismiss listener update the flag and pass the new
 * state to an optional listener. setShowParams must be called before show, because it supplies the
 * anchor and offsets that show uses.
 */
package com.zalrivan.xmgps.activity.MainInterface.main.layerpop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 *设置PopupWindow界面
 */
public class PopWindowLayerAdp {
    private PopupWindow mPopupWindow;
    private View mAnchor;/*设置界面的锚*/
    private int xoff;
    private int yoff;
    /**
     * True between show() and the window's dismissal; the anchor click reads it to choose between
     * opening and closing the window.
     */
    private boolean isShow = false;
    private OnClickAnchorViewListen anchorViewListen;

    public PopWindowLayerAdp(View contentView, int width, int height) {
        this.mPopupWindow = new PopupWindow(contentView, width, height);
        // The window is focusable and outside-touchable with a background drawable set, so a touch
        // outside it or the back key dismisses it and fires the listener below.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShow = false;
                if (null != anchorViewListen
                        ) {
                    anchorViewListen.doAnchorViewClick(isShow);
                }
            }
        });
    }

    public PopWindowLayerAdp(Context context, int layoutID, int width, int height) {
        this(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutID,
                null), width, height);
    }

    /**
     * With this constructor, getWidth and getHeight return the WRAP_CONTENT constant rather than a
     * size in pixels.
     */
    public PopWindowLayerAdp(Context context, int layoutID) {
        this((((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutID, null)),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    public void setOnAnchorViewClickListen(OnClickAnchorViewListen anchorClickListen) {
        this.anchorViewListen = anchorClickListen;
    }

    public interface OnClickAnchorViewListen {
        void doAnchorViewClick(boolean isShow);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public void setShowParams(View mAnchor, int xoff, int yoff) {
        this.mAnchor = mAnchor;
        this.xoff = xoff;
        this.yoff = yoff;
        // Replaces any click listener the anchor already had.
        this.mAnchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    mPopupWindow.dismiss();
                } else {
                    show();
                }
            }
        });
    }

    public void show() {
        mPopupWindow.showAsDropDown(mAnchor, xoff, yoff);
        isShow = true;
        // The listener gets true here and false from onDismiss, so it can mirror the open state,
        // for example on the anchor.
        if (null != anchorViewListen
                ) {
            anchorViewListen.doAnchorViewClick(isShow);
        }
    }

    public void setBackgroundDrawable(int color) {
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(color));
    }

    public int getWidth() {
        return mPopupWindow.getWidth();
    }

    public int getHeight() {
        return mPopupWindow.getHeight();
    }
}
