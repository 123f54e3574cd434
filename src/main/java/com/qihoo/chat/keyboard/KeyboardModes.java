/*
 * Three public static mode numbers, 1 to 3, left non-final.
 */
package com.qihoo.chat.keyboard;

public class KeyboardModes {

    public static int MODE_ONE = 1;

    public static int MODE_TWO = 2;

    public static int MODE_THREE = 3;
}
