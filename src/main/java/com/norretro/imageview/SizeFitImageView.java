/*
 * Sizes an ImageView from its width. When radioWh is above 0, the height becomes the width times
 * radioWh; otherwise ImageView measures as usual. The ratio comes from the radioWh attribute or
 * from setRadiowh.
 */
package com.norretro.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norretro.R;

public class SizeFitImageView extends ImageView {

	private int measuredWidth;
	private float radioWh = 0;

	public SizeFitImageView(Context context) {
		super(context);
	}

	public SizeFitImageView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		readAttributes(attrs);
	}

	public SizeFitImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	protected void readAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.SizeFitImageView);
		radioWh = a.getFloat(R.styleable.SizeFitImageView_radioWh, 0);
		a.recycle();
	}

	private int computeHeight() {
		// The result is truncated toward zero: width 300 with ratio 0.75 gives 225, and with ratio
		// 0.333 gives 99.
		return (int) (measuredWidth * radioWh);
	}

	public void setRadiowh(float value) {
		radioWh = value;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (radioWh > 0) {
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			// widthMode now holds the resolved width, not a mode, and the height spec is not used
			// on this path.
			widthMode = resolveWidth(widthMode, MeasureSpec.getSize(widthMeasureSpec));
			measuredWidth = widthMode;
			int measuredHeight = computeHeight();
			setMeasuredDimension(measuredWidth, measuredHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	protected int resolveWidth(int mode, int size) {
		int contentWidth = 0;
		switch (mode) {
		case MeasureSpec.EXACTLY:
			contentWidth = size;
			break;
		case MeasureSpec.AT_MOST:
			contentWidth = size;
			break;
		// No width is given in this mode, so the view measures 0 wide and 0 tall.
		case MeasureSpec.UNSPECIFIED:
			break;

		}
		return contentWidth;
	}

}
