/*
 * RelativeLayout that turns global layout passes into soft keyboard show and hide events and
 * screen height changes for its registered listeners. While attached, each pass runs
 * calculateKeyboardHeight, which stores the gap below the window's visible frame as keyboardHeight
 * and returns the screen height. The listener compares both values with the previous pass and
 * calls back only on change. The first pass just records the baselines.
 */
package com.qihoo.chat.keyboard.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SoftKeyboardSizeWatchLayout extends RelativeLayout
{

	private List<KeyboardVisibilityListener> listeners;

	private int lastKeyboardHeight = -1;
	private int keyboardHeight = -1;
	private Context context;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	protected int lastScreenHeight = 0;
	protected int maxBottom = 0;
	protected boolean keyboardShowing = false;

	public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;

		layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				int screenHeight = calculateKeyboardHeight();

				// A lastKeyboardHeight of -1 means no pass has run yet, so the first layout
				// notifies nobody.
				if (lastKeyboardHeight != -1 && keyboardHeight != lastKeyboardHeight)
				{
					// Any positive gap counts as shown; a zero or negative gap counts as hidden.
					if (keyboardHeight > 0)
					{
						keyboardShowing = true;
						if (null != listeners)
						{
							for (KeyboardVisibilityListener listener : listeners)
							{
								listener.onKeyboardShow(keyboardHeight);
							}
						}
					} else
					{
						keyboardShowing = false;
						if (null != listeners)
						{
							for (KeyboardVisibilityListener listener : listeners)
							{
								listener.onKeyboardHide();
							}
						}
					}
				}
				// The offset is the new height minus the old, so it is positive when the screen
				// grew.
				if (lastScreenHeight != 0 && lastScreenHeight != screenHeight)
				{
					if (null != listeners)
					{
						for (KeyboardVisibilityListener listener : listeners)
						{
							listener.onScreenHeightChanged(screenHeight - lastScreenHeight);
						}
					}
				}

				lastScreenHeight = screenHeight;
				lastKeyboardHeight = keyboardHeight;
			}
		};
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Removing the listener on detach stops callbacks into a view that has left the window.
		getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		super.onDetachedFromWindow();
	}

	private int calculateKeyboardHeight()
	{
		Rect rect = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		if (maxBottom == 0)
		{
			maxBottom = rect.bottom;
		}
		// Example: screen height 1920 and visible bottom 1200 give keyboardHeight 720.
		int screenHeight = ScreenUtils.getScreenHeight(AppContextHolder.getContext(), true);

		// Whatever lies below the visible frame is taken as the keyboard height
		keyboardHeight = screenHeight - rect.bottom;

		return screenHeight;
	}

	public boolean isKeyboardShowing()
	{
		return keyboardShowing;
	}

	/**
	 * The list is created on first use and duplicates are kept, so a listener added twice gets
	 * every callback twice.
	 */
	public void addKeyboardListener(KeyboardVisibilityListener listener)
	{
		if (null == listeners)
		{
			listeners = new ArrayList<>();
		}
		listeners.add(listener);
	}

	public static interface KeyboardVisibilityListener
	{

		void onKeyboardShow(int keyboardLength);

		void onScreenHeightChanged(int offset);

		void onKeyboardHide();
	}

}
