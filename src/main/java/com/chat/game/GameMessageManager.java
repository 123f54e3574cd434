package com.chat.game;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chat.base.ChatSender;
import com.chat.base.ImGameMessage;
import com.chat.base.MessageBundles;
import com.chat.resources.ResourceIds;
import com.misarex.callback.JsonCallback;
import com.qihoo.litegame.game.GameManagerImpl;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.ImMessageHelper.CommandResultListener;
import com.qihoo.litegame.im.ImMessageHelper.SendProgressListener;
import com.qihoo.litegame.im.message.CustomMessage;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.userlogin.UserLoginInfo;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.GameResultBean;
import com.qihoo.productdatainfo.base.IMBean;
import com.qihoo.productdatainfo.base.PlayerBean;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.Logger;
import com.qihoo.utils.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameMessageManager {

    public static void notifyGameStart(QHUserInfo targetInfo,
                                       ImGameMessage message,
                                       boolean isSelfRequest) {
        // The current user is always the first player and the target is second. With no login
        // info, the first player keeps default fields.
        GameBean game = GameManagerImpl.getInstance().findGame(message.gameId);
        IMBean imBean = new IMBean();
        imBean.updateMsgId = message.updateMsgId;
        UserLoginInfo loginInfo = UserLoginManager.getInstance().getUserLoginInfo();
        PlayerBean player1 = new PlayerBean();
        if (loginInfo != null) {
            player1.qid = loginInfo.mQid;
            player1.imUserName = loginInfo.IMUserName;
            player1.userName = UserLoginManager.getInstance().getEncryptQid();
            player1.avatar = loginInfo.mAvatorUrl;
            player1.birthday = loginInfo.birthday;
            player1.sex = loginInfo.gender;
        }
        ArrayList<PlayerBean> players = new ArrayList<>();
        players.add(player1);
        PlayerBean player2 = targetInfo.toPlayerBean();
        players.add(player2);
        dispatchGameUpdate(players, message.token, game, isSelfRequest, imBean);
    }

    public interface RequestCallback {
        void onSuccess(String response);

        void onFailure(int code, String ext);
    }

    /**
     * 游戏观察者
     */
    public interface GameUpdateListener {
        /**
         * 开始游戏
         *
         * @param players          游戏玩家
         * @param token            token
         * @param game             游戏信息
         * @param isSelfLaunchGame 是否是自己发起的游戏
         */
        void onGameUpdate(ArrayList<PlayerBean> players,
                          String token,
                          GameBean game,
                          boolean isSelfLaunchGame,
                          IMBean imBean);
    }

    /**
     * 倒计时通知
     */
    public interface CountdownListener {
        boolean onCountdown(int status, long mill);
    }

    /**
     * These are plain HashSets with no locking, and dispatch order is unspecified. Adding or
     * removing a listener from inside a foreach dispatch throws ConcurrentModificationException.
     */
    private static Set<GameUpdateListener> gameUpdateListeners = new HashSet<>();
    private static Set<CountdownListener> countdownListeners = new HashSet<>();

    public static void addGameUpdateListener(GameUpdateListener listener) {
        gameUpdateListeners.add(listener);
    }

    public static void removeGameUpdateListener(GameUpdateListener listener) {
        gameUpdateListeners.remove(listener);
    }

    public static void addCountdownListener(CountdownListener listener) {
        countdownListeners.add(listener);
    }

    public static void removeCountdownListener(CountdownListener listener) {
        countdownListeners.remove(listener);
    }

    private static void dispatchGameUpdate(ArrayList<PlayerBean> players,
                                           String token,
                                           GameBean game,
                                           boolean isSelfLaunchGame,
                                           IMBean imBean) {
        for (GameUpdateListener listener : gameUpdateListeners) {
            listener.onGameUpdate(players, token, game, isSelfLaunchGame, imBean);
        }
    }

    public static void checkCountdowns(int status, long mill) {
        // An explicit iterator lets a listener unsubscribe by returning true during this loop.
        // That is the only safe way to remove one here.
        for (Iterator<CountdownListener> it = countdownListeners.iterator(); it.hasNext();) {
            CountdownListener listener = it.next();
            boolean result = listener.onCountdown(status, mill);
            if (result) {
                //监听器返回true时移除
                it.remove();
            }
        }
    }

    /**
     * 游戏事件观察者
     */
    public interface GameEventListener {
        void onEvent(int status, QHMessage message, Bundle extra);
    }

    private static Set<GameEventListener> gameEventListeners = new HashSet<>();

    public static void addGameEventListener(GameEventListener listener) {
        gameEventListeners.add(listener);
    }

    public static void removeGameEventListener(GameEventListener listener) {
        gameEventListeners.remove(listener);
    }

    private static void dispatchGameEvent(int status, QHMessage message, Bundle extra) {
        for (GameEventListener listener : gameEventListeners) {
            listener.onEvent(status, message, extra);
        }
    }

    public static void handleGameResult(GameResultBean result,
                                        GameBean game,
                                        List<PlayerBean> players,
                                        IMBean imBean) {
        // -1000 marks an unrecognised result. "1" maps to 8, "-1" to 7 and "0" to 9. Any other
        // value, including null, does nothing.
        int status = -1000;
        if (GameResultBean.RESULT_WIN.equals(result.result)) {
            status = 8;
        } else if (GameResultBean.RESULT_FAIL.equals(result.result)) {
            status = 7;
        } else if (GameResultBean.RESULT_DOGFALL.equals(result.result)) {
            status = 9;
        }
        if (status != -1000) {
            ImGameMessage message = new ImGameMessage();
            QHUserInfo targetInfo = new QHUserInfo();
            if (game != null) {
                message.gameId = game.gid;
                message.gameName = game.name;
                message.gameCover = game.cover;
                // The status is set only with a game, but nothing below runs without one anyway.
                message.status = status;
            }
            if (imBean != null) {
                message.updateMsgId = imBean.updateMsgId;
            }
            if (players != null) {
                // The target is the first player whose qid differs from the current user. If every
                // player matches, it is the last player. If the list is null or empty, it stays an
                // empty QHUserInfo.
                for (PlayerBean player : players) {
                    targetInfo = player.toQHUserInfo();
                    if (!TextUtils.equals(targetInfo.qid, UserLoginManager.getInstance().getQid())) {
                        break;
                    }
                }
            }
            if (game != null) {
                final QHMessage finalMessage;
                // With an updateMsgId, the existing message is updated in place. If it is not
                // found, nothing is updated and no event is dispatched. Without an id, a new
                // result message is created and inserted.
                if (!TextUtils.isEmpty(message.updateMsgId)) {
                    //更新状态
                    finalMessage = ImClientProvider.getClient()
                        .getMessage(targetInfo.im_name, message.updateMsgId);
                    if (finalMessage != null) {
                        CustomMessage customMessage = (CustomMessage) finalMessage.getContent();
                        customMessage.putStringExtra("status", String.valueOf(status));
                        ImClientProvider.getClient()
                            .updateCustomMessage(targetInfo.im_name, finalMessage, customMessage, finalMessage.getContentType());
                    }
                } else {
                    //新建游戏结果消息
                    finalMessage = ImClientProvider.getClient().buildCustomMessage(targetInfo.im_name, message.toMap());
                    finalMessage.setTargetInfo(targetInfo);
                    ImClientProvider.getClient().updateMessageExtra(targetInfo.im_name, finalMessage, "updateUserInfo", true);
                }

                Bundle extra = new Bundle();
                // The cast requires the caller's list to be an ArrayList.
                extra.putParcelableArrayList("players", (ArrayList<? extends Parcelable>) players);
                extra.putParcelable("game", game);
                extra.putParcelable("result", result);
                ActivityLauncher.openChatWithExtras(AppContextHolder.getContext(), targetInfo, 3, extra);

                final Bundle finalExtra = new Bundle();
                finalExtra.putParcelable("userInfo", targetInfo);
                final int finalStatus = status;
                // The event is posted to run later, after the chat has been opened with the result
                // extras.
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalMessage != null) {
                            dispatchGameEvent(finalStatus, finalMessage, finalExtra);
                        }
                    }
                });
            }
        }
    }

    /**
     * 发送邀请消息
     */
    public static String buildInviteMessage(String targetId,
                                            ImGameMessage message,
                                            SendProgressListener listener) {
        // The message text is the localized invite tip formatted with the game name.
        String tips = String
            .format(AppContextHolder.getContext().getString(ResourceIds.StringIds.invite_game_notify_tips),
                    message.gameName);
        //新建游戏邀请消息
        ChatSender chatSender = ChatSender.getInstance();
        String msgId = chatSender.send(targetId, MessageBundles.createExtrasBundle(tips, (HashMap) message.toMap()),
                                       listener);
        // Returns the id from ChatSender, which the caller can use to track or update the invite.
        return msgId;
    }

    public static void getOftenGames(QHUserInfo userInfo, final RequestCallback callback) {
        if (userInfo != null) {
            Map<String, String> params = new HashMap<>();
            params.put("qid", userInfo.qid);
            HttpClientProvider.getHttpClient()
                .post(GameMessageManager.class.getSimpleName(),
                    DataFactory.withParams(DataFactory.userGamesUrl()),
                    params,
                    new JsonCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (callback != null) {
                                // Transport errors report code -1 with the exception message.
                                callback.onFailure(-1, e.getMessage());
                            }
                        }

                        @Override
                        public void onResponse(JSONObject response, int id) {
                            if (response != null) {
                                // onSuccess is called only for errno 0 with a non-empty games
                                // array. A non-zero errno, missing data or an empty list calls
                                // neither callback method.
                                int errno = response.optInt("errno");
                                JSONObject json = response.optJSONObject("data");
                                if (errno == 0 && json != null) {
                                    JSONArray games = json.optJSONArray("games");
                                    if (games != null && games.length() > 0) {
                                        if (Logger.isDebug()) {
                                            Logger.debug(GameMessageManager.class.getSimpleName(),
                                                     "getOftenGames json : " + json);
                                        }
                                        if (callback != null) {
                                            callback.onSuccess(games.toString());
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    public static void deleteGameMessage(QHUserInfo userInfo, String message_id) {
        if (userInfo != null) {
            // Does nothing for a null userInfo. No listener is passed, so the delete result is not
            // observed.
            ImClientProvider.getClient().sendTransCommand(userInfo.im_name, message_id, (CommandResultListener) null);
        }
    }

    /**
     * 通知监听器
     */
    public static interface NotifyListener {
        void onNotify(String status, String tips);
    }

    private static Set<NotifyListener> notifyListeners = new HashSet<>();

    public static void addNotifyListener(NotifyListener listener) {
        // Null listeners are never stored, so dispatch can call them without a check.
        if (listener != null) {
            notifyListeners.add(listener);
        }
    }

    public static void removeNotifyListener(NotifyListener listener) {
        notifyListeners.remove(listener);
    }

    public static void dispatchNotify(String status, String tips) {
        // Listeners are notified only when both status and tips are non-empty.
        if (!TextUtils.isEmpty(tips) && !TextUtils.isEmpty(status)) {
            for (NotifyListener listener : notifyListeners) {
                listener.onNotify(status, tips);
            }
        }
    }
}
