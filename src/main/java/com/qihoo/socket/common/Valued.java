/*
 * Contract for a holder that exposes a value and reports whether it is valid.
 */
package com.qihoo.socket.common;

public interface Valued<T> {
    public T getValue();

    public boolean isValid();
}
