/*
 * Inserts itself between an activity's window decor and its content so the user can swipe the
 * content away to the right. onInterceptTouchEvent claims a gesture only when it starts near the
 * left edge and moves right far enough. onTouchEvent then moves the content with the finger and,
 * on release, either finishes the activity or snaps the content back. A swipe does nothing until
 * attachToActivity has run, since content stays null until then.
 */
package com.norretro.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content: a swipe to the right that starts at the left edge drags the
 * content along and, past a third of the width, finishes the activity.
 */
public class ScrollbackLayout extends FrameLayout {
    private Activity activity;
    private View content;
    private boolean enabled = true;
    private float downX;
    private boolean dragging;

    public ScrollbackLayout(Context context) {
        super(context);
    }

    public ScrollbackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the decor view's content into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Takes whatever view is the decor's first child at call time, so the activity's content
        // must already be set.
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    public void setScrollbackEnable(boolean enable) {
        enabled = enable;
    }

    private int edge() {
        // The edge zone and the drag threshold are both 20 dp: at density 2 that is 40 px, so a
        // touch down at x=30 that reaches x=75 starts a drag.
        return (int) (20 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled || content == null) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && downX < edge() && ev.getX() - downX > edge()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // Travel to the left of the start point is held at zero, so the content never moves left.
        float dx = Math.max(0, ev.getX() - downX);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            content.setTranslationX(dx);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            // Only a release past a third of the width finishes, which on a 1080 px wide layout
            // means more than 360 px; a cancel always snaps back.
            if (ev.getAction() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                activity.finish();
            } else {
                content.setTranslationX(0);
            }
        }
        return true;
    }
}
