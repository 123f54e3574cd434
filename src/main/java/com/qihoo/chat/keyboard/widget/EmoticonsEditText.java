package com.qihoo.chat.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.qihoo.chat.keyboard.watcher.KeyboardTextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat input box: runs its emoticon filters on every change and reports size changes.
 */
public class EmoticonsEditText extends EditText {

    private List<KeyboardTextWatcher> filters;
    private OnSizeChangedListener sizeChangedListener;

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addEmoticonFilter(KeyboardTextWatcher filter) {
        if (filters == null) {
            filters = new ArrayList<>();
        }
        filters.add(filter);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The base constructor sets text before the list exists.
        if (filters != null) {
            for (KeyboardTextWatcher filter : filters) {
                filter.onTextChanged(this, text, start, lengthBefore, lengthAfter);
            }
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a box that already had a height changes size; its first layout is no change.
        if (oldh > 0 && sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /** Size-changed listener. */
    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
