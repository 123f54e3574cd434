package com.qihoo.update.api;

/**
 * 自升级功能主入口
 */
public interface UpdateController extends UpdateManager {


}
