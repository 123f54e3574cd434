/*
 * Pages through every page of every set in a PageSetAdapter as one flat run of positions, and
 * turns each shown position into a set and an index within it for an OnIndicatorListener.
 * currentPosition remembers the last shown position: entering another set yields onPageSetChanged
 * then onPageSelected, while a move inside a set yields onPageScrolled with the old and new
 * indices. setAdapter must come before setCurrentPageSet, which reads the adapter.
 */
package com.qihoo.chat.keyboard.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.qihoo.chat.keyboard.adapter.PageSetAdapter;
import com.qihoo.chat.keyboard.data.PageSetEntity;

/**
 * Pager over all pages of a PageSetAdapter; tells the indicator which set and page is shown.
 */
public class EmoticonsFuncView extends ViewPager {

    private PageSetAdapter adapter;
    private OnIndicatorListener indicatorListener;
    /**
     * Flat position last reported; -1 means none yet.
     */
    private int currentPosition;

    public EmoticonsFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
    }

    public void setAdapter(PageSetAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
        // Reset so the first page reported counts as entering a new set; it is reported here
        // directly, and an empty adapter reports nothing.
        currentPosition = -1;
        if (adapter.getCount() > 0) {
            showPosition(0);
        }
    }

    public void setCurrentPageSet(PageSetEntity pageSet) {
        // Jumps to the set's first page; the page-change listener then reports it.
        setCurrentItem(adapter.getStartPosition(pageSet));
    }

    private void showPosition(int position) {
        PageSetEntity newSet = adapter.getPageSet(position);
        // With nothing shown yet oldSet is null, so any real set counts as new.
        PageSetEntity oldSet = currentPosition < 0 ? null : adapter.getPageSet(currentPosition);
        if (indicatorListener != null && newSet != null) {
            // e.g. set A starts at 0 with 3 pages and set B at 3: flat position 4 gives index 1 in
            // B.
            int inSet = position - adapter.getStartPosition(newSet);
            if (newSet != oldSet) {
                indicatorListener.onPageSetChanged(newSet);
                indicatorListener.onPageSelected(inSet, newSet);
            } else {
                // Moving from flat 4 to 5 inside B calls onPageScrolled(1, 2, B).
                indicatorListener.onPageScrolled(currentPosition - adapter.getStartPosition(newSet), inSet, newSet);
            }
        }
        // Updated even with no listener or no set, so the next move compares against the true last
        // page.
        currentPosition = position;
    }

    public void setOnIndicatorListener(OnIndicatorListener listener) {
        this.indicatorListener = listener;
    }

    public interface OnIndicatorListener {
        void onPageSetChanged(PageSetEntity pageSetEntity);

        void onPageSelected(int position, PageSetEntity pageSetEntity);

        void onPageScrolled(int oldPosition, int newPosition, PageSetEntity pageSetEntity);
    }
}
