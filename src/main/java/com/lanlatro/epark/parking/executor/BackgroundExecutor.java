/*
 * Runs submitted Runnables on a thread pool whose threads come from PriorityThreadFactory at
 * background priority and are named "thread-pool-N". Tasks wait in a LinkedBlockingDeque created
 * without a capacity limit and are taken in the order they were added.
 */
package com.lanlatro.epark.parking.executor;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {
	private static final int CORE_POOL_SIZE = 4;
	private static final int MAX_POOL_SIZE = CORE_POOL_SIZE + 2;
	private static final int KEEP_ALIVE_SECONDS = 4;
 
	private final Executor executor;
 
	public BackgroundExecutor() {
		super();
		PriorityThreadFactory threadFactory = new PriorityThreadFactory(
				"thread-pool", android.os.Process.THREAD_PRIORITY_BACKGROUND);
 
		BlockingDeque<Runnable> deque = new LinkedBlockingDeque<Runnable>();
 
		// Four core threads are kept alive; any threads beyond the core count are retired after
		// four idle seconds.
		executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
				KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, deque, threadFactory);
	}
 
	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
