/*
 * Callback reporting a game's state change with an event code.
 */
package com.qihoo.litegame.game;

import com.qihoo.productdatainfo.base.GameBean;

public interface GameStateListener {
    void onGameStateChanged(int what, GameBean game);
}
