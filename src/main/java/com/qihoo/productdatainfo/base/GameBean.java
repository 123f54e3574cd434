/*
 * Holds one game entry and moves it between components as a Parcelable. It carries the download
 * address, checksum, version codes, a second downloadable package described by the fw_ fields,
 * local paths and download progress. writeToParcel and the Parcel constructor must keep the same
 * field order. Equality and hashing rest on gid alone, so two beans with the same gid but
 * different versions or progress count as one in sets and maps.
 */
package com.qihoo.productdatainfo.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class GameBean implements Parcelable {

    /**
     * Values for type; a bean starts as TYPE_GAME unless a caller sets another.
     */
    public static final int TYPE_GAME = 1;
    public static final int TYPE_MORE = 2;
    public static final int TYPE_BANNER = 3;

    public static final String GAME_ID = "GAME_ID";
    public static final String GAME_VER_CODE = "VER_CODE";
    public static final String GAME_MD5 = "GAME_MD5";
    public static final String FRAMEWORK_VER_CODE = "FRAMEWORK_VER_CODE";
    public static final String FRAMEWORK_DOWNLOAD_URL = "FRAMEWORK_DOWNLOAD_URL";
    public static final String FRAMEWORK_MD5 = "FRAMEWORK_MD5";
    public static final String IS_LANDSCAPE = "IS_LANDSCAPE";
    public static final String DOWNLOAD_FLAG = "DOWNLOAD_FLAG";
    /**
     * The two values downloadFlag takes; DOWNLOAD_FLAG_GAME is its default.
     */
    public static final String DOWNLOAD_FLAG_GAME = "1";
    public static final String DOWNLOAD_FLAG_FRAMEWORK = "2";

    public int type = TYPE_GAME; // 1:游戏关联 2:游戏更多入口 3:banner
    public long new_time;

    public String gid;//游戏id
    public String taskId;
    public String name;
    public String user_count;
    public String download_url;
    public long size;
    public String cover;
    public int ver_code = 1;//游戏版本号
    public String md5;
    public String frameworkLocalPath;
    public String frameworkZipPath;
    public String fw_download_url;
    public int fw_ver_code = 1;
    public long fw_size;
    public String fw_md5;
    public String updateMsgId; // 新上游戏的消息id

    public String localPath; // 下载后游戏的存放文件夹
    public String zipPath;//下载zip文件的地址

    /**
     * 下载标记，2 ： 框架   1： 对战包
     */
    public String downloadFlag = DOWNLOAD_FLAG_GAME;
    public int status = 0;
    public float progress = 0f;
    /**
     * Filled from the JSON key is_landscape when read through Gson; isLandscape() treats only 1 as
     * landscape, so 0, 2 or any other value counts as not landscape.
     */
    @SerializedName("is_landscape")
    public int isLandScape = 0;//游戏是否为横屏

    public boolean isLandscape() {
        return isLandScape == 1;
    }

    /**
     * 属性不完整（缺少游戏id或下载地址）
     */
    public boolean isIncomplete() {
        // TextUtils.isEmpty treats null and "" alike, so a bean built with new GameBean(gid) and
        // no download_url is still incomplete.
        return TextUtils.isEmpty(gid) || TextUtils.isEmpty(download_url);
    }

    public GameBean() {
    }

    public GameBean(String gid) {
        this();
        this.gid = gid;
    }

    @Override
    public boolean equals(Object obj) {
        // A bean with a null gid equals only itself; this matches hashCode, which falls back to
        // the identity hash when gid is null.
        return obj == this || (obj instanceof GameBean
                && gid != null && gid.equals(((GameBean) obj).gid));
    }

    @Override
    public int hashCode() {
        return gid != null ? gid.hashCode() : super.hashCode();
    }

    @Override
    public String toString() {
        return gid + "  " + name + "  " + ver_code + "  " + fw_ver_code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format: the Parcel constructor reads the same 22
        // values back in the same order, so a new field must go at the same position in both.
        dest.writeString(this.gid);
        dest.writeString(this.taskId);
        dest.writeString(this.name);
        dest.writeString(this.user_count);
        dest.writeString(this.download_url);
        dest.writeLong(this.size);
        dest.writeString(this.cover);
        dest.writeInt(this.ver_code);
        dest.writeString(this.md5);
        dest.writeString(this.frameworkLocalPath);
        dest.writeString(this.frameworkZipPath);
        dest.writeString(this.fw_download_url);
        dest.writeInt(this.fw_ver_code);
        dest.writeLong(this.fw_size);
        dest.writeString(this.fw_md5);
        dest.writeString(this.localPath);
        dest.writeString(this.zipPath);
        dest.writeString(this.updateMsgId);
        dest.writeString(this.downloadFlag);
        dest.writeInt(this.status);
        dest.writeFloat(this.progress);
        dest.writeInt(this.isLandScape);
    }

    /**
     * Field initializers run before this body, so fields not read here keep them: after
     * unparcelling, type is TYPE_GAME and new_time is 0, whatever the sender held.
     */
    protected GameBean(Parcel in) {
        this.gid = in.readString();
        this.taskId = in.readString();
        this.name = in.readString();
        this.user_count = in.readString();
        this.download_url = in.readString();
        this.size = in.readLong();
        this.cover = in.readString();
        this.ver_code = in.readInt();
        this.md5 = in.readString();
        this.frameworkLocalPath = in.readString();
        this.frameworkZipPath = in.readString();
        this.fw_download_url = in.readString();
        this.fw_ver_code = in.readInt();
        this.fw_size = in.readLong();
        this.fw_md5 = in.readString();
        this.localPath = in.readString();
        this.zipPath = in.readString();
        this.updateMsgId = in.readString();
        this.downloadFlag = in.readString();
        this.status = in.readInt();
        this.progress = in.readFloat();
        this.isLandScape = in.readInt();
    }

    public static final Creator<GameBean> CREATOR = new Creator<GameBean>() {
        @Override
        public GameBean createFromParcel(Parcel source) {
            return new GameBean(source);
        }

        @Override
        public GameBean[] newArray(int size) {
            return new GameBean[size];
        }
    };
}
