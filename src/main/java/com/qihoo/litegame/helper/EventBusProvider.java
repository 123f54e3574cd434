/*
 * Returns the event bus; every type string, including the default, yields the EventCenterImpl
 * singleton, so the argument does not change the result.
 */
package com.qihoo.litegame.helper;

import com.qihoo.litegame.event.EventCenterImpl;
import com.qihoo.litegame.event.IEventBus;

public class EventBusProvider {

    public static IEventBus getEventBus() {
        return  getEventBus("me");
    }

    public static IEventBus getEventBus(String type) {
        IEventBus bus;
        if ("me".equals(type)) {
            bus = EventCenterImpl.getInstance();
        } else {
            bus = EventCenterImpl.getInstance();
        }

        return bus;
    }

}
