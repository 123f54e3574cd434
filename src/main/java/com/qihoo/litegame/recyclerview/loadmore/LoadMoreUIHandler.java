/*
 * Callbacks a load-more footer view implements so the list can show the loading, error, done and
 * waiting-for-tap states, and set the end-of-list text.
 */
package com.qihoo.litegame.recyclerview.loadmore;

public interface LoadMoreUIHandler {
    public void onLoadStart(LoadMoreContainer container);

    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);

    public void onLoadComplete(LoadMoreContainer container, boolean hasMore, boolean success);

    public void onWaitingForUser(LoadMoreContainer container);

    public void setLoadEndText(String text);
}
