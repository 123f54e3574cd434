/*
 * Holds one eagerly created instance behind a private constructor, so other code cannot build
 * more.
 */
package com.g.sdk;

public final class GameSdkInstance {

    public static final GameSdkInstance INSTANCE = new GameSdkInstance();

    private GameSdkInstance() {
    }

}
