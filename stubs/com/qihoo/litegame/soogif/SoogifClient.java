/*
 * Stand-in for the Soogif GIF search SDK client (an outside GIF search service, no package
 * served). It asks GifCatalogServer, a small GIF service on loopback, over HTTP and answers on the
 * main thread.
 */
package com.qihoo.litegame.soogif;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qihoo.litegame.soogif.bean.GifSearchBean;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SoogifClient {

    private static SoogifClient instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized SoogifClient getInstance() {
        if (instance == null) {
            instance = new SoogifClient();
        }
        return instance;
    }

    public void searchImages(Object tag, String keyword, String sizeLimit, int page, int pageSize, SearchCallback callback) {
        request(keyword, "search", sizeLimit, page, pageSize, callback);
    }

    public void listHotImages(Object tag, String sizeLimit, int page, int pageSize, SearchCallback callback) {
        request(null, "hot", sizeLimit, page, pageSize, callback);
    }

    private void request(final String keyword, final String path, final String sizeLimit, final int page,
                         final int pageSize, final SearchCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri.Builder uri = Uri.parse(GifCatalogServer.start() + path).buildUpon()
                            .appendQueryParameter("sizeLimit", sizeLimit)
                            .appendQueryParameter("page", String.valueOf(page))
                            .appendQueryParameter("pageSize", String.valueOf(pageSize));
                    if (keyword != null) {
                        uri.appendQueryParameter("keyword", keyword);
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
                    final int code = conn.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        post(callback, null, code, conn.getResponseMessage());
                        return;
                    }
                    Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
                    List<GifSearchBean> list = new Gson().fromJson(reader, new TypeToken<List<GifSearchBean>>() {
                    }.getType());
                    reader.close();
                    post(callback, list, 0, keyword);
                } catch (Exception e) {
                    post(callback, null, -1, String.valueOf(e));
                }
            }
        });
    }

    /** A null list reports the error code and message; else text is the keyword. */
    private void post(final SearchCallback callback, final List<GifSearchBean> list, final int code, final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (list != null) {
                    callback.onResult(text, list);
                } else {
                    callback.onError(code, text);
                }
            }
        });
    }
}
