/*
 * Sits between the view and a GamePlayResultModel it builds itself, passing user actions down to
 * the model and model callbacks up to the view unchanged.
 */
package com.game;

import android.content.Intent;

import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.GameResultBean;
import com.qihoo.productdatainfo.base.QHUserInfo;

public class GamePlayResultPresenter implements ResultPresenter {
    private ResultModel model;
    private ResultView view;

    public GamePlayResultPresenter(ResultView view) {
        this.view = view;
        // Creating the model registers its listeners and arms its 30-second exit, so a session
        // starts with the presenter.
        this.model = new GamePlayResultModel(this);
    }

    public void handleIntent(Intent i) {
        this.model.handleIntent(i);
    }

    @Override
    public void showResult(GameBean g, GameResultBean r, QHUserInfo opponent)
    {
        this.view.showResult(g, r, opponent);
    }

    public void start() {
        // Disabling the primary button before inviting makes the model treat any incoming invite
        // as a crossing one.
        this.view.showWaiting();
        this.model.start();
    }

    public void queueGameMessage(QHMessage message) {
        this.model.queueMessage(message);
    }

    public void changeGame() {
        this.model.changeGame();
    }

    public void exitGame() {
        this.model.exitGame();
    }

    @Override
    public void hideResult() {
        this.view.hide();
    }

    @Override
    public void showOpponentReady(QHMessage message) {
        this.view.showOpponentReady(message);
    }

    @Override
    public void showOpponentChanging() {
        this.view.showOpponentChanging();
    }

    @Override
    public void showChangeGameButton() {
        this.view.showChangeGameButton();
    }

    @Override
    public void showOpponentExit() {
        this.view.showOpponentExit();
    }

    @Override
    public void updateCountdown(int cnt) {
        this.view.updateCountdown(cnt);
    }

    @Override
    public boolean isButtonEnabled() {
        // The model uses this enabled state to tell idle result display from waiting on its own
        // invite.
        return this.view.isButtonEnabled();
    }
}
