/*
 * Loading layout that, once inflation finishes, sets the load_ drawable on its child with id
 * loading; the init method called from the constructor does nothing.
 */
package com.qihoo.litegame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo.litegame.base.R;

public class LoadingLayout extends RelativeLayout {

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Requires the inflated children to include an ImageView with id loading; the lookup
		// result is not null-checked.
		ImageView imageView = (ImageView) findViewById(R.id.loading);
		imageView.setImageResource(R.drawable.load_);
	}

	private void init() {
	}
}
