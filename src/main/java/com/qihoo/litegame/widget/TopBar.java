/*
 * Common top bar that inflates its own layout and then exposes setters. These switch the left slot
 * between an icon and a text action, switch the right slot between a button and text, and set the
 * title, progress and divider line. By default a tap on the left icon finishes the hosting
 * Activity through onClick; setLeftIcon and setBackBtnFinish replace that listener. Vertical
 * movement goes through setTranslationYImp, which stores the last value so that resetTranslation
 * can apply it again.
 */
package com.qihoo.litegame.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.litegame.base.R;

/**
 * 公共顶部Bar
 */

public class TopBar extends RelativeLayout implements View.OnClickListener {
	/**
	 * Last value passed to setTranslationYImp; offsets arrive here already negated.
	 */
	protected float translationY;
	protected ProgressBar progressBar;
	protected ImageView leftButton;
	protected TextView leftText;
	protected ImageView rightButton;
	public TextView rightTextView;
	protected TextView titleView;
	protected View lineView;

	public TopBar(Context context) {
		super(context);
		initViews();
	}

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	protected void initViews() {
		// Every lookup below depends on this layout being inflated into the bar first.
		inflate(getContext(), R.layout.common_top_bar, this);
		setBackgroundResource(R.color.themeTopBarBackground);
		leftButton = (ImageView) findViewById(R.id.top_left_btn);
		leftText = (TextView) findViewById(R.id.top_left_text);
		rightButton = (ImageView) findViewById(R.id.top_right_btn);
		rightTextView = (TextView) findViewById(R.id.top_right_text);
		titleView = (TextView) findViewById(R.id.top_text);
		progressBar = (ProgressBar) findViewById(R.id.top_progressbar);
		lineView = findViewById(R.id.top_line);
		// The bar is its own listener, so until a setter replaces it, a tap on the left icon runs
		// onClick.
		leftButton.setOnClickListener(this);
	}

	/**
	 * Clamps the offset to the range 0..height and moves the bar up by it. For example, with a
	 * height of 120, an offset of 200 gives a translationY of -120, and an offset of -5 gives 0.
	 */
	public void setTranslationOffset(int translationY) {
		if (translationY > getHeight()) {
			translationY = getHeight();
		} else if (translationY < 0) {
			translationY = 0;
		}
		setTranslationYImp(-translationY);
	}

	public void resetTranslation() {
		setTranslationYImp(translationY);
	}

	public void setTranslationYImp(float translationY) {
		this.translationY = translationY;
		setTranslationY(translationY);
	}

	public void setProgressValue(int progressValue) {
		if (progressBar != null) {
			// Values below 100 show the bar at that progress; 100 or more hide it.
			if (progressValue < 100) {
				progressBar.setProgress(progressValue);
				progressBar.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(GONE);
			}
		}
	}

	public void setTitle(String title) {
		titleView.setVisibility(VISIBLE);
		titleView.setText(title);
	}

	public void setTitleSize(int size) {
		titleView.setTextSize(size);
	}

	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}

	public void setLeftIcon(int iconResId, OnClickListener clickListener) {
		leftButton.setVisibility(VISIBLE);
		leftText.setVisibility(GONE);
		leftButton.setImageResource(iconResId);
		leftButton.setOnClickListener(clickListener);
	}

	public void setBackBtnFinish(final Activity activity) {
		leftButton.setVisibility(VISIBLE);
		leftText.setVisibility(GONE);
		// Replaces the default finish listener, so the back tap goes through onBackPressed and the
		// Activity's own back handling runs.
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
	}

	public void setLeftTextAction(String text, OnClickListener clickListener) {
		leftText.setVisibility(VISIBLE);
		leftButton.setVisibility(GONE);
		leftText.setText(text);
		leftText.setOnClickListener(clickListener);
	}

	/**
	 * Unlike setRightTextAction, this keeps whatever click listener the text view already has.
	 */
	public void setRightText(String rightText) {
		this.rightTextView.setVisibility(VISIBLE);
		this.rightButton.setVisibility(GONE);
		this.rightTextView.setText(rightText);
	}

	public void setRightTextAction(String rightText, OnClickListener clickListener) {
		this.rightTextView.setVisibility(VISIBLE);
		this.rightButton.setVisibility(GONE);
		this.rightTextView.setText(rightText);
		this.rightTextView.setOnClickListener(clickListener);
	}

	/**
	 * The argument goes straight to setBackgroundColor, so it must be a color value, not a
	 * resource id.
	 */
	public void setViewLineColor(int colorId) {
		this.lineView.setBackgroundColor(colorId);
	}

	public void setViewLineVisible(int visibility) {
		this.lineView.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		// Requires the bar's Context to be an Activity for this cast.
		if (leftButton == v) {
			((Activity) getContext()).finish();
		}
	}

}
