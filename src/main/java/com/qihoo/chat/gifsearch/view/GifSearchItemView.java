/*
 * One square cell in the GIF result strip. It sizes itself from dimension resources and shows a
 * placeholder colour until its GIF loads. It loads the original URL on Wi-Fi and the fixed URL
 * otherwise. A tap reports its bean to the listener and logs a click event.
 */
package com.qihoo.chat.gifsearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.app.R;
import com.qihoo.chat.gifsearch.GifSearchManager;
import com.qihoo.litegame.soogif.bean.GifSearchBean;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.litegame.widget.GifImageView;
import com.qihoo.utils.net.NetworkHelper;

public class GifSearchItemView extends GifImageView implements View.OnClickListener {

    private GifSearchBean gifBean;

    private GifSearchManager.GifClickListener clickListener;

    public GifSearchItemView(Context context) {
        super(context);
        releaseGif();
    }

    public GifSearchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        releaseGif();
    }

    /**
     * Called from both constructors. Each horizontal margin is half of marginLR, so neighbouring
     * cells are a full marginLR apart; for example, 10 px gives 5 px on each side.
     */
    private void releaseGif() {
        int sizeItem = getResources().getDimensionPixelSize(R.dimen.gif_search_item_size);
        int marginLR = getResources().getDimensionPixelOffset(R.dimen.gif_search_item_margin_lr);
        int marginTB = getResources().getDimensionPixelOffset(R.dimen.gif_search_item_margin_tb);

        setImageResource(R.color.mongolayer_color);
        // Width and height are both sizeItem, so every cell is square.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sizeItem, sizeItem);
        layoutParams.setMargins(marginLR / 2, 0, marginLR / 2, 0);
        layoutParams.gravity=Gravity.CENTER_VERTICAL;
        setLayoutParams(layoutParams);
        setOnClickListener(this);
    }

    public void bind(GifSearchBean bean) {
        this.gifBean = bean;
        //wifi 使用源格式显示
        String url = NetworkHelper.isWifi(false) ? bean.url : bean.fixedurl;
        // bean must be non-null, because its URL fields are read above.
        setImageUrl(url);
    }

    public void setGifClickListener(GifSearchManager.GifClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // The click event is logged even when no listener is set.
        if (clickListener != null) {
            clickListener.onGifClick(gifBean);
        }
        StatHelper.onEventLabel("chatinfopage", "click", "soogifbox");
    }

}
