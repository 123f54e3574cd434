/*
 * Receives a tapped row's holder, adapter position and item.
 */
package com.norretro.draglayout.listener;

import android.support.v7.widget.RecyclerView;

public interface OnItemClickListener<T> {
    void onItemClick(RecyclerView.ViewHolder holder, int position, T x);
}
