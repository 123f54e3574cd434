/*
 * Receives update results; SelfUpdater unregisters a callback that returns true.
 */
package com.qihoo.update.api;

/**
 * 检测更新的回调接口
 */
public interface UpdateCallback {

    boolean onResult(UpdateResult result);
}
