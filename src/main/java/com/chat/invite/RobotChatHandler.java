/*
 * Drives a scripted game partner for robot users: it replies to their game messages, sends up to
 * three random game invites and ends the chat on timeout. Work is posted as Message objects to a
 * main-looper Handler, with a Bundle carrying the user, game message or game. The callback routes
 * each what code to replying, inviting or ending. Shared state is the timeout flag, the invite
 * counter and the current InviteState; reset clears them together with all pending messages.
 * Ending a chat removes the partner from ChatSender's set, reports the leave to the server and
 * withdraws the last invite.
 */
package com.chat.invite;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.chat.base.ChatSender;
import com.chat.base.ImGameMessage;
import com.chat.game.GameMessageHelper;
import com.chat.game.GameMessageManager;
import com.qihoo.litegame.game.GameManagerImpl;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.Logger;
import com.qihoo.utils.TokenProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RobotChatHandler implements GameMessageManager.GameEventListener, GameMessageManager.CountdownListener {

    private static final String KEY_IM_MESSAGE = "gameMsg";
    private static final String KEY_USER_INFO = "userInfo";
    private static final String KEY_GAME_BEAN = "gamebean";

    /**
     * Private what codes, matched in handleMessage and by removeMessages when a newer request
     * replaces a pending one.
     */
    private static final int MSG_WHAT_TT_FOR_RECEIVE = 672;
    private static final int MSG_WHAT_REPLY = 673;
    private static final int MSG_WHAT_TT_FOR_INVITE = 674;
    private static final int MSG_WHAT_TT_FOR_END = 675;
    private static final int MSG_WHAT_INVITE = 676;

    /**
     * Set when a timeout message fires, which makes canReply refuse; cleared by reset and by
     * onEvent.
     */
    private boolean isTimeOut = false;
    /**
     * Incremented by each startInvite that runs and zeroed only by reset; canInvite stops at 3.
     */
    private int mInviteCount = 0;
    /**
     * Holds the last invite's user, game and message plus the list random invites pick from.
     * startRandomInvite replaces it as a whole, so its user stays null until the scheduled invite
     * fires.
     */
    private InviteState inviteState;
    private List<Integer> validInviteTypes = new ArrayList<>();

    private class InviteState {
        private GameBean bean;
        /**
         * Defaults to the full game list on construction; startRandomInvite then overwrites it
         * with the list it was given.
         */
        private List<GameBean> beans = GameManagerImpl.getInstance().getGameList();
        private QHMessage message;
        private QHUserInfo user;
    }

    private static class RobotChatHandlerHolder {
        private static final RobotChatHandler instance = new RobotChatHandler();
    }

    /**
     * Runs on the main thread. Returning false lets Handler.handleMessage run afterwards, which
     * does nothing unless overridden.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle data = msg.getData();
            QHUserInfo userInfo = data.getParcelable(RobotChatHandler.KEY_USER_INFO);
            ImGameMessage imGameMessage = (ImGameMessage) data.getSerializable(KEY_IM_MESSAGE);
            GameBean bean = data.getParcelable(KEY_GAME_BEAN);
            if (Logger.isDebug()) {
                Logger.d("RobotChatHandler", "what = " + msg.what);
            }
            switch (msg.what) {
                // Re-posts the same data as a reply with no delay, so the reply is handled on a
                // later pass of the looper.
                case MSG_WHAT_TT_FOR_RECEIVE:
                    Message m = new Message();
                    m.what = MSG_WHAT_REPLY;
                    m.setData(data);
                    handler.sendMessage(m);
                    break;

                case MSG_WHAT_TT_FOR_INVITE:
                case MSG_WHAT_TT_FOR_END:
                    isTimeOut = true;
                    // Defaults to true; only a Bundle that carries this flag, such as one passed
                    // into onEvent, can suppress the exit tip.
                    boolean sendExitTip = data.getBoolean("sendExitTips", true);
                    endChat(userInfo, sendExitTip);
                    break;

                case MSG_WHAT_REPLY:
                    sendGameMessage(userInfo, imGameMessage);
                    break;

                case MSG_WHAT_INVITE:
                    startInvite(userInfo, bean);
                    break;
            }
            return false;
        }
    });

    /**
     * Registers for game events once, for the singleton's lifetime; types 0 to 3 are the ones
     * onInviteAction accepts.
     */
    private RobotChatHandler() {
        GameMessageManager.addGameEventListener(this);
        validInviteTypes.add(0);
        validInviteTypes.add(1);
        validInviteTypes.add(2);
        validInviteTypes.add(3);
    }

    public static RobotChatHandler getInstance() {
        return RobotChatHandlerHolder.instance;
    }


    /**
     * 是否能对机器人回复
     */
    private boolean canReply(QHUserInfo userInfo) {
        if (Logger.isDebug()) {
            Logger.d("RobotChatHandler", "isTimeOut : " + isTimeOut + ",isRobot: " + userInfo.isRobot);
        }
        return !isTimeOut && isRobotUser(userInfo);
    }

    private boolean canInvite(QHUserInfo userInfo) {
        if (Logger.isDebug()) {
            Logger.d("RobotChatHandler", "checkInviteVaid mInviteCount : " + mInviteCount + ",isRobot: " + userInfo.isRobot);
        }
        return mInviteCount < 3 && isRobotUser(userInfo);
    }

    private boolean isRobotUser(QHUserInfo userInfo) {
        // Also treats the hard-coded qid as a robot, but only in debug builds.
        return userInfo != null && (userInfo.isRobot || Logger.isDebug() && TextUtils.equals(userInfo.qid, "1000000001"));
    }

    public void scheduleGameMessage(QHUserInfo userInfo, ImGameMessage imGameMessage) {
        if (canReply(userInfo)) {
            Bundle data = new Bundle();

            // Mutates the caller's object before it is serialized into the Bundle.
            imGameMessage.fromQid = userInfo.qid;
            data.putParcelable(KEY_USER_INFO, userInfo);
            data.putSerializable(KEY_IM_MESSAGE, imGameMessage);
            Message m = new Message();
            m.what = MSG_WHAT_TT_FOR_RECEIVE;
            m.setData(data);
            int delayTime = 0;
            // nextInt(5) gives 0 to 4, and % 4 maps them to 0,1,2,3,0. The delay is therefore 2 to
            // 5 seconds, with 2 twice as likely as each other value.
            delayTime = new Random().nextInt(5) % 4 + 2;
            if (Logger.isDebug()) {
                Logger.d("RobotChatHandler", "delay start " + delayTime);
            }
            // A new game message replaces any reply still pending and cancels a pending invite
            // timeout, so the chat is not ended while a reply is due.
            handler.removeMessages(MSG_WHAT_TT_FOR_RECEIVE);
            handler.removeMessages(MSG_WHAT_TT_FOR_INVITE);
            handler.sendMessageDelayed(m, delayTime * 1000);
        }
    }



    public void scheduleInvite(QHUserInfo user, GameBean bean, long delay) {
        if (canInvite(user) && bean != null) {
            Bundle data = new Bundle();

            data.putParcelable(KEY_USER_INFO, user);
            data.putParcelable(KEY_GAME_BEAN, bean);
            Message m = new Message();
            m.what = MSG_WHAT_INVITE;
            m.setData(data);
            if (Logger.isDebug()) {
                Logger.d("RobotChatHandler", "2delay invite " + delay);
            }
            // delay is in seconds; a newer invite replaces a pending one and cancels a pending
            // invite timeout.
            handler.removeMessages(MSG_WHAT_INVITE);
            handler.removeMessages(MSG_WHAT_TT_FOR_INVITE);
            handler.sendMessageDelayed(m, delay * 1000);
        }
    }

    /**
     * 随机邀请一个游戏
     * @param userInfo 机器人用户信息
     */
    public void startRandomInvite(QHUserInfo userInfo, List<GameBean> g, long delay) {
        if (canInvite(userInfo) && g != null && !g.isEmpty()) {
            int index = new Random().nextInt(g.size());
            GameBean game = g.get(index);
            if (Logger.isDebug()) {
                Logger.d("RobotChatHandler", "1random index "+ index);
            }
            // The new state's user stays null until the scheduled invite fires, so retryInvite and
            // cancelInvite do nothing in between.
            inviteState = new InviteState();
            inviteState.beans = g;
            scheduleInvite(userInfo, game, delay);
        }
    }

    public void reset() {
        // A null token removes every pending message of this Handler, including reply, invite and
        // timeout ones; the countdown listener stays registered.
        handler.removeCallbacksAndMessages(null);
        isTimeOut = false;
        mInviteCount = 0;
        inviteState = null;
    }

    private static void sendGameMessage(QHUserInfo userInfo, ImGameMessage imGameMessage) {
        if (userInfo != null) {
            ChatTipHelper.dispatchMessage(ChatTipHelper.sendGameMessage(userInfo, imGameMessage));
        }
    }

    private void endChat(QHUserInfo userInfo, boolean sendExitTip) {
        if (userInfo != null) {
            if (sendExitTip) {
                ChatTipHelper.dispatchMessage(ChatTipHelper.createExitTips(userInfo));
            }
            // After this, ChatSender stops sending to this partner and dispatches exit tips
            // instead.
            ChatSender.getInstance().unblock(userInfo.im_name);
            reportGameEnd(userInfo);
            GameMessageManager.removeCountdownListener(this);
            cancelInvite();
        }
    }

    public void onInviteAction(QHUserInfo userInfo, int type) {
        // Only type 3 leads to an action, a retry after randomDelay seconds; types 0 to 2 pass the
        // check and do nothing here.
        if (isRobotUser(userInfo) && validInviteTypes.contains(type)) {
            switch (type) {
                case 3:
                    retryInvite(randomDelay());
                    break;
            }

        }
    }

    public int randomDelay() {
        // nextInt(4) gives 0 to 3, and % 3 maps them to 0,1,2,0. The result is therefore 2 to 4,
        // and it is 2 half the time.
        return 2 + new Random().nextInt(4) % 3;
    }

    private void reportGameEnd(QHUserInfo receiver) {
        Map<String, String> map = new HashMap<>();
        map.put("qid", receiver.qid);
        String url = DataFactory.withParams(DataFactory.leaveUrl());

        // Posted with a null callback, so the server's answer is not read.
        HttpClientProvider.getHttpClient().post(TokenProvider.getContext(), url, map, null);
    }

    @Override
    public void onEvent(int event, QHMessage msg, Bundle data) {
        if (Logger.isDebug()) {
            Logger.d("RobotChatHandler", "onGameOver");
        }
        if (data != null) {
            QHUserInfo userInfo = data.getParcelable(KEY_USER_INFO);
            if (isRobotUser(userInfo) && !canInvite(userInfo)) {
                isTimeOut = false;
                Message m = new Message();
                m.what = MSG_WHAT_TT_FOR_INVITE;
                m.setData(data);
                handler.sendMessageDelayed(m, 1000 * 10);
                if (Logger.isDebug()) {
                    Logger.d("RobotChatHandler", "onGameOver send tiemout");
                }
            }
        }
    }

    @Override
    public boolean onCountdown(int type, long tick) {
        // type is compared with the id of the last invite sent, so ticks from other countdowns are
        // ignored; tick 0 retries at once.
        if (inviteState!= null && inviteState.message != null && inviteState.message.getId() == type) {
            if (tick == 0) {
                if (Logger.isDebug()) {
                    Logger.d("RobotChatHandler", "onTick mInviteCount = " + mInviteCount);

                }
                retryInvite(0);
            }
        }
        return false;
    }

    private void cancelInvite() {
        if (inviteState != null && inviteState.user != null) {
            // Applies a game status to the last invite message for the partner's im_name; it does
            // nothing before any invite has fired.
            GameMessageHelper.applyGameStatus(inviteState.user.im_name, null , inviteState.message, 1, false);
        }
    }

    private void retryInvite(long delay) {
        if (inviteState != null && inviteState.user != null) {
            // Below 3 invites, it picks another random game from the stored list. At the limit, it
            // schedules the end-of-chat timeout in 10 seconds. For example, after the third
            // invite's countdown reaches 0, mInviteCount is 3 and the chat ends 10 s later.
            if (mInviteCount < 3) {
                startRandomInvite(inviteState.user, inviteState.beans, delay);
                if (Logger.isDebug()) {
                    Logger.d("RobotChatHandler", "3 inviteGame");
                }
            } else {
                // startInvite sets user together with a non-null bean, so this gets a non-null
                // bean. The timeout branch of the callback reads only the user and the
                // sendExitTips flag from this data, and that flag defaults to true.
                ImGameMessage gameM = ImGameMessage.creatInviteMessage(inviteState.bean);
                gameM.fromQid = inviteState.user.qid;
                Bundle data = new Bundle();
                data.putParcelable(KEY_USER_INFO, inviteState.user);
                data.putSerializable(KEY_IM_MESSAGE, gameM);
                Message m = new Message();
                m.what = MSG_WHAT_TT_FOR_INVITE;
                m.setData(data);
                handler.sendMessageDelayed(m, 1000 * 10);
                if (Logger.isDebug()) {
                    Logger.d("RobotChatHandler", "4 inviteGame send timeout");
                }
            }
        }
    }

    private void startInvite(QHUserInfo userInfo, GameBean bean) {
        if (userInfo == null || bean == null) return;

        // Registers for countdown ticks, which onCountdown matches against this invite's message
        // id.
        GameMessageManager.addCountdownListener(this);
        QHMessage message = ChatTipHelper.createInviteMessage(userInfo, bean);
        ChatTipHelper.dispatchMessage(message);
        if (inviteState == null) {
            inviteState = new InviteState();
        }
        inviteState.message = message;
        inviteState.user = userInfo;
        inviteState.bean = bean;
        // Counted only when the invite is actually built and dispatched; invites removed by reset
        // or replaced by scheduleInvite before firing are not counted.
        mInviteCount++;
    }

}
