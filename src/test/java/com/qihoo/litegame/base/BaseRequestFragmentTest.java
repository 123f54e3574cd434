/*
 * Checks BaseRequestFragment's request cycle through a small profile page that loads user/center
 * for a qid and shows the nick name. open hosts the page and pumps the main looper while the
 * loader is in state 3. The test reads the content view and the retry views after a good load,
 * after a server failure and after a retry click.
 */
package com.qihoo.litegame.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.productdatainfo.base2.DataFactory;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.api.ApiStandInRule;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestFragmentTest {

    @Rule
    public final ApiStandInRule api = new ApiStandInRule();

    /** A profile page on BaseRequestFragment: loads user/center and shows the nick name. */
    public static class ProfileFragment extends BaseRequestFragment<JSONObject> {
        TextView name;
        String qid;

        @Override
        protected String getApiPath() {
            return DataFactory.userCenterUrl(qid);
        }

        @Override
        protected JSONObject parseResponse(JSONObject response) {
            return response.optJSONObject("data");
        }

        @Override
        public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            name = new TextView(getActivity());
            return name;
        }

        @Override
        protected void loadFromNetwork() {
            // With no data, as after the failed load, the text is left unchanged.
            if (data != null) {
                name.setText(data.optString("nick_name"));
            }
        }
    }

    private ProfileFragment open(String qid) throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProfileFragment fragment = new ProfileFragment();
        fragment.qid = qid;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Polls at most 500 times with 10 ms sleeps, about five seconds, idling the main looper on
        // each pass so results posted to it reach the fragment; it stops as soon as the state
        // leaves 3.
        for (int i = 0; i < 500 && fragment.dataLoader.getState() == 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return fragment;
    }

    private static int visibility(ProfileFragment f, int id) {
        // The retry and refresh layouts sit inside stubView, so they are looked up there.
        return f.stubView.findViewById(id).getVisibility();
    }

    @Test
    public void showsLoadedDataThenTheRetryViewWhenTheServerFails() throws Exception {
        ProfileFragment shown = open("1002");
        assertEquals("小红", shown.name.getText().toString());
        assertEquals(View.VISIBLE, shown.contentView.getVisibility());
        assertEquals(View.GONE, shown.stubView.getVisibility());

        // From here on the server answers every request with status 500.
        api.server().failWith(500);
        // another page, so no cached answer stands in for the failed one
        ProfileFragment failed = open("1003");
        // After the failed load the loader is in state 2, the content is hidden, and the retry
        // layout shows in place of the refresh layout.
        assertEquals(2, failed.dataLoader.getState());
        assertEquals(View.GONE, failed.contentView.getVisibility());
        assertEquals(View.VISIBLE, visibility(failed, com.bramebex.litegame.R.id.common_retry_layout_inflator));
        assertEquals(View.GONE, visibility(failed, com.bramebex.litegame.R.id.RefreshLinear_layout));

        // reset lets the retry reach a working server again.
        api.server().reset();
        failed.stubView.findViewById(com.bramebex.litegame.R.id.common_refresh_retry).performClick();
        // The same polling as in open, but it waits for data to be filled instead of for a state
        // change.
        for (int i = 0; i < 500 && failed.data == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("阿强", failed.name.getText().toString());
        assertEquals(View.VISIBLE, failed.contentView.getVisibility());
    }
}
