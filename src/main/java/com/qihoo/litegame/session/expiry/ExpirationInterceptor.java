/*
 * Supplies an OkHttp interceptor that stamps each request with a device id header and an app
 * package header, and watches responses for a QT-Expire header. When that header is non-empty, its
 * URL-decoded value is sent to the HTTP client's message handler as a what=1 message.
 * LogoutHandler turns that message into a logout. The header is then removed from the response
 * handed back.
 */
package com.qihoo.litegame.session.expiry;

import android.os.Message;
import android.text.TextUtils;

import com.qihoo.net.api.MessageListener;
import com.qihoo.net.api.Provider;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.litegame.push.PushClientHelper;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class ExpirationInterceptor implements Provider {

    @Override
    public Object get() {
        return createInterceptor();
    }

    public Interceptor createInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header() replaces any value of the same name already on the request.
                Request request = addHeaders(chain.request());
                Response response = chain.proceed(request);
                response = handleExpiration(response);
                return response;
            }
        };
    }

    private Response handleExpiration(Response response) {
        String logout = response.header("QT-Expire");
        if (!TextUtils.isEmpty(logout)) {
            if (Logger.isDebug()) Logger.debug("ExpirationInterceptor", "logout,url:" + response.request().url());
            // With no handler registered, the expiry is only logged, and the header is still
            // removed.
            MessageListener messageListener = HttpClientProvider.getHttpClient().getHandler();
            if (messageListener != null) {
                Message msg = Message.obtain();
                // Code 1 is the case LogoutHandler reacts to.
                msg.what = 1;
                try {
                    msg.obj = URLDecoder.decode(logout, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported; the message is sent without a payload otherwise
                }
                messageListener.onMessage(msg);
            }
            // strip the expiry marker before handing the response on
            response = response.newBuilder().removeHeader("QT-Expire").build();
        }
        return response;
    }

    private Request addHeaders(Request request) {
        Request.Builder builder = request.newBuilder();
        builder.header("Deviceid", PushClientHelper.getDeviceId(AppContextHolder.getContext()));
        builder.header("Appid", AppContextHolder.getContext().getPackageName());
        return builder.build();
    }
}
