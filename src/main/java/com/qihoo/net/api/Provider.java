/*
 * Generic supplier interface that returns a value of type T from get.
 */
package com.qihoo.net.api;

public interface Provider<T> {
    public T get();
}
