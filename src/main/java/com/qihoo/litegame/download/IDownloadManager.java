package com.qihoo.litegame.download;

import android.content.Context;

import java.util.Map;

public interface IDownloadManager {

    void init(Context context, boolean debug);

    void addDownloadListener(DownloadListener listener);

    /** Starts (or restarts) the task and returns its id. */
    String download(BaseDownloadBean task);

    /** The latest task for this url, or null. */
    BaseDownloadBean getDownload(String url);

    /** All tasks of this run, by task id. */
    Map<String, BaseDownloadBean> getAllTasks();
}
