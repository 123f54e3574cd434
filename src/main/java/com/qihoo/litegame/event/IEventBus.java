package com.qihoo.litegame.event;

import android.content.Intent;

/**
 * 订阅/发布消息总线接口
 */
public interface IEventBus {
    /**
     * Hands the Intent to the registered subscribers through onEvent2Subscriber.
     */
    void postEvent(Intent intent);
    /** Same as postEvent (the posters' names). */
    void post(Intent intent);
    void sendBroadcast(Intent intent);
    void register(EventSubscriber subscriber);
    void unregister(EventSubscriber subscriber);
}
