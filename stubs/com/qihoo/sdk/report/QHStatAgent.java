// Stand-in for the maker's statistics SDK (com.qihoo.sdk.report), which no public registry
// serves: records each call as one line in memory (and logcat when logging is on); nothing is
// uploaded.
package com.qihoo.sdk.report;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QHStatAgent {
    public enum DataUploadLevel { L1, L2, L3, L4, L5 }

    public enum SamplingPlan { A, B, C }

    /** Calls recorded so far, e.g. "onEvent click {k=v} 1". */
    public static final List<String> records = new ArrayList<>();
    private static boolean logging;

    private static synchronized void record(String line) {
        records.add(line);
        if (logging) {
            Log.d("QHStatAgent", line);
        }
    }

    public static void setLoggingEnabled(boolean enabled) {
        logging = enabled;
    }

    public static void setChannel(Context context, String channel) {
        record("setChannel " + channel);
    }

    public static void openActivityDurationTrack(Context context, boolean track) {
        record("openActivityDurationTrack " + track);
    }

    public static void onError(Context context) {
        record("onError");
    }

    public static void onError(Context context, String error) {
        record("onError " + error);
    }

    public static void setUserId(Context context, String userId) {
        record("setUserId " + userId);
    }

    public static void setTags(Context context, String tags) {
        record("setTags " + tags);
    }

    public static void onPushEvent(Context context, String topic, long timestamp) {
        record("onPushEvent " + topic + " " + timestamp);
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> params, int count,
                               DataUploadLevel level, SamplingPlan plan) {
        record("onEvent " + eventId + " " + params + " " + count);
    }

    public static void onPageStart(Context context, String page) {
        record("onPageStart " + page);
    }

    public static void onPageEnd(Context context, String page, String referrer) {
        record("onPageEnd " + page + " " + referrer);
    }

    public static void onResume(Context context) {
        record("onResume " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context, String tag) {
        record("onResume " + tag);
    }

    public static void onPause(Context context) {
        record("onPause " + context.getClass().getSimpleName());
    }

    /** Device id the SDK reports under: ANDROID_ID. */
    public static String getM2(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
