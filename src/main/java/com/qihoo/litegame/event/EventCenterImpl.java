/*
 * Fans each posted Intent out to the registered subscribers, handing the whole loop to
 * ThreadUtils.runOnUiThread; post and sendBroadcast are plain aliases of postEvent.
 */
package com.qihoo.litegame.event;

import android.content.Intent;

import com.qihoo.utils.thread.ThreadUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process event bus: each posted Intent reaches every registered subscriber on the main
 * thread.
 */
public class EventCenterImpl implements IEventBus {
    private static final EventCenterImpl INSTANCE = new EventCenterImpl();
    /**
     * Copy-on-write, so a subscriber that registers or unregisters during delivery does not
     * disturb the loop already running over the old snapshot.
     */
    private final CopyOnWriteArrayList<EventSubscriber> subscribers = new CopyOnWriteArrayList<>();

    public static EventCenterImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void postEvent(final Intent intent) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (EventSubscriber subscriber : subscribers) {
                    subscriber.onEvent2Subscriber(intent);
                }
            }
        });
    }

    @Override
    public void post(Intent intent) {
        postEvent(intent);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        postEvent(intent);
    }

    @Override
    public void register(EventSubscriber subscriber) {
        // addIfAbsent keeps a subscriber from being listed, and so called, twice.
        subscribers.addIfAbsent(subscriber);
    }

    @Override
    public void unregister(EventSubscriber subscriber) {
        subscribers.remove(subscriber);
    }
}
