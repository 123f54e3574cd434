package com.qihoo.litegame.session.expiry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.misarex.callback.Callback;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.net.api.HttpManager;
import com.qihoo.net.api.MessageListener;
import com.qihoo.productdatainfo.base2.DataFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Response;
import standin.api.ApiStandInRule;

@RunWith(RobolectricTestRunner.class)
public class ExpirationInterceptorTest {

    @Rule
    public final ApiStandInRule api = new ApiStandInRule();

    private final HttpManager http = HttpClientProvider.getHttpClient();

    @After
    public void tearDown() {
        http.setProvider(null);
        http.setHandler(null);
    }

    @Test
    public void expiryHeaderReachesTheLogoutListenerAndIsStripped() throws Exception {
        final AtomicReference<Message> logout = new AtomicReference<Message>();
        final AtomicReference<String> header = new AtomicReference<String>();
        http.setProvider(new ExpirationInterceptor());
        http.setHandler(new MessageListener() {
            @Override
            public void onMessage(Message m) {
                logout.set(m);
            }
        });
        http.applyParams(Collections.singletonList(DataFactory.loginUrl()),
                Collections.singletonMap("T", api.store().login("1001")));
        api.store().expire("1001");

        http.get(this, DataFactory.withParams(DataFactory.userCenterUrl("1001")), null, new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) {
                return String.valueOf(response.header("QT-Expire"));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                header.set(String.valueOf(e));
            }

            @Override
            public void onResponse(String response, int id) {
                header.set(response);
            }
        });
        for (int i = 0; i < 500 && header.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("null", header.get());
        assertEquals(1, logout.get().what);
        assertEquals("登录已过期，请重新登录", logout.get().obj);
    }
}
