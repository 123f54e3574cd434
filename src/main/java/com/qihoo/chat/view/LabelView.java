/*
 * Text view whose background is a mutated copy of the label_bg gradient, stroked in the view's own
 * text color so the border matches the text.
 */
package com.qihoo.chat.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.qihoo.res.R;

public class LabelView extends TextView{
    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The only constructor takes attributes, so the stroke color is the text color as
        // inflated, and a later setTextColor does not re-stroke the border.
        setupBackground(context);
    }

    private void setupBackground(Context context) {
        // mutate gives this view its own drawable state, so setStroke does not change other views
        // drawn from the same resource.
        GradientDrawable bg = (GradientDrawable) getResources().getDrawable(R.mipmap.label_bg).mutate();
        int textColor = getCurrentTextColor();
        int strokeWidth = (int) getContext().getResources().getDimension(R.dimen.label_stroke_width);
        bg.setStroke(strokeWidth, textColor);
        setBackground(bg);
    }
}
