/*
 * Base for helpers that build a view from layout attributes and then restyle it. Subclasses
 * implement createView to construct the widget and updateView to apply overrides. The shared
 * helpers read a resource reference out of a TypedArray and return either its full resource name
 * or its raw id, with -1 meaning the attribute was absent or not a reference. setBackground reads
 * android:background through the QihooAccountView styleable, recycles the array, and hands the
 * resource name to ResourceReadUtils for lookup in the style store.
 */
package com.qihoo360.accounts.ui.base.factory;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo360.accounts.ui.base.R;

/**
 * Qihoo View Creator.
 */
@SuppressWarnings("WeakerAccess")
public abstract class AbsQihooViewHelper {

    ////////////////////////////////////////////////////////////////////////////////
    //
    // Common methods
    //
    ////////////////////////////////////////////////////////////////////////////////

    protected String getResourceName(
            Context context,
            TypedArray a,
            int attr) {
        //noinspection ResourceType
        int resId = a.getResourceId(attr, -1);
        // -1 is the default passed to getResourceId, so it marks an absent attribute; null is
        // returned then instead of asking Resources to name an invalid id.
        if (resId != -1) {
            return context.getResources().getResourceName(resId);
        }

        return null;
    }

    /**
     * Unlike getResourceName this returns the -1 sentinel itself, so callers must test it, as
     * EditTextHelper does with its > 0 check.
     */
    protected int getResourceId(
            Context context,
            TypedArray a,
            int attr) {
        //noinspection ResourceType
        return a.getResourceId(attr, -1);
    }

    ////////////////////////////////////////////////////////////////////////////////
    //
    // Implements methods
    //
    ////////////////////////////////////////////////////////////////////////////////

    public abstract View createView(
            Context context,
            AttributeSet attrs);

    public abstract void updateView(
            View v,
            Context context,
            AttributeSet attrs);

    ////////////////////////////////////////////////////////////////////////////////
    //
    // Set methods
    //
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * Set background.
     */
    protected void setBackground(
            View v,
            Context context,
            AttributeSet attrs
    ) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QihooAccountView);
        String backgroundResName = getResourceName(
                context,
                a,
                R.styleable.QihooAccountView_android_background
        );
        // Only the name string is needed after this point, so the array can be recycled here; it
        // must not be read after recycle.
        a.recycle();
        ResourceReadUtils.setBackground(context, v, backgroundResName);
    }


}
