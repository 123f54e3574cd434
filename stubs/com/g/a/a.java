// Stand-in for the debug-only leak watcher (LeakCanary 1.x under its shrunk name com.g.a.a): the
// analyzer never runs in a process of its own here, and installing it watches nothing.
package com.g.a;

import android.app.Application;
import android.content.Context;

public class a {
    /** isInAnalyzerProcess */
    public static boolean a(Context context) {
        return false;
    }

    /** install */
    public static void a(Application application) {
    }
}
