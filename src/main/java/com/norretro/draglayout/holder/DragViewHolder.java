/*
 * Row holder whose longPressEnabled gates the long press. ItemTouchCallback calls onSelected when
 * a drag starts and onCleared when it ends.
 */
package com.norretro.draglayout.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class DragViewHolder extends RecyclerView.ViewHolder {

    public boolean longPressEnabled = true;

    public DragViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onSelected();
    public abstract void onCleared();

}
