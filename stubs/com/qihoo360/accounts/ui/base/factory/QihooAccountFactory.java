// Stand-in for the account sign-in SDK's QihooAccountFactory: the layout-inflater factory of its pages; it hands
// every view to the factory it wraps.
package com.qihoo360.accounts.ui.base.factory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public class QihooAccountFactory implements LayoutInflater.Factory {
    private final LayoutInflater.Factory factory;

    public QihooAccountFactory(LayoutInflater.Factory factory) {
        this.factory = factory;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return factory == null ? null : factory.onCreateView(name, context, attrs);
    }
}
