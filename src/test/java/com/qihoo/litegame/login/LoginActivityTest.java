/*
 * Drives the login screen under Robolectric against the store behind the api rule. Each test
 * clicks a login channel or the guest entry, then pumps the main looper until the screen finishes
 * or a toast appears. It then checks UserLoginManager, the IM client, the saved preferences and
 * the next started screen. setUp prepares the context holder, IM client and logout registrar
 * before it builds the activity. tearDown logs out and detaches the activity as an auth listener,
 * because UserLoginManager is a shared singleton whose state would otherwise carry into the next
 * test.
 */
package com.qihoo.litegame.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bramebex.litegame.R;
import com.qihoo.litegame.home.entry.LoginWatcher;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.loader.DataLoader;
import com.qihoo.litegame.login.guest.GuestLogin;
import com.qihoo.litegame.session.expiry.LogoutRegistrar;
import com.qihoo.litegame.userlogin.LoginPreferences;
import com.qihoo.litegame.userlogin.UserLoginInfo;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.litegame.widget.ActivityPresenter;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.productdatainfo.message.ErrorMessage;
import com.qihoo.utils.AppContextHolder;
import com.qihoo360.accounts.ui.AccountLoginPage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import standin.api.ApiStandInRule;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The tests read and change server-side data through api.store(): they insert users, look them
     * up by name or qid, and expire a session.
     */
    @Rule
    public final ApiStandInRule api = new ApiStandInRule();

    private Application app;
    private LoginActivity login;

    /**
     * The activity is built last, so its create and resume run with the context holder, IM client
     * and logout registrar already in place.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        ImClientProvider.getClient().init(app);
        LogoutRegistrar.register();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Logging out and removing the listener matter because UserLoginManager.getInstance() returns
     * the same object in every test.
     */
    @After
    public void tearDown() {
        login.finish();
        UserLoginManager.getInstance().logout(null);
        UserLoginManager.getInstance().removeAuthListener(login);
    }

    /**
     * Polls condition up to 500 times, draining the main looper before each check and sleeping 10
     * ms after each miss. That gives posted work at least five seconds before the test fails with
     * "timed out".
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Picks a channel on the login screen and types the name into the account stand-in's page. */
    private void signInAs(int channel, String name) {
        login.findViewById(channel).performClick();
        // The channel click is expected to start the account page; its intent is replayed into a
        // fresh AccountLoginPage so the page receives the same extras.
        Intent page = shadowOf(login).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(AccountLoginPage.class, page).setup().get();
        // The form is the first child of the content view, and the code relies on child 1 being
        // the name field and child 2 the submit button, so a change to that page's child order
        // breaks every sign-in test.
        ViewGroup form = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(name);
        form.getChildAt(2).performClick();
    }

    /**
     * Each call pops one launch from the login screen's queue, so a second call returns the launch
     * after it.
     */
    private String nextScreen() {
        return shadowOf(login).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void guestLoginReachesHomeWithStoredLogin() throws Exception {
        login.findViewById(R.id.login_guest).performClick();
        await(() -> login.isFinishing());

        assertEquals("com.qihoo.litegame.home.MainActivity", nextScreen());
        UserLoginInfo info = UserLoginManager.getInstance().getUserLoginInfo();
        assertTrue(UserLoginManager.getInstance().isLoggedInAsGuest());
        assertTrue(ImClientProvider.getClient().isCurrentUser(info.IMUserName));
        // A guest login is expected to store the encrypted qid twice: alone under
        // KEY_GUEST_ENCRYPT_QID and inside the serialized LOGIN_USER_INFO.
        assertEquals(info.encryptQid, LoginPreferences.getPreference(app, "KEY_GUEST_ENCRYPT_QID"));
        assertTrue(LoginPreferences.getPreference(app, "LOGIN_USER_INFO").contains(info.encryptQid));
    }

    @Test
    public void guestAskedForAccountGetsLoginWithoutGuestEntry() throws Exception {
        login.findViewById(R.id.login_guest).performClick();
        await(() -> login.isFinishing());
        assertTrue(GuestLogin.isGuestAvailable());

        // This is called on a user already logged in as a guest, which is expected to route to the
        // login screen with the guest entry hidden.
        GuestLogin.startGuestLogin(login, "addfriendbutton");
        Intent intent = shadowOf(login).getNextStartedActivity();
        // startGuestLogin may start other screens first, so launches are popped until one targets
        // LoginActivity.
        while (!LoginActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(login).getNextStartedActivity();
        }
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.login_guest).getVisibility());
        assertEquals(app.getString(R.string.guest_login_tip), ShadowToast.getTextOfLatestToast());
        // The second login screen is finished and removed as an auth listener here, as tearDown
        // does only for login.
        again.finish();
        UserLoginManager.getInstance().removeAuthListener(again);
    }

    @Test
    public void channelLoginWithTypedNameLogsInAsThatUser() throws Exception {
        signInAs(R.id.login_qq, "阿杰");
        await(() -> login.isFinishing());

        UserLoginInfo info = UserLoginManager.getInstance().getUserLoginInfo();
        assertEquals("阿杰", info.getDisplayName());
        assertFalse(UserLoginManager.getInstance().isGuest());
        // The qid must equal the one the store holds for the typed name.
        assertEquals(api.store().find("users", "name", "阿杰").optString("qid"), info.mQid);
        assertTrue(ImClientProvider.getClient().isCurrentUser(info.IMUserName));
        // a new account has no photo, sex or birthday yet
        assertEquals("com.qihoo.litegame.person.PersonInfoCompleteActivity", nextScreen());
    }

    @Test
    public void loginRefusedByServerShowsItsErrorAndStays() throws Exception {
        // The user is inserted with disabled set, so the server refuses the login; the toast is
        // then expected to show login_error_tips formatted with "10001".
        api.store().insert("users", new JSONObject().put("name", "封号").put("qid", "3001").put("disabled", true));
        signInAs(R.id.login_qihoo, "封号");
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(ErrorMessage.format(app.getString(R.string.login_error_tips), "10001"), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(UserLoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void savedLoginSurvivesRestart() throws Exception {
        signInAs(R.id.login_phone, "小李");
        await(() -> login.isFinishing());
        String qid = UserLoginManager.getInstance().getQid();

        // a restart: the process forgets the login and the manager loads what was saved
        UserLoginManager.getInstance().setUserLoginInfo(null);
        // loadSavedLoginInfo is private, so it is reached by reflection; clearing the in-memory
        // info first makes the assertions depend only on what was saved.
        Method load = UserLoginManager.class.getDeclaredMethod("loadSavedLoginInfo");
        load.setAccessible(true);
        load.invoke(UserLoginManager.getInstance());

        assertTrue(UserLoginManager.getInstance().isLoggedIn());
        assertEquals(qid, UserLoginManager.getInstance().getQid());
        assertEquals("小李", UserLoginManager.getInstance().getDisplayName());
    }

    @Test
    public void expiredSessionLogsOutWithTheTipAndOpensLogin() throws Exception {
        signInAs(R.id.login_weixin, "小王");
        await(() -> login.isFinishing());
        String qid = UserLoginManager.getInstance().getQid();
        // the home screen watches the login and re-checks it with the server
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LoginWatcher watcher = LoginWatcher.create(new ActivityPresenter(home));
        AtomicInteger rechecked = new AtomicInteger();
        // Counts only callbacks with isLogin true; the await below waits until start() has caused
        // exactly one such recheck.
        UserLoginManager.LoginStateListener counter = (isLogin, info, extras) -> isLogin && rechecked.incrementAndGet() > 0;
        UserLoginManager.getInstance().addAuthListener(counter);
        watcher.start();
        await(() -> rechecked.get() == 1);

        api.store().expire(qid);
        // the next call of any screen, here the profile's, gets the expiry header
        AtomicBoolean answered = new AtomicBoolean();
        // Any data call with the user-center URL for this qid serves; onResult only records that
        // an answer came, and the await also waits for the manager to drop the login.
        new DataLoader<JSONObject>(DataFactory.withParams(DataFactory.userCenterUrl(qid)), true, false) {
            @Override
            public void onResult(boolean firstPage, JSONObject result) {
                answered.set(true);
            }
        }.load();
        await(() -> answered.get() && !UserLoginManager.getInstance().isLoggedIn());
        watcher.stop();

        // After expiry, the saved login is expected to be an empty string, the tip toast is
        // expected to have been shown, and home is expected to start a screen with key_logout set.
        assertEquals("", LoginPreferences.getPreference(app, "LOGIN_USER_INFO"));
        assertTrue(ShadowToast.showedToast("登录已过期，请重新登录"));
        Intent again = shadowOf(home).getNextStartedActivity();
        assertTrue(again.getBooleanExtra("key_logout", false));
        // the home screen, opened with key_logout, sends the user to the login screen
        Activity next = Robolectric.buildActivity(Activity.class, again).setup().get();
        LoginWatcher.create(new ActivityPresenter(next)).start();
        assertEquals(LoginActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }
}
