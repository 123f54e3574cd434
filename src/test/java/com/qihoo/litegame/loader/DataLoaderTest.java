/*
 * Tests DataLoader's paging and caching against a route on the API rule's server. setUp registers
 * the route once for the whole JVM and fills table paged with five rows, so page 1 holds a and b,
 * page 2 c and d, and page 3 holds only e and ends the list. ListLoader adds gid=7 to each
 * request, records the page it asks for and stores each result or error in last, so await returns
 * the newest result or null if none arrived in time.
 */
package com.qihoo.litegame.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velmerio.db.FriendStoreTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.api.ApiStandIn;
import standin.api.ApiStandInRule;
import standin.api.Store;

/**
 * DataLoader as BaseRequestFragment builds it (params hook, onSuccess, cache key from getUrl),
 * against a paged list on the API stand-in: rows of table "paged", 2 a page, end_state 2 on the
 * last page.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {
    /**
     * The cache key comes from getUrl, so loaders built with this URL share the cached answer.
     */
    private static final String URL = "http://account-test.example/test/paged?platform=1";

    @Rule
    public final ApiStandInRule api = new ApiStandInRule();

    /**
     * Filled by buildParams in request order, so it shows which pages were actually requested.
     */
    private final List<String> requestedPages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        try {
            api.server().register("/test/paged", new ApiStandIn.Route() {
                @Override
                public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                    // A request with no page parameter would fail parseInt and give an error
                    // answer.
                    int page = Integer.parseInt(request.param("page"));
                    List<JSONObject> rows = store.table("paged");
                    JSONArray list = new JSONArray();
                    // Page p answers rows (p-1)*2 up to min(size, 2p)-1: with five rows, page 3
                    // covers index 4 only, so it returns e.
                    for (int i = (page - 1) * 2; i < Math.min(rows.size(), page * 2); i++) {
                        // Each entry carries the gid the request sent, so results show the params
                        // hook reached the server.
                        list.put(rows.get(i).optString("name") + "/" + request.params.get("gid"));
                    }
                    // end_state is 2 once the page reaches the end of the rows: page 3 gives 6 >=
                    // 5, so 2; page 2 gives 4 < 5, so 1.
                    return new JSONObject().put("list", list).put("end_state", page * 2 >= rows.size() ? 2 : 1);
                }
            });
        } catch (IllegalStateException alreadyRegistered) {
            // the stand-in lives for the whole JVM
        }
        // Five rows make pages of two, two and one.
        for (String name : new String[]{"a", "b", "c", "d", "e"}) {
            api.store().insert("paged", new JSONObject().put("name", name));
        }
    }

    private class ListLoader extends DataLoader<List<String>> {
        final List<String> items = new ArrayList<>();
        final AtomicReference<Object> last = new AtomicReference<>();

        ListLoader(boolean forceEnd, boolean cacheEnabled) {
            // With forceEnd true the loader is at state 4 after one page, as
            // secondLoadShowsTheCachedAnswerBeforeAnyRequest checks.
            super(URL, DataLoader.GET, forceEnd, cacheEnabled);
        }

        @Override
        public void buildParams(Map<String, String> params) {
            super.buildParams(params);
            // Added after the base params so the page the base put in is already there to record.
            params.put("gid", "7");
            requestedPages.add(params.get("page"));
        }

        @Override
        public List<String> parse(JSONObject json) {
            List<String> list = new ArrayList<>();
            // The route's object arrives wrapped under data, so the list is read from there.
            JSONArray array = json.optJSONObject("data").optJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
            return list;
        }

        @Override
        public void onSuccess(boolean reset, List<String> data) {
            // A reset load replaces the items collected so far; other loads append the next page.
            if (reset) items.clear();
            items.addAll(data);
            last.set(data);
        }

        @Override
        public void onCacheLoaded(List<String> data) {
            // A cache hit sets only last, not items, so the items list holds only pages loaded
            // from the server.
            last.set(data);
        }

        @Override
        public void onError(Exception e) {
            last.set(e);
        }

        Object await() throws InterruptedException {
            // Polls up to 500 times 10 ms, idling the main looper each time so callbacks posted
            // there run; a timeout returns null.
            for (int i = 0; i < 500 && last.get() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Clearing last means the next await waits for a fresh result instead of returning
            // this one again.
            return last.getAndSet(null);
        }
    }

    @Test
    public void pagesToTheLastPageThenStops() throws Exception {
        ListLoader loader = new ListLoader(false, false);
        loader.load();
        loader.await();
        assertEquals(1, loader.getState());
        loader.load();
        loader.await();
        loader.load();
        loader.await();
        // After the third page, which the server marks as the end, the state is 4.
        assertEquals(4, loader.getState());
        assertTrue(loader.isLastPage());
        assertEquals("[a/7, b/7, c/7, d/7, e/7]", loader.items.toString());

        // A load at state 4 sends no request, so the recorded pages stay at three.
        loader.load();
        assertEquals(4, loader.getState());
        assertEquals("[1, 2, 3]", requestedPages.toString());

        // Reset loads page 1 again, and onSuccess with reset set clears the five items first.
        loader.reset();
        loader.await();
        assertEquals("[a/7, b/7]", loader.items.toString());
    }

    @Test
    public void secondLoadShowsTheCachedAnswerBeforeAnyRequest() throws Exception {
        ListLoader first = new ListLoader(true, true);
        first.load();
        assertEquals("[a/7, b/7]", first.await().toString());
        assertEquals(4, first.getState());

        // Every later request fails, so the second loader's answer can only come from the cache.
        api.server().failWith(500);
        ListLoader second = new ListLoader(true, true);
        Object cached = null;
        // The cache read is asynchronous and may not be saved yet, so prepare is repeated until a
        // cached answer arrives or 50 tries run out.
        for (int i = 0; i < 50 && cached == null; i++) {
            second.prepare();
            cached = second.await();
        }
        assertEquals("[a/7, b/7]", String.valueOf(cached));

        second.load();
        assertTrue(second.await() instanceof Exception);
        // The failed request leaves the loader at state 2 and reports the error through onError.
        assertEquals(2, second.getState());
    }

    @Test
    public void theCacheKeepsTheFirstPageAfterALaterPageLoads() throws Exception {
        ListLoader first = new ListLoader(false, true);
        first.load();
        assertEquals("[a/7, b/7]", first.await().toString());
        first.load();
        assertEquals("[c/7, d/7]", first.await().toString());
        // the pages are saved on the background pool
        FriendStoreTest.awaitBackground();

        ListLoader second = new ListLoader(false, true);
        Object cached = null;
        for (int i = 0; i < 50 && cached == null; i++) {
            second.prepare();
            cached = second.await();
        }
        // Page 2's later save did not replace page 1 under the shared key.
        assertEquals("[a/7, b/7]", String.valueOf(cached));
    }
}
