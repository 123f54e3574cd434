/*
 * Builds and sends single-chat messages through JMessage: text, image, voice, custom text and
 * custom maps. It also handles lookups, extra updates, deletion and transparent commands. Every
 * builder goes through getOrCreateConversation, so sending to a target with no local conversation
 * creates one first. The send methods build a message and call sendMessage, which attaches
 * completion and upload-progress callbacks before handing it to JMessageClient. Most send methods
 * return the message's local id as a string, which getMessage and deleteMessage parse back into an
 * integer.
 */
package com.qihoo.litegame.im;

import android.media.MediaPlayer;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import com.qihoo.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

public class ImMessageHelper {

    /**
     * Both callbacks carry the target and the same string message id that the send call returns,
     * so callers can match results to pending messages.
     */
    public interface SendProgressListener {

        void onSendResult(String targetId, String messageId, boolean success);

        void onProgress(String targetId, String messageId, double progress);
    }

    public static String sendText(String targetId, String text, boolean retainOffline, SendProgressListener listener) {

        Message message = buildTextMessage(targetId, text, null);
        sendMessage(targetId, message, retainOffline, listener);

        // The id comes from the local message object and is the key later passed to getMessage or
        // deleteMessage.
        return String.valueOf(message.getId());
    }

    public static Message buildTextMessage(String targetId, String text, Map<String, String> options) {
        Conversation conversation = getOrCreateConversation(targetId);

        TextContent textContent = new TextContent(text);
        if (options != null) {

            textContent.setExtras(options);
        }

        return conversation.createSendMessage(textContent);
    }

    /**
     * Unlike the text and voice senders this returns no id. If building the message throws
     * FileNotFoundException, nothing is sent.
     */
    public static void sendImage(String targetId, File file, boolean retainOffline, SendProgressListener listener) throws FileNotFoundException {

        Message message = buildImageMessage(targetId, file);
        sendMessage(targetId, message, retainOffline, listener);
    }

    public static Message buildImageMessage(String targetId, File file) throws FileNotFoundException {
        Conversation conversation = getOrCreateConversation(targetId);

        return conversation.createSendImageMessage(file);
    }

    public static String sendVoice(String targetId, File file, boolean retainOffline, SendProgressListener listener) throws IOException {

        int duration;

        // The file is decoded only to read its length in milliseconds. release runs in finally, so
        // a failing prepare still frees the player, and its IOException reaches the caller before
        // any message is built.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(String.valueOf(file));
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } finally {
            mediaPlayer.release();
        }

        Message message = buildVoiceMessage(targetId, file, duration);
        sendMessage(targetId, message, retainOffline, listener);

        return String.valueOf(message.getId());
    }

    public static Message buildVoiceMessage(String targetId, File file, int duration) throws FileNotFoundException {
        Conversation conversation = getOrCreateConversation(targetId);

        return conversation.createSendVoiceMessage(file, duration);
    }

    public static String sendTextWithExtras(String targetId, String text, Map<String, String> options, boolean showExtras, boolean retainOffline, SendProgressListener listener) {

        Message message = null;

        // A null or empty map sends nothing and returns null. Otherwise the caller's map is
        // changed in place: KEY_MSG_PERSISTENT becomes "1" when showExtras is true, else "0", and
        // buildCustomTextMessage then adds KEY_TEXT_TYPE=custom.
        if (options != null && !options.isEmpty()) {

            options.put("KEY_MSG_PERSISTENT", showExtras ? "1" : "0");

            message = buildCustomTextMessage(targetId, text, options);
            sendMessage(targetId, message, retainOffline, listener);
        }

        return message != null ? String.valueOf(message.getId()) : null;
    }

    public static String sendCustom(String targetId, Map<String, String> options, boolean showExtras, boolean retainOffline, SendProgressListener listener) {

        Message message = null;

        if (options != null && !options.isEmpty()) {

            // Sets the same persistence flag as for custom text, but here the map becomes the
            // whole custom message content rather than extras on a text body.
            options.put("KEY_MSG_PERSISTENT", showExtras ? "1" : "0");

            message = buildCustomMessage(targetId, options);
            sendMessage(targetId, message, retainOffline, listener);
        }

        return message != null ? String.valueOf(message.getId()) : null;
    }

    /**
     * Marks the extras as the custom text type before delegating. A null or empty map skips the
     * marker and yields an ordinary text message.
     */
    public static Message buildCustomTextMessage(String targetId, String text, Map<String, String> options) {
        if (options != null && !options.isEmpty()) {

            options.put("KEY_TEXT_TYPE", "custom");
        }

        return buildTextMessage(targetId, text, options);
    }

    public static Message buildCustomMessage(String targetId, Map<String, String> options) {
        Conversation conversation = getOrCreateConversation(targetId);

        return conversation.createSendCustomMessage(options);
    }

    /**
     * Uses the SDK's existing single conversation when there is one and otherwise creates it.
     */
    private static Conversation getOrCreateConversation(String targetId) {
        Conversation conversation = JMessageClient.getSingleConversation(targetId);

        if (conversation == null) {

            conversation = Conversation.createSingleConversation(targetId);
        }

        return conversation;
    }

    public static void sendMessage(final String targetId, final Message message, boolean retainOffline, final SendProgressListener listener) {
        // Captured once so both callbacks report the same id.
        final String messageId = String.valueOf(message.getId());
        // 设置消息发送回调
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {

                if (Logger.isDebug()) {

                    Logger.d("JMessageHelper", targetId + " sendMessage result i = " + responseCode + ", msg = " + responseMessage);
                }

                if (listener != null) {

                    // Response code 0 is the only value treated as success. The response message
                    // is only logged and is not passed to the listener.
                    listener.onSendResult(targetId, messageId, responseCode == 0);
                }
            }
        });
        // 设置上传发送附件进度回调
        message.setOnContentUploadProgressCallback(new ProgressUpdateCallback() {
            @Override
            public void onProgressUpdate(double v) {
                if (listener != null) {

                    listener.onProgress(targetId, messageId, v);
                }
            }
        });


        // 发送消息
        MessageSendingOptions options = new MessageSendingOptions();
        // retainOffline is forwarded as the SDK's offline-retention option for this send.
        options.setRetainOffline(retainOffline);

        JMessageClient.sendMessage(message, options);
    }

    public static Message getMessage(String targetId, String messageId) {
        Conversation conversation = getOrCreateConversation(targetId);

        // messageId must be a decimal integer string such as the one sendText returns; anything
        // else makes Integer.parseInt throw NumberFormatException.
        return conversation.getMessage(Integer.parseInt(messageId));
    }

    public static boolean updateMessageExtra(String targetId, Message message, String key, boolean val) {
        Conversation conversation = getOrCreateConversation(targetId);

        return conversation.updateMessageExtra(message, key, val);
    }

    public static boolean deleteMessage(String targetId, String messageId) {
        Conversation conversation = getOrCreateConversation(targetId);

        return conversation.deleteMessage(Integer.parseInt(messageId));
    }

    public interface CommandResultListener {
        void onCommandResult(boolean success);
    }

    /**
     * Sends a command to a single user without creating a message. The listener learns only
     * whether the response code was 0.
     */
    public static void sendTransCommand(final String targetId, final String command, final CommandResultListener listener) {

        JMessageClient.sendSingleTransCommand(targetId, null, command, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {

                if (Logger.isDebug()) {

                    Logger.d("JMessageHelper", targetId + " sendSingleTransCommand cmd = " + command + " result i = " + responseCode + ", msg = " + responseMessage);
                }

                if (listener != null) {

                    listener.onCommandResult(responseCode == 0);
                }
            }
        });

    }
}
