/*
 * Shows large emoticons with a caption under the image, reusing BigEmoticonAdapter's view creation
 * and row sizing and replacing only bindItem. Icons load through the app-wide ImageLoaderProvider
 * rather than the keyboard's ImageLoader.
 */
package com.qihoo.chat.emoticon;

import android.content.Context;
import android.view.View;

import com.qihoo.chat.keyboard.KeyboardModes;
import com.qihoo.chat.keyboard.data.EmoticonEntity;
import com.qihoo.chat.keyboard.data.EmoticonPageEntity;
import com.qihoo.chat.keyboard.interfaces.EmoticonClickListener;
import com.qihoo.litegame.helper.ImageLoaderProvider;
import com.qihoo.resource.R;

public class TextBigEmoticonAdapter extends BigEmoticonAdapter {
    // item最大高度与item高度的比例
    protected final double textItemSizeRatio = 1.6;

    public TextBigEmoticonAdapter(Context context, EmoticonPageEntity emoticonPageEntity, EmoticonClickListener emoticonClickListener) {
        super(context, emoticonPageEntity, emoticonClickListener);
        itemHeight = (int) context.getResources().getDimension(R.dimen.item_emoticon_size_big);
        // Repeats the superclass's dimension; the ratio field here equals the parent's 1.6, so
        // sizing is unchanged unless one of them is edited.
        itemHeightMaxRatio = textItemSizeRatio;
    }

    /**
     * 给表情设置数据，若是删除键则设置删除键图片
     *
     * @param position   表情位置
     * @param viewHolder ViewHolder
     */
    @Override
    protected void bindItem(int position, final BigViewHolder viewHolder) {
        final boolean isDelBtn = isDelBtn(position);
        final EmoticonEntity emoticonBean = data.get(position);
        if (isDelBtn) {
            viewHolder.icon.setImageResource(R.mipmap.icon_del);
            viewHolder.icon.setBackgroundResource(R.drawable.bg_emoticon);
            // The caption is hidden for the delete key and made visible again for an emoticon,
            // since a recycled view may come from either slot.
            viewHolder.content.setVisibility(View.GONE);

        }
        else {
            if (emoticonBean != null) {
                ImageLoaderProvider.getImageLoader().loadImage(viewHolder.icon, emoticonBean.getIconUri());
                viewHolder.content.setVisibility(View.VISIBLE);
                viewHolder.content.setText(emoticonBean.getContent());
                viewHolder.icon.setBackgroundResource(R.drawable.bg_emoticon);
            }
        }
        // Clicks report the same MODE_TWO as the parent adapter.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onEmoticonClick(emoticonBean, KeyboardModes.MODE_TWO, isDelBtn);
                }
            }
        });
    }
}
