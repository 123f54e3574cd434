/*
 * Flattens a list of page sets into one run of pager positions, where each set occupies as many
 * positions as it has pages, in the order the sets were added. getStartPosition and getPageSet
 * convert between a pager position and a set plus its local page. instantiateItem uses them to ask
 * the right set for that page's view.
 */
package com.qihoo.chat.keyboard.adapter;

import android.view.View;
import android.view.ViewGroup;

import android.support.v4.view.PagerAdapter;

import com.qihoo.chat.keyboard.data.PageSetEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of all page sets one after another, in the order they were added.
 */
public class PageSetAdapter extends PagerAdapter {

    private final List<PageSetEntity> pageSets = new ArrayList<>();

    public void addPageSet(PageSetEntity pageSet) {
        pageSets.add(pageSet);
    }

    public List<PageSetEntity> getPageSets() {
        return pageSets;
    }

    /** Index of the first page of the set in the whole pager. */
    public int getStartPosition(PageSetEntity pageSet) {
        int start = 0;
        for (PageSetEntity set : pageSets) {
            if (set == pageSet) {
                break;
            }
            // With sets of 3, 2 and 4 pages, the third set starts at 5; a set that is not in the
            // list gets the total count.
            start += set.getPageCount();
        }
        return start;
    }

    /** The set that holds the pager position, or null past the end. */
    public PageSetEntity getPageSet(int position) {
        for (PageSetEntity set : pageSets) {
            if (position < set.getPageCount()) {
                return set;
            }
            // Position 6 skips 3, then 2, which leaves 1, so it is the third set's second page.
            position -= set.getPageCount();
        }
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (PageSetEntity set : pageSets) {
            count += set.getPageCount();
        }
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageSetEntity set = getPageSet(position);
        View view = set.createPageView(container, position - getStartPosition(set));
        // A View can have only one parent, so a page view still attached elsewhere is detached
        // before it is added.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
