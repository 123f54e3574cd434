/*
 * Provides one lazily created pool of four worker threads, fed by an unbounded queue, for
 * background tasks. execute wraps each task, so a RuntimeException or Error it throws leaves the
 * worker as CheckAndThrowThreadPoolExecutorException, carrying the task's own throwable.
 */
package com.qihoo.utils.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared pool for background work. An exception thrown by a task is rethrown on its thread
 * wrapped in {@link CheckAndThrowThreadPoolExecutorException}, keeping the task's own error.
 */
public class BackgroundExecutors extends ThreadPoolExecutor {

    public static class CheckAndThrowThreadPoolExecutorException extends RuntimeException {
        private final Throwable original;

        public CheckAndThrowThreadPoolExecutorException(Throwable original) {
            super(original);
            this.original = original;
        }

        public Throwable getOriginal() {
            return original;
        }
    }

    /**
     * The holder idiom defers building the pool until getInstance first runs, and class
     * initialisation makes that thread-safe.
     */
    private static class Holder {
        private static final BackgroundExecutors INSTANCE = new BackgroundExecutors();
    }

    public static BackgroundExecutors getInstance() {
        return Holder.INSTANCE;
    }

    private BackgroundExecutors() {
        // With an unbounded queue the pool never grows past its four core threads; extra tasks
        // wait in the queue.
        super(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                return ThreadCreator.newThread("BackgroundExecutors-" + count.incrementAndGet(), r);
            }
        });
        // Lets even core threads end after 30 idle seconds, so an idle app holds no pool threads.
        allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(final Runnable command) {
        super.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    command.run();
                } catch (RuntimeException | Error e) {
                    throw new CheckAndThrowThreadPoolExecutorException(e);
                }
            }
        });
    }
}
