// Stand-in for the share SDK's start-up hook. The stand-in asks the package manager on every
// SharePlatforms.isInstalled call, so there is nothing to set up.
package com.qihoo.litegame.share;

public class ShareAppChecker {
    public static void register() {
    }
}
