/*
 * Immutable description of one game room: where the Cocos runtime and game files live, which game
 * and room it is, and who plays in it.
 */
package com.qihoo.litegame.cocos.data;

import com.google.gson.annotations.SerializedName;

public final class GameRoomInfo {
    @SerializedName("cocosPath")
    public final String cocosPath;
    @SerializedName("gamePath")
    public final String gamePath;
    @SerializedName("gameId")
    public final String gameId;
    @SerializedName("roomId")
    public final String roomId;
    /**
     * Unlike the other fields, selfId is not final, so it can be reassigned after construction.
     */
    @SerializedName("selfId")
    public String selfId;
    @SerializedName("userIds")
    public final String[] userIds;

    public GameRoomInfo(String cocosPath, String gamePath, String gameId, String roomId, String selfId, String[] userIds) {
        this.cocosPath = cocosPath;
        this.gamePath = gamePath;
        this.gameId = gameId;
        this.roomId = roomId;
        this.selfId = selfId;
        this.userIds = userIds;
    }
}
