/*
 * Builds an unstarted thread with the given name, running r.
 */
package com.qihoo.utils.thread;

public class ThreadCreator {
    public static Thread newThread(String name, Runnable r) {
        return new Thread(r, name);
    }
}
