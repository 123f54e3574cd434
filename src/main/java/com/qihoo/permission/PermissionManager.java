/*
 * A process-wide singleton that runs runtime permission requests and holds at most one pending
 * listener. requestPermission stores the listener, then either asks the system or, if the
 * permission is already granted, answers at once. For a pending listener to hear back, the
 * activity must forward its onRequestPermissionsResult here. dispatchResult delivers the result
 * and clears the listener, so each listener fires at most once.
 */
package com.qihoo.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.qihoo.utils.SharedPrefsUtils;

public class PermissionManager implements PermissionCallback {

    /**
     * Only the latest request's listener is kept. A second requestPermission before the first
     * answer replaces it.
     */
    private PermissionResultListener callback;
    private int requestCode = 0x42;
    private static PermissionCallback instance;

    private PermissionManager() {
    }

    public static PermissionCallback getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clearing after delivery means a later or repeated result, with no new request, reaches no
     * one.
     */
    public void dispatchResult(String permission, int result) {
        if (callback != null) {
            callback.onPermissionResult(permission, result);
        }
        callback = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only results for this manager's own request code reach a pending listener.
        if (requestCode == this.requestCode && permissions != null && permissions.length > 0
                && grantResults != null && grantResults.length > 0) {
            // Only the first permission and its grant code are reported, since requestPermission
            // asks for exactly one.
            dispatchResult(permissions[0], grantResults[0]);
        }
    }

    @Override
    public void requestPermission(Activity activity, String permission,
                                  PermissionResultListener callback) {
        this.callback = callback;
        if (ContextCompat.checkSelfPermission(activity, permission)
                != PackageManager.PERMISSION_GRANTED) {
            // 没有该权限
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        } else {
            // 已经有了
            dispatchResult(permission, PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * 需要的时候才申请权限
     *
     * @param requestCount 每个页面最多申请的次数
     */
    @Override
    public void requestPermissionsIfNeeded(Activity activity, String[] permissions,
                                           int requestCount) {

        // The attempt count is stored per activity class simple name. For example, a screen
        // already asked twice with requestCount 2 reads 2 and makes no third request. These
        // requests use code 0x41 rather than this manager's 0x42, so their results reach no
        // pending listener.
        int requestedCount = SharedPrefsUtils.getInt(null, activity, activity.getClass().getSimpleName(),
                0);
        if (requestedCount < requestCount) {
            SharedPrefsUtils.putInt(null, activity, activity.getClass().getSimpleName(),
                    requestedCount + 1);

            ActivityCompat.requestPermissions(activity, permissions, 0x41);
        }
    }

}
