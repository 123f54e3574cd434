/*
 * A footer for a load-more list that shows load progress by switching three child views of its
 * inflated layout: a progress view, a retry view and an end-of-list view. The load container calls
 * the LoadMoreUIHandler callbacks, and each one hides the views that do not apply and shows the
 * one that does.
 */
package com.qihoo.litegame.recyclerview.wrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.litegame.base.R;
import com.qihoo.litegame.recyclerview.loadmore.LoadMoreUIHandler;
import com.qihoo.litegame.recyclerview.loadmore.LoadMoreContainer;

public class SimpleLoadingFooter extends FrameLayout implements LoadMoreUIHandler {

    /**
     * Each view stays null until the callback that first shows it looks it up. Hiding code
     * therefore null-checks, and a view never shown is skipped.
     */
    private View progressView;
    private View retryView;
    private View endFooterView;

    public SimpleLoadingFooter(Context context) {
        this(context, null);
    }

    public SimpleLoadingFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleLoadingFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the footer layout straight into this FrameLayout, then gives it full width and
        // wrap-content height so it spans the list row.
        inflate(getContext(), R.layout.common_list_foot_refresh, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onLoadStart(LoadMoreContainer loadMoreWrapper) {
        if (endFooterView != null) {
            endFooterView.setVisibility(GONE);
        }
        if (retryView != null) {
            retryView.setVisibility(GONE);
        }
        if (progressView == null) {
            progressView = findViewById(R.id.RefreshProgress);
        }
        progressView.setVisibility(VISIBLE);
    }

    /**
     * Nothing changes here, so the footer keeps whatever the last callback showed.
     */
    @Override
    public void onWaitingForUser(LoadMoreContainer loadMoreWrapper) {

    }

    @Override
    public void onLoadError(LoadMoreContainer loadMoreWrapper, int errCode, String msg) {
        if (progressView != null) {
            progressView.setVisibility(GONE);
        }
        if (endFooterView != null) {
            endFooterView.setVisibility(GONE);
        }
        if (retryView == null) {
            retryView = findViewById(R.id.RefreshRetry);
        }
        retryView.setVisibility(VISIBLE);
    }

    @Override
    public void onLoadComplete(LoadMoreContainer loadMoreWrapper, boolean hasMore, boolean isSuccess) {
        // Clears any click listener on the footer and hides the retry view in every outcome. The
        // other views depend on the two flags.
        setOnClickListener(null);

        if (retryView != null) {
            retryView.setVisibility(GONE);
        }

        if (!isSuccess) {
            if (progressView != null) {
                progressView.setVisibility(GONE);
            }
            if (endFooterView != null) {
                endFooterView.setVisibility(GONE);
            }
        } else {
            // Success with more pages hides only the end view and leaves the progress view as it
            // was. For example, onLoadStart followed by hasMore=true and isSuccess=true keeps the
            // progress view visible.
            if (hasMore) {
                if (endFooterView != null) {
                    endFooterView.setVisibility(GONE);
                }
            } else {
                if (progressView != null) {
                    progressView.setVisibility(GONE);
                }
                if (endFooterView == null) {
                    endFooterView = findViewById(R.id.EndFooter);
                }
                endFooterView.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void setLoadEndText(String text) {
        // This may run before any load finishes, so the end view is looked up here too. The text
        // goes into its EndText child and appears once onLoadComplete reports no more data.
        if (endFooterView == null) {
            endFooterView = findViewById(R.id.EndFooter);
        }
        if (endFooterView != null) {
            TextView tv = (TextView) endFooterView.findViewById(R.id.EndText);
            tv.setText(text);
        }
    }
}
