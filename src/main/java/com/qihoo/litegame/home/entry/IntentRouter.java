/*
 * Replays the hosting activity's launch intent. A non-empty "data_str" extra is handed to
 * UriDispatcher, and a non-empty "target" extra re-launches the same intent against that class
 * name.
 */
package com.qihoo.litegame.home.entry;

import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.litegame.intent.UriDispatcher;
import com.qihoo.litegame.widget.ActivityPresenter;

public class IntentRouter {
    private ActivityPresenter activity;

    public static IntentRouter create(ActivityPresenter activity) {
        return new IntentRouter(activity);
    }

    public void route() {
        // Without an activity there is no intent to read, so routing is skipped.
        if (activity == null || activity.getActivity() == null) {
            return;
        }
        Intent intent = activity.getActivity().getIntent();
        if (intent == null) {
            return;
        }
        String dataStr = intent.getStringExtra("data_str");
        if (!TextUtils.isEmpty(dataStr)) {
            UriDispatcher.dispatch(dataStr);
        }
        String target = intent.getStringExtra("target");
        if (!TextUtils.isEmpty(target)) {
            // Removing "target" before re-sending keeps the started activity from seeing the
            // redirect extra.
            intent.removeExtra("target");
            intent.setClassName(activity.getActivity(), target);
            try {
                activity.getActivity().startActivity(intent);
            } catch (Exception e) {
            }
        }

    }

    private IntentRouter(ActivityPresenter activity) {
        this.activity = activity;
    }
}
