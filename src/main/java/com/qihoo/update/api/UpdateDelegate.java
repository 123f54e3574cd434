/*
 * Forwards every update call to a single UpdateManager that is set once through setUpdater.
 */
package com.qihoo.update.api;

import android.app.Activity;
import android.app.Dialog;

public class UpdateDelegate implements UpdateController{

    private UpdateManager updater;
    private static UpdateDelegate instance;

    public static UpdateDelegate getInstance() {
        if (instance == null) {
            synchronized (UpdateDelegate.class) {
                if (instance == null) {
                    instance = new UpdateDelegate();
                }
            }
        }
        return instance;
    }

    private UpdateDelegate() {
    }

    public void setUpdater(UpdateManager updater) {
        // The first call that stores a non-null manager wins and later calls are ignored, while a
        // null argument leaves the slot open.
        if (this.updater == null) {
            this.updater = updater;
        }
    }

    @Override
    public void checkUpdate(boolean manual, UpdateCallback callback) {
        // Until a manager is set, checks and listener removal do nothing, the callback is never
        // called, and showUpdateDialog returns null.
        if (updater != null) {
            updater.checkUpdate(manual, callback);
        }
    }

    @Override
    public void removeListener(UpdateCallback listener) {
        if (updater != null) {
            updater.removeListener(listener);
        }
    }

    @Override
    public Dialog showUpdateDialog(Activity activity, UpdateInfo info) {
        return updater != null ? updater.showUpdateDialog(activity, info) : null;
    }


}
