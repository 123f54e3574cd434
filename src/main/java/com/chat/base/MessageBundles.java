/*
 * Encodes outgoing chat content into an Android Bundle tagged with a message type; dispatch later
 * decodes that Bundle and forwards it to the matching call on the client from ImClientProvider.
 * The create methods write the type, text, file path and extras keys that dispatch reads back, so
 * both sides depend on these private keys and type numbers. Only dispatch returns what the client
 * gives back; sendMessage passes an already built message through unchanged.
 */
package com.chat.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.ImMessageHelper;
import com.qihoo.litegame.im.model.QHMessage;

import java.io.File;
import java.util.HashMap;

/**
 *
 * 各种类型的消息Bundle, 根据Bundle里的消息类型，发送对应的消息
 *
 */
public class MessageBundles {
    private static final String KEY_MSG_TYPE = "key_msg_type";
    /**
     * Values stored under KEY_MSG_TYPE; dispatch switches on them and returns null for any other
     * value.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_RES = 1;
    private static final int TYPE_FILE = 2;
    private static final int TYPE_EXTRAS = 3;

    private static final String KEY_TEXT = "key_text";
    private static final String KEY_FILE_PATH = "key_file_path";
    private static final String KEY_EXTRAS = "key_extras";

    /**
     * 分发处理消息的Bundle消息
     * @param sessionId 目标用的唯一im标识
     * @param bundle   携带的发送数据
     * @param l    发送状态监听器
     */
    public static String dispatch(String sessionId, Bundle bundle, ImMessageHelper.SendProgressListener l) {
        String result = null;

        // bundle must be non-null. A missing type reads as 0, so an untyped Bundle is sent as
        // text; absent text, path or extras read as null.
        int type = bundle.getInt(KEY_MSG_TYPE);
        String text = bundle.getString(KEY_TEXT);
        String filePath = bundle.getString(KEY_FILE_PATH);
        // A raw cast: the stored extras must be a HashMap or absent, otherwise this throws
        // ClassCastException.
        HashMap extras = (HashMap) bundle.getSerializable(KEY_EXTRAS);

        switch (type) {
            case TYPE_TEXT:
                result = sendText(sessionId, text, l);
                break;

            // The file goes out through sendImage, which returns nothing. A non-empty path
            // therefore yields the fixed "DEF_RESULT", and an empty path yields null.
            case TYPE_RES:
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    sendFile(sessionId, file, l);
                    result = "DEF_RESULT";
                }
                break;

            // createFileBundle writes this type, so files built by it are sent through sendVoice,
            // whose returned string becomes the result.
            case TYPE_FILE:
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    result = sendFileForResult(sessionId, file, l);
                }
                break;

            // Non-empty text sends text plus extras with isCustomType true. Otherwise only the
            // extras go out through sendCustom with isCustomType false, and extras may be null
            // here.
            case TYPE_EXTRAS:
                if (!TextUtils.isEmpty(text)) {
                    result = sendTextWithExtras(sessionId, text, extras, true, l);
                } else {
                    result = sendWithExtras(sessionId, extras, false, l);
                }
                break;
        }

        return result;
    }

    /**
     * 直接发送ImMessage数据
     * @param sessionId 目标用的唯一im标识
     * @param message  ImMessage
     * @param l   发送状态监听器
     */
    public static void sendMessage(String sessionId, QHMessage message, ImMessageHelper.SendProgressListener l) {
        // Hands the existing message to the client's resendMessage instead of building a new one.
        ImClientProvider.getClient().resendMessage(sessionId, message, l);
    }


    /**
     * 创建一条文本类的消息Bundle
     */
    public static Bundle createTextBundle(String text) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_MSG_TYPE, TYPE_TEXT);
        bundle.putString(KEY_TEXT, text);
        return bundle;
    }

    /**
     * 创建一条文件类的消息Bundle
     */
    public static Bundle createFileBundle(File file) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_MSG_TYPE, TYPE_FILE);
        // file must be non-null; only its absolute path is stored, and dispatch rebuilds a File
        // from it.
        bundle.putString(KEY_FILE_PATH, file.getAbsolutePath());
        return bundle;
    }

    /**
     * 创建一条Extra类的消息Bundle
     * @param text  消息内容
     * @param extras  消息的辅助参数
     */
    public static Bundle createExtrasBundle(String text, HashMap<String, String> extras) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_MSG_TYPE, TYPE_EXTRAS);
        // Null or empty text later selects the extras-only branch in dispatch.
        bundle.putString(KEY_TEXT, text);
        bundle.putSerializable(KEY_EXTRAS, extras);
        return bundle;
    }

    private static String sendText(String sessionId, String text, ImMessageHelper.SendProgressListener l) {
        return ImClientProvider.getClient().sendText(sessionId, text, l);
    }

    private static void sendFile(String sessionId, File file, ImMessageHelper.SendProgressListener l) {
        ImClientProvider.getClient().sendImage(sessionId, file, l);
    }

    private static String sendFileForResult(String sessionId, File file, ImMessageHelper.SendProgressListener l) {
       return ImClientProvider.getClient().sendVoice(sessionId, file, l);

    }

    private static String sendTextWithExtras( String sessionId, String text, java.util.Map<String,String> extras, boolean isCustomType, ImMessageHelper.SendProgressListener l) {
        return ImClientProvider.getClient().sendTextWithExtras(sessionId, text, extras, isCustomType, l);
    }
    private static String sendWithExtras(String sessionId, java.util.Map<String,String> extras, boolean isCustomType, ImMessageHelper.SendProgressListener l) {
        return ImClientProvider.getClient().sendCustom(sessionId, extras, isCustomType, l);
    }
}
