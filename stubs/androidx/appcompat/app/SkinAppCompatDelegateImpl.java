// Stand-in for skin-support-appcompat's SkinAppCompatDelegateImpl: Android-skin-support is published only
// on JCenter, which is gone. It hands on to AppCompat's own delegate, one per activity, since
// AppCompatActivity asks for its delegate from its constructor on and must always get the same one.
package androidx.appcompat.app;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class SkinAppCompatDelegateImpl {
    private static final Map<Activity, AppCompatDelegate> DELEGATES = new WeakHashMap<>();

    public static AppCompatDelegate get(Activity activity, AppCompatCallback callback) {
        AppCompatDelegate delegate = DELEGATES.get(activity);
        if (delegate == null) {
            delegate = AppCompatDelegate.create(activity, callback);
            DELEGATES.put(activity, delegate);
        }
        return delegate;
    }
}
