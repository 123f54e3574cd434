/*
 * Two empty hook methods that do nothing when called.
 */
package com.qihoo.litegame;

public class NoOpHooks {

    public void onStart() {

    }

    public void onStop() {

    }

}
