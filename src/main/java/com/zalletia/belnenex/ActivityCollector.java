/*
 * Keeps a static registry of live activities. Each activity adds itself in onCreate and removes
 * itself in onDestroy, and finishAll finishes every listed activity that is not already finishing.
 */
package com.zalletia.belnenex;

import android.app.Activity;

import com.zalletia.escreen.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityCollector {
    public static List<Activity> activities = new ArrayList<>();

    /**
     * Entries stay in the list until their own onDestroy removes them.
     */
    public static void finishAll() {
        for (Activity a : activities) {
            if (!a.isFinishing()) {
                LogUtil.logError("finish activity-----" + a.getClass().getName().toString());
                a.finish();
            }
        }

    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
