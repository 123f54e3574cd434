/*
 * Base for loadable tasks: holds an integer state that starts at 1, declares start, cancel and
 * reload, and maps load, release and reset onto them.
 */
package com.qihoo.litegame.loader;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class TaskState {
    /**
     * Atomic so network callbacks on other threads see the latest state.
     */
    private final AtomicInteger state;

    public TaskState() {
       state = new AtomicInteger(1);
       setState(1);
    }

    /**
     * Final, so subclasses change the state only through this atomic set.
     */
    public final void setState(int state) {
        this.state.getAndSet(state);
    }

    public int getState(){
       return this.state.get();
    }

    public abstract void start();
    public abstract void cancel();

    public abstract void reload();

    /** Names the screens use: load = start, release = cancel, reset = reload. */
    public void load() {
        start();
    }

    public void release() {
        cancel();
    }

    public void reset() {
        reload();
    }

}
