// Small replacement for KJFrame 2.x's DensityUtils: dp to pixels.
package org.kymjs.kjframe.utils;

import android.content.Context;

public final class DensityUtils {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
