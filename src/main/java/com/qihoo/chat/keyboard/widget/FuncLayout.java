package com.qihoo.chat.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.qihoo.chat.keyboard.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel area under the input bar: one view per key, as tall as the soft keyboard was. Tells
 * its listeners when a panel opens (with its height) or all close.
 */
public class FuncLayout extends TopFuncLayout {

    private final List<OnFuncKeyBoardListener> listeners = new ArrayList<>();
    private OnFuncChangeListener funcChangeListener;
    private int height;

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        height = getResources().getDimensionPixelSize(com.qihoo.chat.lib.R.dimen.keyboard_panel_height);
    }

    public void addFuncView(int key, View view) {
        addFuncView(key, view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The shown key again gives the soft keyboard back (or just closes it); another key closes the
     * soft keyboard and shows its panel.
     */
    public void toggleFuncView(int key, boolean softKeyboardShown, EditText editText) {
        if (getCurrentFuncKey() == key) {
            if (softKeyboardShown) {
                KeyboardUtils.closeSoftKeyboard(editText);
            } else {
                hideAllFuncs();
                KeyboardUtils.openSoftKeyboard(editText);
            }
        } else {
            if (softKeyboardShown) {
                KeyboardUtils.closeSoftKeyboard(editText);
            }
            showFuncView(key);
            if (getCurrentFuncKey() == key) {
                notifyPop(height);
            }
        }
    }

    @Override
    public void showFuncView(int key) {
        super.showFuncView(key);
        if (funcChangeListener != null) {
            funcChangeListener.onFuncChange(key);
        }
    }

    @Override
    public void hideAllFuncs() {
        boolean shown = getCurrentFuncKey() != noFuncKey;
        super.hideAllFuncs();
        if (shown) {
            for (OnFuncKeyBoardListener listener : listeners) {
                listener.OnFuncClose();
            }
        }
    }

    public void updateHeight(int height) {
        this.height = height;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void notifyPop(int height) {
        for (OnFuncKeyBoardListener listener : listeners) {
            listener.OnFuncPop(height);
        }
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        listeners.add(listener);
    }

    public void setOnFuncChangeListener(OnFuncChangeListener listener) {
        this.funcChangeListener = listener;
    }

    /**
     * Panel listener: OnFuncPop(height) when a panel or the soft keyboard opens, OnFuncClose()
     * when all close.
     */
    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }

    public interface OnFuncChangeListener {
        void onFuncChange(int key);
    }
}
