/*
 * Connects ItemTouchHelper gestures to an ItemEventListener. Rows with view type Integer.MIN_VALUE
 * stay fixed, and all other rows can be dragged in four directions. Each drag step over a row of
 * the same type is reported as a move. It also calls DragViewHolder's onSelected and onCleared
 * when a drag begins and ends.
 */
package com.norretro.draglayout.listener;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.norretro.draglayout.holder.DragViewHolder;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private ItemEventListener listener;
    private int dragMode = 1;

    public ItemTouchCallback(ItemEventListener listener, int dragMode) {
        this.listener = listener;
        this.dragMode = dragMode;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe directions are zero, so dragging is the only movement granted to non-header rows.
        return viewHolder.getItemViewType() == Integer.MIN_VALUE ? makeMovementFlags(0, 0) : makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Refusing a target of another type keeps rows from being dropped onto header positions.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemRemoved(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a non-idle state marks a drag starting; the end of the drag is handled in
        // clearView.
        if(actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof DragViewHolder){
            DragViewHolder holder = (DragViewHolder)viewHolder;
            holder.onSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Alpha is set back to fully opaque after the default cleanup.
        viewHolder.itemView.setAlpha(1f);
        if(viewHolder instanceof DragViewHolder){
            DragViewHolder holder = (DragViewHolder)viewHolder;
            holder.onCleared();
        }
    }
}
