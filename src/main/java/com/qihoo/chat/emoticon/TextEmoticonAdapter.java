/*
 * Fills one page of the emoticon keyboard with text-only emoticons. getView inflates
 * item_emoticon_text or reuses a recycled view through the TextViewHolder in its tag, shows either
 * the emoticon's text or the delete icon, and sets a click handler reporting MODE_ONE. It then
 * runs the inherited bindView and adjustItemHeight. Sizing uses the same clamp as the big-emoticon
 * adapter but keeps the inherited itemHeight and ratio.
 */
package com.qihoo.chat.emoticon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.chat.keyboard.KeyboardModes;
import com.qihoo.chat.keyboard.adapter.EmoticonsAdapter;
import com.qihoo.chat.keyboard.data.EmoticonEntity;
import com.qihoo.chat.keyboard.data.EmoticonPageEntity;
import com.qihoo.chat.keyboard.interfaces.EmoticonClickListener;
import com.qihoo.resource.R;

/**
 * 纯文本表情的EmoticonAdapter
 */
public class TextEmoticonAdapter extends EmoticonsAdapter<EmoticonEntity> {
    /**
     * Unlike the big-emoticon adapters, itemHeight and itemHeightMaxRatio are left at the base
     * class's values.
     */
    public TextEmoticonAdapter(Context context, EmoticonPageEntity emoticonPageEntity, EmoticonClickListener emoticonClickListener) {
        super(context, emoticonPageEntity, emoticonClickListener);
    }

    /**
     * 给表情设置数据，若是删除键则设置删除键图片
     *
     * @param position    表情位置
     * @param convertView 复用的View
     * @param parent      父控件
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextViewHolder viewHolder;

        //优化子控件
        if (convertView == null) {
            viewHolder = new TextViewHolder();
            convertView = inflater.inflate(R.layout.item_emoticon_text, null);

            //保存holder至缓存
            viewHolder.itemView = convertView;
            viewHolder.root = (LinearLayout) convertView.findViewById(R.id.ly_root);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_content);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (TextViewHolder) convertView.getTag();
        }

        //设置数据
        final boolean isDelBtn = isDelBtn(position);
        final EmoticonEntity emoticonBean = data.get(position);
        if (isDelBtn) {
            viewHolder.root.setBackgroundResource(R.drawable.bg_emoticon);
            // The delete icon is drawn as the text view's background and the text is cleared, so
            // no leftover emoticon shows over it.
            viewHolder.contentView.setBackgroundResource(R.mipmap.icon_del);
            viewHolder.contentView.setText(null);
        }
        else {
            viewHolder.contentView.setVisibility(View.VISIBLE);
            if (emoticonBean != null) {
                viewHolder.contentView.setText(emoticonBean.getContent());
                // Background 0 removes a delete icon left on a view recycled from the delete slot.
                viewHolder.contentView.setBackgroundResource(0);
                viewHolder.root.setBackgroundResource(R.drawable.bg_emoticon);
            }
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // MODE_ONE marks text emoticons; the big adapters report MODE_TWO.
                    clickListener.onEmoticonClick(emoticonBean, KeyboardModes.MODE_ONE, isDelBtn);
                }
            }
        });

        bindView(position, parent, viewHolder);

        adjustItemHeight(viewHolder, parent);

        return convertView;
    }

    /**
     * 根据传入的高宽比重新设置item的大小
     */
    protected void adjustItemHeight(TextViewHolder viewHolder, final ViewGroup parent) {
        //item高度与默认高度不同时，重新设置文本高度
        if (defaultItemHeight != itemHeight) {
            // The text view is stretched to itemHeight only when itemHeight differs from
            // defaultItemHeight.
            viewHolder.contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Cached once while zero, so the first call fixes the max and min for this adapter.
        itemHeightMax = itemHeightMax != 0 ? itemHeightMax : (int) (itemHeight * itemHeightMaxRatio);
        itemHeightMin = itemHeightMin != 0 ? itemHeightMin : itemHeight;

        int pageCount = pageEntity.getRowCount();
        int rootHeight = ((View) parent.getParent()).getMeasuredHeight();

        // Same clamp as the big adapter: rootHeight 300 over 3 rows gives 100, which is then
        // bounded by itemHeightMin and itemHeightMax.
        int itemHeight = Math.max(Math.min(rootHeight / pageCount, itemHeightMax), itemHeightMin);
        // A new full-width LayoutParams replaces the root's params on every bind.
        viewHolder.root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
    }


    public static class TextViewHolder {
        public View itemView;

        public LinearLayout root;

        public TextView contentView;
    }
}
