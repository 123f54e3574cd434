package com.qihoo.utils;

/** Same role as {@link Logger}. */
public class LogUtils extends Logger {
}
