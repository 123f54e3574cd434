/*
 * Builds item views by view type and resolves each position's type.
 */
package com.qihoo.litegame.adapter;

import android.view.View;

public interface ViewFactory<T> extends ViewTypeResolver<T> {
    View createView(int viewType);
}
