/*
 * Gson-mapped holder for a room id, a sound path and two flags; each JSON key matches its Java
 * field name.
 */
package com.qihoo.productdatainfo.base;

import com.google.gson.annotations.SerializedName;

public class GameSoundInfo {

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("soundpath")
    public String soundpath;

    @SerializedName("loopback")
    public boolean loopback;

    @SerializedName("isBackground")
    public boolean isBackground;
}
