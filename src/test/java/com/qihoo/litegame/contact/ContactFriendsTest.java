/*
 * Checks that the contacts screen reached from the add-friend page groups phone-book entries by
 * their first character. PhoneBook answers every query on the contacts authority with the same
 * five rows, whatever URI, selection or sort order is asked for. The test grants the contacts
 * permission and logs in as 1001. It then taps from the add-friend page to ContactFriendsActivity,
 * polls until that screen's adapter holds all five rows, and checks its section headers and the
 * position of one section.
 */
package com.qihoo.litegame.contact;

import static com.qihoo.litegame.person.PersonScreensTest.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.contact.adapter.ContactAdapter;
import com.qihoo.litegame.contact.bean.ContactBean;
import com.qihoo.litegame.friend.AddFriendActivity;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.person.PersonScreensTest;
import com.velmerio.db.FriendStoreTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.ReadOnlyProvider;
import standin.api.ApiStandInRule;

/**
 * The phone book as the add-friend page opens it, over a contacts provider holding four numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactFriendsTest {
    /**
     * JUnit builds a new instance of this class for each test, so each test gets its own rule and
     * store, which logIn reads.
     */
    @Rule
    public final ApiStandInRule api = new ApiStandInRule();

    @After
    public void tearDown() throws Exception {
        // The same tear-down PersonScreensTest uses, so tests in both classes leave the same state
        // behind.
        PersonScreensTest.closeAll();
    }

    /** The device's phone book. */
    public static class PhoneBook extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes its columns from the caller's projection, and every row below has
            // two values. A projection of any other width makes addRow throw, so the screen must
            // ask for exactly two columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Wendy", "13800000001"});
            // A lower-case name, which the sections below expect to share "A" with "Anna".
            cursor.addRow(new Object[]{"alice", "13800000002"});
            cursor.addRow(new Object[]{"Lily", "13800000003"});
            cursor.addRow(new Object[]{"Anna", "13800000004"});
            // An entry made only of digits, which the assertions below expect under "#".
            cursor.addRow(new Object[]{"110", "110"});
            return cursor;
        }
    }

    @Test
    public void contactsAreGroupedByInitial() throws Exception {
        // Registered under ContactsContract.AUTHORITY, so the contacts screen's queries on that
        // authority reach PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // Granted before the screen opens, so the screen's read of the provider can go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PersonScreensTest.logIn(api, "1001");
        PersonScreensTest.nextLaunch();
        ActivityLauncher.openAddFriend(RuntimeEnvironment.getApplication());
        AddFriendActivity addFriend = started(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The tap starts ContactFriendsActivity, and started brings up the intent that the
        // add-friend page recorded.
        addFriend.findViewById(R.id.contact_layout).performClick();
        ContactFriendsActivity contacts = started(shadowOf(addFriend).getNextStartedActivity());

        final RecyclerView list = (RecyclerView) contacts.findViewById(R.id.list);
        // The list is filled after the screen opens, so this polls until the adapter exists and
        // holds one item per row: five in all.
        FriendStoreTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 5;
            }
        });
        ContactAdapter adapter = (ContactAdapter) list.getAdapter();
        // The sections are sorted with "#" before the letters: an empty first section, "#" for
        // "110", "A" for alice and Anna, "L" for Lily and "W" for Wendy.
        assertArrayEquals(new Object[]{"", "#", "A", "L", "W"}, adapter.getSections());
        assertEquals("#", ((ContactBean) adapter.getItem(0)).header);
        // Section 3 is "L". Its position is 3 because item 0 is "110" under "#", items 1 and 2 are
        // the two "A" names, and item 3 is Lily.
        assertEquals(3, adapter.getPositionForSection(3));
    }
}
