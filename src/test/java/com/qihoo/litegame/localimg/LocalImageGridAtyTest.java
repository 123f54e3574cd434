/*
 * Opens the local image picker the way LocalImageGridAty.start does, from a bare caller activity,
 * with the Media provider answering the media store's queries. Each test waits for the grid to
 * fill, taps images by position, confirms with the top-right text and checks the paths that
 * reached the callback, once on a plain start and once after the picker was recreated as on
 * rotation.
 */
package com.qihoo.litegame.localimg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.home.HomeScreenTest;
import com.qihoo.litegame.person.PersonScreensTest;
import com.velmerio.db.FriendStoreTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.ReadOnlyProvider;

/** The local image picker as LocalImageGridAty.start opens it, over the phone's media store. */
@RunWith(RobolectricTestRunner.class)
public class LocalImageGridAtyTest {

    /** The media store: three pictures in two folders. */
    public static class Media extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same three rows whatever its selection or order, with the
            // values in the order of the projection, so the picker must ask for exactly these four
            // columns in this order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The rows come back in the order c, b, a, so grid position 0 is c.jpg and position 2
            // is a.png.
            cursor.addRow(new Object[]{"/sdcard/DCIM/c.jpg", "c.jpg", "Camera", "300"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/b.jpg", "b.jpg", "Camera", "200"});
            cursor.addRow(new Object[]{"/sdcard/Pictures/a.png", "a.png", "Screenshots", "100"});
            return cursor;
        }
    }

    @After
    public void tearDown() throws Exception {
        PersonScreensTest.closeAll();
    }

    /** Opens the picker from a caller with storage granted; the chosen paths land in chosen. */
    private static Intent openPicker(final List<String> chosen) {
        // Clears the launch window left by an earlier test so this start is not dropped as a
        // double launch.
        HomeScreenTest.leaveLaunchWindow();
        // Registers Media under the media store authority, so the picker's queries reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Read permission is granted first so the picker queries the media store instead of asking
        // for access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        Activity caller = Robolectric.setupActivity(Activity.class);
        LocalImageGridAty.start(caller, false, false, 2, true, "OK", new SelectResultCallback() {
            @Override
            public void onImagesChosen(ArrayList<String> images) {
                chosen.addAll(images);
            }
        });
        // start only queues the picker's intent; the test builds the picker from it.
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void theChosenImagesComeBackToTheCaller() throws Exception {
        List<String> chosen = new ArrayList<String>();
        LocalImageGridAty picker = PersonScreensTest.started(openPicker(chosen));
        // the media query runs in the background, then fills the grid on the main thread
        final GridView grid = (GridView) picker.findViewById(R.id.gridview);
        // Waits for the background media query to set the grid's adapter on the main thread.
        FriendStoreTest.await(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        for (int position : new int[]{0, 2}) {
            // getView builds a new item view for the position, and tapping its image marks that
            // picture as chosen.
            grid.getAdapter().getView(position, null, grid).findViewById(R.id.image).performClick();
        }
        picker.findViewById(R.id.top_right_text).performClick();
        // Delivering the chosen paths to the callback needs the main looper to run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, chosen.size());
        assertTrue(chosen.contains("/sdcard/DCIM/c.jpg"));
        assertTrue(chosen.contains("/sdcard/Pictures/a.png"));
        // The picker finishes itself once it has handed back the choice.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void theChosenImagesComeBackAfterThePickerIsRecreated() throws Exception {
        List<String> chosen = new ArrayList<String>();
        // the screen is rotated before the user picks
        ActivityController<LocalImageGridAty> controller = Robolectric
                .buildActivity(LocalImageGridAty.class, openPicker(chosen)).setup().recreate();
        LocalImageGridAty picker = controller.get();
        final GridView grid = (GridView) picker.findViewById(R.id.gridview);
        FriendStoreTest.await(() -> grid.getAdapter() != null);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image).performClick();
        picker.findViewById(R.id.top_right_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the picker leaves no open screen for tearDown to close.
        controller.pause().stop().destroy();

        // Only the one picture tapped in the recreated picker comes back.
        assertEquals("[/sdcard/DCIM/c.jpg]", chosen.toString());
    }
}
