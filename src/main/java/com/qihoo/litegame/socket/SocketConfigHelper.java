/*
 * Fetches the common socket address and token over HTTP and connects with them. configRequested
 * allows one fetch at a time, and both callbacks clear it before handling, so a finished or failed
 * fetch can be followed by another. A successful reply with a complete ip, port and token connects
 * and saves that config per qid; an error falls back to any saved config. SocketToken events from
 * EventBus for the common channel reconnect from saved config, or start a fetch when that config
 * is incomplete.
 */
package com.qihoo.litegame.socket;

import android.text.TextUtils;

import com.misarex.callback.JsonCallback;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.socket.client.SocketConfig;
import com.qihoo.socket.client.SocketHelper;
import com.qihoo.socket.common.SocketToken;
import com.qihoo.utils.Logger;
import com.qihoo.utils.TokenProvider;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * SOCKET配置管理
 */

public class SocketConfigHelper {
  /**
   * URL of the last fetch, used as the cancel key and returned by loadSocketConfig even when no
   * new fetch starts.
   */
  private String configUrl;
  private AtomicBoolean configRequested = new AtomicBoolean(false);

  private static SocketConfigHelper instance;

  public static SocketConfigHelper getInstance() {
    if (instance == null) {
      synchronized (SocketConfigHelper.class) {
        if (instance == null) {
          instance = new SocketConfigHelper();
        }
      }
    }
    return instance;
  }

  private SocketConfigHelper() {
    // Registered on creation so onInvalidConfigEvent receives SocketToken events.
    EventBus.getDefault().register(this);
  }

  public String loadSocketConfig() {
    com.qihoo.socket.utils.Logger.log("SocketTag", "SocketConfigHelper:loadSocketConfig start");

    // getAndSet claims the flag atomically, so a second call while a fetch is in flight sends
    // nothing and returns the previous URL.
    if (!configRequested.getAndSet(true)) {
      String params = DataFactory.withParams(DataFactory.gsListUrl());
      String url = TokenProvider.newToken();
      HttpClientProvider.getHttpClient()
          .post(
              url,
              params,
              null,
              new JsonCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                  configRequested.set(false);
                  onLoadConfigFailed();
                }

                @Override
                public void onResponse(JSONObject result, int id) {
                  configRequested.set(false);
                  parseConfigResponse(result);
                }
              });
      // Stored after post returns; cancelConfigRequest uses it to cancel this request.
      configUrl = url;
      com.qihoo.socket.utils.Logger.log("SocketTag", "SocketConfigHelper:send loadSocketConfig");
    }
    return configUrl;
  }

  /**
   * Clears the flag first, so a new fetch can start even if the cancelled one never calls back.
   */
  public void cancelConfigRequest() {
    configRequested.set(false);
    if (!TextUtils.isEmpty(configUrl)) {
      HttpClientProvider.getHttpClient().cancel(configUrl);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onInvalidConfigEvent(SocketToken token) {
    com.qihoo.socket.utils.Logger.log("SocketTag", "SocketConfigHelper:onInvalidConfigEvent");
    // Ignored for other channels, and ignored while a fetch is in flight, since that fetch
    // connects on its own when it succeeds.
    if (token != null
        && TextUtils.equals(token.token, "common")
        && !configRequested.get()) {
      String ip = SocketConfig.getIp(UserLoginManager.getInstance().getQid());
      int port = SocketConfig.getPort(UserLoginManager.getInstance().getQid());
      String savedToken = SocketConfig.getToken(UserLoginManager.getInstance().getQid());
      // Any missing part (an empty ip, a port of 0 or below, or an empty token) forces a fresh
      // fetch instead of a reconnect.
      if (TextUtils.isEmpty(ip) || port <= 0 || TextUtils.isEmpty(savedToken)) {
        loadSocketConfig();
      } else {
        com.qihoo.socket.utils.Logger.log("SocketTag", "SocketConfigHelper:connetct");
        connect(ip, port);
      }
    }
  }

  private void parseConfigResponse(JSONObject resp) {
    if (Logger.isDebugEnabled()) {
      Logger.log("SocketConfigHelper", "parseResponse");
    }
    if (resp != null) {
      JSONObject data = resp.optJSONObject("data");
      if (data != null) {
        String ip = data.optString("ip");
        int port = data.optInt("port");
        String token = data.optString("token");

        // All three must be valid. Otherwise nothing is connected or saved, and unlike onError no
        // fallback to saved config runs.
        if (!TextUtils.isEmpty(ip) && port > 0 && !TextUtils.isEmpty(token)) {
          connect(ip, port);
          // The saved token is the one SocketAuthorizer reads from SocketConfig when it authorizes
          // the common connection.
          SocketConfig.saveConfig(UserLoginManager.getInstance().getQid(), ip, port, token);
          com.qihoo.socket.utils.Logger.log("SocketTag", "SocketConfigHelper:connetct");
        }
      }
    }
  }

  private void onLoadConfigFailed() {
    com.qihoo.socket.utils.Logger.log("SocketTag", "SocketConfigHelper:loadSocketConfig error");
    String qid = UserLoginManager.getInstance().getQid();
    // Without a saved config, a failed fetch leaves the socket unconnected until another event or
    // call starts a fetch.
    if (SocketConfig.isConfigured(qid)) {
      com.qihoo.socket.utils.Logger.log(
          "SocketTag", "SocketConfigHelper:connect with history config");
      connect(SocketConfig.getIp(qid), SocketConfig.getPort(qid));
    }
  }

  private void connect(String ip, int port) {
    SocketHelper.addCommonListener(ip, port);
  }
}
