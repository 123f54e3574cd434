/*
 * Static helpers that resolve colors, strings and drawables through the style and string stores
 * before falling back to the app's packaged resources, and then apply them to views. A
 * ResourceItem carries an id (a resource name), a type and an optional value; a non-empty value
 * overrides the packaged resource, either as a color string for Color.parseColor or as the name of
 * another drawable. The set* methods look the item up by key, do nothing when no item exists, and
 * choose how to build the drawable from the item type: color, tint_drawable, selector or drawable.
 * String lookups use a key from StyleResourceManager.readName and treat EMPTY_STRING as a request
 * for empty text.
 */
package com.qihoo360.accounts.ui.base.factory;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.accounts.config.FilterableStateListDrawable;
import com.qihoo360.accounts.config.StringResourceManager;
import com.qihoo360.accounts.config.StyleResourceManager;
import com.qihoo360.accounts.config.model.ResourceItem;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ResourceReadUtils {

    // Used both as the resource type for getIdentifier and as the item type that marks a plain
    // color entry.
    public static final String TYPE_COLOR = "color";

    // A store returning this marker yields empty text; a store returning "" instead makes
    // getString fall back to the packaged string.
    public static final String EMPTY_STRING = "%EMPTY%";

    /**
     * 获取color值
     */
    public static int getColor(Context context, ResourceItem resourceItem) {
        int colorValue;

        // A value string such as "#FF3366" is parsed directly; otherwise the item id is looked up
        // as a color resource name in this package, and getColor throws
        // Resources.NotFoundException if getIdentifier returned 0.
        if (!TextUtils.isEmpty(resourceItem.getValue())) {
            colorValue = Color.parseColor(resourceItem.getValue());
        } else {
            Resources resources = context.getResources();
            int resId = resources.getIdentifier(resourceItem.getId(), TYPE_COLOR,
                    context.getPackageName());
            // API 23 added the theme-aware overload; older releases only have the deprecated one.
            if (Build.VERSION.SDK_INT >= 23) {
                colorValue = resources.getColor(resId, null);
            } else {
                //noinspection deprecation
                colorValue = resources.getColor(resId);
            }
        }

        return colorValue;
    }

    /**
     * 获取color值
     */
    public static int getColor(Context context, int resId) {
        // Same rule as the ResourceItem overload, but the item is found by numeric id and the
        // fallback reads resId directly, with no name lookup.
        ResourceItem resourceItem = StyleResourceManager.getImpl().getResourceItem(context, resId);
        int colorValue;
        if (!TextUtils.isEmpty(resourceItem.getValue())) {
            colorValue = Color.parseColor(resourceItem.getValue());
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                colorValue = context.getResources().getColor(resId, null);
            } else {
                //noinspection deprecation
                colorValue = context.getResources().getColor(resId);
            }
        }
        return colorValue;
    }

    /**
     * 用户只需要store实现而不需要自行处理空白字符
     */
    public static String getString(Context context, int resId) {
        // The full resource name is passed through readName to get the store key; a non-empty
        // store value wins, an empty one falls back to context.getString, and EMPTY_STRING becomes
        // "".
        String key = StyleResourceManager.readName(context.getResources().getResourceName(resId));
        String ret = StringResourceManager.getInstance().getString(key);
        if (TextUtils.isEmpty(ret)) {
            ret = context.getString(resId);
        } else if (EMPTY_STRING.equals(ret)) {
            ret = "";
        }
        return ret;
    }

    public static void setText(TextView tv, int resId) {
        String key = StyleResourceManager.readName(tv.getContext().getResources()
                .getResourceName(resId));
        // When readName yields an empty key the TextView is left unchanged, whereas getString
        // still falls back to the packaged string.
        if (!TextUtils.isEmpty(key)) {
            String val = StringResourceManager.getInstance().getString(key);
            if (TextUtils.isEmpty(val)) {
                // No override in the store, so the packaged string is set by id.
                tv.setText(resId);
            } else {
                tv.setText(EMPTY_STRING.equals(val) ? "" : val);
            }
        }
    }

    /**
     * 更改图片的颜色
     */
    public static Drawable getPureColorSelector(Context context,
            ResourceItem rc) {
        Resources resources = context.getResources();
        // The item id names a drawable in this package; its value, if any, is a color string.
        int resId = resources.getIdentifier(rc.getId(), "drawable",
                context.getPackageName());
        String srcColorStr = rc.getValue();

        return getPureColorSelector(context, resId, srcColorStr);
    }

    public static Drawable getPureColorSelector(Context context, int resId,
            String srcColorStr)
    {
        Drawable selector;
        // With no color the plain drawable is returned, with no pressed state.
        if (TextUtils.isEmpty(srcColorStr)) {
            selector = context.getResources().getDrawable(resId);
        } else {
            int[] pressed = {android.R.attr.state_pressed};
            FilterableStateListDrawable sl = new FilterableStateListDrawable();

            Drawable srcDrawable = context.getResources().getDrawable(resId);

            // The pressed state uses a slightly darker shade of the source color
            int sourceColor = Color.parseColor(srcColorStr);
            float[] hsv = new float[3];
            Color.colorToHSV(sourceColor, hsv);
            // Lowers the HSV value (brightness) by 0.1; e.g. a color whose value is 0.8 gets 0.7
            // in the pressed state.
            hsv[2] = hsv[2] - 0.1f;
            int pressedColor = Color.HSVToColor(hsv);

            Drawable d_pressed = srcDrawable;
            // The pressed state is added first because a state list picks the first matching
            // entry, and the wildcard added below matches every state.
            sl.addState(pressed, d_pressed,
                    new PorterDuffColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP));

            // A fresh instance from the constant state gives the default state its own drawable
            // object instead of sharing the pressed one.
            Drawable d_default = srcDrawable.getConstantState().newDrawable();
            sl.addState(StateSet.WILD_CARD, d_default,
                    new PorterDuffColorFilter(sourceColor, PorterDuff.Mode.SRC_ATOP));
            selector = sl;
        }
        return selector;
    }

    public static Drawable getTintDrawable(Context context,
            ResourceItem rc) {
        String colorName = rc.getValue();
        // Loads the drawable named by the item id; a non-empty value is a color applied with
        // SRC_IN, which keeps the drawable's alpha shape and replaces its colors.
        Drawable drawable = getDefaultDrawable(context, rc);
        if (!TextUtils.isEmpty(colorName)) {
            int color = Color.parseColor(colorName);
            // A parsed 0 (fully transparent) is skipped, leaving the drawable's own colors.
            if (color != 0) {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
        // Intrinsic bounds are set here because setCompoundDrawables, used by setCheckBox, draws
        // nothing without bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        return drawable;
    }

    private static Drawable getDefaultDrawable(Context context,
            ResourceItem rc) {
        int pid = context.getResources().getIdentifier(rc.getId(),
                "drawable", context.getPackageName());
        return context.getResources().getDrawable(pid);
    }

    /**
     * @param context 上下文
     * @param resId   文件资源Id
     * @return value if found else the resourceId
     */
    public static int getImageResId(Context context, int resId) {
        // The item is found by the readName key; its value, when set, names a replacement
        // drawable.
        String key = StyleResourceManager.readName(context.getResources().getResourceName(resId));
        ResourceItem rc = StyleResourceManager.getImpl().getResourceItem(key);
        String name = rc != null ? rc.getValue() : null;
        int id = rc != null && !TextUtils.isEmpty(name) ? context.getResources()
                .getIdentifier(name, "drawable", context.getPackageName()) : resId;
        // getIdentifier returns 0 for an unknown name, so an unmatched replacement also falls back
        // to the original resId.
        return id != 0 ? id : resId;
    }

    /**
     * @param context 上下文
     * @param resId   文件资源Id
     * @return 如果找不到对应图片会走到context.getResources().getDrawable(resId)，这样用尽可能的避免无图情况
     */
    public static Drawable getDrawable(Context context, int resId) {
        String key = StyleResourceManager.readName(context.getResources().getResourceName(resId));
        ResourceItem rc = StyleResourceManager.getImpl().getResourceItem(key);
        // The store's replacement is used if it resolves; otherwise the packaged drawable for
        // resId is returned.
        Drawable d = getDrawable(context, rc);
        if (d != null) {
            return d;
        }
        return context.getResources().getDrawable(resId);
    }

    public static Drawable getDrawable(Context context, ResourceItem rc) {
        Drawable drawable = null;
        String name = rc.getValue();
        // An empty value means no replacement and yields null, leaving the fallback to the caller.
        if (!TextUtils.isEmpty(name)) {
            int pid = context.getResources().getIdentifier(name,
                    "drawable", context.getPackageName());
            // An unknown name gives id 0, for which getDrawable throws; the exception is swallowed
            // so null is returned.
            try {
                drawable = context.getResources().getDrawable(pid);
            } catch (Exception r) {
            }
        }
        return drawable;
    }

    public static void setListDivider(Context context, ListView lv, String resKey) {
        ResourceItem rc = StyleResourceManager.getImpl().getResourceItem(resKey);
        if (rc == null) {
            return;
        }
        // Both color and tint_drawable go through getTintDrawable, so a color item here tints the
        // drawable named by its id rather than drawing a solid color.
        if (TYPE_COLOR.equalsIgnoreCase(rc.getType())
                || "tint_drawable".equalsIgnoreCase(rc.getType())) {
            lv.setDivider(getTintDrawable(context, rc));

        } else if ("selector".equalsIgnoreCase(rc.getType())) {
            lv.setDivider(getPureColorSelector(context, rc));

        } else if ("drawable".equalsIgnoreCase(rc.getType())
                && !rc.getValue().equalsIgnoreCase(rc.getId())) {
            // A drawable item is applied only when its value differs from its id, that is, when it
            // names another drawable; a null result leaves the divider unchanged.
            Drawable drawable = getDrawable(context, rc);
            if (drawable != null) {
                lv.setDivider(drawable);
            }
        }
    }

    public static void setBackground(Context context,
                                     View view,
                                     int resourceId) {
        // The full resource name, not the id, serves as the store key.
        String name = context.getResources().getResourceName(resourceId);
        setBackground(context, view, name);
    }

    public static void setBackground(Context context, View view, String resKey) {
        ResourceItem rc = StyleResourceManager.getImpl().getResourceItem(resKey);
        if (rc == null) {
            return;
        }
        // Unlike setListDivider, a color item here fills the view with a solid color instead of
        // tinting a drawable.
        if (TYPE_COLOR.equalsIgnoreCase(rc.getType())) {
            view.setBackgroundColor(getColor(context, rc));
        } else if ("tint_drawable".equalsIgnoreCase(rc.getType())) {
            // View.setBackground exists from API 16; earlier releases use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                view.setBackground(getTintDrawable(context, rc));
            } else {
                //noinspection deprecation
                view.setBackgroundDrawable(getTintDrawable(context, rc));
            }
        } else if ("selector".equalsIgnoreCase(rc.getType())) {
            if (Build.VERSION.SDK_INT >= 16) {
                view.setBackground(getPureColorSelector(context, rc));
            } else {
                //noinspection deprecation
                view.setBackgroundDrawable(getPureColorSelector(context, rc));
            }

        } else if ("drawable".equalsIgnoreCase(rc.getType())
                && !rc.getValue().equalsIgnoreCase(rc.getId())) {
            Drawable d = getDrawable(context, rc);
            if (d != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    view.setBackground(d);
                } else {
                    //noinspection deprecation
                    view.setBackgroundDrawable(d);
                }
            }
        }
    }

    public static void setTextColor(Context context, TextView t, String key) {
        ResourceItem rc = StyleResourceManager.getImpl().getResourceItem(key);
        // A missing item or empty key leaves the current text color.
        if (rc == null || TextUtils.isEmpty(key)) {
            return;
        }
        t.setTextColor(getColor(context, rc));
    }

    public static void setHintTextColor(Context context, EditText et, String key) {
        ResourceItem rc = StyleResourceManager.getImpl().getResourceItem(key);
        if (rc == null || TextUtils.isEmpty(key)) {
            return;
        }
        et.setHintTextColor(getColor(context, rc));
    }

    public static void setCheckBox(Context context, CheckBox cb, String key) {
        ResourceItem rc = StyleResourceManager.getImpl().getResourceItem(key);
        if (rc == null) {
            return;
        }

        // This type check is case-sensitive, and every other type is treated as a tint drawable.
        if (rc.getType().equals("drawable")) {
            Drawable drawable = getDrawable(context, rc);
            if (drawable == null) {
                return;
            }
            // Bounds are required for setCompoundDrawables to draw anything, so intrinsic size is
            // set first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());

            // Places the image in the left slot and clears the other three compound drawables.
            cb.setCompoundDrawables(drawable, null, null, null);
        } else {
            cb.setCompoundDrawables(getTintDrawable(context, rc), null, null, null);
        }
    }

    public static void setProgressBar(Context context,
            ProgressBar pb, String key) {
        ResourceItem rc = StyleResourceManager.getImpl()
                .getResourceItem(key);
        if (TextUtils.isEmpty(key) || rc == null) {
            return;
        }
        // The tinted drawable becomes the spinner shown in indeterminate mode.
        Drawable d = getTintDrawable(context, rc);
        if (d != null) {
            pb.setIndeterminateDrawable(d);
        }
    }

}
