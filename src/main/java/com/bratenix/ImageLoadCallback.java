/*
 * Receives a load result: code 1 with the resource, -1 or 0 on failure.
 */
package com.bratenix;

/**
 * 图片加载回调
 */
public interface ImageLoadCallback {
    void onResult(int code, Object resourceData);
}
