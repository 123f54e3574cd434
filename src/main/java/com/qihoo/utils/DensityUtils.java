package com.qihoo.utils;

/** Same as {@link DisplayUtil}. */
public class DensityUtils extends DisplayUtil {
}
