/*
 * Receives one permission's outcome as a PackageManager grant code.
 */
package com.qihoo.permission;

/**
 * 权限申请结果回调
 */
public interface PermissionResultListener {
    void onPermissionResult(String permission, int resule);
}
