/*
 * Wires the entry activity's startup and teardown to the login, intent, socket, push and update
 * subsystems. The static factory calls init(), which schedules push setup 1.5 s later and posts an
 * update check, then starts a LoginWatcher, routes the launch intent through an IntentRouter,
 * starts a SocketDelegate and registers a receiver for system-dialog-close broadcasts. onNewIntent
 * re-runs the login check and the routing for a fresh intent. release() undoes this work: it
 * unregisters the receiver and the update listener, cancels a showing update dialog, stops the
 * watcher and socket delegate, and only then calls super.release().
 */
package com.qihoo.litegame.home.entry;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.push.PushManager;
import com.qihoo.litegame.widget.ActivityPresenter;
import com.qihoo.update.api.UpdateCallback;
import com.qihoo.update.api.UpdateDelegate;
import com.qihoo.update.api.UpdateResult;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.Logger;

public class EntryActivityDelegate extends ActivityPresenter implements
        UpdateCallback {
    private static final String TAG = EntryActivityDelegate.class.getSimpleName();

    /**
     * Set by onResult when an update is available, and kept so release() can cancel it if it is
     * still showing.
     */
    private Dialog dialog;

    private LoginWatcher loginWatcher;
    private IntentRouter intentRouter;
    private SocketDelegate socketDelegate;

    /**
     * Construction and init() are bundled here because the constructor is private; callers get an
     * already-started delegate.
     */
    public static EntryActivityDelegate attach(Activity activity) {
        EntryActivityDelegate delegate = new EntryActivityDelegate(activity);
        delegate.init();
        return delegate;
    }

    @Override
    public void init() {
        super.init();

        registerPush();
        checkDialog();

        initLoginWatcher();
        initIntentRouter();
        initSocketDelegate();
        activity.registerReceiver(homeWatcher = new HomeWatcherReceiver(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }


    private void initLoginWatcher() {
        loginWatcher = LoginWatcher.create(this);
        loginWatcher.start();
    }

    private void initIntentRouter() {
        intentRouter = IntentRouter.create(this);
        intentRouter.route();
    }


    private void initSocketDelegate() {
        socketDelegate = SocketDelegate.create();
        socketDelegate.onStart();
    }

    public void onNewIntent() {
        loginWatcher.onResume();
        intentRouter.route();
    }

    /**
     * Assigned inside init() at the moment of registration, so release() unregisters only a
     * receiver that was actually registered.
     */
    private HomeWatcherReceiver homeWatcher;

    public class HomeWatcherReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only ACTION_CLOSE_SYSTEM_DIALOGS is registered in init(), and the "reason" extra
            // then tells a home-key press apart from other dialog closes.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // the system dialogs were closed by a press of the home key
                if ("homekey".equals(reason)) {
                    ImClientProvider.getClient().setNotificationFlag(Integer.MAX_VALUE);
                }
            }
        }
    }

    @Override
    public void release() {
        // Teardown mirrors init(). super.release() runs last, so the inherited activity is still
        // available to the steps above it.
        if (homeWatcher != null) {
            activity.unregisterReceiver(homeWatcher);
        }
        UpdateDelegate.getInstance().removeListener(this);
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }

        if (loginWatcher != null) {
            loginWatcher.stop();
        }

        if (socketDelegate != null) {
            socketDelegate.onStop();
        }
        super.release();
    }


    public void registerPush() {
        // Push initialization is deferred by 1500 ms on the inherited handler instead of running
        // inside init().
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PushManager.getInstance().init(AppContextHolder.getContext(), Logger.isDebugEnabled());
            }
        }, 1500);

    }

    private void checkDialog() {
        // Posted rather than called directly, so the update check runs after init() returns. The
        // result comes back through onResult on this delegate.
        handler.post(new Runnable() {
            @Override
            public void run() {
                UpdateDelegate.getInstance().checkUpdate(false, EntryActivityDelegate.this);
            }
        });
    }

    private EntryActivityDelegate(Activity activity) {
        super(activity);
    }

    @Override
    public boolean onResult(UpdateResult result) {

        // A null result or null info means no update, and no dialog is created. Either way true is
        // returned.
        if (result != null && result.info != null) {
            dialog = UpdateDelegate.getInstance().showUpdateDialog(activity, result.info);
        }
        return true;
    }
}
