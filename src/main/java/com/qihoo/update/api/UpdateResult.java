package com.qihoo.update.api;

/**
 * 检测更新的请求回调数据
 */
public class UpdateResult {

    /**
     * 请求是否成功
     */
    public boolean success;

    /**
     * 有效的更新信息，为空代表不需要更新
     */
    public UpdateInfo info;
}
