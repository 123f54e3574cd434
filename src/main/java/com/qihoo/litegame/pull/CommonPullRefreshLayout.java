package com.qihoo.litegame.pull;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh container.
 */
public class CommonPullRefreshLayout extends SwipeRefreshLayout {
    public CommonPullRefreshLayout(Context context) {
        super(context);
    }

    public CommonPullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
