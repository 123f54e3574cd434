/*
 * UI operations the presenter forwards to the result screen; in GamePlayResultView, showWaiting,
 * showOpponentChanging and showOpponentExit all disable the primary button that isButtonEnabled
 * reports.
 */
package com.game;

import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.GameResultBean;
import com.qihoo.productdatainfo.base.QHUserInfo;

public interface ResultView {
    void showResult(GameBean p1, GameResultBean p2, QHUserInfo p3);

    void showOpponentReady(QHMessage message);

    void updateCountdown(int cnt);

    void hide();

    void showWaiting();

    void showOpponentChanging();

    void showChangeGameButton();

    void showOpponentExit();

    boolean isButtonEnabled();
}
