/*
 * A ThreadPoolExecutor that can list both waiting and running tasks. beforeExecute records each
 * task in a lazily created concurrent queue as a worker starts it, and afterExecute drops it when
 * it ends. getAllTasks joins the executor's waiting queue with that set, and removeTask takes a
 * task out of both.
 */
package com.qihoo.socket.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TrackedThreadPool extends ThreadPoolExecutor {

	/**
	 * Null until the first task starts. It is volatile so the double-checked creation in
	 * beforeExecute is visible to every worker thread.
	 */
	private volatile Queue<Runnable> activeTasks;

	public TrackedThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> blockingQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, blockingQueue);
	}

	public List<Runnable> getAllTasks() {
		// Waiting tasks come first, then running ones. The result is a new list, so changing it
		// does not affect the pool.
		List<Runnable> list = new ArrayList<>(getQueue());
		if (activeTasks != null) {
			list.addAll(activeTasks);
		}
		return list;
	}

	public void removeTask(Runnable runnable) {
		if (runnable != null) {
			remove(runnable);
			if (activeTasks != null) {
				activeTasks.remove(runnable);
			}
		}
	}

	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		super.beforeExecute(t, r);

		if (activeTasks == null) {
			synchronized (TrackedThreadPool.class) {
				if (activeTasks == null) {
					activeTasks = new ConcurrentLinkedQueue<>();
				}
			}
		}
		activeTasks.add(r);
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);

		// Runs after beforeExecute for the same task, so activeTasks is already created here.
		activeTasks.remove(r);
	}

}
