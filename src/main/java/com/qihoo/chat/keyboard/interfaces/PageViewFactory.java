package com.qihoo.chat.keyboard.interfaces;

import android.view.View;
import android.view.ViewGroup;

/**
 * Builds the view of one keyboard page.
 */
public interface PageViewFactory<T> {

    View createView(ViewGroup parent, int position, T page);
}
