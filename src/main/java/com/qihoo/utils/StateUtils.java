/*
 * Alias of the StatUtils notification-switch value: 1 on, 0 off.
 */
package com.qihoo.utils;

public class StateUtils {
    /** As {@link StatUtils#getStatValue()}. */
    public static int getState() {
        return StatUtils.getStatValue();
    }
}
