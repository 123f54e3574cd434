package com.qihoo.litegame.download;

import java.util.HashMap;

/**
 * One download task. status: 0 waiting, 1 started, 3 downloading, -3 finished, -1 failed.
 * mapVal carries the caller's own tags (game ids, apk type, ...) through to the listeners.
 */
public class BaseDownloadBean {
    public String taskId;
    public HashMap<String, String> mapVal = new HashMap<>();
    public String downloadUrl;
    public String savePath;
    public boolean fouceReDownload;
    public int status;
    public long curByte;
    public long totalByte;
    public String errorMsg;

    public String getType() {
        return getExtra("res_type");
    }

    public String getExtra(String key) {
        return mapVal != null ? mapVal.get(key) : null;
    }
}
