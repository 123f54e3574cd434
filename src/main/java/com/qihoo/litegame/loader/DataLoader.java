/*
 * Paged JSON loader driven through TaskState's integer state. start() runs only when the state is
 * not 3 or 4. execute() sets 3, and request() adds the page number and any subclass params before
 * sending a GET or POST. The callback checks errno, sets 4 when this was the last page or 1 and
 * advances the page otherwise, and caches the raw first page. It then parses and passes the result
 * down onResult, onSuccess and onDataReady. Failures set state 2 and go to onError, then
 * onLoadFailed.
 */
package com.qihoo.litegame.loader;

import android.text.TextUtils;

import com.misarex.callback.StringCallback;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.utils.FilePreferences;
import com.qihoo.utils.UrlUtils;
import com.qihoo.utils.thread.BackgroundExecutors;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public abstract class DataLoader<T> extends TaskState {

    protected String url;
    /**
     * The same map is reused across requests. "page" is overwritten each time, and keys added by
     * buildParams persist.
     */
    protected Map<String, String> params = new HashMap<String, String>();
    protected boolean cacheEnabled = false;
    protected boolean firstPage = true;
    /**
     * The page to request next. It starts at 1, is bumped after each non-final success, and goes
     * back to 1 at the end or on reload.
     */
    protected int page = 1;

    public static final int GET = 1;
    public static final int POST = 2;
    protected int method = GET;
    /**
     * When true, every successful response counts as the last page.
     */
    protected boolean forceEnd = false;

    public DataLoader(String url,boolean forceEnd, boolean cacheEnabled) {
        this(url,GET, forceEnd, cacheEnabled);
    }
    public DataLoader(String url,int method,boolean forceEnd,boolean cacheEnabled){
        super();
        this.url = url;
        this.forceEnd = forceEnd;
        this.cacheEnabled = cacheEnabled;
        this.method = method;
    }

    /**
     * Subclasses override parse or parseResponse. The default yields null.
     */
    public T parse(JSONObject json) {
        return parseResponse(json);
    }

    public T parseResponse(JSONObject json) {
        return null;
    }

    /** Hands the result on as onSuccess(firstPage, result), then onDataReady. */
    public void onResult(boolean firstPage, T result) {
        onSuccess(firstPage, result);
    }

    public void onSuccess(boolean reset, T result) {
        onDataReady(reset, result);
    }

    public void onDataReady(boolean firstPage, T result) {
    }

    public void onError(Exception e) {
        onLoadFailed(e);
    }

    public void onLoadFailed(Exception e) {
    }

    /** Request params hook, after the page param; the default hands on to appendParams. */
    public void buildParams(Map<String, String> params) {
        appendParams(params);
    }

    protected void appendParams(Map<String, String> params) {
    }

    /** The cache key's url; the request goes to the url given to the constructor. */
    public String getUrl() {
        return url;
    }

    /**
     * Both checks default to isError, so an answer is accepted only if errno is "0" or absent.
     */
    public boolean isValidResponse(JSONObject json) {
        return !isError(json);
    }

    public boolean isValidCache(JSONObject json) {
        return !isError(json);
    }

    /**
     * True once a response ended paging. It stays true until reload sets state 1.
     */
    public boolean isLastPage() {
        return getState() == 4;
    }

    /** Shows the cached answer (if caching) before the first request. */
    public void prepare() {
        loadCache();
    }

    protected void request() {
        // An empty url sets state 2 and reports an error without sending anything.
        if (TextUtils.isEmpty(url)) {
            setState(2);
            onError(new Exception("loaderTask url empty"));
            return;
        }
        // The page param is added first, so buildParams can overwrite "page".
        addPageParam(params);
        buildParams(params);
        // Fixed before sending. Page 1 gives true; after one non-final success page is 2, so the
        // next request gives false.
        firstPage = page > 1 ? false : true;
        StringCallback callBack = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                setState(2);
                DataLoader.this.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject fullJson = new JSONObject(response);
                    if (!isValidResponse(fullJson)) {
                        setState(2);
                        DataLoader.this.onError(new Exception("errno is not 0"));
                    } else {
                        // An answer with end_state "1" sets state 1 and moves page from 1 to 2.
                        // With end_state "2", or no data, it sets state 4 and resets page to 1.
                        if (forceEnd || isEndState(fullJson)) {
                            setState(4);
                            page = 1;
                        } else {
                            setState(1);
                            page++;
                        }
                        // Only the raw first-page string is cached, and only when caching is on.
                        if (cacheEnabled && firstPage) {
                            saveCache(response);
                        }
                        // The state is already updated here, so onResult can check isLastPage for
                        // the page just received.
                        T result = parse(fullJson);
                        onResult(firstPage, result);
                    }
                } catch (Exception e) {
                    setState(2);
                    DataLoader.this.onError(e);
                    e.printStackTrace();
                }
            }
        };

        // The loader itself is the request tag that cancel() passes to the client.
        if (method == POST)
            HttpClientProvider.getHttpClient().post(this, DataFactory.withParams(url), params, callBack);
        else
            HttpClientProvider.getHttpClient().get(this, DataFactory.withParams(url), params, callBack);

    }

    protected boolean isError(JSONObject json) {
        // A missing errno defaults to "0" and counts as success. For example, {"errno":"5"} is an
        // error and {"errno":0} is not.
        return json == null || !"0".equals(json.optString("errno", "0"));
    }

    protected boolean isEndState(JSONObject json) {
       JSONObject data = json.optJSONObject("data");
       if(data != null){
          // Only a data object whose end_state is present and not "2" lets paging continue. A
          // missing data object or a missing end_state both mean the end.
          return "2".equals(data.optString("end_state","2"));
       }
       return true;
    }


    public void onCacheLoaded(T data) {}

    public void onDataLoaded(T data) {}

    /**
     * The key is built from the url only, not the params, so every page of one url shares a single
     * entry. Only the first page is saved to it.
     */
    public String cacheKey() {
        return UrlUtils.encodeUrl(getUrl());
    }

    public void loadCache() {
        if (cacheEnabled) {
            BackgroundExecutors.getInstance().execute(new Runnable() {
                public void run() {
                    // An empty string means nothing is cached, and nothing is loaded.
                    String cache = FilePreferences.getInstance("BASE_CACHE_FILE").getString(cacheKey(), "");
                    if (!TextUtils.isEmpty(cache)) {
                        try {
                            JSONObject jsonObj = new JSONObject(cache);
                            if (isValidCache(jsonObj)) {
                                onCacheLoaded(parse(jsonObj));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    public void saveCache(final String json) {
        BackgroundExecutors.getInstance().execute(new Runnable() {
            public void run() {
                if (!TextUtils.isEmpty(json)) {
                    FilePreferences.getInstance("BASE_CACHE_FILE").putString(cacheKey(), json);
                }
            }
        });
    }

    @Override
    public void start() {
        // Ignored while loading (3) or ended (4). After an error (2), start retries the same page,
        // because page only advances on success.
        if(getState() == 3 || getState() == 4) return;
        execute();
    }

    protected void execute(){
        // On a synchronous exception, onError runs while the state is still 3, and only then is it
        // set to 2.
        setState(3);
        try {
            request();
        } catch (Exception e) {
            onError(e);
            setState(2);
        }
    }

    @Override
    public void cancel() {
        // Leaves the state as it is. reload sets state 1 itself afterwards, so its start() is not
        // ignored.
        HttpClientProvider.getHttpClient().cancel(this);
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    protected void addPageParam(Map<String, String> params) {
        if (params != null) {
            // A null map is skipped silently.
            params.put("page", String.valueOf(page));
        }
    }

    /**
     * 重新请求数据
     * 如果有请求数据，会取消请求
     * 并且重置page状态，重新请求。
     */
    @Override
    public void reload() {
        cancel();
        page = 1;
        // Needed because start() refuses states 3 and 4.
        setState(1);
        start();
    }

}
