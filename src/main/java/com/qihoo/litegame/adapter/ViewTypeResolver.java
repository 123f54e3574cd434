/*
 * Maps a list position and its item to a view type.
 */
package com.qihoo.litegame.adapter;

public interface ViewTypeResolver<T> {
    int getViewType(int position, T data);
}
