/*
 * Notified of a removal, with the item, before it leaves the list.
 */
package com.norretro.draglayout.listener;

public interface OnItemRemoveListener<T> {
    void onItemRemoved(int position, T item);
}
