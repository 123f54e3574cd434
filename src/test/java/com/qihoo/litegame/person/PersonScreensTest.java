/*
 * Opens profile and edit screens through ActivityLauncher as user 1001, checking what they show
 * and what reaches the api store after saving. It also supplies helpers that other tests call:
 * logIn builds a session, started builds and tracks launched activities in a static list, and
 * closeFinished and closeAll destroy them. nextLaunch resets the launcher's throttle, and
 * awaitText polls a view's text. A caller needs nextLaunch before each launch it expects, and
 * closeAll afterwards, or its screens stay in the shared list.
 */
package com.qihoo.litegame.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.userlogin.UserLoginInfo;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.velmerio.db.FriendStoreTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.api.ApiStandInRule;

/**
 * Profile screens as the program opens them, against the API stand-in, logged in as 1001.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonScreensTest {
    @Rule
    public final ApiStandInRule api = new ApiStandInRule();

    /** Logs qid in through UserLoginManager, with a stand-in session for its cookies. */
    public static void logIn(ApiStandInRule api, String qid) {
        // Only mT comes from the store; mQ and IMUserName are derived from qid, so qid "1001"
        // gives "q1001" and "im1001". The info is set on the manager before syncCookies reads it.
        UserLoginInfo info = new UserLoginInfo();
        info.mQid = qid;
        info.mQ = "q" + qid;
        info.mT = api.store().login(qid);
        info.IMUserName = "im" + qid;
        info.IMPassword = "pw";
        UserLoginManager.getInstance().setUserLoginInfo(info);
        UserLoginManager.getInstance().syncCookies(info);
    }

    /**
     * Static, so it is shared by every test class that calls started until closeAll empties it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    /** The activity that the last launch started, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T started(Intent intent) throws Exception {
        // The class comes from the intent's component name, so the caller's type argument goes
        // unchecked here, and a mismatch surfaces as a ClassCastException where the result is
        // used.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Destroys the screens that finished, as Android does once they are gone. */
    public static void closeFinished() throws Exception {
        // The explicit iterator lets finished controllers be removed while the loop walks the
        // list.
        for (java.util.Iterator<ActivityController<?>> it = opened.iterator(); it.hasNext(); ) {
            ActivityController<?> controller = it.next();
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                it.remove();
            }
        }
    }

    /**
     * Destroys what the test opened, so no screen stays subscribed to the app's events, and leaves
     * no recent launch for the next test's throttle.
     */
    public static void closeAll() throws Exception {
        // Every tracked controller goes through pause, stop and destroy, whether or not it was
        // finishing.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        nextLaunch();
    }

    @After
    public void tearDown() throws Exception {
        closeAll();
    }

    /**
     * Lets the launch throttle of ActivityLauncher pass the next launch (each test starts at the
     * same fake time, so the last launch of an earlier test may look recent).
     */
    public static void nextLaunch() throws Exception {
        // lastLaunchTime is private and static, so it is written by reflection with a null
        // receiver.
        Field lastLaunch = ActivityLauncher.class.getDeclaredField("lastLaunchTime");
        lastLaunch.setAccessible(true);
        lastLaunch.setLong(null, 0L);
    }

    /**
     * Waits through FriendStoreTest.await until the TextView with id under root shows exactly
     * text.
     */
    public static void awaitText(final View root, final int id, final String text) throws Exception {
        FriendStoreTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) root.findViewById(id)).getText().toString());
            }
        });
    }

    @Before
    public void setUp() throws Exception {
        logIn(api, "1001");
        nextLaunch();
    }

    private PersonHomePageActivity openProfile(String qid) throws Exception {
        // Only qid is set; the profile is expected to load the rest itself.
        QHUserInfo user = new QHUserInfo();
        user.qid = qid;
        ActivityLauncher.openPersonHome(RuntimeEnvironment.getApplication(), user);
        return started(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void profileShowsTheStandInsUserAndGames() throws Exception {
        PersonHomePageActivity profile = openProfile("1002");
        View root = profile.getWindow().getDecorView();

        awaitText(root, R.id.name_tv, "小红");
        assertEquals("上海", ((TextView) root.findViewById(R.id.location_tv)).getText().toString());
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.played_game_list)).getAdapter().getItemCount());
        // On another user's profile, the action button is expected to offer adding a friend and
        // the edit button to be hidden.
        assertEquals(profile.getString(R.string.add_friend_title), ((TextView) root.findViewById(R.id.action_btn)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.edit_btn).getVisibility());
    }

    private PersonInfoEditAty openEdit(PersonHomePageActivity profile) throws Exception {
        // Waits for 1001's own name before clicking edit. nextLaunch runs before the click and
        // again after, so both the edit screen and whatever it opens next pass the throttle.
        awaitText(profile.getWindow().getDecorView(), R.id.name_tv, "小明");
        nextLaunch();
        profile.findViewById(R.id.edit_btn).performClick();
        // The edit screen is started for a result, so it is taken from the result queue.
        PersonInfoEditAty edit = started(shadowOf(profile).getNextStartedActivityForResult().intent);
        nextLaunch();
        return edit;
    }

    @Test
    public void aCancelledBirthdayIsNotSavedOnTheNextOk() throws Exception {
        PersonInfoEditAty edit = openEdit(openProfile("1001"));
        View age = edit.findViewById(R.id.age_layout);
        String shown = ((TextView) age.findViewById(org.cocos2dx.lib.R.id.right_tv)).getText().toString();
        age.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // scrolls the year to 1985 as a swipe does (the value change is notified)
        ReflectionHelpers.callInstanceMethod(dialog.findViewById(R.id.np_year), "setValueInternal",
                ClassParameter.from(int.class, 1985), ClassParameter.from(boolean.class, true));
        // Cancelling after the notified change to 1985 must discard it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Reopening and pressing OK without touching the year must leave the shown age as before,
        // proving the cancelled 1985 was not kept.
        age.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ((TextView) age.findViewById(org.cocos2dx.lib.R.id.right_tv)).getText().toString());
    }

    @Test
    public void aBirthdayInARecentYearIsSaved() throws Exception {
        PersonInfoEditAty edit = openEdit(openProfile("1001"));
        edit.findViewById(R.id.age_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ReflectionHelpers.callInstanceMethod(dialog.findViewById(R.id.np_year), "setValueInternal",
                ClassParameter.from(int.class, 2020), ClassParameter.from(boolean.class, true));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving happens through the top-right text; the store's birthday for 1001 is then
        // expected to start with 2020.
        edit.findViewById(org.cocos2dx.lib.R.id.top_right_text).performClick();
        FriendStoreTest.await(() -> api.store().find("users", "qid", "1001").optString("birthday").startsWith("2020"));
    }

    @Test
    public void aClearedRegionIsClearedOnTheServer() throws Exception {
        PersonInfoEditAty edit = openEdit(openProfile("1001"));
        edit.findViewById(R.id.location_layout).performClick();
        // clickOnItem(1) picks the dialog's second item, which is expected to clear the region, so
        // after saving the store's area for 1001 should be empty.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        edit.findViewById(org.cocos2dx.lib.R.id.top_right_text).performClick();
        FriendStoreTest.await(() -> api.store().find("users", "qid", "1001").optString("area").isEmpty());
    }

    @Test
    public void editedNicknameIsSavedAndShown() throws Exception {
        PersonHomePageActivity profile = openProfile("1001");
        View root = profile.getWindow().getDecorView();
        PersonInfoEditAty edit = openEdit(profile);
        edit.findViewById(R.id.nickname_layout).performClick();
        Intent textRequest = shadowOf(edit).getNextStartedActivityForResult().intent;
        PersonEditTextAty text = started(textRequest);
        ((EditText) text.findViewById(R.id.edit_text)).setText("新名\n字");
        text.findViewById(org.cocos2dx.lib.R.id.top_right_text).performClick();
        // The two activities are built separately, so the text screen's result code and intent are
        // handed to the edit screen with receiveResult.
        shadowOf(edit).receiveResult(textRequest, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        View nickname = edit.findViewById(R.id.nickname_layout);
        assertEquals("新名字", ((TextView) nickname.findViewById(org.cocos2dx.lib.R.id.right_tv)).getText().toString());

        edit.findViewById(org.cocos2dx.lib.R.id.top_right_text).performClick();

        // After saving, the profile is expected to show the new name, the store to hold it as
        // nick_name, and the edit screen to finish with RESULT_OK.
        awaitText(root, R.id.name_tv, "新名字");
        assertEquals("新名字", api.store().find("users", "qid", "1001").optString("nick_name"));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }
}
