/*
 * Authorizes socket connections and recovers from authorization failures. register wires one
 * listener onto both the default and the cocos channel. On connect it authorizes: for common it
 * sends command 10000 with the saved token, and for cocos it calls CocosGameFacade. On code 15001
 * it handles the failure, and on common code 15000 it resets the failure counter. A common failure
 * drops the connection, stops if the user was kicked, reconnects if a newer saved config exists,
 * and otherwise clears the config and reloads it up to a retry limit. It also fills report fields
 * for ReportDispatcher.
 */
package com.qihoo.litegame.socket;

import android.os.Build;
import android.text.TextUtils;

import com.qihoo.litegame.cocos.room.CocosGameFacade;
import com.qihoo.litegame.provider.MainProvider;
import com.qihoo.litegame.push.PushClientHelper;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.productdatainfo.base2.ParamCache;
import com.qihoo.socket.client.CommandRequest;
import com.qihoo.socket.client.ReportDispatcher;
import com.qihoo.socket.client.SocketConfig;
import com.qihoo.socket.client.SocketHelper;
import com.qihoo.socket.common.SocketClient;
import com.qihoo.socket.common.SocketResponse;
import com.qihoo.socket.utils.Logger;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.ScreenUtils;
import com.qihoo.utils.net.NetworkHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SOCKET连接授权
 */

public class SocketAuthorizer {
  /**
   * Failure codes are tested before connection events, and every branch returns false, including
   * those that acted on the response.
   */
  private static SocketClient.ResponseListener commonAuthListener =
      new SocketClient.ResponseListener() {
        @Override
        public boolean onResponse(SocketResponse result) {
          if (SocketResponse.isMatchingMessage(result, "common", 15001)) { //授权失败
            onCommonAuthorizeFailed((CommandRequest) result.message);
          } else if (SocketResponse.isMatchingMessage(result, "cocos", 15001)) { //授权失败
            onCocosAuthorizeFailed((CommandRequest) result.message);
          } else if (SocketResponse.isConnectedTo(result, "common")) {
            sendCommonAuthorize();
          } else if (SocketResponse.isConnectedTo(result, "cocos")) {
            sendCocosAuthorize();
          } else if (SocketResponse.isMatchingMessage(result, "common", 15000)) { //授权成功

            resetFailedCount();
          }

          return false;
        }
      };

  /**
   * The same listener goes on both channels; it tells them apart by the channel name in each
   * check.
   */
  public static void register() {
    SocketHelper.addResponseHandler(commonAuthListener);
    SocketHelper.addResponseHandler("cocos", commonAuthListener);
    ReportDispatcher.setHandler(authParamsListener);
  }

  /**
   * Token last sent per channel, keyed by channel name; only common is written here. The failure
   * handler compares it with the current saved token to see whether a newer config arrived after
   * the attempt.
   */
  private static Map<String, String> cachedTokens = new ConcurrentHashMap<>();

  //普通连接授权
  private static void sendCommonAuthorize() {
    // With no saved token for the current qid, nothing is sent and the cache is left unchanged.
    String imei = SocketConfig.getToken(UserLoginManager.getInstance().getQid());
    if (!TextUtils.isEmpty(imei)) {
      CommandRequest cmdReq = new CommandRequest();
      cmdReq.command = 10000;
      JSONObject extras = new JSONObject();
      // If put throws, the command is still sent, just without a token.
      try {
        extras.put("token", imei);
      } catch (JSONException e) {
      }
      cmdReq.extras = extras;

      cmdReq.ready = true;
      SocketHelper.sendCommand(cmdReq);

      //临时存储权限token
      cachedTokens.put("common", imei);
    }
  }

  //游戏授权
  private static void sendCocosAuthorize() {
    //cocos连接授权
    CocosGameFacade.authorizeCocosConnection();
  }

  /**
   * Common-channel failures since the last 15000 success reply; onCommonAuthorizeFailed stops
   * reloading config once it passes 10.
   */
  private static int failedAuthCount = 0; //授权失败的次数

  private static void onCommonAuthorizeFailed(CommandRequest req) {
    failedAuthCount++;
    if (req != null) {
      JSONObject extras = req.extras;
      Logger.log(
          "SocketTag",
          "SocketAuthorizeHelper:onCommonAuthorizeFailed"
              + (extras == null ? "" : extras.toString())
              + ";authorizeFailedCount:"
              + failedAuthCount);
    }
    // The common connection is dropped on every failure, before any retry decision.
    SocketHelper.clearCommonListeners();

    // A null request stops here; a kick-out logs the user out and also stops.
    if (req == null || handleKickedOut(req.extras, true)) {
      return;
    }

    //再重试一次
    String lastAuthToken = cachedTokens.get("common");
    String qid = UserLoginManager.getInstance().getQid();

    // A different token means the config changed since this attempt; with a full ip, port and
    // token it reconnects directly without clearing the config. Example: token A was sent, the
    // saved token is now B and the saved port is 8080, so it reconnects to the saved ip on 8080.
    if (!TextUtils.equals(lastAuthToken, SocketConfig.getToken(qid))) {
      String newIp = SocketConfig.getIp(qid);
      if (!TextUtils.isEmpty(newIp)) {
        int newPort = SocketConfig.getPort(qid);
        if (newPort > 0 && !TextUtils.isEmpty(SocketConfig.getToken(qid))) {
          SocketHelper.addCommonListener(newIp, newPort);
          return;
        }
      }
    }

    // Reaching here means the saved config is stale or incomplete, so it is discarded before
    // deciding whether to fetch another.
    SocketConfig.clearConfig(qid);

    // Example: the 10th failure in a row still reloads, since 10 > 10 is false; the 11th stops,
    // until a success resets the count.
    if (failedAuthCount > 10) {
      //重试次数大于10次不再重试
      return;
    }

    SocketConfigHelper.getInstance().loadSocketConfig();
  }

  /**
   * Only errcode 15411 counts, and optInt gives 0 when the key is absent, so missing extras or
   * codes return false. forMain picks a direct logout or one routed through MainProvider; this
   * class passes true.
   */
  private static boolean handleKickedOut(JSONObject extras, boolean forMain) {
    if (extras != null) {
      int errcode = extras.optInt("errcode");
      if (15411 == errcode) {
        String reason = extras.optString("errmsg");

        if (forMain) {
          UserLoginManager.getInstance().logout(reason);
        } else {
          MainProvider.callMain(AppContextHolder.getContext(), "METHOD_LOGOUT", reason,
              null);
        }

        return true;
      }
    }

    return false;
  }

  //授权失败
  private static void onCocosAuthorizeFailed(CommandRequest req) {
    String errorMessage = null;
    // Unlike the common path, req must be non-null here. Example: errmsg "denied" with errcode 7
    // gives "denied(7)"; without extras, a null message is passed on.
    JSONObject extras = req.extras;
    if (extras != null) {
      StringBuilder sb = new StringBuilder(extras.optString("errmsg"));
      sb.append("(").append(extras.optString("errcode")).append(")");
      errorMessage = sb.toString();
    }

    CocosGameFacade.notifyAuthorizeFailed(errorMessage);
  }

  /**
   * Public so other callers can clear the counter; the shared listener calls it on 15000.
   */
  public static void resetFailedCount(){
    failedAuthCount = 0;
  }

  private static ReportDispatcher.ReportHandler authParamsListener = new ReportDispatcher
      .ReportHandler() {
    @Override
    public void onReport(ReportDispatcher.ReportBuilder builder, boolean isAuthSuccess) {
      // Most fields are filled only after a successful authorization, while setSubCode with the
      // connection type is set in every report.
      if (isAuthSuccess) {
        builder.setResultCode(1);
        builder.setTarget(DataFactory.getTarget());
        builder.setMessage(DataFactory.getMessage());
        builder.setDetail(ParamCache.getParam(21));
        builder.setSource(PushClientHelper.getDeviceId(AppContextHolder.getContext()));
        builder.setTarget(StatHelper.getM2());
        builder.setFlags(Build.VERSION.SDK_INT);
        builder.setTag(ScreenUtils.getTag(AppContextHolder.getContext()));
        builder.setAppName(ScreenUtils.getAppName());
        builder.setSessionId(ScreenUtils.getSessionId());
        builder.setRemark(AppContextHolder.getContext().getPackageName());
      }
      builder.setSubCode(NetworkHelper.getConnectionType(false));
    }
  };
}
