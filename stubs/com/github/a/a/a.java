// Stand-in for the debug-only main-thread block watcher (BlockCanary under its shrunk name
// com.github.a.a.a): install gives a watcher whose start watches nothing.
package com.github.a.a;

import android.content.Context;

public class a {
    /** install */
    public static a a(Context context, b blockContext) {
        return new a();
    }

    /** start */
    public void b() {
    }
}
