/*
 * Defines the HTTP client contract. A client is configured through init, the host provider, extra
 * parameters, a message handler and filter lists. It then issues tagged GET, POST and file-upload
 * requests whose results arrive through a Callback, and cancel drops requests by the tag they were
 * issued with.
 */
package com.qihoo.net.api;

import android.content.Context;

import com.misarex.callback.Callback;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface HttpManager {
    public void init(Context context, boolean debug);

    public void setProvider(Provider hostProvider);

    public void applyParams(List<String> params, Map<String, String> map);

    public void setHandler(MessageListener listener);

    public MessageListener getHandler();

    public void setFilters(List<String> ssoFilters, List<String> appsFilters);

    public void cancel(Object tag);

    public void get(Object tag, String httpPath, Map<String, String> params, Callback callback);

    public void post(Object tag, String httpPath, Map<String, String> params, Callback callback);

    public void uploadFile(Object tag, String url, String key, File file, Callback callback);
}
