/*
 * ListView with a pull-down header that shows a looping loading animation and asks an
 * OnDropDownListener to refresh. Touch events record where the finger started and where it is now,
 * and the view listens to its own scroll callbacks. Dragging down at the top, or flinging into the
 * first row, calls triggerRefresh, which puts the header into its loading state and then invokes
 * onRefresh. After an adapter is set, the header is scrolled out of sight by selecting row 1.
 * Scroll callbacks are still forwarded to any listener given to setOnScrollListener.
 */
package com.qihoo.litegame.im.test;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qihoo.litegame.im.ResourceIds;

public class DropDownListView extends ListView implements AbsListView.OnScrollListener {
    // Header states
    private static final int HEADER_INITIALIZED = 1;
    /**
     * HEADER_RELEASE is the only state in which lifting the finger starts a refresh in
     * onTouchEvent. HEADER_LOADING blocks every refresh path while it holds.
     */
    private static final int HEADER_RELEASE = 3;
    private static final int HEADER_LOADING = 4;

    private Context context;
    /**
     * Y of the last ACTION_DOWN and the last ACTION_MOVE; onScroll treats moveY - downY > 0 as a
     * downward drag.
     */
    private float downY;
    private float moveY;
    private RelativeLayout headerView;
    private ImageView loadingImage;
    private LinearLayout loadingView;
    private int headerState;
    /**
     * headerHeight and headerPaddingTop are captured once in initHeader; the top padding is put
     * back by restoreHeaderPadding when loading starts.
     */
    private int headerHeight;
    private int headerPaddingTop;
    /**
     * Latest state from onScrollStateChanged; it is updated only while drop-down is enabled.
     */
    private int scrollState;
    private boolean dropDownEnabled = true;
    private OnScrollListener scrollListener;
    private OnDropDownListener dropDownListener;
    /**
     * Set when a fling reaches the top, so that later fling callbacks keep the list pinned to row
     * 0. Cleared on any touch event or when scrolling goes idle.
     */
    private boolean refreshPending = false;
    /**
     * Scroll-triggered refresh runs only while this equals 18. Passing any other value to
     * setOffset turns off the drag and fling paths, but not a direct triggerRefresh call or a
     * finger lift in the release state.
     */
    private int offset = 18;
    private int defStyleAttr = 0;

    public DropDownListView(Context context) {
        super(context);
        init(context);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Forces drop-down on before init, which reads this flag to decide whether to inflate the
        // header.
        enableDropDown(context, attrs);
        init(context);
    }

    public DropDownListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enableDropDown(context, attrs);
        this.defStyleAttr = defStyleAttr;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initHeader();
        // Registers through super because this class's setOnScrollListener only stores an outside
        // listener. The list's real listener must be this object so that onScroll and
        // onScrollStateChanged run here.
        super.setOnScrollListener(this);
    }

    /**
     * Adds or removes an existing header to match dropDownEnabled. The header is inflated only the
     * first time and only when enabled, and it is measured at once so its height is known before
     * any layout pass.
     */
    private void initHeader() {
        if (headerView != null) {
            if (dropDownEnabled) {
                addHeaderView(headerView);
            } else {
                removeHeaderView(headerView);
            }
        } else {
            if (dropDownEnabled) {
                // Inflated with this list as parent but not attached, so its layout params come
                // from the XML while addHeaderView does the attaching.
                headerView = (RelativeLayout) ((LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        ResourceIds.Layouts.jmui_drop_down_list_header, this, false);
                loadingImage = (ImageView) headerView.findViewById(ResourceIds.Ids.jmui_loading_img);
                loadingView = (LinearLayout) headerView.findViewById(ResourceIds.Ids.loading_view);
                addHeaderView(headerView);
                measureHeader(headerView);
                headerHeight = headerView.getMeasuredHeight();
                headerPaddingTop = headerView.getPaddingTop();
                headerState = HEADER_INITIALIZED;
            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (dropDownEnabled) {
            // Selects row 1, the first adapter item after the header, so the header starts hidden.
            scrollPastHeader();
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setOnDropDownListener(OnDropDownListener dropDownListener) {
        this.dropDownListener = dropDownListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dropDownEnabled) {
            return super.onTouchEvent(event);
        } else {
            // Any touch cancels a pending fling pin set in onScroll.
            refreshPending = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Turns the scroll bar back on at the end of every gesture if it had been
                    // switched off.
                    if (!isVerticalScrollBarEnabled()) {
                        setVerticalScrollBarEnabled(true);
                    }
                    // At the top and not already loading, a lift in HEADER_RELEASE starts a
                    // refresh; any other state does nothing.
                    if (getFirstVisiblePosition() == 0 && headerState != HEADER_LOADING) {
                        switch (headerState) {
                            case HEADER_RELEASE: {
                                triggerRefresh();
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveY = event.getY();
                    break;
            }
            // Always passed on, so normal list scrolling and item clicks keep working.
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (dropDownEnabled) {
            if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && headerState != HEADER_LOADING) {
                // Example: a finger goes down at y=100 and moves to y=160. That gives 60 > 0 with
                // row 0 visible, so a refresh starts while the drag is still in progress.
                if (firstVisibleItem == 0 && (moveY - downY > 0) && offset == 18) {
                    triggerRefresh();
                }
            } else if (scrollState == OnScrollListener.SCROLL_STATE_FLING && firstVisibleItem == 0 && headerState != HEADER_LOADING) {
                if (offset == 18) {
                    triggerRefresh();
                }
                refreshPending = true;
            } else if (scrollState == OnScrollListener.SCROLL_STATE_FLING && refreshPending) {
                // Later fling callbacks with a pending refresh snap back to row 0 so the header
                // stays visible.
                setSelection(0);
            }
        }

        // Forwarded whether or not drop-down is enabled.
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (dropDownEnabled) {
            this.scrollState = scrollState;
            if (this.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                refreshPending = false;
            }
        }

        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private void startLoadingIfEnabled() {
        if (dropDownEnabled) {
            showLoading();
        }
    }

    public void triggerRefresh() {
        // Returns early while loading, so the repeated scroll callbacks of one gesture start only
        // one refresh.
        if (headerState == HEADER_LOADING || !dropDownEnabled) {
            return;
        }
        // Without a listener nothing happens, not even the loading header.
        if (dropDownListener != null) {
            startLoadingIfEnabled();
            dropDownListener.onRefresh();
        }
    }

    public void scrollPastHeader() {
        // Acts only when there are items and the list is at its top; an empty adapter leaves the
        // header in view.
        if (getAdapter() != null && getAdapter().getCount() > 0 && getFirstVisiblePosition() == 0) {
            setSelection(1);
        }
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    private void showLoading() {
        // Requires the image's drawable to be an AnimationDrawable, or the cast fails. Selecting
        // row 0 afterwards scrolls the now-visible header into view.
        if (headerState != HEADER_LOADING) {
            restoreHeaderPadding();
            loadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) loadingImage.getDrawable()).start();
            headerState = HEADER_LOADING;
            setSelection(0);
        }
    }

    private void restoreHeaderPadding() {
        headerView.setPadding(headerView.getPaddingLeft(), headerPaddingTop, headerView.getPaddingRight(),
                headerView.getPaddingBottom());
    }

    /**
     * Measures a view that has not been laid out yet. A parent spec of 0 leaves the width
     * unconstrained. Height is exact when the params give a positive size, so 120 gives EXACTLY
     * 120. WRAP_CONTENT (-2) or MATCH_PARENT (-1) fall to UNSPECIFIED, so the view reports its
     * natural height.
     */
    private void measureHeader(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Ignores both arguments and always enables drop-down.
     */
    private void enableDropDown(Context context, AttributeSet attrs) {
        dropDownEnabled = true;
    }

    /**
     * Measured header height recorded by initHeader, in pixels.
     */
    public int getHeaderHeight() {
        return headerHeight;
    }

    /**
     * When triggered from this view, onRefresh runs right after the header switches to its loading
     * state.
     */
    public interface OnDropDownListener {
        void onRefresh();
    }
}
