/*
 * Signs two users in and out in turn on one device through the app's own screens. Each sign-in
 * starts at the launcher's MainActivity, goes to the login screen, and types the name into the
 * account page's form. One test has a message sent while the recipient is signed out, then checks
 * that the next user to sign in sees it waiting and unread, and the answer reaches the first user
 * the same way. The other test sends a friend request over HTTP to a user who signed in after
 * another user's logout, and waits for it to arrive. The IM client, the login manager and the
 * socket connections outlive each screen, which is why the tests sign out and close the screens
 * before and after each run.
 */
package com.qihoo.litegame.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bramebex.litegame.R;
import com.qihoo.chat.ChatActivity;
import com.qihoo.chat.keyboard.PlayKeyBoard;
import com.qihoo.litegame.game.GameTestSupport;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.ImTestSupport;
import com.qihoo.litegame.im.message.TextMessage;
import com.qihoo.litegame.im.model.QHConversation;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.login.LoginActivity;
import com.qihoo.litegame.person.PersonScreensTest;
import com.qihoo.litegame.userlogin.UserLoginInfo;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.socket.client.PacketProto;
import com.velmerio.db.FriendManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import standin.api.ApiStandInRule;
import standin.socket.SocketStandIn;

/** Two users of one device chat in turn, each signing in from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoundTripTest {
    @Rule
    public final ApiStandInRule api = new ApiStandInRule();

    /** Starts and ends signed out, whatever an earlier test in this JVM left signed in. */
    @Before
    @After
    public void signOut() throws Exception {
        // Logs out with a null argument, then closes any screens left open.
        UserLoginManager.getInstance().logout(null);
        PersonScreensTest.closeAll();
    }

    /** From the launcher to the login screen, where the name is typed into the account page. */
    private static UserLoginInfo signIn(String name) throws Exception {
        // MainActivity first, then the login screen it starts, found by class name.
        MainActivity first = PersonScreensTest.started(HomeScreenTest.launcher());
        LoginActivity login = PersonScreensTest.started(HomeScreenTest.started(first, LoginActivity.class.getName()));
        // The login_qq tap opens the account page, which has no ids, so its form is reached by
        // position.
        login.findViewById(R.id.login_qq).performClick();
        Activity page = PersonScreensTest.started(shadowOf(login).getNextStartedActivity());
        // The form is the content view's first child. Its child 1 is the name field and child 2
        // the submit control, so the sign-in relies on that order.
        ViewGroup form = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(name);
        form.getChildAt(2).performClick();
        // Waits for the login screen to finish and for the IM client's current user to match the
        // new login's IM name, so the info returned belongs to the user who just signed in.
        GameTestSupport.await(() -> login.isFinishing() && ImClientProvider.getClient().isCurrentUser(
                UserLoginManager.getInstance().getUserLoginInfo().IMUserName));
        return UserLoginManager.getInstance().getUserLoginInfo();
    }

    /** Logs out in the settings opened from this screen. */
    private static void signOutFrom(Activity from) throws Exception {
        PersonScreensTest.nextLaunch();
        ActivityLauncher.openSetting(from);
        Activity setting = PersonScreensTest.started(shadowOf(from).getNextStartedActivity());
        setting.findViewById(R.id.logout_layout).performClick();
        // Confirms the logout dialog with its btn1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        // IM work is run to the end before finished screens are closed, so the logout completes
        // before the next sign-in.
        ImTestSupport.idle();
        PersonScreensTest.closeFinished();
    }

    /** Opens the chat with the user, sends the text, then logs out in the settings. */
    private static void sayAndSignOut(String imName, String qid, String text) throws Exception {
        // Chat target built by hand with status 1, then opened in chat mode 2.
        QHUserInfo user = new QHUserInfo();
        user.im_name = imName;
        user.qid = qid;
        user.status = 1;
        PersonScreensTest.nextLaunch();
        ActivityLauncher.openChat(RuntimeEnvironment.getApplication(), user, 2);
        ChatActivity chat = PersonScreensTest.started(HomeScreenTest.started(null, ChatActivity.class.getName()));
        // The input box id comes from a different R class than this app's R.
        PlayKeyBoard keyboard = (PlayKeyBoard) chat.findViewById(com.qihoo.app.R.id.inputbox);
        keyboard.getEtChat().setText(text);
        keyboard.getBtnSend().performClick();
        // The send is run through before the sign-out, so the message leaves under the sender's
        // login.
        ImTestSupport.idle();
        signOutFrom(chat);
    }

    private static void assertWaiting(String from, String text) {
        // Reads the conversation for the sender on the client of whoever is signed in now.
        QHConversation conversation = ImClientProvider.getClient().getConversation(from);
        assertEquals(1, conversation.unReadMsgCnt);
        // The first message returned by getRecentMessages for that sender must be this text.
        assertEquals(text, ((TextMessage) ImClientProvider.getClient().getRecentMessages(from, 0, 18).get(0).getContent()).getText());
    }

    @Test
    public void aMessageWaitsForItsRecipientWhoAnswersTheSender() throws Exception {
        // Only the second user gets a row here. The first user's qid and IM name are taken from
        // what signIn returns.
        api.store().insert("users", new JSONObject().put("name", "乙").put("qid", "5002").put("im_name", "im5002")
                .put("im_password", "pw").put("type", "1"));
        UserLoginInfo a = signIn("甲");
        sayAndSignOut("im5002", "5002", "下一局？");

        signIn("乙");
        // The second user finds one unread message waiting from the first, sent while the second
        // was signed out.
        assertWaiting(a.IMUserName, "下一局？");
        // Answers using the first user's IM name and qid as signIn reported them.
        sayAndSignOut(a.IMUserName, a.mQid, "好啊");

        signIn("甲");
        assertWaiting("im5002", "好啊");
    }

    /** The home screen the sign-in opens, once its socket has sent the authorisation. */
    private static MainActivity home() throws Exception {
        // The home screen is brought up from its recorded start, found by class name.
        MainActivity home = PersonScreensTest.started(HomeScreenTest.started(null, MainActivity.class.getName()));
        PacketProto.Packet packet = null;
        // At most 250 rounds. Each round idles IM work, then reads the next packet the socket
        // received, passing 20 to nextPacket. The loop stops at the first packet whose command
        // code is 10000.
        for (int i = 0; i < 250 && (packet == null || packet.getCommand().getCode() != 10000); i++) {
            ImTestSupport.idle();
            packet = SocketStandIn.start().nextPacket(20);
        }
        // A missing packet counts as code 0, so running out of rounds fails this assertion instead
        // of throwing on null.
        assertEquals(10000, packet == null ? 0 : packet.getCommand().getCode());
        // One more IM idle lets the home screen handle what followed the authorisation before it
        // is used.
        ImTestSupport.idle();
        return home;
    }

    @Test
    public void aFriendRequestReachesTheUserSignedInAfterALogout() throws Exception {
        // Both users get full profile rows: name, nickname, IM login, picture, sex and birthday.
        for (String[] user : new String[][]{{"甲", "5001"}, {"乙", "5002"}}) {
            api.store().insert("users", new JSONObject().put("name", user[0]).put("qid", user[1]).put("nick_name", user[0])
                    .put("im_name", "im" + user[1]).put("im_password", "pw").put("type", "1")
                    .put("face_url", "http://images.example/a.png").put("sex", 1).put("birthday", "1995-03-02"));
        }
        signIn("甲");
        // Waits for the first user's home to authorise its socket before logging out from it.
        signOutFrom(home());
        signIn("乙");
        home();

        // The request comes over HTTP from user 1003 to 5002, with the store's login token for
        // 1003 as the T cookie.
        HttpURLConnection add = (HttpURLConnection) new URL("http://account-test.example/friend/add?qid=5002&msg=hi").openConnection();
        add.setRequestProperty("Cookie", "T=" + api.store().login("1003"));
        assertEquals(200, add.getResponseCode());
        // The request counts as delivered once the friend manager of the second user, who is now
        // signed in, knows 1003.
        GameTestSupport.await(() -> FriendManager.getInstance().getFriend("1003") != null);
        // the homes close their socket, whose close reaches the main thread before the next test
        PersonScreensTest.closeAll();
        // Waits until the socket's connection count has dropped to zero.
        GameTestSupport.await(() -> SocketStandIn.start().connections() == 0);
    }
}
