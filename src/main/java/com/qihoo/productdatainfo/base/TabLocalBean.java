/*
 * Plain holder for one tab's display state: normal and selected icons and text colors, title, id,
 * type, a selection flag and a count.
 */
package com.qihoo.productdatainfo.base;

import android.graphics.drawable.Drawable;

/**
 * Tab数据
 */
public class TabLocalBean {

    public Drawable titleIconSelected;
    public Drawable titleIcon;
    public String titile;
    public int txtColor;
    public int txtColorSelected;
    public boolean isSeleted = false;
    public String id; // tab 的id
    public int type; // tab 类型
    public int msgCount; //提示条数
}
