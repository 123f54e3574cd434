/*
 * Contract for setting, clearing and checking support for a launcher icon badge count.
 */
package com.qihoo.litegame.badge;

public interface BadgeCounter {

    boolean setBadgeCount(int count);

    boolean removeBadge();

    boolean isBadgeCounterSupported();
}
