/*
 * Extends ScrollView so that an OnScrollListener hears about each vertical scroll offset and about
 * the end of a scroll. If the finger lifts without a fling, onTouchEvent reports the stop at once.
 * A fling instead posts scrollChecker, which reruns on the message queue and reports the stop once
 * getScrollY holds still. The touch handlers, fling and the checker share flinging, settled and
 * stableCount. Each ACTION_DOWN resets all three, so the next gesture can report a stop again.
 */
package com.norretro.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * {@link android.widget.ScrollView} 带滑动监听器
 */
public class MonitoredScrollView extends ScrollView {

  private OnScrollListener scrollListener;
  /**
   * flinging marks a gesture that ended in a fling. settled marks that the stop has already been
   * reported for this gesture, and every report path checks it first.
   */
  private boolean flinging;
  private boolean settled;
  private int stableCount;

  public MonitoredScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MonitoredScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setOnScrollChangeListener(OnScrollListener listener) {
    scrollListener = listener;
  }

  @Override
  protected void onScrollChanged(int x, int y, int ox, int oy) {
    super.onScrollChanged(x, y, ox, oy);
    if (scrollListener != null) {
      scrollListener.onScroll(y);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Drops a pending checker so it stops reposting itself once the view has left the window.
    removeCallbacks(scrollChecker);
  }

  @Override
  public void fling(int velocityY) {
    flinging = true;
    stableCount = 0;
    super.fling(velocityY);
    // A fling that starts after the stop was already reported posts no new checker.
    if (!settled) {
      removeCallbacks(scrollChecker);
      post(scrollChecker);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN: {
        flinging = false;
        settled = false;
        stableCount = 0;
      }
      break;
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // The superclass runs first, so a fling it starts on ACTION_UP has already set flinging when
    // the branch below checks it.
    boolean handled = super.onTouchEvent(ev);
    switch (ev.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN: {
        flinging = false;
        settled = false;
        stableCount = 0;
      }
      break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
        if (!flinging && !settled) {
          settled = true;
          stableCount = 0;
          if (scrollListener != null) {
            scrollListener.onScrollStop();
          }
        }
      }
      break;
    }
    return handled;
  }

  private int lastScrollY = Integer.MIN_VALUE;
  // 滚动位置连续两次不变即视为滑动结束
  private Runnable scrollChecker = new Runnable() {
    @Override
    public void run() {
      // The stop is reported once two runs find the same scroll Y as the run before, so at least
      // three samples are needed. The first run never matches because lastScrollY starts at
      // Integer.MIN_VALUE. stableCount is cleared by a fling, a touch, or a change in Y.
      if (lastScrollY == getScrollY() && !settled) {
        stableCount += 1;
        if (stableCount == 2) {
          if (scrollListener != null) {
            scrollListener.onScrollStop();
          }
          settled = true;
        }
      } else {
        stableCount = 0;
      }
      lastScrollY = getScrollY();
      // Polling continues only while a fling is active and unsettled. Setting settled ends the
      // chain of posts.
      if (flinging && !settled) {
        post(this);
      }
    }
  };

  public interface OnScrollListener {
    void onScroll(int y);

    void onScrollStop();
  }
}
