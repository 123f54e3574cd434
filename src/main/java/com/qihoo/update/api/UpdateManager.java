package com.qihoo.update.api;

import android.app.Activity;
import android.app.Dialog;

/**
 * Update operations; UpdateDelegate forwards each to the single implementation it holds.
 */
public interface UpdateManager {

    /**
     * 检测一次更新，即发起一次请求获取更新信息
     *
     * @param manual   是否主动检测更新
     * @param callback 回调
     */
    void checkUpdate(boolean manual, UpdateCallback callback);

    /**
     * 移除更新监听器
     *
     * @param listener 添加时的回调实例
     */
    void removeListener(UpdateCallback listener);

    /**
     * 显示更新提示弹框
     */
    Dialog showUpdateDialog(Activity activity, UpdateInfo info);
}
