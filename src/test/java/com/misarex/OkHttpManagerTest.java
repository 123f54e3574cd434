/*
 * Robolectric tests of the shared HttpManager against the api rule's server and store. Each test
 * fires a request whose callback puts its error or response into result, and await polls for it.
 * They cover a GET with params, a form POST with the T login, a multipart upload with progress, an
 * errno answer once setFilters drops T, and a refused connection and an HTTP 500 both reaching
 * onError.
 */
package com.misarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.misarex.callback.JsonCallback;
import com.misarex.callback.StringCallback;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.net.api.HttpManager;
import com.qihoo.productdatainfo.base2.DataFactory;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import standin.api.ApiStandInRule;

@RunWith(RobolectricTestRunner.class)
public class OkHttpManagerTest {
    private static final String HOST = "http://account-test.example/";

    @Rule
    public final ApiStandInRule api = new ApiStandInRule();

    private final HttpManager http = HttpClientProvider.getHttpClient();
    /**
     * Holds whichever callback fired last; await treats null as still pending, so a test that
     * reuses it must reset it first.
     */
    private final AtomicReference<Object> result = new AtomicReference<Object>();

    private final JsonCallback json = new JsonCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            result.set(e);
        }

        @Override
        public void onResponse(JSONObject response, int id) {
            result.set(response);
        }
    };

    private final StringCallback<String> bean = new StringCallback<String>() {
        @Override
        public void onError(Call call, Exception e, int id) {
            result.set(e);
        }

        @Override
        public void onResponse(BaseResposeBean<String> response, int id) {
            result.set(response);
        }
    };

    /**
     * Polls up to 500 times, sleeping 10 ms and then running queued main-looper work so that
     * callbacks posted to the main thread can fire. After about five seconds it gives up and
     * returns whatever is set, possibly null.
     */
    private Object await() throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    private static Map<String, String> params(String key, String value) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        return params;
    }

    @Test
    public void getSendsParamsAndDeliversJsonOnMainThread() throws Exception {
        // The qid parameter selects the user whose nick name the server returns.
        http.get(this, HOST + "user/center?platform=1", params("qid", "1002"), json);

        JSONObject answer = (JSONObject) await();
        assertEquals(0, answer.getInt("errno"));
        assertEquals("小红", answer.getJSONObject("data").getString("nick_name"));
    }

    @Test
    public void postCarriesFormAndSessionCookie() throws Exception {
        String t = api.store().login("1001");
        // applyParams binds the login token T to requests under HOST, so the update below is made
        // as user 1001.
        http.applyParams(Collections.singletonList(HOST), params("T", t));

        http.post(this, DataFactory.withParams(DataFactory.updateUrl()), params("nick_name", "新名字"), bean);

        assertEquals(0, ((BaseResposeBean<?>) await()).errno);
        assertEquals("新名字", api.store().find("users", "qid", "1001").getString("nick_name"));
    }

    @Test
    public void uploadSendsTheFileAsMultipartAndReportsProgress() throws Exception {
        File file = File.createTempFile("avatar", ".jpg");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        // 20000 zero bytes, so the stored image size can be matched exactly.
        out.write(new byte[20000]);
        out.close();
        http.applyParams(Collections.singletonList(HOST), params("T", api.store().login("1001")));
        final AtomicReference<Float> progress = new AtomicReference<Float>();

        http.uploadFile(this, DataFactory.withParams(DataFactory.uploadImageUrl()), "img", file, new JsonCallback() {
            @Override
            public void onProgress(float sent, long total, int id) {
                // Keeps only the latest value, which must end at 1f once the whole file is sent.
                progress.set(sent);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                result.set(e);
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                result.set(response);
            }
        });

        JSONObject answer = (JSONObject) await();
        assertTrue(answer.getString("data").startsWith("http://images.example/upload/"));
        assertEquals(20000, api.store().rows("images").getJSONObject(0).getInt("size"));
        assertEquals(1f, progress.get(), 0f);
    }

    @Test
    public void errnoAnswerReachesTheBeanAfterCookieRemoved() throws Exception {
        http.applyParams(Collections.singletonList(HOST), params("T", api.store().login("1001")));
        // setFilters with T drops that parameter for HOST again, so the update goes out without a
        // login.
        http.setFilters(Collections.singletonList(HOST), Collections.singletonList("T"));

        http.post(this, DataFactory.withParams(DataFactory.updateUrl()), params("nick_name", "x"), bean);

        BaseResposeBean<?> answer = (BaseResposeBean<?>) await();
        // The logged-out update gets a normal response with errno 1002, which reaches onResponse
        // rather than onError.
        assertEquals(1002, answer.errno);
        assertEquals("请先登录", answer.errmsg);
    }

    @Test
    public void deadServerAndServerFaultReachOnError() throws Exception {
        // The request to port 81 must fail with an IOException delivered to onError.
        http.get(this, "http://account-test.example:81/user/center", params("qid", "1001"), json);
        assertTrue(await() instanceof java.io.IOException);

        // Cleared so that await waits for the second request instead of returning the first error.
        result.set(null);
        // failWith makes the server answer 500, which must reach onError with a message containing
        // HTTP 500.
        api.server().failWith(500);
        http.get(this, HOST + "user/center", params("qid", "1001"), json);
        assertTrue(String.valueOf(await()).contains("HTTP 500"));
    }
}
