package com.qihoo.litegame.download;

public interface DownloadListener {
    /** Called on the main thread for every status or progress change of any task. */
    void onDownloadUpdate(BaseDownloadBean task);
}
