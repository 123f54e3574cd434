/*
 * Supplies resource ids to the AnimationLayout base for the match loading animation: the view to
 * animate, an animation drawable, a static first-frame drawable, and null for the dynamic drawable
 * name.
 */
package com.qihoo.litegame.match.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qihoo.litegame.widget.AnimationLayout;

import org.cocos2dx.lib.R;

public class MatchLoadingLayout extends AnimationLayout {

    public MatchLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getAnimationViewId() {
        return R.id.loading;
    }

    @Override
    protected int getAnimationId() {
        return com.bramebex.litegame.R.drawable.match_loading;
    }

    @Override
    protected int getStaticDrawableId() {
        return com.bramebex.litegame.R.drawable.match_loading_1;
    }

    @Override
    protected String getDynamicDrawableId() {
        return null;
    }
}
