/*
 * Checks the sensitivity slider. It starts at level 2, and dragging it to the right end saves
 * level 3 as text under DefaultSensitivity in the sbd_preference store. A new instance of the
 * screen then reads that level back. No login or platform is involved, because the level lives
 * only in local preferences.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting.sensitmodul;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SensitivityModulatyTest extends PlatformTestCase {

    private static DiscreteSeekBar bar(SensitivityModulaty aty) {
        return (DiscreteSeekBar) aty.findViewById(R.id.range_DSB);
    }

    /** Drags the thumb to the right end, as a finger does. */
    private static void dragToTheEnd(View bar) {
        // All three events share the down time t and come 50 ms apart. The move and the up are
        // sent at width − 1, so the thumb ends at the bar's last level.
        long t = SystemClock.uptimeMillis();
        // Touches are sent at half the bar's height so they land on the bar itself.
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() - 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() - 1, y, 0));
    }

    @Test
    public void keepsTheLevelDraggedTo() {
        SensitivityModulaty aty = Robolectric.buildActivity(SensitivityModulaty.class).setup().get();
        assertEquals(2, bar(aty).getProgress());

        dragToTheEnd(bar(aty));
        assertEquals("3", PreferenceHelper.readString(context(), "sbd_preference", "DefaultSensitivity"));

        SensitivityModulaty again = Robolectric.buildActivity(SensitivityModulaty.class).setup().get();
        assertEquals(3, bar(again).getProgress());
    }
}
