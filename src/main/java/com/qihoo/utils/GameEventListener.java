package com.qihoo.utils;

public class GameEventListener {
    /** The IM password as sent to the IM service: its md5. */
    public static String encrypt(String password) {
        return Md5Hasher.md5(password);
    }
}
