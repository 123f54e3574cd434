/*
 * A RelativeLayout with no behaviour beyond the attribute-set constructor used for XML inflation.
 */
package com.qihoo.litegame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class NetworkErrorLayout extends RelativeLayout {

	public NetworkErrorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
