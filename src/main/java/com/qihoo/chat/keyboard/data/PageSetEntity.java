/*
 * Holds the pages of one set, the factory that turns a page into a view, and an icon uri, so a
 * pager can count the pages and build each page's view by index without knowing how a page is
 * drawn.
 */
package com.qihoo.chat.keyboard.data;

import android.view.View;
import android.view.ViewGroup;

import com.qihoo.chat.keyboard.interfaces.PageViewFactory;

import java.util.List;

/**
 * A group of keyboard pages shown under one toolbar icon.
 */
public class PageSetEntity {

    protected final List<EmoticonPageEntity> pages;
    protected final PageViewFactory<EmoticonPageEntity> pageViewFactory;
    protected final String iconUri;

    protected PageSetEntity(List<EmoticonPageEntity> pages, PageViewFactory<EmoticonPageEntity> pageViewFactory, String iconUri) {
        this.pages = pages;
        this.pageViewFactory = pageViewFactory;
        this.iconUri = iconUri;
    }

    public int getPageCount() {
        return pages.size();
    }

    public String getIconUri() {
        return iconUri;
    }

    public View createPageView(ViewGroup parent, int index) {
        // index must lie between 0 and getPageCount() - 1, or pages.get throws; the factory
        // receives both the index and that page.
        return pageViewFactory.createView(parent, index, pages.get(index));
    }
}
