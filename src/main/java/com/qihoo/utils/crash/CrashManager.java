package com.qihoo.utils.crash;

/** The crash engine under the name the application uses: {@link CrashHandler}. */
public class CrashManager {
    public static CrashHandler getInstance() {
        return CrashHandler.getInstance();
    }
}
