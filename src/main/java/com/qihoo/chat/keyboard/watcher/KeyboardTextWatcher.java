package com.qihoo.chat.keyboard.watcher;

import android.widget.EditText;

/**
 * A filter that EmoticonsEditText runs on every text change.
 */
public abstract class KeyboardTextWatcher {

    public abstract void onTextChanged(EditText editText, CharSequence text, int start, int before, int count);
}
