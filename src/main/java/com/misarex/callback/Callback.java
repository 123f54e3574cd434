package com.misarex.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of one HttpManager call; id numbers the call. parseNetworkResponse runs on the network
 * thread, the other methods on the main thread. A failed connection, an HTTP error status or a
 * parse failure reach onError; a cancelled call reaches neither.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** Upload progress: the fraction sent so far of total bytes. */
    public void onProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
