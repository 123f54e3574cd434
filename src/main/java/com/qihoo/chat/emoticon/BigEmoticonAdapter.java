/*
 * Fills one page of the emoticon keyboard with large image emoticons. getView inflates
 * item_emoticon_big or reuses a recycled view through the BigViewHolder kept in its tag, then
 * bindItem loads the icon and click handler, the inherited bindView runs, and adjustItemHeight
 * sizes the row. Row height is the measured height of the grid's parent split across the page's
 * rows, clamped by default between itemHeight and itemHeight times itemHeightMaxRatio.
 */
package com.qihoo.chat.emoticon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.chat.keyboard.KeyboardModes;
import com.qihoo.chat.keyboard.adapter.EmoticonsAdapter;
import com.qihoo.chat.keyboard.data.EmoticonEntity;
import com.qihoo.chat.keyboard.data.EmoticonPageEntity;
import com.qihoo.chat.keyboard.interfaces.EmoticonClickListener;
import com.qihoo.chat.keyboard.utils.imageloader.ImageLoader;
import com.qihoo.resource.R;

import java.io.IOException;

/**
 * 大表情的EmoticonAdapter
 */
public class BigEmoticonAdapter extends EmoticonsAdapter<EmoticonEntity> {
    // item最大高度与item高度的比例
    protected final double itemSizeRatio = 1.6;

    public BigEmoticonAdapter(Context context, EmoticonPageEntity emoticonPageEntity, EmoticonClickListener emoticonClickListener) {
        super(context, emoticonPageEntity, emoticonClickListener);
        // Overrides the inherited itemHeight and ratio after super; adjustItemHeight caches the
        // maximum on its first call, so later changes to the ratio are not picked up.
        itemHeight = (int) context.getResources().getDimension(R.dimen.item_emoticon_size_big);
        itemHeightMaxRatio = itemSizeRatio;
    }

    /**
     * 创建或复用item，设置数据并调整大小
     *
     * @param position    表情位置
     * @param convertView 复用的View
     * @param parent      父控件
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BigViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new BigViewHolder();
            convertView = inflater.inflate(R.layout.item_emoticon_big, null);

            //保存holder至缓存
            viewHolder.itemView = convertView;
            viewHolder.root = (LinearLayout) convertView.findViewById(R.id.ly_root);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_emoticon);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);

            convertView.setTag(viewHolder);
        }
        else {
            // A recycled view gets its holder back from the tag instead of repeating findViewById.
            viewHolder = (BigViewHolder) convertView.getTag();
        }

        bindItem(position, viewHolder);

        bindView(position, parent, viewHolder);

        adjustItemHeight(viewHolder, parent);

        return convertView;
    }

    /**
     * 根据传入的高宽比重新设置item的大小
     */
    protected void adjustItemHeight(BigViewHolder viewHolder, final ViewGroup parent) {
        //item高度与默认高度不同时，重新设置图标高度
        if (defaultItemHeight != itemHeight) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.icon.getLayoutParams();
            lp.height = itemHeight;
            // The icon gets full width and itemHeight only when itemHeight differs from
            // defaultItemHeight.
            viewHolder.icon.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Max and min are filled once while still zero: itemHeight 100 gives a max of 160 and a
        // min of 100.
        itemHeightMax = itemHeightMax != 0 ? itemHeightMax : (int) (itemHeight * itemHeightMaxRatio);
        itemHeightMin = itemHeightMin != 0 ? itemHeightMin : itemHeight;

        int pageCount = pageEntity.getRowCount();
        // Measured height of the grid's parent; it is 0 before layout, which makes the row fall
        // back to itemHeightMin.
        int rootHeight = ((View) parent.getParent()).getMeasuredHeight();

        // The local itemHeight shadows the field. With rootHeight 600 and 4 rows, 150 lies within
        // 100 to 160 and is kept; with 800, 200 is capped at 160.
        int itemHeight = Math.max(Math.min(rootHeight / pageCount, itemHeightMax), itemHeightMin);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.root.getLayoutParams();
        lp.height = itemHeight;
        viewHolder.root.setLayoutParams(lp);
    }


    /**
     * 给表情设置数据，若是删除键则设置删除键图片
     *
     * @param position   表情位置
     * @param viewHolder ViewHolder
     */
    protected void bindItem(int position, final BigViewHolder viewHolder) {
        final boolean isDelBtn = isDelBtn(position);
        // The entity is fetched for the delete slot too and passed to the click listener with
        // isDelBtn true.
        final EmoticonEntity emoticonBean = data.get(position);
        if (isDelBtn) {
            viewHolder.icon.setImageResource(R.mipmap.icon_del);
            viewHolder.icon.setBackgroundResource(R.drawable.bg_emoticon);
        }
        else {
            if (emoticonBean != null) {
                try {
                    // A failed load only prints the stack trace; the background is still set.
                    ImageLoader.getInstance(viewHolder.icon.getContext()).displayImage(emoticonBean.getIconUri(), viewHolder.icon);
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                viewHolder.icon.setBackgroundResource(R.drawable.bg_emoticon);
            }
        }
        // A fresh listener on every bind replaces the one a recycled view carried, so clicks
        // report this position's entity with MODE_TWO.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onEmoticonClick(emoticonBean, KeyboardModes.MODE_TWO, isDelBtn);
                }
            }
        });
    }

    public static class BigViewHolder {
        public View itemView;

        public LinearLayout root;

        public ImageView icon;

        public TextView content;
    }
}
