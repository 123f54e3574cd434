/*
 * Runs friend operations logged in as 1001 against the server and store that ApiStandInRule
 * provides, then waits for the state they leave in FriendManager and on the server. logIn points
 * the HTTP client at the test host with a login token and waits out FriendManager's first load.
 * callAs acts as another user over plain HTTP with that user's own token, and awaitStatus polls
 * until a friend reaches an expected status.
 */
package com.qihoo.friend.impl;

import static org.junit.Assert.assertEquals;

import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.velmerio.FriendManagerFactory;
import com.velmerio.db.FriendManager;
import com.velmerio.db.FriendStoreTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.concurrent.Callable;

import standin.api.ApiStandInRule;

/**
 * The friend operations against the API stand-in, logged in as 1001: the local state each one
 * leaves in friend.db and on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendImpTest {
    private static final String HOST = "http://account-test.example/";

    @Rule
    public final ApiStandInRule api = new ApiStandInRule();

    @Before
    public void logIn() throws Exception {
        // The token from the store's login goes in as parameter "T", the same name callAs sends as
        // a cookie, so both sides reach the server as logged-in users.
        HttpClientProvider.getHttpClient().applyParams(Collections.singletonList(HOST),
                Collections.singletonMap("T", api.store().login("1001")));
        // as at the app's start, the first load from friend.db is done before the user acts
        FriendManager.getInstance();
        FriendStoreTest.awaitBackground();
    }

    /** What another user does from their own phone. */
    private void callAs(String qid, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(HOST + path).openConnection();
        connection.setRequestProperty("Cookie", "T=" + api.store().login(qid));
        // Any answer but 200 fails the test at once, before the local side is checked.
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }

    private static QHUserInfo user(String qid, String nick) {
        QHUserInfo user = new QHUserInfo();
        user.qid = qid;
        user.nick_name = nick;
        // The avatar link is built from the qid, so each built user gets its own.
        user.avator = "http://images.example/avatar/" + qid + ".png";
        return user;
    }

    private static void awaitStatus(final String qid, final int status) throws Exception {
        FriendStoreTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                QHUserInfo friend = FriendManager.getInstance().getFriend(qid);
                // A friend that is still missing counts as not reached yet, so polling goes on
                // until the record appears with that status.
                return friend != null && friend.status == status;
            }
        });
    }

    @Test
    public void requestThenTheOtherSidesAcceptMakesAFriendInFriendDb() throws Exception {
        FriendManagerFactory.getFriendOperation().requestAddFriend(user("1002", "小红"), "我是小明");
        // First waits for the request to show on the server as a friends row owned by 1002, then
        // for the local record to reach status 4.
        FriendStoreTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return api.store().find("friends", "owner", "1002") != null;
            }
        });
        awaitStatus("1002", 4);

        callAs("1002", "friend/accept?qid=1001");
        // The accept is made on the server only; this call comes before the wait for status 1.
        FriendManager.getInstance().sendRequest("1001");
        awaitStatus("1002", 1);

        // Status 1 is checked again on what FriendStoreTest.restart returns, not only on the
        // running instance.
        assertEquals(1, FriendStoreTest.restart("1002").getFriend("1002").status);
    }

    @Test
    public void acceptOfAReceivedRequestAcceptsIt() throws Exception {
        callAs("1002", "friend/add?qid=1001&msg=hi");
        QHUserInfo asker = user("1002", "小红");
        // The asker enters acceptFriend with status 5 and must end with status 1, and isFriend
        // must then agree.
        asker.status = 5;

        FriendManagerFactory.getFriendOperation().acceptFriend(asker);

        awaitStatus("1002", 1);
        assertEquals(true, FriendManagerFactory.getFriendOperation().isFriend(asker));
    }

    @Test
    public void deleteEndsTheFriendship() throws Exception {
        FriendManagerFactory.getFriendOperation().deleteFriend(user("1003", "阿强"));

        // The delete is judged only by the local status reaching 2.
        awaitStatus("1003", 2);
    }
}
