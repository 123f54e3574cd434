/*
 * Tests WebViewActivity as ActivityLauncher.openWebView starts it. open launches a URL and idles
 * the main looper so the fragment and the first load have run. wrapper then pulls the
 * WebViewWrapper out of the WebViewFragment. The tests feed the shadowed WebViewClient errors,
 * links and history updates, and call the wrapper's bridge with JSON. They then check the retry
 * view, system intents, the share chooser, and whether client info is given out for the current
 * page's host.
 */
package com.qihoo.litegame.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.person.PersonScreensTest;
import com.qihoo.utils.ScreenUtils;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The in-app browser as ActivityLauncher opens it: the page loads in the wrapper, a failed load
 * shows the retry view, and a link that isn't http is handed to the system.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @After
    public void tearDown() throws Exception {
        PersonScreensTest.closeAll();
    }

    /**
     * Idling runs the posted fragment setup and the first load, so the wrapper and the loaded URL
     * can be read right after.
     */
    private WebViewActivity open(String url) throws Exception {
        Activity context = org.robolectric.Robolectric.setupActivity(Activity.class);
        ActivityLauncher.openWebView(context, url, "Rules", null);
        Intent started = shadowOf(context).getNextStartedActivity();
        WebViewActivity activity = PersonScreensTest.started(started);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the first WebViewFragment's wrapper, or null if the activity holds none.
     */
    private static WebViewWrapper wrapper(WebViewActivity activity) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebViewFragment) return ((WebViewFragment) f).getWebViewWrapper();
        }
        return null;
    }

    @Test
    public void aFailedPageShowsTheRetryViewAndOtherLinksGoToTheSystem() throws Exception {
        WebViewActivity activity = open("http://app-test.example/rules/1.html");
        WebViewWrapper wrapper = wrapper(activity);
        assertEquals("http://app-test.example/rules/1.html", shadowOf(wrapper).getLastLoadedUrl());
        // The user agent must end with ";litegame".
        assertTrue(wrapper.getSettings().getUserAgentString().endsWith(";litegame"));

        // Error -2 is reported straight to the client for the page's own URL; the retry view's
        // parent must then become visible.
        shadowOf(wrapper).getWebViewClient().onReceivedError(wrapper, -2, "host lookup", "http://app-test.example/rules/1.html");
        View retry = activity.findViewById(com.bramebex.litegame.R.id.common_refresh_retry);
        assertEquals(View.VISIBLE, ((View) retry.getParent()).getVisibility());

        // A tel: link returns true, meaning the WebView does not load it, and an intent carrying
        // that URI is started from the application.
        assertTrue(shadowOf(wrapper).getWebViewClient().shouldOverrideUrlLoading(wrapper, "tel:10086"));
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("tel:10086"), view.getData());
    }

    @Test
    public void theBridgeShareCallReachesTheShareChooser() throws Exception {
        WebViewActivity activity = open("http://app-test.example/rules/2.html");
        WebViewWrapper wrapper = wrapper(activity);
        // The outer JSON names the method; extra is itself a JSON string, so its quotes are
        // escaped twice.
        wrapper.bridge.H5CallNative("{\"method\":\"share\",\"extra\":\"{\\\"title\\\":\\\"T\\\","
                + "\\\"desc\\\":\\\"Come play\\\",\\\"url\\\":\\\"http://share.example/1\\\","
                + "\\\"window_title\\\":\\\"Share to\\\"}\"}");

        // The chooser is started from the activity and wraps an ACTION_SEND whose text contains
        // the shared URL.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://share.example/1"));
    }

    @Test
    public void theBridgesClientInfoNamesTheDeviceToTheAppsOwnPagesOnly() throws Exception {
        WebViewWrapper wrapper = wrapper(open("http://app.example/rules/1.html"));
        // Reports app.example as the current page, for which getClientInfo returns the device
        // model and mid.
        shadowOf(wrapper).getWebViewClient().doUpdateVisitedHistory(wrapper, "http://app.example/rules/1.html", false);
        JSONObject info = new JSONObject(wrapper.bridge.H5CallNative("{\"method\":\"getClientInfo\"}"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(ScreenUtils.getMid(), info.getString("mid"));

        // After the page moves to another host, the same call returns null.
        shadowOf(wrapper).getWebViewClient().doUpdateVisitedHistory(wrapper, "http://elsewhere.example.org/a.html", false);
        assertNull(wrapper.bridge.H5CallNative("{\"method\":\"getClientInfo\"}"));
    }
}
