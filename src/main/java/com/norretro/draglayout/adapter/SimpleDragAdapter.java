/*
 * Adds nothing to DataAdapter and passes its list handling on under this name.
 */
package com.norretro.draglayout.adapter;

import android.support.v7.widget.RecyclerView;

public abstract class SimpleDragAdapter<T, VH extends RecyclerView.ViewHolder> extends DataAdapter<T, VH> {

}
