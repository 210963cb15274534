// Small replacement for support-v4's FragmentActivity: the type only (an Activity), which Glide 3.7 names in Glide.with overloads.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
