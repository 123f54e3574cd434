/*
 * Starts the socket features in a fixed order: the authorization handlers, then the cocos socket
 * handler, then the stats listener and the friend-push handler. Stats events from the socket layer
 * are forwarded unchanged to StatHelper.
 */
package com.qihoo.litegame.socket;

import com.qihoo.litegame.cocos.CocosSocketHandler;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.socket.client.CommandRequest;
import com.qihoo.socket.client.SocketHelper;
import com.qihoo.socket.common.SocketClient;
import com.qihoo.socket.common.SocketResponse;
import com.qihoo.socket.common.diagnostics.StatsReporter;
import com.qihoo.utils.thread.ThreadUtils;
import com.velmerio.db.FriendManager;

import java.util.HashMap;

/**
 * 启动SOCKET相关服务
 */

public class SocketBootstrap {

  public static void start() {
    SocketAuthorizer.register();

    CocosSocketHandler.getInstance().start();

    //替换掉日志处理回调
    StatsReporter.setListener(socketLogListener);

    SocketHelper.addResponseHandler(friendPushListener);

  }

  private static StatsReporter.StatsListener socketLogListener = new StatsReporter.StatsListener() {
    @Override
    public void onEvent(String eventId, HashMap<String, String> data) {
      StatHelper.sendEvent(eventId, data);
    }
  };

  /**
   * Friend pushes on the common channel (10002 request, 10001 request result, 10006 deleted) go
   * to FriendManager.handlePush on the main thread.
   */
  private static SocketClient.ResponseListener friendPushListener = new SocketClient.ResponseListener() {
    @Override
    public boolean onResponse(SocketResponse response) {
      // Returns true on the first matching type, after posting the push to the main thread; type
      // and push are final so the Runnable can capture them.
      for (final int type : new int[]{10002, 10001, 10006}) {
        if (SocketResponse.isMatchingMessage(response, "common", type)) {
          final CommandRequest push = (CommandRequest) response.message;
          ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
              FriendManager.getInstance().handlePush(type, push.extras);
            }
          });
          return true;
        }
      }
      return false;
    }
  };
}
