/*
 * A TextView that darkens its background while pressed, if it has a background and is clickable.
 * The tint is removed on release, cancel or an outside touch, and normal touch handling still runs
 * afterwards.
 */
package com.norretro.imageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

@SuppressLint("NewApi")
public class Click2DarkButton extends TextView {
	
	public Click2DarkButton(Context context) {
		super(context);
	}

	public Click2DarkButton(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public Click2DarkButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * ColorMatrix rows for red, green, blue and alpha. Each color keeps its value and is offset by
	 * -50, so a channel of 200 shows as 150, and alpha is unchanged.
	 */
	public final float[] BT_SELECTED = new float[] {

	1, 0, 0, 0, -50,

	0, 1, 0, 0, -50,

	0, 0, 1, 0, -50,

	0, 0, 0, 1, 0 };

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getBackground() != null) {
			if (this.isClickable()) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// mutate() keeps the tint from reaching other views that share the same
					// drawable state.
					getBackground().mutate()
							.setColorFilter(
									new ColorMatrixColorFilter(BT_SELECTED));
					setBackgroundDrawable(getBackground());
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_CANCEL:
					getBackground().setColorFilter(null);
					setBackgroundDrawable(getBackground());
					break;
				}
			}
		}

		return super.onTouchEvent(event);
	}

}
