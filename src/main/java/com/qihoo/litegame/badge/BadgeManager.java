/*
 * Entry point for updating the app's launcher badge. Each public call posts a task through
 * ThreadUtils.execute. That task first asks BadgeCounterImpl whether badges are supported, and
 * only then sets or removes the count. Callers get no result back; the outcome appears only in the
 * debug log. The constructor does nothing beyond logging the launch activity's component when
 * debug logging is on.
 */
package com.qihoo.litegame.badge;

import android.content.Context;
import android.content.Intent;

import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.Logger;
import com.qihoo.utils.thread.ThreadUtils;

public class BadgeManager {


    public static volatile BadgeManager instance;

    public static BadgeManager getInstance() {
        if (instance == null) {
            synchronized (BadgeManager.class) {
                if (instance == null) {
                    instance = new BadgeManager();
                }
            }
        }

        return instance;
    }

    private BadgeManager() {
        if (Logger.isDebugEnabled()) {
            Context context = AppContextHolder.getContext();
            // getLaunchIntentForPackage returns null when the package has no launcher activity,
            // which is why the log guards against a null intent.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (Logger.isDebugEnabled()) {
                Logger.log("ShortcutBadgerManager", "launchIntent.getComponent = " + (intent == null ? null : intent.getComponent()));
            }
        }
    }

    /**
     * Positive counts are shown as given; zero or any negative count removes the badge instead, so
     * updateBadgeCount(0) and updateBadgeCount(-3) both act like clearBadge.
     */
    public void updateBadgeCount(final int badgeCount) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Stays false when the launcher lacks badge support, so the log then shows result
                // = false without any badge call having been made.
                boolean result = false;
                boolean isBadgeCounterSupport = BadgeCounterImpl.getInstance().isBadgeCounterSupported();
                if (isBadgeCounterSupport) {
                    if (badgeCount > 0) {
                        result = BadgeCounterImpl.getInstance().setBadgeCount(badgeCount);
                    } else {
                        result = BadgeCounterImpl.getInstance().removeBadge();
                    }
                }
                if (Logger.isDebugEnabled()) {
                    Logger.log("ShortcutBadgerManager", "updateShortcutBadge.result = " + result + ", isBadgeCounterSupported = " + isBadgeCounterSupport + ", updateAppNum = " + badgeCount);
                }
            }
        });
    }

    /**
     * Same support check as updateBadgeCount followed by removal; both run asynchronously, so
     * their order relative to an earlier update depends on how ThreadUtils schedules tasks.
     */
    public void clearBadge() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                boolean isBadgeCounterSupport = BadgeCounterImpl.getInstance().isBadgeCounterSupported();
                if (isBadgeCounterSupport) {
                    result = BadgeCounterImpl.getInstance().removeBadge();
                }
                if (Logger.isDebugEnabled()) {
                    Logger.log("ShortcutBadgerManager", "removeShortcutBadge.result = " + result + ", isBadgeCounterSupported = " + isBadgeCounterSupport);
                }
            }
        });
    }
}
