// Stand-in for the account sign-in SDK's FilterableStateListDrawable: a state list whose states may carry a
// colour filter.
package com.qihoo360.accounts.config;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class FilterableStateListDrawable extends StateListDrawable {
    public void addState(int[] stateSet, Drawable drawable, ColorFilter filter) {
        if (filter != null) {
            drawable = drawable.mutate();
            drawable.setColorFilter(filter);
        }
        addState(stateSet, drawable);
    }
}
