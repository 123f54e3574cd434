/*
 * One keyboard page: a single GridView that fills the page, centres its cells and stretches its
 * columns to share the width; callers set the column count and fill the grid through
 * getEmoticonsGridView.
 */
package com.qihoo.chat.keyboard.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * One keyboard page: a grid of cells.
 */
public class EmoticonPageView extends LinearLayout {

    private final GridView gridView;

    public EmoticonPageView(Context context) {
        super(context);
        gridView = new GridView(context);
        gridView.setGravity(Gravity.CENTER);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GridView getEmoticonsGridView() {
        return gridView;
    }

    public void setNumColumns(int columns) {
        gridView.setNumColumns(columns);
    }
}
