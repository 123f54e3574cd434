/*
 * Groups the two interfaces of the profile edit screen. The activity implements View and is only
 * told what to display, while Presenter receives the user's edits, picker results and activity
 * results, and decides when to save and when to close through finishWithResult.
 */
package com.qihoo.litegame.person;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.litegame.lbs.bean.LbsLocationBean;
import com.qihoo.productdatainfo.base.QHUserInfo;

/**
 * Contract between the profile edit screen (View) and the presenter that owns the edited user
 * data.
 */
public class GameEventListener {
    public interface View {
        void finishWithResult(int code, Intent intent);

        void showUserInfo(QHUserInfo userInfo);

        void setLocation(String location);

        void setNickName(String nickname);

        void setSignature(String signature);

        void setBirthday(long time);

        void setGender(int gender);

        void dismissWaitDialog();

        void showWaitDialog(String message);

        void refreshImages(QHUserInfo userInfo);
    }

    public interface Presenter {
        void readIntent(Intent intent);

        void showUserInfo();

        void saveIfChanged();

        void setRegion(LbsLocationBean bean);

        void setGender(int gender);

        void setBirthday(long l);

        void onExit();

        /**
         * In the shown activity, position is -1 when an empty image slot was tapped, and the slot
         * index when an existing image is being replaced.
         */
        void pickImage(Activity activity, int position);

        boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

        String getNickName();

        int getGenderIndex();

        long getBirthday();

        String getSignature();

        void removeBackImage(Activity activity, int position);
    }
}
