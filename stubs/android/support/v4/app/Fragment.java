// Small replacement for support-v4's Fragment: the type only, which Glide 3.7 names in Glide.with overloads (the app has no support fragments).
package android.support.v4.app;

public class Fragment {
}
