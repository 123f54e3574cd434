/*
 * Receives item removals and moves, given as adapter positions.
 */
package com.norretro.draglayout.listener;

public interface ItemEventListener<T> {
    void onItemRemoved(int position);
    boolean onItemMoved(int from, int to);
}
