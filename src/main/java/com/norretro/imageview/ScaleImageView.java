/*
 * An ImageView whose getLayoutParams never returns null: when the view has no params yet, it hands
 * back a new set with match-parent width and zero height.
 */
package com.norretro.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        ViewGroup.LayoutParams params;
        if (super.getLayoutParams() != null) {
            params = super.getLayoutParams();
        } else {
            // Built fresh on each call and never stored, so changes made to this object are lost
            // on the next call.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }

        return params;
    }

    private int getScreenWidth() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

}
