package com.qihoo.litegame.socket;

import com.qihoo.litegame.cocos.CocosSocketHandler;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.socket.common.diagnostics.StatsReporter;

import java.util.HashMap;

/**
 * 启动SOCKET相关服务
 */

public class SocketBootstrap {

  /**
   * Order: authorization handlers first, then the cocos handler, then stats events are routed to
   * StatHelper.
   */
  public static void start() {
    SocketAuthorizer.register();

    CocosSocketHandler.getInstance().start();

    //替换掉日志处理回调
    StatsReporter.setListener(socketLogListener);

  }

  /**
   * Forwards each socket stats event unchanged to StatHelper.sendEvent.
   */
  private static StatsReporter.StatsListener socketLogListener = new StatsReporter.StatsListener() {
    @Override
    public void onEvent(String eventId, HashMap<String, String> data) {
      StatHelper.sendEvent(eventId, data);
    }
  };
}
