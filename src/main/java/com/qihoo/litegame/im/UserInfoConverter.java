/*
 * Moves user profiles between the messaging client's UserInfo and the app's QHUserInfo.
 * updateUserInfo sends a UserInfo as the current user's profile and reports the outcome through
 * Callback. toQHUserInfo copies profile fields into a new QHUserInfo, taking avatar, user type and
 * qid from named extras.
 */
package com.qihoo.litegame.im;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.AgeUtils;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.ToastUtils;

public class UserInfoConverter {
    public static void updateUserInfo(UserInfo info, Callback callback){
        final BasicCallback bc = new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                // Code 0 counts as success. Any other code shows responseMessage as a toast and
                // reports false. A null callback is allowed and only skips the report.
                if (responseCode == 0) {
                    if (callback!=null) {
                        callback.onResult(true);
                    }
                } else {
                    ToastUtils.showToast(AppContextHolder.getContext(), responseMessage);
                    if (callback!=null) {
                        callback.onResult(false);
                    }
                }
            }
        };

        // Field.all selects every field of info for the update, not a single field.
        JMessageClient.updateMyInfo(UserInfo.Field.all, info, bc);
    }
    public static QHUserInfo toQHUserInfo(UserInfo info) {
        if(info == null) return null;

        QHUserInfo ret = new QHUserInfo();
        ret.nick_name = info.getNickname();
        ret.avator = info.getExtra("avator_url");
        ret.im_name = info.getUserName();
        ret.userType = info.getExtra("user_type");
        // Gender maps male to 1, female to 2, and anything else, including a null gender, to -1.
        int sx = -1;
        if(info.getGender()== UserInfo.Gender.male){
            sx = 1;
        }else if(info.getGender()== UserInfo.Gender.female) {
            sx = 2;
        }
        ret.gender = sx;
        ret.birthday = AgeUtils.formatDate(info.getBirthday());
        ret.region = info.getRegion();
        ret.qid = info.getExtra("qid");

        return ret;
    }
    public interface Callback{
        /**
         * @param result true for success
         */
        void onResult(boolean result);
    }
}
