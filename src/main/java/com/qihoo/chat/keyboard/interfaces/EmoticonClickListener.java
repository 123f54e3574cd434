package com.qihoo.chat.keyboard.interfaces;

/**
 * Reports a tap on a keyboard cell; mode is one of KeyboardModes.
 */
public interface EmoticonClickListener {

    void onEmoticonClick(Object item, int mode, boolean isDelBtn);
}
