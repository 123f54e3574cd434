/*
 * Groups values by key for concurrent use: each key maps to a lock-free queue, and add appends to
 * it, keeping insertion order per key.
 */
package com.qihoo.socket.utils;

import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Thread-safe MultiValueMap: each key holds a ConcurrentLinkedQueue, created on the first add.
 */
public class ConcurrentLinkedMultiValueMap<K, V> extends ConcurrentHashMap<K, Queue<V>>
        implements MultiValueMap<K, V> {

    @Override
    public void add(K key, V value) {
        Queue<V> values = get(key);
        if (values == null) {
            Queue<V> created = new ConcurrentLinkedQueue<V>();
            // putIfAbsent settles racing first adds: the loser gets back the winner's queue, so no
            // value lands in a discarded queue.
            values = putIfAbsent(key, created);
            if (values == null) values = created;
        }
        values.add(value);
    }
}
