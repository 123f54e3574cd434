// Stand-in for the push SDK's entry point: the app starts it from the main process and the home
// screen; no push server exists here, so starting it only records that it runs.
package com.qihoo.litegame.push;

import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private Context context;

    public static PushManager getInstance() {
        return instance;
    }

    public void init(Context context, boolean debug) {
        this.context = context.getApplicationContext();
    }

    public boolean isStarted() {
        return context != null;
    }
}
