/*
 * A centred horizontal row of dots, one per page of the set being shown: selectPage rebuilds the
 * dots when the page count changes and selects the dot of the given page, and movePage then moves
 * the selection as the user pages within the set.
 */
package com.qihoo.chat.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.chat.keyboard.data.PageSetEntity;
import com.qihoo.chat.lib.R;

/**
 * A row of dots, one per page of the shown set; the dot of the shown page is selected.
 */
public class EmoticonsIndicatorView extends LinearLayout {

    public EmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void selectPage(int position, PageSetEntity pageSetEntity) {
        int count = pageSetEntity.getPageCount();
        // Dots are rebuilt only when the count differs, so a set with the same page count reuses
        // the current dots.
        if (getChildCount() != count) {
            removeAllViews();
            int size = getResources().getDimensionPixelSize(R.dimen.indicator_point_size);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                dot.setBackgroundResource(R.drawable.indicator_point);
                LayoutParams params = new LayoutParams(size, size);
                // Half a dot of margin on each side leaves one dot width between neighbours.
                params.setMargins(size / 2, 0, size / 2, 0);
                addView(dot, params);
            }
        }
        // a single page needs no dots
        setVisibility(count > 1 ? VISIBLE : INVISIBLE);
        // movePage ignores its old position, so -1 only fills that slot; it selects the dot at
        // position.
        movePage(-1, position, pageSetEntity);
    }

    public void movePage(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
        for (int i = 0; i < getChildCount(); i++) {
            // At most one dot is selected; an index outside 0..count-1 leaves none selected.
            getChildAt(i).setSelected(i == newPosition);
        }
    }
}
