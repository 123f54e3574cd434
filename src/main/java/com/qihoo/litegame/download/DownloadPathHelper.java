package com.qihoo.litegame.download;

import com.qihoo.utils.AppContextHolder;

import java.io.File;

public class DownloadPathHelper {

    /** A file under the download dir named after the url, without extension. */
    public static String buildSavePath(String url) {
        File dir = DownloadDirUtils.getDownloadDir(AppContextHolder.getContext(), 0L, false, true);
        return new File(dir, buildTaskId(url)).getAbsolutePath();
    }

    static String buildTaskId(String key) {
        return Integer.toHexString(String.valueOf(key).hashCode());
    }
}
