// Stand-in for the block watcher's settings class (BlockCanaryContext, shrunk to com.github.a.a.b);
// the app overrides none of its settings.
package com.github.a.a;

public class b {
}
