/*
 * Grid RecyclerView whose caller first sets items, adapter, click listener and drag mode through
 * chained setters. build() then wires them together. build() hands the adapter its items and
 * listeners and attaches an ItemTouchHelper driven by the adapter and mode. When the adapter
 * reports a holder touch, that holder starts dragging.
 */
package com.norretro.draglayout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import com.norretro.draglayout.adapter.DragAdapter;
import com.norretro.draglayout.listener.ItemTouchCallback;
import com.norretro.draglayout.listener.OnHolderTouchListener;
import com.norretro.draglayout.listener.OnItemClickListener;

import java.util.List;

/**
 * A three-column grid whose items are dragged into a new order. Set the parts, then call build().
 */
public class DragRecyclerView extends RecyclerView {
    private List images;
    private DragAdapter adapter;
    private OnItemClickListener clickListener;
    /**
     * Passed unchanged to ItemTouchCallback, which decides what it allows.
     */
    private int mode;
    private ItemTouchHelper touchHelper;

    public DragRecyclerView(Context context) {
        super(context);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragRecyclerView setImages(List images) {
        this.images = images;
        return this;
    }

    public DragRecyclerView setDragAdapter(DragAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public DragRecyclerView setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public DragRecyclerView setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * setDragAdapter must come first, because the adapter is used without a null check. The
     * setters only store values, so changes made after build() need another build().
     */
    public void build() {
        if (getLayoutManager() == null) {
            // A layout manager set beforehand is kept, so the three-column grid is only a default.
            setLayoutManager(new GridLayoutManager(getContext(), 3));
        }
        adapter.setItems(images);
        adapter.setClickListener(clickListener);
        // every slot is an item: none is a fixed header
        adapter.setHeaderCount(0);
        if (touchHelper != null) {
            // Detaches the helper from an earlier build, so repeated builds do not stack several
            // helpers on this view.
            touchHelper.attachToRecyclerView(null);
        }
        touchHelper = new ItemTouchHelper(new ItemTouchCallback(adapter, mode));
        touchHelper.attachToRecyclerView(this);
        adapter.setActionListener(new OnHolderTouchListener() {
            @Override
            public void onHolderTouched(ViewHolder holder) {
                // Reads the field when touched, so it always uses the helper attached by the
                // latest build.
                touchHelper.startDrag(holder);
            }
        });
        // The adapter is set last, after its items, listeners and the touch helper are in place.
        setAdapter(adapter);
    }
}
