/*
 * Draws the image with rounded corners by painting the area outside a rounded rectangle in
 * fillColor over it. The radius comes from the radius attribute or from setRadius and applyRadius.
 * A radius of 0 draws the plain image.
 */
package com.norretro.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.norretro.R;

public class RoundImageView extends SizeFitImageView {

	private PorterDuffXfermode xfermode;
	private int fillColor = Color.WHITE;
	private int radius = 0;
	private int corners = 8;
	private Paint paint;
	private RectF rect;
	private float[] radii = new float[]{0f,0f,0f,0f,0f,0f,0f,0f};

	public RoundImageView(Context context) {
		super(context);
		initPaint(context);
	}

	public RoundImageView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		readAttributes(attrs);
		// readAttributes already ran from the superclass constructor. This class's field
		// initializers run after that and reset radius to 0, so the attribute is read again here.
		initPaint(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	protected void readAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		radius = a.getDimensionPixelSize(R.styleable.RoundImageView_radius, 0);
		a.recycle();
	}

	private void initPaint(Context context) {
		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.FILL);
		rect = new RectF();
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		setLayerType(LAYER_TYPE_HARDWARE, null);
	}

	public void setRadius(int radius) {
		applyRadius(radius, 8);
	}

	public void applyRadius(int radius, int corners) {
		this.radius = radius;
		this.corners = corners;
		// Every entry of radii gets the same value, and invalidate redraws with it.
		radii[0] = this.radius;
		radii[1] = this.radius;
		radii[2] = this.radius;
		radii[3] = this.radius;
		radii[4] = this.radius;
		radii[5] = this.radius;
		radii[6] = this.radius;
		radii[7] = this.radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (radius > 0) {
			rect.set(0, 0, getWidth(), getHeight());
			super.onDraw(canvas);
			paint.setXfermode(null);
			// Example at radius 16 on a 100 by 100 view: the layer is filled with fillColor, and
			// the CLEAR round rect erases everything inside the curve. Restoring the layer then
			// leaves only the four corner pieces covering the image.
			int count = canvas.saveLayer(rect, paint, Canvas.ALL_SAVE_FLAG);
			paint.setColor(fillColor);
			canvas.drawRect(rect, paint);
			paint.setColor(0xFFFFFFFF);
			paint.setXfermode(xfermode);
			canvas.drawRoundRect(rect, radius, radius, paint);
			canvas.restoreToCount(count);
		} else {
			super.onDraw(canvas);
		}
	}

}
