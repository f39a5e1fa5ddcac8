/*
 * Adds one task to the executor's queue on a pool thread, then wakes the waiting WorkerLoop. The
 * offer comes first, so the woken loop finds the task.
 */
package com.zenvator.doctor.request4;

/**
 * 让任务加入队列的一个微型任务
 *
 */
class EnqueueTask implements Runnable {
	/**
	 * 执行器
	 */
	final DefaultTaskExecutor executor;
	
	/**
	 * 任务
	 */
	final BaseTask task;
	
	EnqueueTask(DefaultTaskExecutor executor, BaseTask task){
		this.executor = executor;
		this.task = task;
	}

	@Override
	public void run() {
		executor.taskQueue.offer(task);
		executor.notifyWorkers();
	}
}
