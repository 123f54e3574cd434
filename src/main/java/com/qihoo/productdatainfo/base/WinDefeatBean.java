/*
 * Holds three int counters, w, f and d, and passes them between components as a Parcelable;
 * QHUserInfo.updateFromJson fills w and f from JSON.
 */
package com.qihoo.productdatainfo.base;

import android.os.Parcel;
import android.os.Parcelable;

public class WinDefeatBean implements Parcelable {

    public int w;
    public int f;

    public int d;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as f, w, d rather than in declaration order; the Parcel constructor reads in the
        // same f, w, d order, so both must change together.
        dest.writeInt(this.f);
        dest.writeInt(this.w);
        dest.writeInt(this.d);
    }

    public WinDefeatBean() {
    }

    protected WinDefeatBean(Parcel in) {
        this.f = in.readInt();
        this.w = in.readInt();
        this.d = in.readInt();
    }

    public static final Creator<WinDefeatBean> CREATOR = new Creator<WinDefeatBean>() {
        @Override
        public WinDefeatBean createFromParcel(Parcel source) {
            return new WinDefeatBean(source);
        }

        @Override
        public WinDefeatBean[] newArray(int size) {
            return new WinDefeatBean[size];
        }
    };
}
