/*
 * A RelativeLayout subclass that plays an animation in a child ImageView while it is visible and
 * clears it when it is hidden. After inflation it finds that ImageView by the id the subclass
 * supplies, and each setVisibility call then routes to startAnimation or stopAnimation. The
 * drawable is built from subclass-supplied resource ids, either at once or, when delayStart is
 * set, 500 ms later through a Handler. stopAnimation removes any pending post, so a start that is
 * still waiting can be cancelled.
 */
package com.qihoo.litegame.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo.utils.AndroidUtilsCompat;
import com.qihoo.utils.ViewUtils;

//动画布局，内部需要包含一个ImageView
public abstract class AnimationLayout extends RelativeLayout {


	private ImageView animationView;
	private Drawable animationDrawable;
	private boolean released = false;
	/**
	 * When true, startAnimation builds and starts the drawable inside a runnable posted 500 ms
	 * later instead of doing it immediately.
	 */
	protected boolean delayStart;
	private final Handler handler = new Handler();

	public AnimationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// If the id is missing or names a view that is not an ImageView, animationView stays null
		// and startAnimation returns at once.
		View view = findViewById(getAnimationViewId());
		if (view != null && view instanceof ImageView) {
			animationView = (ImageView) view;
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			startAnimation();
		} else {
			stopAnimation();
		}
	}

	private void startAnimation() {
		if (animationView == null) {
			return;
		}
		// A drawable kept from an earlier start is reused; a new one is built here only when none
		// is held and the start is not deferred.
		if (animationDrawable == null && !released && animationDrawable == null && !delayStart) {
			animationDrawable = getAdapterDrawable();
		}
		if (!delayStart) {
			if (animationDrawable != null) {
				animationView.setImageDrawable(animationDrawable);
			}
			if (animationDrawable != null && animationDrawable instanceof AnimationDrawable) {
				((AnimationDrawable) animationDrawable).start();
			}
		} else {
			// The deferred path creates the drawable inside the runnable, so a stopAnimation
			// within the 500 ms removes the post and nothing is shown.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!released) {
						if (animationDrawable == null && delayStart) {
							animationDrawable = getAdapterDrawable();
							animationView.setImageDrawable(animationDrawable);
						}
						if (animationDrawable != null && animationDrawable instanceof AnimationDrawable) {
							((AnimationDrawable) animationDrawable).start();
						}
					}
				}
			}, 500);
		}

	}

	private void stopAnimation() {
		if (animationView != null) {
			// The image and the drawable field are both cleared, so the next startAnimation always
			// builds a fresh drawable.
			ViewUtils.clearImage(animationView, null);
		}
		if (animationDrawable != null) {
			if (animationDrawable instanceof AnimationDrawable) {
				((AnimationDrawable) animationDrawable).stop();
			}
			animationDrawable = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	private Drawable getAdapterDrawable() {
		// API 15及以下使用静态图片
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			return getContext().getResources().getDrawable(getStaticDrawableId());
		} else {
			Resources res = getContext().getResources();
			return AndroidUtilsCompat.getAnimationDrawable(res, getAnimationId());
		}
	}

	/**
	 * Gets the animation drawable id used above API 15.
	 */
	protected abstract int getAnimationId();

	protected abstract String getDynamicDrawableId();

	/**
	 * Gets the static drawable id used on API 15 and below.
	 */
	protected abstract int getStaticDrawableId();

	/**
	 * @return the imageview id in this view.
	 */
	protected abstract int getAnimationViewId();


}
