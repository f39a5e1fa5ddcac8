/*
 * Holds a fixed set of ConnectionThreads that all take work from one RequestQueue and wait on its
 * monitor.
 */
package com.altara.phone.ui.messages.offlinedown;

/**
 * 
 * @Description: connection pool
 *
 */
class ConnectionPool {

	ConnectionThread[] threads;
	private int poolSize;

	final RequestQueue queue;

	ConnectionPool(RequestQueue queue, int poolSize) {
		this.queue = queue;
		this.poolSize = poolSize;
		threads = new ConnectionThread[poolSize];
		for (int i=0; i<poolSize; i++) {
			threads[i] = new ConnectionThread(queue,queue.context,queue.notificationManager);
		}
	}

	/**
	 * A thread can be started only once, so a second call throws IllegalThreadStateException.
	 */
	void startThreads() {
		for (int i=0; i<poolSize; i++) {
			threads[i].start();
		}
	}

	void wakeThreads() {
		synchronized(queue) {
			// Holding the queue's monitor is required by notify, which wakes at most one waiting
			// thread.
			queue.notify();
		}
	}
}
