/*
 * Singleton HttpManager that builds one OkHttpClient on first use, with an in-memory cookie list
 * and an interceptor. Each call is tagged and numbered. The numbers come from one counter, so
 * progress and result callbacks of the same call share an id. Responses are parsed on the network
 * thread, and success or error is posted to the main thread. Cookies are added by server responses
 * and applyParams and removed by setFilters. Every change goes through the cookies lock.
 */
package com.misarex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.misarex.callback.Callback;
import com.qihoo.net.api.HttpManager;
import com.qihoo.net.api.MessageListener;
import com.qihoo.net.api.Provider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * HttpManager over OkHttp. Calls carry their tag for cancel; results reach the main thread. The
 * interceptor that the provider yields wraps every call, whether set before or after init.
 * applyParams sets cookies (names to values) for the hosts of the given urls, setFilters removes
 * the named cookies from them.
 */
public class OkHttpManager implements HttpManager {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final OkHttpManager instance = new OkHttpManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger ids = new AtomicInteger();
    /**
     * Guarded by its own monitor. It holds at most one cookie per domain and name pair.
     */
    private final List<Cookie> cookies = new ArrayList<Cookie>();
    /**
     * Volatile, because the interceptor reads it on network threads while setProvider may run on
     * another thread.
     */
    private volatile Provider provider;
    private volatile MessageListener handler;
    /**
     * Built once inside the synchronized client() method. Every method that sends or cancels goes
     * through that method, so calls made before init still get a client.
     */
    private OkHttpClient client;

    public static OkHttpManager getInstance() {
        return instance;
    }

    @Override
    public void init(Context context, boolean debug) {
        // The context and debug arguments are unused. init only forces the client to be built.
        client();
    }

    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .cookieJar(new CookieJar() {
                        @Override
                        public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                            for (Cookie cookie : list) {
                                // Each cookie from a response replaces any stored cookie with the
                                // same domain and name.
                                putCookie(cookie);
                            }
                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl url) {
                            List<Cookie> matched = new ArrayList<Cookie>();
                            synchronized (cookies) {
                                long now = System.currentTimeMillis();
                                for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                                    Cookie cookie = it.next();
                                    // Expired cookies are pruned lazily, on the next request that
                                    // reads the list.
                                    if (cookie.expiresAt() < now) it.remove();
                                    else if (cookie.matches(url)) matched.add(cookie);
                                }
                            }
                            return matched;
                        }
                    })
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // The provider is read once per call, so a provider set after the
                            // client is built still applies. A null provider lets the request pass
                            // unchanged.
                            Provider current = provider;
                            if (current == null) {
                                return chain.proceed(chain.request());
                            }
                            // The provider's value must be an Interceptor, or the cast fails
                            // inside the call and the call fails.
                            return ((Interceptor) current.get()).intercept(chain);
                        }
                    })
                    .build();
        }
        return client;
    }

    private void putCookie(Cookie cookie) {
        synchronized (cookies) {
            // The monitor is re-entrant, so nesting removeCookie inside this lock is allowed.
            // Removing first keeps one cookie per domain and name.
            removeCookie(cookie.domain(), cookie.name());
            cookies.add(cookie);
        }
    }

    private void removeCookie(String host, String name) {
        synchronized (cookies) {
            for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                Cookie cookie = it.next();
                // Matches the exact domain only. A cookie stored for a parent domain is not
                // removed by a subdomain's host.
                if (cookie.domain().equals(host) && cookie.name().equals(name)) it.remove();
            }
        }
    }

    @Override
    public void setProvider(Provider hostProvider) {
        provider = hostProvider;
    }

    @Override
    public void applyParams(List<String> urls, Map<String, String> map) {
        for (String url : urls) {
            HttpUrl httpUrl = HttpUrl.parse(url);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Host-only cookies with path / are set for each url's host. So setFilters with
                // the same url and name removes them, because the stored domain equals that host.
                // No expiry is set on them.
                putCookie(new Cookie.Builder().hostOnlyDomain(httpUrl.host()).path("/")
                        .name(entry.getKey()).value(entry.getValue()).build());
            }
        }
    }

    @Override
    public void setHandler(MessageListener listener) {
        handler = listener;
    }

    @Override
    public MessageListener getHandler() {
        return handler;
    }

    @Override
    public void setFilters(List<String> urls, List<String> names) {
        for (String url : urls) {
            for (String name : names) {
                removeCookie(HttpUrl.parse(url).host(), name);
            }
        }
    }

    @Override
    public void cancel(Object tag) {
        // Without a tag there is nothing to match, so nothing is cancelled.
        if (tag == null) return;
        OkHttpClient okHttpClient = client();
        // Copies the queued and running calls before cancelling, so the loop does not walk the
        // dispatcher's live lists.
        List<Call> calls = new ArrayList<Call>(okHttpClient.dispatcher().queuedCalls());
        calls.addAll(okHttpClient.dispatcher().runningCalls());
        for (Call call : calls) {
            // Tags are compared with equals, so any equal tag cancels every call carrying it.
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    @Override
    public void get(Object tag, String httpPath, Map<String, String> params, Callback callback) {
        HttpUrl.Builder url = HttpUrl.parse(httpPath).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Values are encoded as query parameters. A null params map sends the bare path.
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(url.build()).tag(tag).build(), callback);
    }

    @Override
    public void post(Object tag, String httpPath, Map<String, String> params, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // a null value goes as empty, so the server clears that field
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(httpPath).tag(tag).post(form.build()).build(), callback);
    }

    @Override
    public void uploadFile(Object tag, String url, String key, File file, final Callback callback) {
        // The id is taken before the body is built, so progress reports and the final result carry
        // the same id.
        final int id = ids.incrementAndGet();
        final RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(key, file.getName(), new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return fileBody.contentType();
                    }

                    @Override
                    public long contentLength() throws IOException {
                        return fileBody.contentLength();
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        final long total = contentLength();
                        // Wraps the sink so each chunk written is counted before the file body
                        // drains into it.
                        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                            long sent;

                            @Override
                            public void write(okio.Buffer source, long byteCount) throws IOException {
                                super.write(source, byteCount);
                                sent += byteCount;
                                // An empty file reports 1 at once instead of dividing by zero.
                                // Example: 3 of 12 bytes sent gives 0.25.
                                final float progress = total > 0 ? sent * 1f / total : 1f;
                                // Each chunk posts its own progress runnable to the main thread.
                                if (callback != null) mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(progress, total, id);
                                    }
                                });
                            }
                        });
                        fileBody.writeTo(counting);
                        // Flushes the counting buffer so the last bytes reach the real sink before
                        // writeTo returns.
                        counting.flush();
                    }
                }).build();
        enqueue(new Request.Builder().url(url).tag(tag).post(body).build(), callback, id);
    }

    private void enqueue(Request request, Callback callback) {
        // Numbers every plain request from the same counter that uploads use.
        enqueue(request, callback, ids.incrementAndGet());
    }

    private void enqueue(Request request, final Callback callback, final int id) {
        client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException, which the catch below turns
                        // into onError with the status code and url.
                        throw new IOException("HTTP " + response.code() + " " + call.request().url());
                    }
                    // A null callback still gets the status check. The body is closed in the
                    // finally block without being read.
                    if (callback == null) return;
                    final Object result = callback.parseNetworkResponse(response, id);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    // Catches parse exceptions too, so a callback whose parser throws gets onError
                    // instead of onResponse.
                    deliverError(call, e, callback, id);
                } finally {
                    // The response is closed on every path, including the early return. The parser
                    // must read the body before returning.
                    response.close();
                }
            }
        });
    }

    private void deliverError(final Call call, final Exception e, final Callback callback, final int id) {
        // A cancelled call gets no error callback. That covers failures caused by cancel().
        if (callback == null || call.isCanceled()) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
