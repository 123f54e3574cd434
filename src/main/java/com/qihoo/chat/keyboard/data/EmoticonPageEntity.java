/*
 * Holds one keyboard page's cells, its grid size and where its delete key goes, plus the view
 * created for the page; EmoticonsAdapter turns these into grid cells.
 */
package com.qihoo.chat.keyboard.data;

import android.view.View;

import java.util.List;

/**
 * One page of a page set: its cells in a grid of rowCount x columnCount, and where the delete key
 * goes.
 */
public class EmoticonPageEntity<T> {

    public enum DelBtnStatus {
        /**
         * GONE adds no delete cell, FOLLOW puts it right after the last cell, and LAST puts it in
         * the grid's final cell.
         */
        GONE, FOLLOW, LAST
    }

    private final List<T> emoticonList;
    private final int rowCount;
    private final int columnCount;
    private final DelBtnStatus delBtnStatus;
    /**
     * Set from outside once the page view is made, and null until then.
     */
    private View rootView;

    public EmoticonPageEntity(List<T> emoticonList, int rowCount, int columnCount, DelBtnStatus delBtnStatus) {
        this.emoticonList = emoticonList;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.delBtnStatus = delBtnStatus;
    }

    public List<T> getEmoticonList() {
        return emoticonList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public DelBtnStatus getDelBtnStatus() {
        return delBtnStatus;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
