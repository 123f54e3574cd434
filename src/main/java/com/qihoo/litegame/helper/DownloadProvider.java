/*
 * Hands out the download manager. The no-argument call uses the default type string, and both
 * branches return the DownloadManagerImpl singleton, so the type argument does not change the
 * result.
 */
package com.qihoo.litegame.helper;

import com.qihoo.litegame.download.DownloadManagerImpl;
import com.qihoo.litegame.download.IDownloadManager;

public class DownloadProvider {

    public static IDownloadManager getDownloadManager() {
        return  getDownloadManager("filedownload");
    }

    public static IDownloadManager getDownloadManager(String type) {
        IDownloadManager downloadManager ;
        if ("filedownload".equals(type)) {
            downloadManager = DownloadManagerImpl.getInstance();
        } else {
            downloadManager = DownloadManagerImpl.getInstance();
        }
        return downloadManager;
    }

}
