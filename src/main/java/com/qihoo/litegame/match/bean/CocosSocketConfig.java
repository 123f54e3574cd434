/*
 * Holds the ip, port and token for a game socket and carries them across Parcel boundaries. The
 * Parcel constructor reads the three fields in exactly the order writeToParcel writes them.
 */
package com.qihoo.litegame.match.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CocosSocketConfig implements Parcelable {

    public String ip;
    public int port;
    public String token;

    public CocosSocketConfig() {
    }

    /**
     * The read order must match writeToParcel, because a Parcel carries no field names; reordering
     * either side misaligns every later field.
     */
    public CocosSocketConfig(Parcel in) {
        ip = in.readString();
        port = in.readInt();
        token = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CocosSocketConfig> CREATOR = new Creator<CocosSocketConfig>() {
        @Override
        public CocosSocketConfig createFromParcel(Parcel in) {
            return new CocosSocketConfig(in);
        }

        @Override
        public CocosSocketConfig[] newArray(int size) {
            return new CocosSocketConfig[size];
        }
    };
}
