/*
 * Logs a user in and out of the IM client and then tries a wrong password, checking what reaches a
 * logout listener. The context holder is set before init, and each login is followed by idling the
 * main looper because results are delivered there. The listener sees the successful logout and
 * then two failures from the wrong password, with the last one's reason also shown as a toast.
 */
package com.qihoo.litegame.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.im.IMService;
import com.qihoo.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImSessionManagerTest {

    @Test
    public void loginLogoutAndWrongPasswordReachTheListeners() {
        // The client reads the app context from this holder, so it is set before init.
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        IMService im = ImClientProvider.getClient();
        im.init(RuntimeEnvironment.getApplication());
        final List<String> results = new ArrayList<>();
        ImSessionManager.addLogoutListener(new ImSessionManager.LogoutListener() {
            @Override
            public boolean onLogout(boolean succeed, String userName, int responseCode) {
                // Each callback is recorded as a string of success, user and response code, so the
                // order and codes can be compared in one assertion.
                results.add(succeed + " " + userName + " " + responseCode);
                return results.size() == 3;
            }
        });

        im.login("u1", "pw", false);
        // Login completes on the main looper, so isCurrentUser is true only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(im.isCurrentUser("u1"));
        im.logout();
        im.login("u1", "other", false);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(im.isCurrentUser("u1"));
        // Three callbacks in order: the logout succeeds with code 0, then the wrong-password login
        // fails twice, with -1 and then 801004.
        assertEquals(Arrays.asList("true u1 0", "false u1 -1", "false u1 801004"), results);
        // The wrong-password failure is also reported to the user as a toast with the server's
        // reason and code.
        assertEquals("invalid password(10002)", ShadowToast.getTextOfLatestToast());
    }
}
