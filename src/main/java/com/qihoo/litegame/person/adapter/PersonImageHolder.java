package com.qihoo.litegame.person.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bramebex.litegame.R;
import com.norretro.draglayout.holder.DragViewHolder;

/**
 * One photo slot of the profile editor (person_edit_img_item): the photo, or the add icon when the
 * slot is empty. An empty slot is not draggable.
 */
public class PersonImageHolder extends DragViewHolder {
    public ImageView imageView;
    public View addIcon;
    public boolean draggable = true;

    public PersonImageHolder(PersonImageAdapter adapter, View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.edit_img);
        addIcon = itemView.findViewById(R.id.edit_img_add);
    }

    @Override
    public void onSelected() {
        itemView.setScaleX(1.1f);
        itemView.setScaleY(1.1f);
        itemView.setAlpha(0.8f);
    }

    @Override
    public void onCleared() {
        itemView.setScaleX(1f);
        itemView.setScaleY(1f);
        itemView.setAlpha(1f);
    }
}
