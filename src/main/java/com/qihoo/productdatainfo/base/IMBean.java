/*
 * Wraps a single message id in a Parcelable so it can be passed between components.
 */
package com.qihoo.productdatainfo.base;

import android.os.Parcel;
import android.os.Parcelable;

public class IMBean implements Parcelable {

    public String updateMsgId;

    public IMBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole parcel is this one string; the Parcel constructor reads it back, and a null id
        // comes back as null.
        dest.writeString(this.updateMsgId);
    }

    protected IMBean(Parcel in) {
        this.updateMsgId = in.readString();
    }

    public static final Creator<IMBean> CREATOR = new Creator<IMBean>() {
        @Override
        public IMBean createFromParcel(Parcel source) {
            return new IMBean(source);
        }

        @Override
        public IMBean[] newArray(int size) {
            return new IMBean[size];
        }
    };
}
