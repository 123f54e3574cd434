/*
 * Keeps an ordered list of weakly held activities so that the most recently registered live one
 * can be found. Every method is synchronized on the class.
 */
package com.qihoo.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Live activities, the last resumed one on top.
 */
public class ActivityTracker {
    /**
     * Weak references keep tracking from holding a finished activity alive; the tail of the list
     * is the top.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    /** Adds the activity, or moves it to the top. */
    public static synchronized void register(Activity activity) {
        // Removing first keeps one entry per activity, so registering it again moves it to the
        // end.
        unregister(activity);
        activities.add(new WeakReference<>(activity));
    }

    public static synchronized void unregister(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            // Entries whose activity was collected are dropped on the same pass.
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    public static void remove(Activity activity) {
        unregister(activity);
    }

    public static synchronized Activity getTopActivity() {
        // Walks from the tail and skips collected entries without removing them.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a != null) {
                return a;
            }
        }
        return null;
    }
}
