/*
 * Callback through which a subscriber receives event intents from the bus.
 */
package com.qihoo.litegame.event;

import android.content.Intent;

/**
 * 消息总线的订阅者
 */
public interface EventSubscriber {
    void onEvent2Subscriber(Intent intent);
}
