/*
 * Builds the row views for the add-friend list, using each item's type directly as its view type.
 */
package com.qihoo.litegame.friend.adapter;

import android.content.Context;
import android.view.View;

import com.qihoo.litegame.adapter.ViewFactory;
import com.qihoo.litegame.friend.bean.AddFriendItem;
import com.qihoo.litegame.friend.view.AddFriendHeader;
import com.qihoo.litegame.friend.view.AddFriendItemView;

public class AddFriendViewFactory implements ViewFactory<AddFriendItem> {
    /**
     * The context used to construct every row view.
     */
    private Context context;

    public AddFriendViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType(int position, AddFriendItem item) {
        return item.type;
    }

    @Override
    public View createView(int viewType) {
        // Type 0 gives the header view and 1 a user row; any other type returns null.
        View view = null;
        switch (viewType) {
            case 0:
                view = new AddFriendHeader(context);
                break;
            case 1:
                view = new AddFriendItemView(context);
                break;
        }

        return view;
    }
}
