package com.emoji.model;

/**
 * One emoji of the panel.
 */
public class EmojiItem {

    public final String emoji;

    public EmojiItem(String emoji) {
        this.emoji = emoji;
    }
}
