/*
 * Wraps one IBinder so it can travel in a Parcel or Bundle. writeToParcel and CREATOR write and
 * read it as a single strong binder, so both sides must use this class.
 */
package com.qihoo.utils;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/** Carries an IBinder in a Bundle across processes. */
public class BinderParcelable implements Parcelable {
    private final IBinder binder;

    public BinderParcelable(IBinder binder) {
        this.binder = binder;
    }

    public IBinder getBinder() {
        return binder;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no CONTENTS_FILE_DESCRIPTOR flag is set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(binder);
    }

    public static final Creator<BinderParcelable> CREATOR = new Creator<BinderParcelable>() {
        @Override
        public BinderParcelable createFromParcel(Parcel source) {
            // Reads the one value that writeToParcel wrote, in the same order.
            return new BinderParcelable(source.readStrongBinder());
        }

        @Override
        public BinderParcelable[] newArray(int size) {
            return new BinderParcelable[size];
        }
    };
}
