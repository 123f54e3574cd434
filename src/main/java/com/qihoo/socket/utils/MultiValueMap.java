/*
 * A Map from each key to a Queue of values, with an add(key, value) method.
 */
package com.qihoo.socket.utils;

import java.util.Map;
import java.util.Queue;

public interface MultiValueMap<K,V> extends Map<K,Queue<V>> {
    
    public void add(K key, V value);
    
}
