/*
 * Recycler adapter for the add-friend list, where type 0 is the header at index 0 and type 1 a
 * user row. Rows are matched by qid, and each update redraws the whole list.
 */
package com.qihoo.litegame.friend.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.litegame.adapter.BaseRecyclerAdapter;
import com.qihoo.litegame.adapter.ViewFactory;
import com.qihoo.litegame.friend.bean.AddFriendItem;
import com.qihoo.litegame.friend.view.AddFriendHeader;
import com.qihoo.litegame.friend.view.AddFriendItemView;

import java.util.List;

public class AddFriendAdapter extends BaseRecyclerAdapter<AddFriendItem> {

    public AddFriendAdapter(Context context, List<AddFriendItem> dataList, ViewFactory<AddFriendItem> viewFactory) {
        super(context, dataList, viewFactory);
    }

    @Override
    public void convert(ItemViewHolder holder, AddFriendItem item, int position) {
        switch (item.type) {
            case 0:
                ((AddFriendHeader)holder.getItemView()).setShowNewFriendTitle(hasNewFriends());
                break;
            case 1:
                ((AddFriendItemView)holder.getItemView()).bind(item);
                break;
        }
    }

    public boolean hasNewFriends() {
        // A size above one means at least one entry besides the header.
        return dataList != null && dataList.size() > 1;
    }

    /**
     * 按qid更新已有条目；action为1004时移除该条目，其他action未找到时插入到头部之后
     */
    public void updateFriendItem(int action, AddFriendItem item) {
        boolean found = false;
        for (AddFriendItem f : dataList) {
            // Entries without userInfo are never matched.
            if (f.userInfo != null && item.userInfo != null) {
                if (TextUtils.equals(f.userInfo.qid, item.userInfo.qid)) {
                    found = true;
                    if (action == 1004) {
                        // The removal inside the for-each is followed at once by break, so the
                        // iterator never advances after the change.
                        dataList.remove(f);
                    } else {
                        // Only status and desc are copied; the rest of the stored entry stays
                        // unchanged.
                        f.userInfo.status = item.userInfo.status;
                        f.desc = item.desc;
                    }
                    break;
                }
            }
        }

        if (!found && action != 1004) {
            // Index 1 puts a new entry right after the header and needs the list to hold at least
            // one item.
            dataList.add(1, item);
        }
        notifyDataSetChanged();
    }
}
