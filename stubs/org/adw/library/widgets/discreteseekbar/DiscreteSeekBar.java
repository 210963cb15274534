// Small replacement for the DiscreteSeekBar library: the framework SeekBar (range from android:min/max or declared dsb_min/dsb_max/dsb_value attributes).
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Unlike the library's own drawn view, no bubble shows the value while the thumb is dragged. The
 * setMin used in readRange is the framework ProgressBar method, which exists only from API level
 * 26.
 */
public class DiscreteSeekBar extends SeekBar {

    private OnProgressChangeListener progressChangeListener;

    public DiscreteSeekBar(Context context) {
        super(context);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readRange(attrs);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readRange(attrs);
    }

    private void readRange(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        int min = Integer.MIN_VALUE;
        int max = Integer.MIN_VALUE;
        int value = Integer.MIN_VALUE;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            // Attributes are matched by their local name alone, whatever namespace they carry.
            if ("dsb_min".equals(name)) {
                min = attrs.getAttributeIntValue(i, min);
            } else if ("dsb_max".equals(name)) {
                max = attrs.getAttributeIntValue(i, max);
            } else if ("dsb_value".equals(name)) {
                value = attrs.getAttributeIntValue(i, value);
            }
        }
        if (max != Integer.MIN_VALUE) {
            setMax(max);
        }
        if (min != Integer.MIN_VALUE) {
            setMin(min);
        }
        if (value != Integer.MIN_VALUE) {
            setProgress(value);
        }
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        progressChangeListener = listener;
        if (listener == null) {
            setOnSeekBarChangeListener(null);
            return;
        }
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progressChangeListener != null) {
                    progressChangeListener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (progressChangeListener != null) {
                    progressChangeListener.onStartTrackingTouch(DiscreteSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (progressChangeListener != null) {
                    progressChangeListener.onStopTrackingTouch(DiscreteSeekBar.this);
                }
            }
        });
    }

    /** Told when the value changes and when the user starts and stops dragging the thumb. */
    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }
}
