package com.qihoo.utils;

/** Same as {@link AppContextHolder}. */
public class ContextUtils extends AppContextHolder {
}
