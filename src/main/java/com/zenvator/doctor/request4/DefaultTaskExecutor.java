/*
 * Runs submitted tasks on a two-thread pool fed by a lock-guarded queue: start builds both and
 * hands one thread to a WorkerLoop, and submit schedules an EnqueueTask that fills the queue.
 * start must run before submit, because submit uses the pool that start creates.
 */
package com.zenvator.doctor.request4;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 默认任务执行器
 *
 */
public class DefaultTaskExecutor implements TaskExecutor {
	/**
	 * log tag
	 */
	private static final String logTag = DefaultTaskExecutor.class.getName();
	

	private static DefaultTaskExecutor instance = new DefaultTaskExecutor();
	
	/**
	 * 任务队列锁
	 */
	final Object lock = new Object();
	
	/**
	 * 执行器
	 */
	ExecutorService executor; 
	
	/**
	 * 待执行任务队列
	 */
	ConcurrentLinkedQueue taskQueue = null;
	
	/**
	 * 是否工作中
	 */
	boolean running = true;
	
	/**
	 * 唤醒工作线程
	 */
	final void notifyWorkers() {
		synchronized(lock) {
			lock.notifyAll();
		}
	}
	
	
	@Override
	public void start() {
		taskQueue = new ConcurrentLinkedQueue();
		// While the WorkerLoop runs it holds one of the two threads, so enqueue steps and the
		// tasks themselves share the other.
		executor = Executors.newFixedThreadPool(2);
		executor.execute(new WorkerLoop(this));
	}

	  /**
     * @param task  任务
     */
	@Override
	public void submit(BaseTask task) {
		if(running){
			executor.execute(new EnqueueTask(this, task));
		}
	}
	
	@Override
	public boolean isStopped() {
		return executor==null;
	}
}
