/*
 * Creates threads named with a prefix and a counter starting at 0, such as "thread-pool-0". Each
 * thread applies the given Android priority when it starts.
 */
package com.lanlatro.epark.parking.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadFactory implements ThreadFactory {
	private final int priority;
	private final AtomicInteger threadNumber = new AtomicInteger();
	private final String namePrefix;
 
	public PriorityThreadFactory(String namePrefix, int priority) {
		this.namePrefix = namePrefix;
		this.priority = priority;
 
	}
 
	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, namePrefix + "-" + (threadNumber.getAndIncrement())){
			@Override
			public void run() {
				// Process.setThreadPriority with one argument changes the calling thread, so it
				// must run inside run() on the new thread itself.
				android.os.Process.setThreadPriority(priority);
				super.run();
			}
		};
	}
}
