package com.qihoo.litegame.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.qihoo.utils.AppContextHolder;

import org.robolectric.RuntimeEnvironment;

/** Starts IM as the app does and logs a user in. */
public class ImTestSupport {
    public static Application startAndLogin(String user) {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        ImNotificationRouter.start(app);
        ImClientProvider.getClient().login(user, "pw", false);
        idle();
        return app;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
