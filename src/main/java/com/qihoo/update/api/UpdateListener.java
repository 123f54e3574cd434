package com.qihoo.update.api;

/**
 * The name the settings screen implements for the update callback.
 */
public interface UpdateListener extends UpdateCallback {
}
