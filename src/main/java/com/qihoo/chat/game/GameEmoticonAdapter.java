/*
 * Adapts a page of GameBean data to ChatGameListItem cells and reuses a recycled cell when one is
 * passed in. Each cell's send event becomes an emoticon click that carries the game in a Bundle
 * under the key gameBean, with mode MODE_THREE.
 */
package com.qihoo.chat.game;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.chat.keyboard.KeyboardModes;
import com.qihoo.chat.keyboard.adapter.EmoticonsAdapter;
import com.qihoo.chat.keyboard.data.EmoticonPageEntity;
import com.qihoo.chat.keyboard.interfaces.EmoticonClickListener;
import com.qihoo.productdatainfo.base.GameBean;

public class GameEmoticonAdapter extends EmoticonsAdapter<GameBean> {

    public GameEmoticonAdapter(Context context, EmoticonPageEntity pageEntity, EmoticonClickListener emoticonClickListener) {
        super(context, pageEntity, emoticonClickListener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only ChatGameListItem views are created here, so a recycled convertView can be cast back
        // safely below.
        if (convertView == null) {
            convertView = new ChatGameListItem(context);
        }
        ChatGameListItem item = (ChatGameListItem)convertView;
        item.bindGame(data.get(position));
        // A new listener replaces the cell's previous one on every getView, so a recycled cell
        // reports its current game. The Bundle is built only when clickListener is non-null.
        item.setSendGameListener(new ChatGameListItem.GameSendListener() {
            @Override
            public void onGameSend(final GameBean bean) {
                if (clickListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("gameBean", bean);
                    clickListener.onEmoticonClick(bundle, KeyboardModes.MODE_THREE, false);
                }
            }
        });
        return convertView;
    }
}
