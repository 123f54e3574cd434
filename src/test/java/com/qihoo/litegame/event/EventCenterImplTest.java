/*
 * Checks that an intent posted on the event bus from a background thread reaches a registered
 * subscriber on the main looper's thread, and that an unregistered subscriber gets nothing more.
 * The subscriber records the action and the current thread of each delivery. The main looper is
 * idled only after the posting thread has ended.
 */
package com.qihoo.litegame.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.qihoo.litegame.helper.EventBusProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventCenterImplTest {

    @Test
    public void postedIntentReachesRegisteredSubscriberOnMainThread() throws Exception {
        final List<String> actions = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        EventSubscriber subscriber = new EventSubscriber() {
            @Override
            public void onEvent2Subscriber(Intent intent) {
                actions.add(intent.getAction());
                threads.add(Thread.currentThread());
            }
        };
        // The poster thread fetches the bus through EventBusProvider again, so delivery to this
        // subscriber relies on both calls returning the same bus.
        IEventBus bus = EventBusProvider.getEventBus();
        bus.register(subscriber);
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBusProvider.getEventBus().post(new Intent("ACTION_USER_INFO_CHANGED"));
            }
        });
        poster.start();
        // Joining first makes sure the post has happened before the looper runs. Otherwise idle
        // could run before anything is queued.
        poster.join();
        // Delivery is expected to wait on the main looper until this idle runs it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, actions.size());
        assertEquals("ACTION_USER_INFO_CHANGED", actions.get(0));
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));

        bus.unregister(subscriber);
        // A second intent sent after unregistering must leave the count at one.
        bus.sendBroadcast(new Intent("draft"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, actions.size());
    }
}
