/*
 * Helpers around the input method service: one hides the soft keyboard for a view's window, the
 * other clears View references held in private fields of the system InputMethodManager when those
 * views belong to a given Context. The clearing works by reflection over a fixed list of field
 * names, and every failure is logged and swallowed rather than thrown.
 */
package com.qihoo.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * <pre>
 *     desc   : InputMethodManager内存泄露消毒器
 * </pre>
 */
public class InputMethodLeakFixer {

    /**
     * hide SoftInput
     *
     * @param context Context
     * @param view    View
     */
    public static void hideSoftInput(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 passes no extra hide options.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    
    /**
     * 修复InputMethodManager引用导致Activity泄露
     *
     * @param destContext 其引用需要被置空的Context
     */
    public static void fixInputMethodManagerLeak(Context destContext) {

        if (destContext == null) {
            return;
        }

        InputMethodManager imm = null;
        try {
            imm = (InputMethodManager) destContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Throwable throwable) {
            Logger.logError(InputMethodLeakFixer.class.getSimpleName(), "fixInputMethodManagerLeak.e = " + throwable.getMessage());
        }

        if (imm == null) {
            return;
        }

        // Fields are checked in this order; a name absent on the running platform makes
        // getDeclaredField throw, which is logged before the loop moves to the next name.
        String [] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        Field f;
        Object obj_get;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (f == null) {
                    continue;
                }

                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    // The comparison is by identity: a view whose context is another instance
                    // stops the whole loop, so later fields in the list are not examined at all,
                    // while a null or non-View value is simply skipped.
                    if (((View) obj_get).getContext() != destContext) {
                        // 如果当前项的context不是destContext， 那么就放心的退出循环吧。
                        break;
                    } else {
                        // 否则，置空它。
                        f.set(imm, null);
                    }
                }
            } catch (Throwable t) {
                Logger.logError(InputMethodLeakFixer.class.getSimpleName(), "fixInputMethodManagerLeak.e = " + t.getMessage());
            }
        }
    }
}
