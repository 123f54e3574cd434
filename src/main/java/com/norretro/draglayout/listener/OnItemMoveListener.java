/*
 * Notified of a move before the adapter reorders its list.
 */
package com.norretro.draglayout.listener;

public interface OnItemMoveListener {
    void onItemMoved(int fromPosition, int toPosition);
}
