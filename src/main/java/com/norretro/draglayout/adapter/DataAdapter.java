/*
 * Holds the list behind a RecyclerView adapter and answers count and lookup from it. setItems
 * replaces the list and rebinds every row, and subclasses read and change items directly.
 */
package com.norretro.draglayout.adapter;

import android.support.v7.widget.RecyclerView;

import com.norretro.draglayout.listener.ItemEventListener;

import java.util.ArrayList;
import java.util.List;

public abstract class DataAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements ItemEventListener<T> {

    protected List<T> items = new ArrayList<>();


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int pos){
        // Returns null for a null list or for any position outside 0 to size-1.
        return items == null || pos < 0 || pos >= items.size() ? null : items.get(pos);
    }

    public void setItems(List<T> newItems){
        this.items = newItems;
        if (items == null) {
            items = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

}
