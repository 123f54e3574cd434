/*
 * Holds several function views keyed by int and shows at most one at a time. Views are added
 * hidden, showFuncView makes the chosen one visible and hides the rest, and hideAllFuncs hides
 * every view, resets the current key to noFuncKey and hides the layout itself.
 */
package com.qihoo.chat.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 存放并切换各个功能View的布局。
 */
public class TopFuncLayout extends LinearLayout {

	/**没有显示任何界面时的Flag*/
	public final int noFuncKey = Integer.MIN_VALUE;

	/**存放功能的View*/
	private final SparseArray<View> funcViews = new SparseArray<View>();

	/**当前显示的Flag*/
	private int currentFuncKey = noFuncKey;

	protected int flags = 0;

	public TopFuncLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * 添加一个View
	 * @param key 标记一个View
	 */
	public void addFuncView(int key , View view, ViewGroup.LayoutParams params){
		// A key already in use is ignored, so the first view registered for that key stays.
		if(funcViews.get(key) == null){
			funcViews.put(key, view);
			addView(view,params);
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏所有的View
	 */
	public void hideAllFuncs(){
		for(int i = 0 ;i< funcViews.size();i++){
			int key = funcViews.keyAt(i);
			funcViews.get(key).setVisibility(View.GONE);
		}
		currentFuncKey = noFuncKey;
		setVisibility(false);
	}

	/**
	 * 根据View的标识，显示对应的View
	 * @param key
	 */
	public void showFuncView(int key){
		// An unknown key changes nothing, leaving the current key and visibility as they were.
		if(funcViews.get(key) != null){
			for(int i = 0 ;i< funcViews.size();i++){
				int k = funcViews.keyAt(i);
				if(k == key){
					funcViews.get(k).setVisibility(View.VISIBLE);
				}else{
					funcViews.get(k).setVisibility(View.GONE);
				}
			}
			currentFuncKey = key;
			setVisibility(true);
		}
	}

	/**
	 * 获取当前所显示的界面
	 */
	public int getCurrentFuncKey(){
		return currentFuncKey;
	}

	public void setVisibility(boolean visible) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
		if (visible) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
		// Setting the unchanged params again makes the view request a new layout pass.
		setLayoutParams(params);
	}
}
