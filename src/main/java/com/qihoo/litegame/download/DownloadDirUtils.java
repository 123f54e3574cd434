package com.qihoo.litegame.download;

import android.content.Context;

import java.io.File;

public class DownloadDirUtils {

    /**
     * The app's external files dir, or filesDir when there is none, when internalFirst is set or
     * when it has less than needSize bytes free.
     */
    public static File getDownloadDir(Context context, long needSize, boolean internalFirst, boolean create) {
        File dir = internalFirst ? null : context.getExternalFilesDir(null);
        if (dir == null || (needSize > 0 && dir.getUsableSpace() < needSize)) {
            dir = context.getFilesDir();
        }
        if (create && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
