/*
 * Describes one player with id, names, avatar, sex, birthday, region and a robot flag, and travels
 * as a Parcelable whose write and read order must match. toQHUserInfo converts it to a QHUserInfo,
 * and QHUserInfo.toPlayerBean goes the other way.
 */
package com.qihoo.productdatainfo.base;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerBean implements Parcelable {

    public String qid;
    public String userName;
    public String imUserName;
    public String avatar;
    public int sex;
    public String birthday;
    public String region;
    public boolean isRobot;

    /**
     * Only these eight fields are copied and every other QHUserInfo field keeps its default; a
     * round trip back through toPlayerBean loses region, because that method does not set it.
     */
    public QHUserInfo toQHUserInfo() {
        QHUserInfo playerInfo = new QHUserInfo();
        playerInfo.nick_name = userName;
        playerInfo.avator = avatar;
        playerInfo.im_name = imUserName;
        playerInfo.gender = sex;
        playerInfo.birthday = birthday;
        playerInfo.qid = qid;
        playerInfo.region = region;
        playerInfo.isRobot = isRobot;
        return playerInfo;
    }

    public PlayerBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.qid);
        dest.writeString(this.userName);
        dest.writeString(this.imUserName);
        dest.writeString(this.avatar);
        dest.writeInt(this.sex);
        dest.writeString(this.birthday);
        dest.writeString(this.region);
        // The boolean is sent as 1 or 0, and the constructor turns it back into true only for 1.
        dest.writeInt(this.isRobot ? 1 : 0);
    }

    public PlayerBean(Parcel in) {
        this.qid = in.readString();
        this.userName = in.readString();
        this.imUserName = in.readString();
        this.avatar = in.readString();
        this.sex = in.readInt();
        this.birthday = in.readString();
        this.region = in.readString();
        this.isRobot = in.readInt() == 1;
    }

    public static final Creator<PlayerBean> CREATOR = new Creator<PlayerBean>() {
        @Override
        public PlayerBean createFromParcel(Parcel source) {
            return new PlayerBean(source);
        }

        @Override
        public PlayerBean[] newArray(int size) {
            return new PlayerBean[size];
        }
    };
}
