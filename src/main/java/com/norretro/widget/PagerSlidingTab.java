/*
 * Builds a row of text tabs, one for each page of the bound ViewPager's adapter, inside a
 * horizontal scroll container, and paints an underline and a moving indicator over them.
 * setViewPager registers the page listener and builds the tabs. The listener then writes
 * currentPosition and currentOffset, which onDraw reads to slide the indicator between
 * neighbouring tabs. On each page change it also restyles the tabs and scrolls the strip to center
 * the chosen one. Setters that touch tab layout rebuild every tab through notifyDataSetChanged,
 * while color, size and typeface setters only restyle the existing tabs.
 */
package com.norretro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab strip bound to a ViewPager: one tab a page, titled by the adapter's getPageTitle, with an
 * indicator under the selected tab that follows the pager's scroll. A tap on a tab selects its page.
 */
public class PagerSlidingTab extends HorizontalScrollView {

    /**
     * Sole child of this scroll view; it holds the tab TextViews in adapter order, so a child's
     * index equals its page index.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ViewPager pager;
    /**
     * Page at the left of the current swipe, with currentOffset the 0..1 fraction scrolled toward
     * the next page; pageListener writes both and onDraw reads them.
     */
    private int currentPosition;
    private float currentOffset;
    /**
     * Heights, widths, text sizes and paddings here are pixels: they are used directly as canvas
     * coordinates and as COMPLEX_UNIT_PX text sizes.
     */
    private int underlineHeight = 2;
    private int indicatorHeight = 6;
    private int indicatorWidth;
    /**
     * Gradient colors spread across the indicator from its left to its right edge; null draws it
     * in plain selectedTextColor.
     */
    private int[] indicatorShader;
    private int shadowColor;
    private float shadowRadius;
    private int selectedTextColor = 0xFF000000;
    private int textColor = 0xFF666666;
    private int textSize = 28;
    /**
     * Zero or less means the selected tab uses textSize too.
     */
    private int selectedTextSize;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;
    private int tabMarginLeftRight;
    private int tabPaddingLeftRight = 24;
    private boolean shouldExpand;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Invalidating on every scroll frame lets onDraw move the indicator with the finger,
            // not only when a page settles.
            currentPosition = position;
            currentOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentOffset = 0f;
            updateTabStyles();
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Centers the tab in the strip: with tab left 500, tab width 200 and strip width
                // 720, the target scroll is 500 - 260 = 240.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
            invalidate();
        }
    };

    public PagerSlidingTab(Context context) {
        this(context, null);
    }

    public PagerSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab container to at least the strip's width, which lets
        // expanded tabs share that width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator is painted there, so drawing must
        // be turned on.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Removing first keeps repeated calls from registering the same listener twice; pager must
        // be non-null here.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        currentPosition = pager.getCurrentItem();
        // With no adapter set yet this builds zero tabs, and the strip stays empty until
        // notifyDataSetChanged runs again.
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Every tab is rebuilt from the adapter, so changes in page count or titles show only
        // after this call.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each click listener keeps its own copy of the index, so tab i always selects page i.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Expanded tabs get zero width and weight 1, so they split the container's width
            // equally; otherwise each tab is as wide as its title plus padding.
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.leftMargin = lp.rightMargin = tabMarginLeftRight;
            tabsContainer.addView(tab, lp);
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        // The selection comes from the pager's current item, not from currentPosition, so a
        // restyle during a swipe still marks the settled page.
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean isSelected = i == selected;
            int size = isSelected && selectedTextSize > 0 ? selectedTextSize : textSize;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            tab.setTextColor(isSelected ? selectedTextColor : textColor);
            tab.setTypeface(typeface, typefaceStyle);
            tab.setSelected(isSelected);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // If currentPosition has no tab, for example before any tabs are built, nothing is drawn,
        // not even the underline.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Interpolates both edges toward the next tab: with the current tab at 0..200, the next at
        // 200..360 and an offset of 0.5, the indicator spans 100..280.
        if (next != null && currentOffset > 0f) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // A fixed indicator width keeps the interpolated center: the span 100..280 with width 40
        // becomes 170..210.
        if (indicatorWidth > 0) {
            float center = (left + right) / 2f;
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        }
        int height = getHeight();
        if (underlineHeight > 0) {
            // The paint is shared with the indicator, so the last frame's shader and shadow are
            // cleared before the underline is drawn in textColor across the whole tab container.
            paint.setShader(null);
            paint.clearShadowLayer();
            paint.setColor(textColor);
            canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        }
        // A tall indicator (taller than half the strip) is drawn as a rounded pill behind the text.
        float top = indicatorHeight * 2 > height ? (height - indicatorHeight) / 2f : height - indicatorHeight;
        // For a strip 96 high, an indicator 6 high gets top 90 and sits on the bottom edge; one 60
        // high exceeds half the strip and gets top 18, centered.
        rect.set(left, top, right, top + indicatorHeight);
        paint.setColor(selectedTextColor);
        // A new gradient is made each frame because its endpoints follow the indicator's moving
        // edges.
        paint.setShader(indicatorShader == null ? null
                : new LinearGradient(left, 0, right, 0, indicatorShader, null, Shader.TileMode.CLAMP));
        if (shadowRadius > 0) {
            paint.setShadowLayer(shadowRadius, 0, shadowRadius, shadowColor);
        } else {
            paint.clearShadowLayer();
        }
        // A corner radius of half the height rounds both ends fully.
        canvas.drawRoundRect(rect, indicatorHeight / 2f, indicatorHeight / 2f, paint);
    }

    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        invalidate();
    }

    public void setIndicatorShader(int[] colors) {
        this.indicatorShader = colors;
        invalidate();
    }

    public void setIndicatorShadow(int color, float radius) {
        this.shadowColor = color;
        this.shadowRadius = radius;
        // Hardware-accelerated drawing on older platforms supports shadow layers only on text, so
        // the view switches to a software layer to show the indicator's shadow; nothing switches
        // it back.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        invalidate();
    }

    public void setSelectedTabTextColor(int color) {
        this.selectedTextColor = color;
        // Color, size and typeface setters restyle the existing tabs in place.
        updateTabStyles();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        updateTabStyles();
    }

    public void setTextSize(int px) {
        this.textSize = px;
        updateTabStyles();
    }

    public void setSelectedTabTextSize(int px) {
        this.selectedTextSize = px;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabStyles();
    }

    public void setTabMarginLeftRight(int px) {
        this.tabMarginLeftRight = px;
        // Margins, padding and expand mode are applied to each tab when it is created, so these
        // setters rebuild all tabs.
        notifyDataSetChanged();
    }

    public void setTabPaddingLeftRight(int px) {
        this.tabPaddingLeftRight = px;
        notifyDataSetChanged();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        notifyDataSetChanged();
    }
}
