/*
 * Runs the end-of-game screen. It shows a win, defeat or draw for the current user against one
 * opponent, then arranges a rematch or a game change with that opponent over chat. onCreate must
 * read the "user", "game" and "result" extras before bindResult uses them. Clicks and chat
 * callbacks mostly post the codes 666 to 671 to one main-looper handler, which sends and accepts
 * invites, runs a countdown and closes the screen. Shared state is the opponent found in
 * bindResult, this side's own invite in gameMessage, and btn1's tag holding a received invite.
 */
package com.qihoo.litegame.game;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.qihoo.chat.client.ChatClient;
import com.qihoo.chat.client.MessageFactory;
import com.qihoo.chat.core.ChatListenerHub;
import com.qihoo.chat.core.ChatSender;
import com.qihoo.chat.game.GameCountdownManager;
import com.qihoo.chat.game.GameMessageSender;
import com.qihoo.chat.game.ImGameMessage;
import com.qihoo.litegame.base.StatFragmentActivity;
import com.qihoo.litegame.cocos.audio.CocosSoundPlayer;
import com.qihoo.litegame.cocos.sound.SoundRequest;
import com.qihoo.litegame.im.IMListenerManager;
import com.qihoo.litegame.im.IMManager;
import com.qihoo.litegame.im.IMMessageHub;
import com.qihoo.litegame.im.content.CustomMessageContent;
import com.qihoo.litegame.im.enums.QHContentType;
import com.qihoo.litegame.im.model.QHConversation;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.litegame.match.view.UserInfoView;
import com.qihoo.litegame.stat.StatisticsReporter;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.litegame.userlogin.UserLoginInfo;
import com.qihoo.litegame.widget.GifImageView;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.GameResultBean;
import com.qihoo.productdatainfo.base.PlayerBean;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.BitmapUtils;
import com.qihoo.utils.DensityUtils;
import com.qihoo.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 *   游戏结束页面
 */
public class GamePlayResultAty extends StatFragmentActivity  implements Handler.Callback, View.OnClickListener,
		ChatListenerHub.ChatListener, IMListenerManager.IMListener, IMMessageHub.IMMessageListener {

	private GifImageView animImage;
	private View contentLayout;
	private ImageView closeButton;
	private UserInfoView meUserInfo;
	private UserInfoView playerUserInfo;
	private TextView gameNameText;
	private TextView resultText;
	private TextView btn1;
	private TextView btn2;
	private TextView vsText;
	private TextView vsLabel;
	private TextView playerReadyTips;

	private ArrayList<PlayerBean> players;
	private GameBean game;
	private GameResultBean gameResult;
	private QHUserInfo opponent;
	private ImGameMessage gameMessage;

	/**
	 * Every timed or networked step runs through this handler on the main thread; onDestroy clears
	 * its queue.
	 */
	private Handler handler = new Handler(Looper.getMainLooper(), this);

	@Override
	public boolean handleMessage(Message message) {
		if(Logger.isDebug()) {
			Logger.debug("GamePlayResultAty","handleMessage what = "+message.what);
		}
		switch (message.what) {
			// Closes the screen. bindResult posts this after 30 s and onCommandMsg after 3 s;
			// whichever comes first ends the screen.
			case 666:{
                finish();
            }break;
            // Sends this side's invite, but only when both a game and an opponent were found. The
            // invite is kept in gameMessage so onMessageReceived can compare creation times if
            // both players invite.
            case 667:{
                if(game != null && opponent != null){
					gameMessage = ImGameMessage.creatInviteMessage(game);
                    String msgId = GameMessageSender.sendGameMessage(opponent.im_name,gameMessage,this);
					ChatSender.getInstance().send(opponent,gameMessage);
					GameMessageSender.onMessageSent(opponent.im_name,msgId);
				}
            }
            break;
			// Tells the opponent this side is switching games, which their screen handles in
			// onCommandMsg, then closes.
			case 668:{
				GameMessageSender.sendCommand(opponent,"change_game");
				finish();
			}
			break;
			// One countdown step, with arg1 as the milliseconds left. It shows whole seconds and
			// reposts itself a second later with 1000 less. For example, 3000 shows 3, then 2,
			// then 1, and the next value, 0, ends the chain.
			case 669:
				int leftTime = message.arg1;
				showCountdown(leftTime);
				leftTime = leftTime - 1000;
				if (leftTime > 0) {
					Message msg = new Message();
					msg.what = 669;
					msg.arg1 = leftTime;
					handler.sendMessageDelayed(msg, 1000);
				}
				break;
			// Accepts the opponent's invite carried in message.obj. Its stored copy is rewritten
			// as ACCEPT under this user's qid and updated locally, and the same map is sent back
			// as a new custom message.
			case 670:
				QHMessage qhMessage = (QHMessage) message.obj;
				CustomMessageContent customMessageContent = (CustomMessageContent) qhMessage.getContent();
				ImGameMessage imGameMessage = new ImGameMessage();
				imGameMessage.parse(customMessageContent.getExtras());
				imGameMessage.fromQid = UserLoginManager.getInstance().getQid();
				imGameMessage.status = ImGameMessage.ACCEPT;
				imGameMessage.customType = "game";
				customMessageContent.setExtras(imGameMessage.toMap());
				IMManager.getInstance().updateMessage(opponent.im_name, qhMessage, customMessageContent, qhMessage.getContentType());
				String sentMsgId = ChatClient.getInstance().sendMessage(opponent.im_name, MessageFactory.createCustomMessage(null, (HashMap)imGameMessage.toMap()), this);
				IMManager.getInstance().onMessageSent(opponent.im_name, sentMsgId);

				//用原来的msg id作为msg key
				imGameMessage.updateMsgId = String.valueOf(qhMessage.getMsgId());
				// The accepting side passes false here, while handleGameAccepted passes true; the
				// screen then closes through 671.
				GameMessageSender.startGame((QHUserInfo) qhMessage.getFromUser(), imGameMessage, false);
				handler.sendEmptyMessage(671);
				break;
			case 671:
				finish();
				break;
        }
		// Returning false lets the Handler's own handleMessage run as well, which does nothing for
		// a plain Handler.
		return false;
	}

	private void showCountdown(int countDownTimer) {
		// Integer division drops the remainder, so 2500 ms shows as 2.
		countDownTimer /= 1000;
		String text = getString(R.string.result_change_game)+"  "+countDownTimer+"''";
		btn2.setText(text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setScrollBackEnable(false);
		super.onCreate(savedInstanceState);
		// -1 is MATCH_PARENT, so the window fills the screen in both directions.
		getWindow().setLayout(-1, -1);
		getWindow().setGravity(Gravity.CENTER);
		setTranslucentEnable(true);
		// This must run before bindResult, which reads game and gameResult.
		readIntentExtras(getIntent());
		setContentView(R.layout.game_play_result_aty);
		initViews();
		bindResult();
		// Listeners are added only after the views exist, because their callbacks change btn1 and
		// btn2.
		IMListenerManager.getInstance().addListener(this);
		ChatListenerHub.addListener(this);
		StatisticsReporter.report("gameendedpage", "pageshown");
	}

	private void readIntentExtras(Intent intent) {
		if (intent != null) {
			setIntent(intent);
			this.players = intent.getParcelableArrayListExtra("user");
			this.game = intent.getParcelableExtra("game");
			this.gameResult = intent.getParcelableExtra("result");
		}
	}

	private void initViews() {
		((ViewGroup)findViewById(R.id.root_layout)).getLayoutParams().width = DensityUtils.getDisplayMetrics().widthPixels;
		((ViewGroup)findViewById(R.id.root_layout)).getLayoutParams().height = DensityUtils.getDisplayMetrics().heightPixels;
		meUserInfo = (UserInfoView) findViewById(R.id.head_me);
		contentLayout = findViewById(R.id.cnt_layuout);
		playerUserInfo = (UserInfoView) findViewById(R.id.head_player);
		resultText = (TextView) findViewById(R.id.wf_tv);
		gameNameText = (TextView) findViewById(R.id.game_name_tv);
		btn1 = (TextView) findViewById(org.cocos2dx.lib.R.id.btn1);
		btn2 = (TextView) findViewById(org.cocos2dx.lib.R.id.btn2);
		vsText = (TextView) findViewById(R.id.vs_tv);
		vsLabel = (TextView) findViewById(R.id.vs_lable);
		playerReadyTips = (TextView) findViewById(R.id.player_ready_tips);
		closeButton = (ImageView) findViewById(R.id.game_close);
		animImage = (GifImageView) findViewById(R.id.anim_img);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		// Tapping the root closes the screen. The content layout gets a listener with no case in
		// onClick, so taps on it are consumed instead of reaching the root.
		findViewById(R.id.root_layout).setOnClickListener(this);
		findViewById(R.id.cnt_layuout).setOnClickListener(this);
	}

	private void bindResult() {
		// Closes the screen after 30 s if nothing else ends it first.
		handler.sendEmptyMessageDelayed(666,30000);
		gameNameText.setText(game.name);
		UserLoginInfo userLoginInfo = UserLoginManager.getInstance().getUserLoginInfo();
		if(userLoginInfo != null){
			meUserInfo.bindUserInfo(userLoginInfo.getUserInfo());
		}
		if (players != null) {
			// The opponent is the first player whose qid differs from the logged-in user's; if
			// none differs, opponent stays null.
			for (PlayerBean p : players) {
				if (!TextUtils.equals(UserLoginManager.getInstance().getQid(), p.qid)) {
					opponent = p.toUserInfo();
					playerUserInfo.bindUserInfo(opponent);
					break;
				}
			}
		}

		// "1" shows the win screen, "-1" defeat and "0" draw. Any other value keeps the layout's
		// default texts and background and plays no sound.
		if ("1".equals(gameResult.result)) {
			contentLayout.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.decodeResource(getResources(),R.drawable.game_winner_bg,702,926)));
			resultText.setText(R.string.game_result_win);
			btn1.setText(getString(R.string.result_winner_again));
			SoundRequest request = new SoundRequest();
			request.path = "assets/sound/win.mp3";
			CocosSoundPlayer.getInstance().play(request);
			animImage.setImageResource(R.drawable.game_result_anim);
			animImage.play(1);
		} else if ("-1".equals(gameResult.result)) {
			contentLayout.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.decodeResource(getResources(),R.drawable.game_defeat_bg,702,926)));
			resultText.setText(R.string.game_result_defeat);
			btn1.setText(getString(R.string.result_loser_again));
			SoundRequest request = new SoundRequest();
			request.path = "assets/sound/lose.mp3";
			CocosSoundPlayer.getInstance().play(request);
		} else if ("0".equals(gameResult.result)) {
			contentLayout.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.decodeResource(getResources(),R.drawable.game_draw_bg,702,926)));
			resultText.setText(R.string.game_resul_draw);
			btn1.setText(getString(R.string.result_loser_again));
			SoundRequest request = new SoundRequest();
			request.path = "assets/sound/draw.mp3";
			CocosSoundPlayer.getInstance().play(request);
		}
		if (gameResult.winDefeatBean != null) {
			int winCount = gameResult.winDefeatBean.w;
			int lostCount = gameResult.winDefeatBean.f;
			int total = gameResult.winDefeatBean.w + gameResult.winDefeatBean.f + gameResult.winDefeatBean.d;
		}
		// Sets btn2 to the plain change-game label; only showCountdown adds the seconds suffix.
		btn2.setText(getString(R.string.result_change_game));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case org.cocos2dx.lib.R.id.btn1: {
				// A tag means an opponent's invite arrived first, so this click accepts it.
				// Otherwise this side sends its own invite and disables btn1, which
				// onMessageReceived then reads as having already invited.
				Object o = btn1.getTag();
				if (o != null && o instanceof QHMessage) {
					postAcceptRequest((QHMessage) o);
				} else {
					StatisticsReporter.report("gameendedpage", "click", "onemoreround");
					btn1.setText(getString(R.string.result_waiting));
					btn1.setEnabled(false);
					handler.sendEmptyMessage(667);
				}
			}
			break;
			case org.cocos2dx.lib.R.id.btn2: {
				StatisticsReporter.report("gameendedpage", "click","changeagame");
				handler.sendEmptyMessage(668);
			}
			break;
			// Both the close icon and a tap outside the content return to the chat.
			case R.id.game_close:
			case R.id.root_layout:
				StatisticsReporter.report("gameendedpage", "click","backtochat");
				finish();
				break;
		}
	}

	private void postAcceptRequest(QHMessage qhMessage) {
		// The accept is posted rather than run directly, so it happens on the main-looper handler
		// in order with other queued steps.
		Message msg = new Message();
		msg.what = 670;
		msg.obj = qhMessage;
		handler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		CocosSoundPlayer.getInstance().stop();
		// The opponent's screen treats exit_game_result the same as change_game in onCommandMsg.
		GameMessageSender.sendCommand(opponent,"exit_game_result");
		IMListenerManager.getInstance().removeListener(this);
		ChatListenerHub.removeListener(this);
		// Drops any pending close, countdown and accept messages so none of them runs after
		// destroy.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onMessageReceived(QHMessage qhMessage) {
		if (qhMessage.getContentType() == QHContentType.custom) {
			CustomMessageContent customMessageContent = (CustomMessageContent) qhMessage.getContent();
			String type = customMessageContent.getExtra("customType");
			// Only custom messages whose customType is "game" count here. parse has already turned
			// an invite older than 60 s into INVALID, so such an invite matches neither branch.
			if (TextUtils.equals(type, "game")) {
				ImGameMessage imGameMessage = new ImGameMessage();
				imGameMessage.parse(customMessageContent.getExtras());
				if (imGameMessage.status == ImGameMessage.ACCEPT) {
					handleGameAccepted(qhMessage,imGameMessage);
				} else if (imGameMessage.status == ImGameMessage.INVITE) {
					// btn1 stays enabled until this side invites or the opponent leaves. While it
					// is enabled, the opponent's invite is stored in btn1's tag with a countdown
					// of its remaining time, waiting for a click.
					if(btn1.isEnabled()){
						GameCountdownManager.getInstance().start(qhMessage.getMsgId(), imGameMessage.getCountTime());
						btn1.setText(getString(R.string.result_opponent_ready));
						btn1.setTag(qhMessage);
						playerReadyTips.setVisibility(View.VISIBLE);
					}else
					//双方都已邀请时，接受对方较早的邀请
					if(gameMessage != null && gameMessage.createTime > imGameMessage.createTime){
						postAcceptRequest(qhMessage);
					}
				}
			}
		}
	}

	public void handleGameAccepted(QHMessage qhMessage,ImGameMessage imGameMessage) {
		// Called for a received ACCEPT. It passes true to startGame, whereas the accepting side in
		// case 670 passes false.
		GameMessageSender.startGame((QHUserInfo)qhMessage.getFromUser(),imGameMessage,true);
		handler.sendEmptyMessage(671);
	}

	@Override
	public void onMessagesLoaded(QHConversation con, List<QHMessage> qhMessages) {

	}

	@Override
	public void onConversationUpdated(QHConversation con, QHMessage qhMsg) {

	}

	@Override
	public void onCommandMsg(String cmd) {
		if(Logger.isDebug()){
			Logger.debug("GamePlayResultAty","onCommandMsg cmd:"+cmd);
		}
		// Either command means the opponent has left the result screen. Rematch is disabled, btn2
		// is highlighted with a 3 s countdown through 669, and 666 closes the screen at the same 3
		// s mark.
		switch (cmd){
			case "exit_game_result":
			case "change_game":
				btn1.setEnabled(false);
				btn1.setText(getString(R.string.result_opponent_change_tips));
				btn2.setBackgroundResource(R.drawable.result_again_btn_bg);
				btn2.setTextColor(getResources().getColor(org.cocos2dx.lib.R.color.white));
				Message msg = new Message();
				msg.what = 669;
				msg.arg1 = 3000;
				handler.sendMessage(msg);
				handler.sendEmptyMessageDelayed(666,3000);
				break;
		}
	}

	private void showOpponentExit(){
		btn1.setEnabled(false);
		btn1.setText(getString(R.string.result_opponent_exit));
	}

	@Override
	public void onSendResult(String s, String s1, boolean b) {

	}

	@Override
	public void onSendProgress(String s, String s1, double v) {

	}

	@Override
	public void onMessageUpdated(QHMessage msg) {
		if(msg != null && msg.getContentType() == QHContentType.custom){
			CustomMessageContent customMessageContent = (CustomMessageContent) msg.getContent();
			String type = customMessageContent.getExtra("customType");
			String tipsType = customMessageContent.getExtra("key_tips_type");
			// A tips message with no key_tips_type counts as type 0, which shows the opponent as
			// gone.
			int typeInt = 0;
			if(!TextUtils.isEmpty(tipsType)){
				typeInt = Integer.valueOf(tipsType);
			}
			if(TextUtils.equals(type,"tips") && typeInt == 0){
				showOpponentExit();
			}
			if(TextUtils.equals(type,"game")){
				ImGameMessage imGameMessage = new ImGameMessage();
				imGameMessage.parse(customMessageContent.getExtras());
				// An updated game message that now reads ACCEPT closes this screen through 671.
				if(imGameMessage.status == ImGameMessage.ACCEPT) {
					handler.sendEmptyMessage(671);
				}
			}
		}
	}
}
