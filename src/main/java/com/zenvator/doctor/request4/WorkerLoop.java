/*
 * Moves tasks from the executor's queue into its pool while running is true, registering each and
 * storing its future on it.
 */
package com.zenvator.doctor.request4;

/**
 * 执行任务的工作者轮询
 *
 */
class WorkerLoop implements Runnable {
	/**
	 * 执行器
	 */
	final DefaultTaskExecutor executor;
	
	WorkerLoop(DefaultTaskExecutor executor){
		this.executor = executor;
	}

	@Override
	public void run() {
		BaseTask task;
		while(true){
			if(executor.running){
				synchronized(executor.lock){
					task = (BaseTask)executor.taskQueue.poll();
					if(task==null){
						try{
							// The wait releases the lock. Poll and wait both happen under it and
							// notifyWorkers needs it too, so a wake-up isn't lost; the 5 s limit
							// rechecks the queue anyway.
							executor.lock.wait(5000);
						}catch(InterruptedException e){
							e.printStackTrace();
						}
					}
				}
				if(task!=null){
					TaskRegistry.register(task);
					task.setFuture(executor.executor.submit(task));
				}
			}else{
				break;
			}
		}// end while
	}
}
