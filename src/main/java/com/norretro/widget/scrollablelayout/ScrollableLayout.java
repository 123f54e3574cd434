/*
 * Moves the whole layout through scrollY to hide or reveal its header, and takes vertical drags
 * away from its children while the header is partly shown. onMeasure sets maxScrollY to the
 * header's height and sizes the last child to the full height. dispatchTouchEvent decides on each
 * move whether the layout scrolls or the children get the event. scrollTo clamps every scroll and
 * reports it to the listener. With no inner list set on the helper, the list always counts as at
 * its top.
 */
package com.norretro.widget.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header: an upward drag first scrolls the header away,
 * then the inner list (see {@link ScrollableHelper}) scrolls; a downward drag on a list at its top
 * brings the header back. The last child gets the layout's full height.
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int scrollY, int maxScrollY);
    }

    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private OnScrollListener onScrollListener;
    /**
     * When false, touches pass straight to the children and the header is shown in full.
     */
    private boolean canScrollable = true;
    private float lastY;
    private float downY;
    private boolean dragging;
    private boolean childCancelled;
    /**
     * How far the layout can scroll: the header's measured height, or 0 with fewer than two
     * children.
     */
    private int maxScrollY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setCanScrollable(boolean canScrollable) {
        this.canScrollable = canScrollable;
        if (!canScrollable) {
            scrollTo(0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() < 2) {
            maxScrollY = 0;
            return;
        }
        View header = getChildAt(0);
        maxScrollY = header.getMeasuredHeight();
        View content = getChildAt(getChildCount() - 1);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height > 0) {
            // Giving the last child the full height means it fills the whole layout once the
            // header is scrolled off.
            content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!canScrollable) {
            return super.dispatchTouchEvent(ev);
        }
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                dragging = false;
                childCancelled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dy means the finger moved up, which scrolls the header away.
                int dy = (int) (lastY - y);
                lastY = y;
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                // The layout takes the move when the finger goes up while the header is still
                // visible, or goes down while the header is partly hidden and the list is at its
                // top.
                if (dragging && ((dy > 0 && getScrollY() < maxScrollY)
                        || (dy < 0 && getScrollY() > 0 && helper.isTop()))) {
                    if (!childCancelled) {
                        // Children get a single cancel when the layout takes over, so the list
                        // stops tracking this gesture.
                        sendToChildren(ev, MotionEvent.ACTION_CANCEL);
                        childCancelled = true;
                    }
                    scrollBy(0, dy);
                    return true;
                }
                // When the layout lets go in the middle of a gesture, children get a fresh down
                // event so they can pick the gesture up from this point.
                if (childCancelled && dy != 0) {
                    sendToChildren(ev, MotionEvent.ACTION_DOWN);
                    childCancelled = false;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void sendToChildren(MotionEvent ev, int action) {
        MotionEvent e = MotionEvent.obtain(ev);
        e.setAction(action);
        // Going through super skips this class's own handling, so the synthetic event leaves the
        // drag state unchanged.
        super.dispatchTouchEvent(e);
        e.recycle();
    }

    @Override
    public void scrollTo(int x, int y) {
        // View's scrollBy also lands here: with maxScrollY 300 and scrollY 290, scrollBy(0, 25)
        // asks for 315 and is clamped to 300. The listener is called on every call, even when the
        // position does not change.
        int clamped = Math.max(0, Math.min(y, maxScrollY));
        super.scrollTo(x, clamped);
        if (onScrollListener != null) {
            onScrollListener.onScroll(clamped, maxScrollY);
        }
    }
}
