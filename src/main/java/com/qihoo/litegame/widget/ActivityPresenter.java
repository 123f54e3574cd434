/*
 * Base presenter that holds an Activity and a main-looper Handler. Subclasses override init;
 * release drops the Activity reference and removes every callback pending on the Handler.
 */
package com.qihoo.litegame.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ActivityPresenter {

    protected Activity activity;
    protected Handler handler = new Handler(Looper.getMainLooper());

    public ActivityPresenter(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void init() {

    }

    public void release() {
        activity = null;
        handler.removeCallbacksAndMessages(null);
    }
}
