/*
 * Operations the presenter calls on the model: load the Intent, invite, accept, change game and
 * exit.
 */
package com.game;

import android.content.Intent;

import com.qihoo.litegame.im.model.QHMessage;

public interface ResultModel {
    void handleIntent(Intent intent);

    void start();

    void queueMessage(QHMessage message);

    void changeGame();

    void exitGame();
}
