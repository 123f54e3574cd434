package com.qihoo.litegame.home.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.qihoo.litegame.adapter.BaseRecyclerAdapter;
import com.qihoo.litegame.home.view.GameBannerItemView;
import com.qihoo.litegame.home.view.GameItemView;
import com.qihoo.litegame.home.view.GameMoreItemView;
import com.qihoo.productdatainfo.base.GameBean;

import java.util.List;

/**
 * Grid of game items. The view type comes from each GameBean's type: 1 game, 2 "more", 3 banner.
 */
public class GameListAdapter extends BaseRecyclerAdapter {
    public GameListAdapter(Context context, List<Object> dataList) {
        super(context, dataList, 0);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item != null) {
            if (item instanceof GameBean) {
                GameBean gameBean = (GameBean) item;
                return gameBean.type;
            }
        }
        // Null items and items that are not GameBeans use type 2.
        return GameBean.TYPE_MORE;
    }

    @Override
    public void convert(ItemViewHolder holder, Object o, int pos) {
        int type = getItemViewType(pos);
        switch (type) {
            case GameBean.TYPE_GAME:
                GameItemView gameItemView = (GameItemView) holder.getItemView();
                gameItemView.bind((GameBean) dataList.get(pos));
                break;
            case GameBean.TYPE_MORE:
                GameMoreItemView moreItemView = (GameMoreItemView) holder.getItemView();
                if (dataList.get(pos) == null || dataList.get(pos) instanceof GameBean) {
                    moreItemView.bind((GameBean) dataList.get(pos));
                }
                break;
            case GameBean.TYPE_BANNER:
                GameBannerItemView bannerItemView = (GameBannerItemView) holder.getItemView();
                bannerItemView.bind((GameBean) dataList.get(pos));
                break;
            // Other types are left unbound, even though createItemViewHolder gives them a "more"
            // view.
            default:
        }
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder;
        switch (viewType) {
            case GameBean.TYPE_GAME:
                holder = new ItemViewHolder(new GameItemView(context));
                break;
            case GameBean.TYPE_BANNER:
                holder = new ItemViewHolder(new GameBannerItemView(context));
                break;
            case GameBean.TYPE_MORE:
            default:
                holder = new ItemViewHolder(new GameMoreItemView(context));
                break;
        }

        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Makes sure the span lookup is wrapped only once. After the first grid attach, later attaches
     * leave the lookup as it is.
     */
    private boolean spanLookupSet = false;
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (!spanLookupSet && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            // Banners take the full row; other items keep the previous span sizes.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanSize;
                    int type = getItemViewType(position);
                    if (type == 3) {
                        // With a span count of 4, a banner takes 4 cells. Other items keep the
                        // earlier lookup's size, or 1 if there was none.
                        spanSize = gridLayoutManager.getSpanCount();
                    } else {
                        if (originalLookup != null) {
                            spanSize = originalLookup.getSpanSize(position);
                        } else {
                            spanSize = 1;
                        }
                    }
                    return spanSize;
                }
            });
            spanLookupSet = true;
        }
    }
}
