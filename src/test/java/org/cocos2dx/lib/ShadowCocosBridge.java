package org.cocos2dx.lib;

import com.qihoo.litegame.cocos.CocosBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Links CocosBridge's natives to the engine stand-in (registered in robolectric.properties). */
@Implements(CocosBridge.class)
public class ShadowCocosBridge {

    @Implementation
    protected static void initCocos(byte[] data) {
    }

    @Implementation
    protected static void notifyCocos(String cmd, byte[] data) {
        Cocos2dxEngine.onCommand(cmd, data);
    }
}
