/*
 * One tab cell that shows a title, an icon and a message-count badge, all taken from a
 * TabLocalBean. The icon and text color switch between the bean's normal and selected variants,
 * optionally with a scale animation on the icon.
 */
package com.qihoo.litegame.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.qihoo.productdatainfo.base.TabLocalBean;

public class TabItemView extends RelativeLayout {
	protected ImageView iconView;
	protected TextView titleView;
	protected TextView tipView;
	protected TabLocalBean tabData;
	protected Animation anim;

	public TabItemView(Context context) {
		this(context, null);
	}

	public TabItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.main_tab_item, this);
		titleView = (TextView) findViewById(R.id.tab_item_txt);
		iconView = (ImageView) findViewById(R.id.tab_item_icon);
		tipView = (TextView) findViewById(R.id.tab_item_tip);
	}

	/**
	 * The bean is stored even when null; a null bean leaves the views as they were,
	 * setSelectedState then does nothing and isTabSelected returns false.
	 */
	public void bind(TabLocalBean data) {
		this.tabData = data;
		if (tabData != null) {
			titleView.setText(tabData.titile);
			setSelectedState(data.isSeleted, false);
			// INVISIBLE rather than GONE keeps the badge's space, so a count of 0 hides it without
			// shifting the layout.
			tipView.setVisibility(this.tabData.msgCount > 0 ? View.VISIBLE : View.INVISIBLE);
			tipView.setText(String.valueOf(tabData.msgCount));
		}
	}

	public void setSelectedState(boolean selected, boolean withAnim) {
		if (this.tabData != null) {
			if (selected) {
				titleView.setTextColor(tabData.txtColorSelected);
				iconView.setImageDrawable(tabData.titleIconSelected);
				// Only selecting animates; deselecting ignores withAnim.
				if (withAnim) {
					playSelectAnim();
				}
			} else {
				titleView.setTextColor(tabData.txtColor);
				iconView.setImageDrawable(tabData.titleIcon);
			}
		}
	}

	public boolean isTabSelected() {
		return this.tabData != null ? tabData.isSeleted : false;
	}

	public void setAnim(Animation anim) {
		this.anim = anim;
	}

	/**
	 * This uses an Animation supplied through setAnim if there is one, otherwise it loads one once
	 * and keeps it.
	 */
	public void playSelectAnim() {
		if (anim == null) {
			anim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_select);
		}
		iconView.startAnimation(anim);
	}
}
