/*
 * Receives the holder of a row pressed in edit mode or long-pressed.
 */
package com.norretro.draglayout.listener;

import android.support.v7.widget.RecyclerView;

public interface OnHolderTouchListener {
    void onHolderTouched(RecyclerView.ViewHolder holder);
}
