/*
 * A row of equal-width tabs built from a list of TabLocalBean. setTabs creates one TabItemView per
 * bean, and clicks route to selectTab, which marks only the clicked tab as selected in both bean
 * and view and reports it to the OnTabClickListener. Child index i is expected to match
 * tabs.get(i), and setTabMsgCount and selectTab rely on that.
 */
package com.qihoo.litegame.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.bramebex.litegame.R;
import com.qihoo.productdatainfo.base.TabLocalBean;

import java.util.List;

public class TabLayoutView extends LinearLayout implements View.OnClickListener {
	private OnTabClickListener tabClickListener;
	protected List<TabLocalBean> tabs;
	protected Animation selectAnim;

	public TabLayoutView(Context context) {
		super(context);
	}

	public TabLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);

	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		this.tabClickListener = listener;
	}

	/**
	 * A null or empty list is ignored, keeping the old tabs. The beans' isSeleted flags are
	 * overwritten: with three tabs and selectedIndex 1, tab 1 becomes selected and tabs 0 and 2 do
	 * not, while an out-of-range index leaves none selected.
	 */
	public void setTabs(List<TabLocalBean> tabs, int selectedIndex) {
		if (tabs != null && !tabs.isEmpty()) {
			this.tabs = tabs;
			removeAllViews();
			for (int i = 0; i < this.tabs.size(); i++) {
				TabLocalBean tab = this.tabs.get(i);
				if (i == selectedIndex) {
					tab.isSeleted = true;
				} else {
					tab.isSeleted = false;
				}
				TabItemView tabItem = new TabItemView(getContext());
				tabItem.setOnClickListener(this);
				tabItem.bind(tab);
				// Zero width with weight 1 splits the row evenly among the tabs.
				LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
				lp.weight = 1;
				addView(tabItem, lp);
			}
		}
	}

	public void setTabMsgCount(int index, int msgCount) {
		if (index >= 0 && index < getChildCount() && tabs != null && !tabs.isEmpty()) {
			TabLocalBean data = tabs.get(index);
			TabItemView item = (TabItemView) getChildAt(index);
			// Rebinding refreshes the badge and reapplies the selection colors without animation.
			data.msgCount = msgCount;
			item.bind(data);
		}
	}

	@Override
	public void onClick(View v) {
		TabItemView tabItem = (TabItemView) v;
		selectTab(tabItem);
	}

	public void selectTab(TabItemView tabItem) {
		// in case repeat click on current selected item
		if (tabItem.isTabSelected()) {
			return;
		}
		// The listener fires only for the newly selected tab, and the early return above means a
		// repeat click on the current tab sends no callback.
		if (tabs != null && !tabs.isEmpty()) {
			for (int i = 0; i < tabs.size(); i++) {
				TabLocalBean data = tabs.get(i);
				TabItemView item = (TabItemView) getChildAt(i);
				if (tabItem == item) {
					data.isSeleted = true;
					// Every item shares one lazily loaded animation.
					item.setAnim(getSelectAnim());
					item.setSelectedState(true, true);
					if (tabClickListener != null) {
						tabClickListener.onTabSelected(i, item, this);
					}
				} else {
					data.isSeleted = false;
					item.setSelectedState(false, true);
				}
			}
		}
	}

	public void setSelected(int index) {
		if (index >= 0 && index < getChildCount()) {
			TabItemView selected = (TabItemView) getChildAt(index);
			selectTab(selected);
		}
	}

	public Animation getSelectAnim() {
		if (selectAnim == null) {
			selectAnim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_select);
		}
		return selectAnim;
	}

	public interface OnTabClickListener {
		void onTabSelected(int index, TabItemView item, TabLayoutView host);
	}

}
