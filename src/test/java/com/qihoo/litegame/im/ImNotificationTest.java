/*
 * Checks that a no-disturb setting silences only its own chat: after one message from bob,
 * no-disturb is turned on for bob and confirmed through the listener, old notifications are
 * cleared, and a message each from bob and carol arrives. Only carol's raises a notification, and
 * tapping it starts MainActivity carrying the chat screen as its target rather than opening the
 * chat directly.
 */
package com.qihoo.litegame.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.api.ImServer;
import cn.jpush.im.android.api.content.TextContent;

import com.im.IMService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ImNotificationTest {

    @Test
    public void noDisturbChatRaisesNoNotificationAndATapOpensTheOtherChat() throws Exception {
        Application app = ImTestSupport.startAndLogin("me");
        IMService im = ImClientProvider.getClient();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        ImServer.receive("bob", new TextContent("first"));
        final boolean[] changed = {false};
        im.setNoDisturb("bob", 1, new ConversationManager.NoDisturbListener() {
            @Override
            public void onNoDisturbChanged(String targetId, boolean succeed) {
                // Records success only when the callback names bob, so a callback for another chat
                // cannot pass the check.
                changed[0] = succeed && targetId.equals("bob");
            }
        });
        // The no-disturb callback is delivered on the main looper, so it has run only after
        // idling.
        ImTestSupport.idle();
        assertTrue(changed[0] && im.isNoDisturb("bob"));
        // Removes the notification from bob's first message so the count below covers only the two
        // later messages.
        manager.cancelAll();

        ImServer.receive("bob", new TextContent("quiet"));
        ImServer.receive("carol", new TextContent("hello"));

        List<Notification> shown = notifications.getAllNotifications();
        // One notification for two messages: bob's is suppressed, carol's is shown.
        assertEquals(1, shown.size());
        assertEquals("hello", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        shown.get(0).contentIntent.send();
        ImTestSupport.idle();
        // The tap goes through the home activity, which is told to open the chat screen with the
        // chat type given in the extras.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals("com.qihoo.litegame.home.MainActivity", home.getComponent().getClassName());
        assertEquals("com.qihoo.chat.ChatActivity", home.getStringExtra("target"));
        assertEquals(2, home.getIntExtra("chatType", 0));
    }
}
