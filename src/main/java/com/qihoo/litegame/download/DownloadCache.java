package com.qihoo.litegame.download;

import com.qihoo.utils.AppContextHolder;

import java.io.File;

/**
 * Holds the files of running downloads; a finished file is moved to its task's savePath.
 */
public class DownloadCache {

    public static String getCacheDir() {
        return new File(DownloadDirUtils.getDownloadDir(AppContextHolder.getContext(), 0L, false, true),
                "download_cache").getAbsolutePath();
    }

    static File getTempFile(BaseDownloadBean task) {
        File dir = new File(getCacheDir());
        dir.mkdirs();
        return new File(dir, task.taskId + ".tmp");
    }
}
