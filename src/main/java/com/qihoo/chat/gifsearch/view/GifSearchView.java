/*
 * Floating GIF suggestion box for chat: a horizontal RecyclerView of results plus a small search
 * button, built in code and hidden until the presenter shows it. searchGifs remembers the keyword
 * and asks the presenter for a search that applies the network check. The presenter then drives
 * showResults, hide, showGifButton or hideGifButton. Tapping the button repeats the last keyword
 * with the network check skipped. onMeasure caps the width with a dimension resource.
 */
package com.qihoo.chat.gifsearch.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.qihoo.app.R;
import com.qihoo.chat.gifsearch.GifSearchAdapter;
import com.qihoo.chat.gifsearch.GifSearchContracts;
import com.qihoo.chat.gifsearch.GifSearchManager;
import com.qihoo.chat.gifsearch.GifSearchPresenter;
import com.qihoo.litegame.soogif.bean.GifSearchBean;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.utils.DisplayUtil;

import java.util.List;

public class GifSearchView extends RelativeLayout implements View.OnClickListener, GifSearchContracts.GifSearchViewContract {

    private RecyclerView recyclerView;

    private Button gifButton;

    private GifSearchAdapter adapter;

    private GifSearchPresenter presenter;

    private GifSearchManager.GifClickListener clickListener;

    private String keyword;

    public GifSearchView(Context context) {
        super(context);
        initViews();
    }

    public GifSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // These params are used only for the recycler. Neither child gets position rules, so both
        // sit at the top-left, with the button over the list.
        RelativeLayout.LayoutParams defualt = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // recyclerView
        {
            recyclerView = new RecyclerView(getContext());
            recyclerView.setBackgroundResource(R.drawable.bubble_bg);
            recyclerView.setVisibility(View.VISIBLE);
            addView(recyclerView, defualt);
        }

        // 搜gif按钮
        {
            gifButton = new Button(getContext());
            gifButton.setPadding(0, 0, 0, 0);
            gifButton.setBackgroundResource(R.drawable.white_rectangle_bg);
            gifButton.setText(getResources().getText(R.string.search_gif));
            gifButton.setTextColor(0xFF19293F);
            gifButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.text_size_text));
            // The button starts hidden; showGifButton reveals it, and hideGifButton hides it again
            // when results arrive.
            gifButton.setVisibility(View.GONE);
            gifButton.setOnClickListener(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(70f),
                    DisplayUtil.dpToPx(28f));
            params.setMargins(0, 0, DisplayUtil.dpToPx(5f), DisplayUtil.dpToPx(5f));
            addView(gifButton, params);
        }

        // The whole box starts hidden; showResults and showGifButton are the only calls that make
        // it visible.
        setVisibility(View.GONE);

        // The adapter starts with no data; showResults supplies the list through setData.
        adapter = new GifSearchAdapter(getContext(), null);
        // A horizontal, non-reversed layout, so results scroll sideways in order.
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), OrientationHelper.HORIZONTAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

        // Created last, after the views and adapter it will update already exist.
        presenter = new GifSearchPresenter(this);

    }

    /**
     * 搜索关键字
     * @param keyword 关键字
     */
    public void searchGifs(String keyword) {
        // Stored even when empty, so the button retries whatever text was entered most recently.
        this.keyword = keyword;
        if (presenter != null) {
            // false applies the Wi-Fi-only preference; on a blocked network the button appears
            // instead of results.
            presenter.search(keyword,false);
        }
    }

    /**
     * 设置 gif 点击的回调
     */
    public void setGifClickListener(GifSearchManager.GifClickListener clickListener) {
        this.clickListener = clickListener;
        // Forwarded to the adapter, which gives it to each cell as the cell is bound.
        adapter.setClickListener(this.clickListener);
    }

    @Override
    public void showResults(List<GifSearchBean> list) {
        // Makes the recycler visible again in case showGifButton hid it earlier.
        setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setData(list);
        StatHelper.onEventLabel("chatinfopage", "contentshown", "soogifbox");
    }

    @Override
    public void hide() {
        // Hides only the outer box and leaves the children as they were; the next show call resets
        // the children it needs.
        setVisibility(View.GONE);
    }

    @Override
    public void showGifButton() {
        // Hides the results so only the button shows, and makes the box itself visible afterwards.
        recyclerView.setVisibility(View.GONE);
        gifButton.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        StatHelper.onEventLabel("chatinfopage", "contentshown", "gifbutton");
    }

    @Override
    public void hideGifButton() {
        gifButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == gifButton) {
            // true skips the network check, so the last keyword is searched on any network. A
            // non-empty matching result then hides the button through hideGifButton.
            presenter.search(keyword,true);
            StatHelper.onEventLabel("chatinfopage", "click", "gifbutton");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width spec is replaced by an AT_MOST spec, so the box is at most the
        // resource width however much room the parent offers.
        int widthSize = getResources().getDimensionPixelOffset(R.dimen.gif_search_layout_width);
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), heightMeasureSpec);
    }


}
