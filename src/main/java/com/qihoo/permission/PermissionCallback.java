/*
 * Contract for permission requests: one permission with a result listener, forwarding of system
 * results, and capped multi-permission requests per screen.
 */
package com.qihoo.permission;

import android.app.Activity;

public interface PermissionCallback {
    void onRequestPermissionsResult(int requestCode,
                                    String permissions[], int[] grantResults);

    void requestPermission(Activity activity, String permission, PermissionResultListener callback);

    /**
     * 需要的时候才申请权限
     *
     * @param requestCount 每个页面最多申请的次数
     */
    void requestPermissionsIfNeeded(Activity activity, String[] permission, int requestCount);

}
