/*
 * Callbacks the model uses to drive the screen; isButtonEnabled lets the model read whether the
 * primary button is enabled, which decides how incoming invites are handled.
 */
package com.game;

import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.GameResultBean;
import com.qihoo.productdatainfo.base.QHUserInfo;

public interface ResultPresenter {
    void showResult(GameBean p1, GameResultBean p2, QHUserInfo p3);

    void showOpponentReady(QHMessage message);

    void hideResult();

    void showOpponentChanging();

    void showChangeGameButton();

    void showOpponentExit();

    void updateCountdown(int cnt);

    boolean isButtonEnabled();
}
