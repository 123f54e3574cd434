/*
 * Full-screen result card for one match plus its rematch buttons. startWithIntent builds a
 * presenter, which builds the model, and hands it the Intent; the model then calls back through
 * ResultView to bind the result, mark the opponent ready, run the change-game countdown and hide.
 * The primary button's tag holds the opponent's pending invite: with it a tap accepts, without it
 * a tap sends a new invite. Closing, tapping the background or detaching from the window exits the
 * model, dropping its listeners.
 */
package com.game.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.GamePlayResultPresenter;
import com.game.ResultView;
import com.bramebex.resource.R;
import com.qihoo.litegame.game.GameSoundPlayer;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.litegame.userlogin.UserLoginInfo;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.litegame.widget.GifImageView;
import com.qihoo.litegame.widget.UserInfoView;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.GameResultBean;
import com.qihoo.productdatainfo.base.GameSoundInfo;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.DisplayUtil;

public class GamePlayResultView extends RelativeLayout implements  View.OnClickListener, ResultView{
    private TextView primaryButton;
    private TextView secondaryButton;
    private ImageView closeButton;
    private UserInfoView myInfo;
    private UserInfoView opponentInfo;
    private TextView titleText;
    private TextView gameNameText;
    private TextView vsText;
    private TextView vsLabel;
    private TextView readyTips;
    private GifImageView animImage;
    private View container;
    private GameResultBean gameResult;
    private GameBean gameBean;
    private GamePlayResultPresenter resultPresenter;

    public GamePlayResultView(Context context) {
        super(context);
        initViews();
    }



    public GamePlayResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }



    /**
     * Until this runs resultPresenter is null, so taps only report events. Each call builds a
     * fresh presenter and model.
     */
    public void startWithIntent(Intent i) {
        resultPresenter = new GamePlayResultPresenter(this);
        resultPresenter.handleIntent(i);
    }

    public void exit() {
        if (this.resultPresenter != null)
            this.resultPresenter.exitGame();
    }

    @Override
    public void showResult(GameBean g, GameResultBean r, QHUserInfo opponent) {
        // Only a non-null opponent updates the robot flag that reportEvent sends.
        if (opponent!=null)
            opponentIsRobot = opponent.isRobot;
        gameResult = r;
        gameBean = g;
        // Reported after gameResult and gameBean are set so the event carries the outcome and gid.
        reportEvent("gameendedpage", "pageshown", null);
        setVisibility(VISIBLE);
        bindResult(g, r, opponent);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void showOpponentReady(QHMessage message)
    {
        primaryButton.setText(getContext().getString(R.string.result_opponent_ready));
        // The tag is what makes the next primary tap accept this message instead of sending a new
        // invite.
        primaryButton.setTag(message);
        readyTips.setVisibility(VISIBLE);
    }

    @Override
    public void showOpponentChanging()
    {
        // Disabling also switches the model to its waiting-state handling of incoming invites.
        primaryButton.setEnabled(false);
        primaryButton.setText(getContext().getString(R.string.result_opponent_change_tips));
    }

    @Override
    public void showChangeGameButton()
    {
        // Swaps the secondary button to the highlighted style while the change-game countdown
        // runs.
        secondaryButton.setBackgroundResource(R.drawable.result_again_btn_bg);
        secondaryButton.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void showOpponentExit()
    {
        primaryButton.setEnabled(false);
        // Disables the primary button so no accept or rematch can start after the opponent left.
        primaryButton.setText(getContext().getString(R.string.result_opponent_exit));
    }

    @Override
    public void updateCountdown(int cnt)
    {
        String s = getContext().getString(R.string.result_change_game);
        // cnt is milliseconds; 3000 becomes the change-game label, two spaces, then 3''.
        s = s + "  " + cnt / 1000+"''";
        secondaryButton.setText(s);
    }

    @Override
    public boolean isButtonEnabled() {
        // The model reads this as state: enabled means idle on the result, disabled means waiting,
        // changing or opponent gone.
        return this.primaryButton.isEnabled();
    }


    @Override
    public void showWaiting()
    {
        this.primaryButton.setText(getContext().getString(R.string.result_waiting));
        this.primaryButton.setEnabled(false);
    }


    private boolean opponentIsRobot;
    private void initViews() {
        // Inflates into this layout, then sizes the root to the full display in pixels.
        inflate(getContext(), R.layout.game_play_result_aty, this);

        ((ViewGroup)findViewById(R.id.root_layout)).getLayoutParams().width = DisplayUtil.getDisplayMetrics().widthPixels;
        ((ViewGroup)findViewById(R.id.root_layout)).getLayoutParams().height = DisplayUtil.getDisplayMetrics().heightPixels;
        myInfo = (UserInfoView) findViewById(R.id.head_me);
        container = findViewById(R.id.cnt_layuout);
        opponentInfo = (UserInfoView) findViewById(R.id.head_player);
        titleText = (TextView)findViewById(R.id.wf_tv);
        gameNameText = (TextView)findViewById(R.id.game_name_tv);
        primaryButton = ((TextView)findViewById(R.id.btn1));
        secondaryButton = ((TextView)findViewById(R.id.btn2));
        this.vsText = ((TextView)findViewById(R.id.vs_tv));
        this.vsLabel = ((TextView)findViewById(R.id.vs_lable));
        this.readyTips = ((TextView)findViewById(R.id.player_ready_tips));
        closeButton = ((ImageView)findViewById(R.id.game_close));
        this.animImage = ((GifImageView)findViewById(R.id.anim_img));

        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Making the content clickable lets it consume taps, so only taps outside it reach
        // root_layout, whose click exits.
        findViewById(R.id.root_layout).setOnClickListener(this);
        findViewById(R.id.cnt_layuout).setOnClickListener(this);
    }

    /**
     * Fills names and picks background, title, sound and button text by outcome, then resets
     * button state so a reused view starts enabled, untagged, with ready tips hidden.
     */
    private void bindResult(GameBean g, GameResultBean r, QHUserInfo opponent)
    {
        this.gameNameText.setText(g.name);

        UserLoginInfo myInfo = UserLoginManager.getInstance().getUserLoginInfo();
        if (myInfo != null)
            this.myInfo.setUserInfo(myInfo.toQHUserInfo());

        this.opponentInfo.setUserInfo(opponent);

        // Only a win plays the animation, once; an outcome matching none of the three constants
        // keeps the previous background and title.
        if (GameResultBean.RESULT_WIN.equals(r.result)) {
            this.container.setBackgroundResource(R.drawable.game_winner_bg);
            this.titleText.setText(R.string.game_result_win);

            this.primaryButton.setText(getContext().getString(R.string.result_winner_again));
            GameSoundInfo info = new GameSoundInfo();
            info.soundpath = "assets/sound/win.mp3";
            GameSoundPlayer.getInstance().playSound(info);
            this.animImage.setImageResource(R.drawable.game_result_anim);
            this.animImage.playGif(1);
        } else if (GameResultBean.RESULT_FAIL.equals(r.result)) {
            this.container.setBackgroundResource(R.drawable.game_defeat_bg);
            this.titleText.setText(R.string.game_result_defeat);
            this.primaryButton.setText(getContext().getString(R.string.result_loser_again));
            GameSoundInfo info = new GameSoundInfo();
            info.soundpath = "assets/sound/lose.mp3";
            GameSoundPlayer.getInstance().playSound(info);
        } else if (GameResultBean.RESULT_DOGFALL.equals(r.result)) {
            this.container.setBackgroundResource(R.drawable.game_draw_bg);
            this.titleText.setText(R.string.game_resul_draw);
            this.primaryButton.setText(getContext().getString(R.string.result_loser_again));
            GameSoundInfo info = new GameSoundInfo();
            info.soundpath = "assets/sound/draw.mp3";
            GameSoundPlayer.getInstance().playSound(info);
        }

        if (r.winDefeatBean != null) {
            int wc = r.winDefeatBean.w;
            int fc = r.winDefeatBean.f;
            int all = r.winDefeatBean.w + r.winDefeatBean.f + r.winDefeatBean.d;

        }

        // An enabled, untagged primary button is the idle state: an incoming invite then marks the
        // opponent ready rather than being queued.
        this.primaryButton.setEnabled(true);
        this.primaryButton.setTag(null);
        this.secondaryButton.setText(getContext().getString(R.string.result_change_game));
        this.secondaryButton.setBackgroundResource(R.drawable.result_change_btn_bg);
        this.secondaryButton.setTextColor(getResources().getColor(R.color.main_color));
        this.readyTips.setVisibility(GONE);
    }

    public void reportEvent(String eventType, String action, String from) {
        // Outcome maps to "win", "lose" or "tie", or stays null with no result or an unknown
        // value.
        String result= null;
        if (gameResult!=null){
            if (GameResultBean.RESULT_WIN.equals(gameResult.result)){
                result = "win";
            } else if (GameResultBean.RESULT_FAIL.equals(gameResult.result)) {
                result = "lose";
            } else if (GameResultBean.RESULT_DOGFALL.equals(gameResult.result)) {
                result = "tie";
            }
        }
        // The last argument is "false" for a robot opponent and "true" otherwise.
        StatHelper.onGameResultEvent(eventType,action,from,result,this.gameBean==null?null:this.gameBean.gid,opponentIsRobot?"false":"true");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A QHMessage tag means the opponent is ready, so the tap accepts that invite; otherwise
        // it reports a rematch click and sends a new invite.
        if (id == R.id.btn1) {
            Object tag = this.primaryButton.getTag();
            if ((tag != null) && ((tag instanceof QHMessage))) {
                if (this.resultPresenter!=null)
                    this.resultPresenter.queueGameMessage((QHMessage)tag);
            }else {
                reportEvent("gameendedpage", "click", "onemoreround");
                if (this.resultPresenter!=null)
                    this.resultPresenter.start();
            }
        } else if(id == R.id.btn2){
            // Change game exits through the model's 668 step.
            reportEvent("gameendedpage", "click", "changeagame");
            if (this.resultPresenter != null)
                this.resultPresenter.changeGame();
        } else if((id == R.id.game_close)||(R.id.root_layout == id)){
            reportEvent("gameendedpage", "click", "backtochat");
            exit();
        }

    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Exits before detaching so listeners and queued Handler steps do not outlive the view.
        exit();
        super.onDetachedFromWindow();
    }

}
