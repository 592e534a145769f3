package unnamed;

import android.content.Context;

/**
 * Stand-in for the analytics service that screens report to when they show and hide. The service
 * is not rebuilt: each call does nothing.
 */
public class ActivityStats {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
