package com.qihoo.chat.keyboard.interfaces;

import android.view.ViewGroup;

/**
 * Lets the page builder adjust a cell after the adapter has bound it.
 */
public interface EmoticonDisplayListener<T> {

    void onBindView(int position, ViewGroup parent, Object viewHolder, T bean, boolean isDelBtn);
}
