// Stand-in for the account sign-in SDK's QihooAccount: the Q/T cookies of a signed-in account.
package com.qihoo360.accounts;

import android.os.Parcel;
import android.os.Parcelable;

public class QihooAccount implements Parcelable {
    public String mQ;
    public String mT;

    public QihooAccount(String q, String t) {
        mQ = q;
        mT = t;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mQ);
        dest.writeString(mT);
    }

    public static final Creator<QihooAccount> CREATOR = new Creator<QihooAccount>() {
        @Override
        public QihooAccount createFromParcel(Parcel in) {
            return new QihooAccount(in.readString(), in.readString());
        }

        @Override
        public QihooAccount[] newArray(int size) {
            return new QihooAccount[size];
        }
    };
}
