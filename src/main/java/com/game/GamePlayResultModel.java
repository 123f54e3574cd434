/*
 * Runs the rematch flow behind the post-game result screen. handleIntent reads players, game and
 * result from the Intent, picks the opponent and asks the presenter to show them. Timeouts, the
 * countdown and the invite, accept, change-game and exit steps run as coded messages on one
 * Handler. The constructor registers IM and chat-tip listeners and arms a 30-second exit. exitGame
 * hides the view, deletes the game message and unregisters, which also cancels every pending
 * Handler message.
 */
package com.game;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.chat.base.ChatSender;
import com.chat.base.ImGameMessage;
import com.chat.base.MessageBundles;
import com.chat.game.GameMessageManager;
import com.chat.game.GameTimerManager;
import com.chat.invite.ChatTipHelper;
import com.chat.invite.RobotChatHandler;
import com.qihoo.litegame.game.GameSoundPlayer;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.ImEventDispatcher;
import com.qihoo.litegame.im.ImMessageHelper;
import com.qihoo.litegame.im.enums.QHContentType;
import com.qihoo.litegame.im.message.CustomMessage;
import com.qihoo.litegame.im.model.QHConversation;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.GameResultBean;
import com.qihoo.productdatainfo.base.PlayerBean;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GamePlayResultModel implements Handler.Callback, ChatTipHelper.MessageListener, ResultModel, ImEventDispatcher.ConversationEventListener, ImMessageHelper.SendProgressListener {
    /**
     * Bound to the main looper with this as callback, so every coded step runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);
    private ResultPresenter presenter;
    private GameResultBean result;
    private ImGameMessage inviteMessage;
    private GameBean game;
    private ArrayList<PlayerBean> players;
    private QHUserInfo opponent;

    public GamePlayResultModel(ResultPresenter presenter) {
        this.presenter = presenter;
        // Registering here starts the listeners and the 30-second exit timer as soon as the model
        // exists, before any Intent is read.
        this.register();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (Logger.isEnabled()) {
            Logger.log("GamePlayResultModel", "handleMessage what = "+msg.what);
        }
        // 666 is a timeout exit, 667 sends an invite, 668 changes game, 669 is a countdown tick,
        // 670 accepts a queued invite and 671 finishes after acceptance.
        switch (msg.what) {
            case 666:
                exitGame();
                break;
            case 667:
                // Without a game and an opponent from handleIntent there is nothing to invite, so
                // start does nothing.
                if ((this.game == null) || (this.opponent == null)) {
                    break;
                }
                this.inviteMessage = ImGameMessage.creatInviteMessage(this.game);
                String id = GameMessageManager.buildInviteMessage(this.opponent.im_name, this.inviteMessage, this);
                RobotChatHandler.getInstance().scheduleGameMessage(this.opponent, this.inviteMessage);

                GameMessageManager.dispatchNotify(this.opponent.im_name, id);
                break;
            case 668:
                // Deletes with the "change_game" reason first; exitGame then issues its own
                // "exit_game_result" deletion.
                GameMessageManager.deleteGameMessage(this.opponent, "change_game");
                exitGame();
                break;
            case 669:
                // arg1 holds milliseconds left: starting from 3000 the presenter sees 3000, 2000
                // and 1000 one second apart, and after showing 1000 the remainder is 0 so no
                // further tick is posted.
                int cnt = msg.arg1;
                this.presenter.updateCountdown(cnt);
                cnt -= 1000;
                if (cnt > 0) {
                    Message message = new Message();
                    message.what = 669;
                    message.arg1 = cnt;
                    this.handler.sendMessageDelayed(message, 1000);
                }
                break;
            case 670:
                if (this.opponent == null) {
                    break;
                }
                QHMessage m = (QHMessage) msg.obj;
                CustomMessage cm = (CustomMessage) m.getContent();
                ImGameMessage igm = new ImGameMessage();
                igm.parse(cm.getStringValues());
                // Rewrites the invite as accepted (status 2, from this user, type "game") and
                // stores it back into the opponent's original message.
                igm.fromQid = UserLoginManager.getInstance().getQid();
                igm.status = 2;
                igm.customType = "game";
                cm.setStringValues(igm.toMap());
                ImClientProvider.getClient().updateCustomMessage(this.opponent.im_name, m, cm, m.getContentType());
                // Sends the accepted payload to the opponent, then deletes the local copy of that
                // send by the returned id, keeping only the updated original.
                String sn = ChatSender.getInstance().send(this.opponent.im_name, MessageBundles.createExtrasBundle(null, (HashMap)igm.toMap()), this);
                ImClientProvider.getClient().deleteMessage(this.opponent.im_name, sn);

                igm.updateMsgId = String.valueOf(m.getId());
                GameMessageManager.notifyGameStart(this.opponent, igm, this.opponent.isRobot);
                this.handler.sendEmptyMessage(671);
                break;
            case 671:
                exitGame();
                break;
        }
        return false;
    }

    @Override
    public void handleIntent(Intent i) {
        readIntent(i);
        if (this.players == null) {
            return;
        }

        // The first player whose qid differs from the logged-in user wins; if every player
        // matches, opponent stays null.
        for (PlayerBean p : this.players) {
            if (!TextUtils.equals(p.qid, UserLoginManager.getInstance().getQid())) {
                this.opponent = p.toQHUserInfo();
                break;
            }

        }

        if ((this.players != null) &&
                (this.game != null) && (this.result != null)) {
            this.presenter.showResult(this.game, this.result, this.opponent);
        }
    }

    @Override
    public void start() {
        this.handler.sendEmptyMessage(667);
    }

    @Override
    public void queueMessage(QHMessage message) {
        Message msg = new Message();
        msg.what = 670;
        msg.obj = message;

        this.handler.sendMessage(msg);
    }

    @Override
    public void changeGame() {
        this.handler.sendEmptyMessage(668);
    }

    @Override
    public void exitGame() {
        // Hides first, then deletes the game message tagged "exit_game_result", then drops
        // listeners and every queued Handler step.
        this.presenter.hideResult();
        GameMessageManager.deleteGameMessage(this.opponent, "exit_game_result");
        this.unregister();
    }

    @Override
    public void onMessage(QHMessage message) {
        if ((message == null) || (message.getContentType() != QHContentType.custom))
            return;
        CustomMessage cm = (CustomMessage) message.getContent();
        String customType = cm.getStringExtra("customType");
        if (TextUtils.equals(customType, "tips")) {
            this.presenter.showOpponentExit();
        }

        if (TextUtils.equals(customType, "game")) {
            ImGameMessage igm = new ImGameMessage();
            igm.parse(cm.getStringValues());

            // Status 2 means an invite was accepted, so this side finishes; status 1 is a fresh
            // invite.
            if (igm.status == 2) {
                this.handler.sendEmptyMessage(671);
            } else if (igm.status == 1)
                handleGameMessage(message, igm);
        }
    }

    @Override
    public void onMessageReceived(QHMessage message) {
        if (message.getContentType() == QHContentType.custom) {
            CustomMessage cm = (CustomMessage)message.getContent();
            String customType = cm.getStringExtra("customType");
            if (TextUtils.equals(customType, "game")) {
                ImGameMessage igm = new ImGameMessage();
                igm.parse(cm.getStringValues());
                // An accepted invite arriving here starts the game through sendGameMessage, which
                // forces the robot flag to true.
                if (igm.status == 2)
                    sendGameMessage(igm);
                else if (igm.status == 1) {
                    handleGameMessage(message, igm);
                }
            }
        }
    }

    @Override
    public void onOfflineMessages(QHConversation convc, List<QHMessage> messages) {
    }

    @Override
    public void onMessageRetracted(QHConversation convc, QHMessage message) {
    }

    @Override
    public void onSendResult(String sessionId, String msgId, boolean sendSuccess) {
    }

    @Override
    public void onProgress(String sessionId, String msgId, double progress) {
    }

    /**
     * While the primary button is enabled the invite starts a countdown and marks the opponent
     * ready. While disabled, as after this side's own invite, theirs is queued for acceptance only
     * if ours is newer: ours at 20, theirs at 10 gives 20 > 10, so theirs is accepted; otherwise
     * it is ignored.
     */
    private void handleGameMessage(QHMessage message, ImGameMessage igm) {
        if (this.presenter.isButtonEnabled()) {
            GameTimerManager.getInstance().startCountdown(message.getId(), igm.getCountTime());

            this.presenter.showOpponentReady(message);
        } else if ((this.inviteMessage != null) && (this.inviteMessage.createTime > igm.createTime))
            queueMessage(message);
    }

    /**
     * For a cleared game message with either reason: disables the primary button, highlights
     * change-game, starts a 3000 ms countdown and schedules exit at 3000 ms, so ticks show 3, 2, 1
     * and the screen closes a second after the last.
     */
    @Override
    public void onMessagesCleared(String data) {
        if (Logger.isEnabled()) {
            Logger.log("GamePlayResultModel", "onCommandMsg cmd:" + data);
        }
        switch (data) {
            case "exit_game_result":
            case "change_game":
                this.presenter.showOpponentChanging();
                this.presenter.showChangeGameButton();
                Message m = new Message();
                m.what = 669;
                m.arg1 = 3000;
                this.handler.sendMessage(m);

                //退出超时
                this.handler.sendEmptyMessageDelayed(666, 3000);
                break;
        }
    }

    private void register() {
        ImEventDispatcher.getInstance().addConversationListener(this);
        ChatTipHelper.addListener(this);
        // Exits after 30 seconds unless unregister clears it first.
        this.handler.sendEmptyMessageDelayed(666, 30000);
        this.inviteMessage = null;
    }

    private void unregister() {
        // Stops sounds started by the result view, removes both listeners and clears every queued
        // code, including the timeout and countdown.
        GameSoundPlayer.getInstance().stopAll();
        ImEventDispatcher.getInstance().removeConversationListener(this);
        ChatTipHelper.removeListener(this);
        this.handler.removeCallbacksAndMessages(null);
    }

    private void sendGameMessage(ImGameMessage msg) {
        GameMessageManager.notifyGameStart(this.opponent, msg, true);
        this.handler.sendEmptyMessage(671);
    }

    private void readIntent(Intent i) {
        // A null Intent keeps any earlier players, game and result.
        if (i == null)
            return;
        this.players = i.getParcelableArrayListExtra("players");
        this.game = ((GameBean) i.getParcelableExtra("game"));
        this.result = ((GameResultBean) i.getParcelableExtra("result"));
    }
}
