/*
 * Lays out one emoticon page as a list of grid cells and renders each cell as a TextView, adding
 * null cells for the delete key and for padding. The constructor copies the page's cells and
 * places the delete key according to the page's DelBtnStatus. getView shows each item's text and
 * forwards clicks, with the delete flag, to the click listener. It then hands the cell to the
 * display listener for custom binding. Cell width and height are kept here for callers that size
 * the grid.
 */
package com.qihoo.chat.keyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.chat.keyboard.KeyboardModes;
import com.qihoo.chat.keyboard.data.EmoticonPageEntity;
import com.qihoo.chat.keyboard.interfaces.EmoticonClickListener;
import com.qihoo.chat.keyboard.interfaces.EmoticonDisplayListener;
import com.qihoo.chat.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter of one keyboard page. A null cell stands for the delete key or an empty slot.
 */
public class EmoticonsAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final List<T> data = new ArrayList<>();
    protected final EmoticonPageEntity pageEntity;
    protected final EmoticonClickListener clickListener;
    protected int defaultItemHeight;
    protected int itemHeight;
    protected int itemHeightMax;
    protected int itemHeightMin;
    protected double itemHeightMaxRatio = 2;
    protected int itemWidth;
    /**
     * Index of the delete cell, or -1 when the page has none, so that no position matches.
     */
    protected int delBtnPosition = -1;
    protected EmoticonDisplayListener displayListener;

    public EmoticonsAdapter(Context context, EmoticonPageEntity pageEntity, EmoticonClickListener clickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.pageEntity = pageEntity;
        this.clickListener = clickListener;
        defaultItemHeight = itemHeight = (int) context.getResources().getDimension(R.dimen.item_emoticon_size_default);
        // The page's cells are copied, so the padding cells added below never change the page's
        // own list.
        data.addAll(pageEntity.getEmoticonList());
        EmoticonPageEntity.DelBtnStatus status = pageEntity.getDelBtnStatus();
        if (status == EmoticonPageEntity.DelBtnStatus.FOLLOW) {
            // Puts the delete key right after the last emoticon: 20 emoticons put it at index 20.
            data.add(null);
            delBtnPosition = data.size() - 1;
        } else if (status == EmoticonPageEntity.DelBtnStatus.LAST) {
            // Pads with empty cells so the delete key lands in the grid's last cell: a 3x7 page
            // with 15 emoticons gets empty cells at 15 to 19 and the delete key at 20. A list that
            // already fills the grid gets no padding, and the delete position is its last index.
            while (data.size() < pageEntity.getRowCount() * pageEntity.getColumnCount()) {
                data.add(null);
            }
            delBtnPosition = data.size() - 1;
        }
    }

    public boolean isDelBtn(int position) {
        return position == delBtnPosition;
    }

    public void setDisplayListener(EmoticonDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    /** The cell is square at the given width until setItemRatio changes its height. */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemWidth;
    }

    public void setItemRatio(double ratio) {
        // Uses the current width, so setItemWidth must come first: a width of 100 with ratio 1.2
        // gives a height of 120.
        this.itemHeight = (int) (itemWidth * ratio);
    }

    protected void bindView(int position, ViewGroup parent, Object viewHolder) {
        if (displayListener != null) {
            displayListener.onBindView(position, parent, viewHolder, data.get(position), isDelBtn(position));
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; any other view is replaced.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final T item = data.get(position);
        view.setText(isDelBtn(position) || item == null ? "" : item.toString());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The delete key and empty cells both send a null item, and the flag tells
                    // them apart; the mode is always MODE_ONE.
                    clickListener.onEmoticonClick(item, KeyboardModes.MODE_ONE, isDelBtn(position));
                }
            }
        });
        // Runs after the default text and click setup, so a display listener can override both.
        bindView(position, parent, view);
        return view;
    }
}
