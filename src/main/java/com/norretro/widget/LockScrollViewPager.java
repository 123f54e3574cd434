/*
 * Extends ViewPager with a lock that blocks paging completely. Paging is locked by default, and
 * setLocked must be called to allow swiping. When unlocked, a move steals the touch only if it is
 * mostly horizontal. Otherwise the child views keep it for vertical scrolling unless the pager
 * itself intercepts.
 */
package com.norretro.widget;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class LockScrollViewPager extends ViewPager {

  private boolean locked = true;
  private float touchSlop;
  private float lastX;
  private float lastY;

  public LockScrollViewPager(Context context) {
    this(context, null);
  }

  public LockScrollViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    ViewConfiguration configuration = ViewConfiguration.get(context);
    // Uses the platform paging slop, scaled for the screen density, as the minimum horizontal
    // travel.
    touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (!locked) {
      boolean isHorizontalSwipe = false;
      switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
          lastX = ev.getX();
          lastY = ev.getY();
          isHorizontalSwipe = false;
          break;
        case MotionEvent.ACTION_MOVE:
          float deltaX = Math.abs(ev.getX() - lastX);
          float deltaY = Math.abs(ev.getY() - lastY);
          // 水平位移需超过垂直位移的两倍
          float criticalValue = deltaX * 0.5f;
          if (deltaX > touchSlop && criticalValue > deltaY) {
            // 然后处理水平滑动
            isHorizontalSwipe = true;
          } else {
            // 水平滑动幅度不够大 进行垂直滑动的处理
            isHorizontalSwipe = false;
          }
          break;
      }
      // Even when the gesture is not judged horizontal, the normal ViewPager interception still
      // applies.
      return isHorizontalSwipe || super.onInterceptTouchEvent(ev);
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // While locked, the pager ignores every touch, so the pages cannot be swiped.
    if (locked) {
      return false;
    }
    return super.onTouchEvent(ev);
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }
}
