/*
 * Holds one signed-in user: token fields from the accounts SDK, profile data, and the IM
 * credentials and account type filled from the IM login response. isLoggedIn decides whether the
 * record is complete, and the conversion methods copy parts of it into the profile and player
 * beans. The record is passed between components as a Parcelable, with one fixed field order for
 * writing and reading.
 */
package com.qihoo.litegame.userlogin;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.qihoo.productdatainfo.base.PlayerBean;
import com.qihoo.productdatainfo.base.QHUserInfo;

public class UserLoginInfo implements Parcelable {
    /**
     * accountType holds one of these two values; ImAccountManager sets guest when the response
     * type is "2", and the guest login path sets it directly.
     */
    public static final int ACCOUNT_TYPE_NORMAL = 0;
    public static final int ACCOUNT_TYPE_GUEST = 1;

    public String mAccountName;
    public String mQid;
    public String mUsername;
    public String mLoginEmail;
    public String mNickname;
    public boolean mbDefautAvator;
    public String mAvatorUrl;
    public String mSecPhoneZone;
    public String mSecPhoneNumber;
    public String mSecEmail;
    public String mPlatformName = "default_360";
    public String mMobile;
    /**
     * encryptedQ, encryptedT and encryptedPassword are not written to the Parcel, so they are lost
     * when the object travels that way.
     */
    public String encryptedQ;
    public String encryptedT;
    public @Expose
            (deserialize = false, serialize = false)
            String mQ;
    public @Expose
            (deserialize = false, serialize = false)
            String mT;

    public int gender;
    public String birthday;
    public String region;

    public String IMUserName;
    public @Expose
            (deserialize = false, serialize = false)
            String IMPassword;
    public String encryptedPassword;
    public int accountType = ACCOUNT_TYPE_NORMAL;
    public String encryptQid;

    /**
     * Complete means qid, IM name and IM password are present, plus either a guest encrypted qid
     * or both q and t. A guest with qid, IM credentials and encryptQid but no q or t passes; a
     * normal account with q but an empty t fails.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(mQid) && !TextUtils.isEmpty(IMUserName) && !TextUtils.isEmpty(IMPassword)
                && ((isGuest() && !TextUtils.isEmpty(encryptQid)) || (!TextUtils.isEmpty(mQ) && !TextUtils.isEmpty(mT)));
    }

    public boolean isGuest() {
        return accountType == ACCOUNT_TYPE_GUEST;
    }

    public QHUserInfo toQHUserInfo() {
        QHUserInfo qhUserInfo = new QHUserInfo();
        qhUserInfo.nick_name = mNickname;
        qhUserInfo.avator = mAvatorUrl;
        qhUserInfo.im_name = IMUserName;
        qhUserInfo.gender = gender;
        qhUserInfo.birthday = birthday;
        qhUserInfo.region = region;
        qhUserInfo.qid = mQid;
        return qhUserInfo;
    }

    public PlayerBean toPlayerBean() {
        PlayerBean bean = new PlayerBean();
        bean.qid = mQid;
        bean.imUserName = IMUserName;
        bean.userName = getDisplayName();
        bean.avatar = mAvatorUrl;
        bean.birthday = birthday;
        bean.sex = gender;
        return bean;
    }

    public String getDisplayName() {
        // Falls back from nickname to username, then to the account name when both are empty or
        // the chosen name starts with the prefix below; an empty nickname and a username with that
        // prefix yield mAccountName.
        String displayName = mNickname;
        if (TextUtils.isEmpty(displayName)) {
            displayName = mUsername;
        }

        if (TextUtils.isEmpty(displayName) || displayName.startsWith("360U")) {
            displayName = mAccountName;
        }

        return displayName;
    }

    public UserLoginInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field must be added at the same
     * position in both.
     */
    protected UserLoginInfo(Parcel in) {
        mAccountName = in.readString();
        mQid = in.readString();
        mQ = in.readString();
        mT = in.readString();
        mUsername = in.readString();
        mLoginEmail = in.readString();
        mNickname = in.readString();
        // The boolean travels as a byte, any non-zero value reading as true.
        mbDefautAvator = in.readByte() != 0;
        mAvatorUrl = in.readString();
        mSecPhoneZone = in.readString();
        mSecPhoneNumber = in.readString();
        mSecEmail = in.readString();
        mPlatformName = in.readString();
        mMobile = in.readString();
        gender = in.readInt();
        birthday = in.readString();
        region = in.readString();
        IMUserName = in.readString();
        IMPassword = in.readString();
        accountType = in.readInt();
        encryptQid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAccountName);
        dest.writeString(mQid);
        dest.writeString(mQ);
        dest.writeString(mT);
        dest.writeString(mUsername);
        dest.writeString(mLoginEmail);
        dest.writeString(mNickname);
        dest.writeByte((byte) (mbDefautAvator ? 1 : 0));
        dest.writeString(mAvatorUrl);
        dest.writeString(mSecPhoneZone);
        dest.writeString(mSecPhoneNumber);
        dest.writeString(mSecEmail);
        dest.writeString(mPlatformName);
        dest.writeString(mMobile);
        dest.writeInt(gender);
        dest.writeString(birthday);
        dest.writeString(region);
        dest.writeString(IMUserName);
        dest.writeString(IMPassword);
        dest.writeInt(accountType);
        dest.writeString(encryptQid);
    }

    public static final Creator<UserLoginInfo> CREATOR = new Creator<UserLoginInfo>() {
        @Override
        public UserLoginInfo createFromParcel(Parcel in) {
            return new UserLoginInfo(in);
        }

        @Override
        public UserLoginInfo[] newArray(int size) {
            return new UserLoginInfo[size];
        }
    };
}
