/*
 * Callback for an outcome: success flag, error code and description.
 */
package com.bratenix.callback;

public interface ResultListener {
    void result(boolean result, int errorCode, String desc);
}
