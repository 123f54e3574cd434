/*
 * Builds EditText views and, on top of the TextViewHelper styling, applies an overridden hint text
 * color and hint string read from the QihooAccountTextView attributes.
 */
package com.qihoo360.accounts.ui.base.factory;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.qihoo360.accounts.ui.base.R;

public class EditTextHelper extends TextViewHelper {

    public View createView(Context context,
            AttributeSet attrs) {
        return new EditText(context, attrs);
    }

    public void updateView(View v, Context context,
            AttributeSet attrs) {
        // The parent's text styling runs first, so the hint settings below are applied on top of
        // it.
        super.updateView(v, context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.QihooAccountTextView);

        String hintTextColorResName = getResourceName(context, a,
                R.styleable.QihooAccountTextView_android_textColorHint);
        ResourceReadUtils.setHintTextColor(context, (EditText) v,
                hintTextColorResName);

        int hintResId = getResourceId(context, a,
                R.styleable.QihooAccountTextView_android_hint);
        // Recycled once both values have been read; the hint id is a plain int, so it stays usable
        // after this.
        a.recycle();
        // getResourceId gives -1 when no hint reference is set, so literal or missing hints are
        // left alone; ResourceReadUtils.getString may swap in text from the string store.
        if (hintResId > 0) {
            String hintText = ResourceReadUtils.getString(context, hintResId);
            ((EditText) v).setHint(hintText);
        }
    }
}
