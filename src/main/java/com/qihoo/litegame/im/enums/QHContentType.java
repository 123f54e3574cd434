/*
 * Maps the IM SDK's content-type enum onto this package's own content-type values, so callers can
 * inspect a message or conversation's type without touching SDK types.
 */
package com.qihoo.litegame.im.enums;

import cn.jpush.im.android.api.enums.ContentType;

public enum QHContentType {
    text, image, voice, location, video, eventNotification, custom, unknown, file, prompt;

    /**
     * Compares the input against each SDK constant in turn. Any value without a counterpart here,
     * including null, falls through to unknown, so the result is never null.
     */
    public static QHContentType toQHContentType(ContentType src) {
        if (src == ContentType.text) {
            return text;
        } else if (src == ContentType.image) {
            return image;
        } else if (src == ContentType.voice) {
            return voice;
        } else if (src == ContentType.location) {
            return location;
        } else if (src == ContentType.video) {
            return video;
        } else if (src == ContentType.eventNotification) {
            return eventNotification;
        } else if (src == ContentType.custom) {
            return custom;
        } else if (src == ContentType.file) {
            return file;
        } else if (src == ContentType.prompt) {
            return prompt;
        } else {
            return unknown;
        }
    }
}
