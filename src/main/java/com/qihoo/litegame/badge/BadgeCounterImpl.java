/*
 * Thin wrapper that passes each badge call to ShortcutBadger with the application context from
 * AppContextHolder and returns the library's boolean result, logging it when debug logging is on.
 * One lazily created instance is handed out through getInstance. The class is package-private;
 * BadgeManager in the same package is its caller here.
 */
package com.qihoo.litegame.badge;

import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.Logger;

import me.leolin.shortcutbadger.ShortcutBadger;

class BadgeCounterImpl implements BadgeCounter {

    private static BadgeCounter instance;

    private BadgeCounterImpl() {
    }

    /**
     * Double-checked lazy creation: the outer null test skips locking once the instance exists,
     * and the inner test stops two threads that both saw null from each creating one.
     */
    public static BadgeCounter getInstance() {
        if (instance == null) {
            synchronized (BadgeCounterImpl.class) {
                if (instance == null) {
                    instance = new BadgeCounterImpl();
                }
            }
        }
        return instance;

    }


    @Override
    public boolean setBadgeCount(int count) {
        // The library's success flag goes straight back to the caller; nothing here retries on
        // false.
        boolean result = ShortcutBadger.applyCount(AppContextHolder.getContext(), count);
        if (Logger.isDebugEnabled()) {
            Logger.log("ShortcutBadger", "applyCount.result = " + result + ", badgeCount = " + count);
        }
        return result;
    }

    @Override
    public boolean removeBadge() {
        boolean result = ShortcutBadger.removeCount(AppContextHolder.getContext());
        if (Logger.isDebugEnabled()) {
            Logger.log("ShortcutBadger", "removeCount.result = " + result);
        }
        return result;
    }

    @Override
    public boolean isBadgeCounterSupported() {
        boolean supported = ShortcutBadger.isBadgeCounterSupported(AppContextHolder.getContext());
        if (Logger.isDebugEnabled()) {
            Logger.log("ShortcutBadger", "isBadgeCounterSupported.result = " + supported);
        }
        return supported;
    }
}
