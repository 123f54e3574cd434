/*
 * Tests the settings and feedback screens as ActivityLauncher opens them. The cache test writes
 * one 2048-byte file into each of two cache folders and waits for the size label to read 4KB. It
 * then clears through the confirm dialog and expects "0B" and both files gone. The feedback test
 * takes the bridge that the feedback page's WebViewWrapper registers as "AndroidWebview". It calls
 * submitFeedback twice back to back and expects a single feedback row once the activity finishes.
 */
package com.qihoo.litegame.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.download.DownloadCache;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.person.PersonScreensTest;
import com.qihoo.litegame.webview.WebViewBridge;
import com.qihoo.litegame.webview.WebViewFragment;
import com.qihoo.litegame.webview.WebViewWrapper;
import com.velmerio.db.FriendStoreTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import standin.api.ApiStandInRule;

/** The settings screen as ActivityLauncher opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingAtyTest {
    @Rule
    public final ApiStandInRule api = new ApiStandInRule();

    @After
    public void tearDown() throws Exception {
        PersonScreensTest.closeAll();
    }

    /**
     * Creates the folder if needed and overwrites cached.bin with 2048 zero bytes; the file is
     * returned so the test can check it was deleted.
     */
    private static File fill(File dir) throws Exception {
        dir.mkdirs();
        File file = new File(dir, "cached.bin");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[2048]);
        out.close();
        return file;
    }

    @Test
    public void clearCacheEmptiesTheCacheFoldersAndShowsZero() throws Exception {
        Activity context = Robolectric.setupActivity(Activity.class);
        File image = fill(new File(context.getCacheDir(), "image_manager_disk_cache"));
        File download = fill(new File(DownloadCache.getCacheDir()));
        ActivityLauncher.openSetting(context);
        SettingAty setting = PersonScreensTest.started(shadowOf(context).getNextStartedActivity());
        final TextView size = (TextView) setting.findViewById(R.id.cache_clear_layout).findViewById(R.id.right_tv);
        FriendStoreTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two filled folders give 2 × 2048 = 4096 bytes, shown as "4KB". Any other file
                // already in those folders would change the label and stall this wait.
                return "4KB".equals(size.getText().toString());
            }
        });

        setting.findViewById(R.id.cache_clear_layout).performClick();
        // The latest dialog is the one the clear row just opened; btn1 is the button pressed to
        // confirm.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn1).performClick();
        FriendStoreTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // "0B" shows the size was measured again after the clear.
                return "0B".equals(size.getText().toString());
            }
        });
        assertFalse(image.exists());
        assertFalse(download.exists());
    }

    @Test
    public void submittingTwiceWhileThePostIsInFlightSendsOneFeedback() throws Exception {
        Activity context = Robolectric.setupActivity(Activity.class);
        ActivityLauncher.openFeedback(context);
        final FeedbackAty feedback = PersonScreensTest.started(shadowOf(context).getNextStartedActivity());
        WebViewWrapper page = null;
        // If several WebViewFragments exist, the last one's wrapper is used; with none, page stays
        // null and shadowOf below cannot resolve the bridge.
        for (Fragment fragment : feedback.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebViewFragment) page = ((WebViewFragment) fragment).getWebViewWrapper();
        }
        // the page's submit button calls the bridge; the second tap comes before the answer
        WebViewBridge bridge = (WebViewBridge) shadowOf(page).getJavascriptInterface("AndroidWebview");
        String form = "{\"msg\":\"The game froze\",\"contact\":\"\",\"category\":\"其他问题\"}";
        // Both calls run on the test thread with nothing in between, so the second arrives before
        // the first post has been answered.
        bridge.submitFeedback(form);
        bridge.submitFeedback(form);
        FriendStoreTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Finishing the activity is taken as the sign that the submission has completed.
                return feedback.isFinishing();
            }
        });
        // Exactly one stored row, even though the bridge was called twice.
        assertEquals(1, api.store().table("feedback").size());
    }
}
