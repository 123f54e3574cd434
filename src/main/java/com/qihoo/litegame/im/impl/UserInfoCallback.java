/*
 * Adapts an SDK user-info callback. It converts the returned UserInfo to a QHUserInfo and forwards
 * it, with the response code and message, to the listener field. That field must be assigned
 * before the SDK calls back.
 */
package com.qihoo.litegame.im.impl;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.qihoo.litegame.im.ImSessionManager;
import com.qihoo.litegame.im.UserInfoConverter;

class UserInfoCallback extends GetUserInfoCallback {
    ImSessionManager.UserInfoListener listener;

    @Override
    public void gotResult(int responseCode, String responseMessage, UserInfo userInfo) {
        listener.onUserInfoResult(responseCode, responseMessage, UserInfoConverter.toQHUserInfo(userInfo));
    }
}
