/*
 * Callback for game events, passing an event code and an argument array.
 */
package com.qihoo.litegame.game;

public interface GameEventListener {
    void onEvent(int what, Object[] obj);
}
