package com.qihoo.litegame.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.qihoo.utils.AppContextHolder;
import com.velmerio.db.FriendStoreTest;

import org.robolectric.RuntimeEnvironment;

/** Starts IM as the app does and logs a user in. */
public class ImTestSupport {
    public static Application startAndLogin(String user) {
        Application app = RuntimeEnvironment.getApplication();
        // the app's own start opens the IM store on a background thread; a user acts after that
        awaitStart();
        AppContextHolder.setContext(app);
        ImNotificationRouter.start(app);
        ImClientProvider.getClient().login(user, "pw", false);
        idle();
        return app;
    }

    private static void awaitStart() {
        try {
            FriendStoreTest.awaitBackground();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
