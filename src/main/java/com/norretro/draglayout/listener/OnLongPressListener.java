/*
 * Notified after a long press has switched the adapter into edit mode.
 */
package com.norretro.draglayout.listener;

public interface OnLongPressListener {
    void onLongPress();
}
