package com.qihoo.utils;

/** hideSoftInput as in {@link InputMethodLeakFixer}. */
public class KeyboardUtils extends InputMethodLeakFixer {
}
