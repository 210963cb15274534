/*
 * Draws three blue dots whose radii pulse in turn. A repeating animator updates mPhase and redraws
 * the view. The animator runs only while the view is attached and shown, and attach, detach and
 * visibility changes all route through updateAnimation.
 */
package com.zalrivan.xmgps.view.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载动画: 三个依次跳动的圆点,显示时播放,隐藏时停止
 */
public class AVLoadingIndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    /**
     * Animation progress in the range [0, 1), repeating every 750 ms.
     */
    private float mPhase;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#1991e8"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float space = getWidth() / 3f;
        // Each dot gets a third of the width, and the largest radius fits both that cell and the
        // view's height.
        float maxRadius = Math.min(space, getHeight()) / 2f;
        for (int i = 0; i < 3; i++) {
            // 每个圆点比前一个晚三分之一周期
            float t = (mPhase + 1f - i / 3f) % 1f;
            // Scale runs from 0.4 to 1. At mPhase 0, dot 0 is at 0.4 and the other two are near
            // 0.92; at mPhase 0.5, dot 0 peaks at 1.
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * t));
            canvas.drawCircle(space * i + space / 2f, getHeight() / 2f, maxRadius * scale, mPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        if (isAttachedToWindow() && isShown()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void startAnimation() {
        // Returns early while an animator is running, so repeated visibility events don't stack
        // animators.
        if (mAnimator != null) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(750);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Cleared so that the next start builds a new animator.
            mAnimator = null;
        }
    }
}
