/*
 * Holds a user profile and converts it to a PlayerBean. updateFromJson merges a server JSON object
 * into an existing instance, copy makes a partial duplicate, and isContentEqual compares the
 * displayed profile fields, while equals looks only at qid. ctime, msg, header and mapVal are not
 * parcelled, so after unparcelling header is "" and the others are 0 or null.
 */
package com.qihoo.productdatainfo.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QHUserInfo implements Parcelable {

    public enum Field {
        nickname, birthday, gender, region, extras, all
    }

    /**
     * Values for gender; since gender is a plain int taken from the JSON key sex, other values
     * such as 0 can also appear.
     */
    public interface Gender {
        int MALE = 1;
        int FEMALE = 2;
    }

    public String nick_name;
    public String avator;
    public String im_name;
    public int gender;
    public String birthday;
    public String region;
    public String qid;
    public String signature;
    public WinDefeatBean result;
    public ArrayList<String> back_imgs;
    public int status;
    public int online;//是否在线 1：是，0：否
    public long ctime;
    public String msg; // 好友请求附言, not parcelled
    public String header = "";
    public boolean isRobot;// 是否机器人
    public String userType;// 用户类型
    public Map<String, String> mapVal; // 扩展数据


    public boolean isOnline() {
        return online == 1;
    }

    public PlayerBean toPlayerBean() {

        PlayerBean playerBean = new PlayerBean();

        playerBean.qid = this.qid;
        playerBean.imUserName = this.im_name;
        playerBean.userName = this.nick_name;
        playerBean.avatar = this.avator;
        playerBean.birthday = this.birthday;
        playerBean.sex = this.gender;
        playerBean.isRobot = this.isRobot;

        return playerBean;
    }

    /**
     * Merges mAppInfo into this object and returns this for chaining; a null argument changes
     * nothing. Each optString or optInt call uses the current value as its fallback, so a key
     * absent from the JSON leaves that field as it was. JSON keys differ from field names:
     * face_url fills avator, sex fills gender, area fills region.
     */
    public QHUserInfo updateFromJson(JSONObject mAppInfo) {
        if (mAppInfo != null) {
            this.qid = mAppInfo.optString("qid", this.qid);
            this.im_name = mAppInfo.optString("im_name", this.im_name);
            this.nick_name = mAppInfo.optString("nick_name", this.nick_name);
            this.avator = mAppInfo.optString("face_url", this.avator);
            this.gender = mAppInfo.optInt("sex", this.gender);
            this.birthday = mAppInfo.optString("birthday", this.birthday);
            this.region = mAppInfo.optString("area", this.region);
            this.signature = mAppInfo.optString("signature", this.signature);
            this.status = mAppInfo.optInt("friend_state", this.status);
            // back_imgs is read as text and parsed again. An absent key gives "", which skips
            // parsing and keeps the old list; a parse error is printed and swallowed, and an empty
            // array does not clear the list either.
            String jsonArray = mAppInfo.optString("back_imgs");

            if (!TextUtils.isEmpty(jsonArray)) {
                try {
                    JSONArray backImgArray = new JSONArray(jsonArray);
                    if (backImgArray != null && backImgArray.length() > 0) {
                        back_imgs = new ArrayList<String>();
                        for (int i = 0; i < backImgArray.length(); i++) {
                            back_imgs.add(backImgArray.optString(i));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            JSONObject joResult = mAppInfo.optJSONObject("result");
            // Unlike the other fields, result is always replaced: with no "result" object in the
            // JSON, it becomes a new WinDefeatBean with all counters at 0.
            result = new WinDefeatBean();
            if (joResult != null) {
                result.w = joResult.optInt("w");
                result.f = joResult.optInt("f");
            }
        }
        return this;
    }

    /**
     * The image list is copied into a new ArrayList, but result is the same WinDefeatBean
     * instance, so changing its counters through the copy changes the original. userType, ctime,
     * msg and mapVal are not copied, and header stays "".
     */
    public QHUserInfo copy() {
        QHUserInfo r = new QHUserInfo();
        r.nick_name = nick_name;
        r.avator = avator;
        r.im_name = im_name;
        r.gender = gender;
        r.birthday = birthday;
        r.region = region;
        r.qid = qid;
        r.signature = signature;
        if (back_imgs != null) {
            r.back_imgs = new ArrayList<String>(back_imgs);
        }
        r.result = result;
        r.status = status;
        r.online = online;
        r.isRobot = isRobot;
        return r;
    }

    public boolean isContentEqual(QHUserInfo other) {
        // A null other returns false; im_name, online, status, result and userType take no part in
        // the comparison.
        if (other != null
                && TextUtils.equals(nick_name, other.nick_name)
                && TextUtils.equals(avator, other.avator)
                && gender == other.gender
                && TextUtils.equals(birthday, other.birthday)
                && TextUtils.equals(region, other.region)
                && TextUtils.equals(signature, other.signature)
                && TextUtils.equals(qid, other.qid)) {

            // 不仅要判断size，还要List内容一一对应相等
            int selfCount = back_imgs == null ? 0 : back_imgs.size();
            int othersCount = other.back_imgs == null ? 0 : other.back_imgs.size();
            // A null list counts as size 0 and a missing position compares as "", so null equals
            // [], and ["a"] equals ["a", ""] because index 1 gives "" on both sides; order
            // matters, so ["a", "b"] differs from ["b", "a"].
            int maxSize = Math.max(selfCount, othersCount);

            for (int i = 0; i < maxSize; i++) {

                String selfUrl = "";

                if (i < selfCount) {
                    selfUrl = back_imgs.get(i);
                }

                String otherUrl = "";

                if (i < othersCount) {
                    otherUrl = other.back_imgs.get(i);
                }

                if (!TextUtils.equals(selfUrl, otherUrl)) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public QHUserInfo() {
    }

    public void setHeader(String header) {
        this.header = header;
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances whose qid is null are equal here, because TextUtils.equals treats two
        // nulls as equal.
        return obj == this || (obj instanceof QHUserInfo &&
                TextUtils.equals(qid, ((QHUserInfo) obj).qid));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nick_name);
        dest.writeString(this.avator);
        dest.writeString(this.im_name);
        dest.writeInt(this.gender);
        dest.writeString(this.birthday);
        dest.writeString(this.region);
        dest.writeString(this.qid);
        dest.writeString(this.signature);
        dest.writeParcelable(this.result, flags);
        // writeStringList pairs with createStringArrayList in the constructor, so a null list
        // comes back as null; all writes must keep the constructor's read order.
        dest.writeStringList(this.back_imgs);
        dest.writeInt(this.status);
        dest.writeInt(this.online);
        dest.writeInt(this.isRobot ? 1 : 0);
        dest.writeString(this.userType);
    }

    protected QHUserInfo(Parcel in) {
        this.nick_name = in.readString();
        this.avator = in.readString();
        this.im_name = in.readString();
        this.gender = in.readInt();
        this.birthday = in.readString();
        this.region = in.readString();
        this.qid = in.readString();
        this.signature = in.readString();
        this.result = in.readParcelable(WinDefeatBean.class.getClassLoader());
        this.back_imgs = in.createStringArrayList();
        this.status = in.readInt();
        this.online = in.readInt();
        this.isRobot = in.readInt() == 1;
        this.userType = in.readString();
    }

    public static final Creator<QHUserInfo> CREATOR = new Creator<QHUserInfo>() {
        @Override
        public QHUserInfo createFromParcel(Parcel source) {
            return new QHUserInfo(source);
        }

        @Override
        public QHUserInfo[] newArray(int size) {
            return new QHUserInfo[size];
        }
    };
}
