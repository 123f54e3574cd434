/*
 * Handles leaving a running Cocos game and reporting how it ended. An exit request or an optional
 * overlay close button opens a confirm dialog, and one of its two buttons closes the game
 * activity. sendGameEnd packs the session and result into a Bundle for the main process and stops
 * the play-duration timer. The Activity reference is used by every UI path until release() drops
 * it, so release() must come last.
 */
package com.qihoo.litegame.cocos.room;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bramebex.litegame.R;
import com.qihoo.litegame.dialog.CommonDialog;
import com.qihoo.litegame.helper.ImageLoaderProvider;
import com.qihoo.litegame.l.StatDurationHelper;
import com.qihoo.litegame.provider.MainProvider;
import com.qihoo.productdatainfo.base.GameResultBean;
import com.qihoo.productdatainfo.base.WinDefeatBean;
import com.qihoo.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 游戏的Exit控制类
 */
public class GameExitController {

    private static final String logTag = GameExitController.class.getSimpleName();
    /**
     * Set to null by release(); each UI path checks it is non-null and not finishing before
     * touching views.
     */
    private Activity activity;
    private CommonDialog exitDialog;
    /**
     * Attached to every result built in buildResult; stays null unless setRecommends is called
     * first.
     */
    private List<String> recommends;

    GameExitController(Activity activity) {
        this.activity = activity;
    }

    public void exit() {
        showExitDialog();
    }

    /**
     * optString and optInt give an empty string or 0 for missing keys, so any absent field skips
     * the button. Zero is also rejected: {"file":"u","left":10,"top":0,"width":40,"height":40}
     * adds nothing because top is 0.
     */
    public void showCloseView(JSONObject data) {
        if (data != null) {
            String imageUrl = data.optString("file");
            int left = data.optInt("left");
            int top = data.optInt("top");
            int width = data.optInt("width");
            int height = data.optInt("height");
            if (!TextUtils.isEmpty(imageUrl) && left > 0 && top > 0 && width > 0 && height > 0) {
                addCloseView(imageUrl, left, top, width, height);
            }
        }
    }

    public void setRecommends(List<String> recommendList) {
        this.recommends = recommendList;
    }

    /**
     * A null session sends nothing and leaves the duration timer running. The timer named here is
     * the one GameMatchLoader.reportLaunch starts.
     */
    public void sendGameEnd(final CocosGameFacade.GameSession gameInfo, GameResultBean result, WinDefeatBean historyResult) {
        if (gameInfo != null) {
            Bundle params = new Bundle();
            params.putParcelable("gameBean", gameInfo.game);
            params.putString("roomId", gameInfo.roomId);
            if (gameInfo.players != null) {
                // putParcelableArrayList requires an ArrayList, so the players collection is
                // copied into one.
                params.putParcelableArrayList("players", new ArrayList<>(gameInfo.players));
            }
            params.putParcelable("result", buildResult(result, historyResult));
            params.putParcelable("imBean", gameInfo.imInfo);
            MainProvider.callMain(AppContextHolder.getContext(),
                    "METHOD_GAME_END", null, params);
            if (gameInfo.game != null) {
                StatDurationHelper.endGame("gameplayingduration",
                        gameInfo.game.gid, String.valueOf(gameInfo.game.ver_code));
            }
        }
    }

    /**
     * The dialog is cancelled before activity is cleared, because dismissDialog does nothing once
     * activity is null.
     */
    public void release() {
        dismissDialog();
        exitDialog = null;
        activity = null;
    }

    /**
     * This changes the passed beans in place: winDefeatBean points at historyResult itself, so the
     * caller's object is updated. For example, result "1" with w=3 leaves w=4, "-1" raises f, and
     * "0" raises d. Any other or empty result leaves the counts as they are. A null data gets a
     * fresh bean so the history and recommends are still sent.
     */
    private GameResultBean buildResult(GameResultBean data, WinDefeatBean historyResult) {
        GameResultBean resultBean = data;
        if (data == null) {
            resultBean = new GameResultBean();
        }
        if (historyResult != null) {
            resultBean.winDefeatBean = historyResult;
            String result = resultBean.result;
            if (!TextUtils.isEmpty(result)) {
                switch (result) {
                    case "1":
                        resultBean.winDefeatBean.w++;
                        break;
                    case "-1":
                        resultBean.winDefeatBean.f++;
                        break;
                    case "0":
                        resultBean.winDefeatBean.d++;
                        break;
                }
            }
        }
        resultBean.replyRecommends = recommends;
        return resultBean;
    }

    /**
     * Any open dialog is cancelled first, so at most one exit dialog is tracked in exitDialog.
     */
    private void showExitDialog() {
        if (activity != null && !activity.isFinishing()) {
            dismissDialog();
            createExitDialog();
        }
    }

    private void dismissDialog() {
        if (activity != null && !activity.isFinishing() && exitDialog != null) {
            exitDialog.cancel();
        }
    }

    private void createExitDialog() {
        exitDialog = new CommonDialog(activity);
        exitDialog.setTitleText(activity.getString(R.string.exit_game_confirm));
        // The positive button only dismisses the dialog and play goes on. The negative button
        // below is the one that closes the game activity.
        exitDialog.setPositiveButton(activity.getString(R.string.exit_game_confirm_negative),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        exitDialog.setNegativeButton(activity.getString(R.string.exit_game_confirm_positive),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CocosGameFacade.closeActivity();
                    }
                });
        exitDialog.show();
    }

    /**
     * close_btn's layout params are cast to RelativeLayout.LayoutParams, so the layout must keep
     * that parent type or the cast throws. The values from showCloseView are used as raw pixel
     * sizes and margins.
     */
    private void addCloseView(String closeImageUrl, int left, int top, int width, int height) {
        if (activity != null && !activity.isFinishing()) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null && decorView instanceof ViewGroup) {
                ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
                View exitView = LayoutInflater.from(activity).inflate(R.layout.cocos_close_view, contentView, false);
                ImageView closeButton = (ImageView) exitView.findViewById(R.id.close_btn);
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
                rl.width = width;
                rl.height = height;
                rl.leftMargin = left;
                rl.topMargin = top;
                closeButton.setLayoutParams(rl);
                // The bundled drawable shows until the image loader replaces it with the remote
                // image.
                closeButton.setImageResource(R.drawable.game_exit);
                contentView.addView(exitView);
                ImageLoaderProvider.getImageLoader().loadImage(closeButton, closeImageUrl, width, height);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The overlay button does not close the game directly; it goes through the
                        // same confirm dialog as exit().
                        exit();
                    }
                });
            }
        }
    }
}
