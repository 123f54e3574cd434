package com.norretro.widget.scrollablelayout;

import android.view.View;

/**
 * Holds the inner scrollable view of a ScrollableLayout and tells whether it is scrolled to its top,
 * so the layout knows when a downward drag brings the header back.
 */
public class ScrollableHelper {

    /** A page that hands the layout its list. */
    public interface ScrollableContainer {
        View getListView();
    }

    /** A tab host that hands the layout the list of its current page. */
    public interface ScrollableViewProvider {
        View getScrollableView();
    }

    private View scrollableView;

    public void setScrollableView(View view) {
        this.scrollableView = view;
    }

    public boolean isTop() {
        return scrollableView == null || !scrollableView.canScrollVertically(-1);
    }
}
