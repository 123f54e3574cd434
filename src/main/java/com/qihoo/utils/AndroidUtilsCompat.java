/*
 * Collects API-level shims and a base activity. The activity registers itself with ActivityTracker
 * on create and on each resume, and getTopActivity reads the tracker's top.
 */
package com.qihoo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewTreeObserver;

public class AndroidUtilsCompat {

    /**
     * Base of every screen: tracks itself for {@link #getTopActivity}, and a back press that
     * comes after onSaveInstanceState (fragment transaction no longer allowed) is ignored
     * instead of crashing.
     */
    public static class FixedActionAfterOnSaveInstanceStateFragmentActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registered at creation, so the screen is tracked even before its first resume.
            ActivityTracker.register(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Each resume moves this activity to the top of the tracker.
            ActivityTracker.register(this);
        }

        @Override
        public void onBackPressed() {
            try {
                // FragmentManager throws IllegalStateException when it pops state after
                // onSaveInstanceState; the exception is logged and the press dropped.
                super.onBackPressed();
            } catch (IllegalStateException e) {
                Logger.error("FixedActionActivity", "onBackPressed after onSaveInstanceState", e);
            }
        }
    }

    public static Drawable getAnimationDrawable(Resources res, int id) {
        // The Resources.getDrawable(int, Theme) overload exists from API 21 on; passing null
        // applies no theme.
        return Build.VERSION.SDK_INT >= 21 ? res.getDrawable(id, null) : res.getDrawable(id);
    }

    /** Class name of the last resumed screen, "" if none. */
    public static String getTopActivity(Context context) {
        // The context argument is unused; the answer comes from the tracker alone.
        Activity top = ActivityTracker.getTopActivity();
        return top == null ? "" : top.getClass().getName();
    }

    public static void removeGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // removeOnGlobalLayoutListener appeared in API 16; earlier versions have only
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= 16) {
            observer.removeOnGlobalLayoutListener(listener);
        } else {
            observer.removeGlobalOnLayoutListener(listener);
        }
    }

    public static void removeOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        removeGlobalLayoutListener(observer, listener);
    }
}
