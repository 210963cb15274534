// Small replacement for support-v4's ActivityCompat: delegates to the framework calls.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    protected ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Unlike support-v4, which has a pre-23 fallback, this always calls the framework method.
        activity.requestPermissions(permissions, requestCode);
    }
}
