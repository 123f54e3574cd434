package com.qihoo.litegame.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.litegame.l.StatHelper;
import com.qihoo.utils.StatUtils;

/**
 * Tap on a push notification: starts the intent carried as a URI in "target_intent".
 */
public class PushNotifyReceiver extends BroadcastReceiver {
    public static final String ACTION_INTENT_CLICK = "com.bramebex.litegame.push.PushNotifyReceiver.ACTION_INTENT_CLICK";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_INTENT_CLICK.equals(intent.getAction())) {
            return;
        }
        try {
            Intent target = Intent.parseUri(intent.getStringExtra("target_intent"), Intent.URI_INTENT_SCHEME);
            // Only the app's own screens are started.
            target.setPackage(context.getPackageName());
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(target);
            StatHelper.onNotifyEvent("notificationbar", "click", String.valueOf(intent.getIntExtra("msg_type", 0)), String.valueOf(StatUtils.getStatValue()));
        } catch (Exception e) {
            // a payload without a valid target opens nothing
        }
    }
}
