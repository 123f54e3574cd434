/*
 * Drag adapter for a fixed grid of six profile image slots. Slots with a URL show the image
 * through the shared loader and stay draggable. Missing or empty slots show an add icon and cannot
 * be dragged. The view type decides which of the two cases a holder is built and bound for.
 */
package com.qihoo.litegame.person.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norretro.draglayout.adapter.DragAdapter;
import com.norretro.draglayout.holder.DragViewHolder;
import com.bramebex.litegame.R;
import com.qihoo.litegame.helper.ImageLoaderProvider;

public class PersonImageAdapter extends DragAdapter {
    @Override
    protected void bindItem(DragViewHolder holder, int position) {
        bindDragHolder((PersonImageHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createDragHolder(viewGroup, i);
    }


    // Empty slots use Integer.MIN_VALUE as their view type
    @Override
    public int getItemViewType(int position) {
        if (items == null || position >= items.size() || TextUtils.isEmpty((String) items.get(position))) {
            return Integer.MIN_VALUE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void setEditMode(boolean editMode) {
        // Only stores the flag; nothing is rebound here.
        this.editMode = editMode;
    }

    @Override
    public int getItemCount() {
        // Always six slots. Positions past the end of items count as empty, so with two URLs,
        // slots 2 to 5 show the add icon.
        return 6;
    }

    public PersonImageHolder createDragHolder(ViewGroup parent, int viewType) {
        PersonImageHolder holder = new PersonImageHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.person_edit_img_item, parent, false));
        if (viewType == Integer.MIN_VALUE) {
            holder.draggable = false;
        }
        return holder;
    }


    protected void bindDragHolder(PersonImageHolder dragViewHolder, int position) {
        // Uses the holder's current adapter position instead of the position argument, and skips
        // binding while the holder has no position.
        int index = dragViewHolder.getAdapterPosition();
        if (index == RecyclerView.NO_POSITION) {
            return;
        }
        if (getItemViewType(index) == Integer.MIN_VALUE) {
            dragViewHolder.imageView.setVisibility(View.INVISIBLE);
            dragViewHolder.addIcon.setVisibility(View.VISIBLE);
        } else {
            dragViewHolder.imageView.setVisibility(View.VISIBLE);
            dragViewHolder.addIcon.setVisibility(View.INVISIBLE);
            ImageLoaderProvider.getImageLoader().display(dragViewHolder.imageView, (String) items.get(index));

        }
    }


}
