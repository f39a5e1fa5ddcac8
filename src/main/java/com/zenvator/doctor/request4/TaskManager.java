/*
 * Holds one eagerly built instance that forwards each submitted task to its own
 * DefaultTaskExecutor.
 */
package com.zenvator.doctor.request4;

/**
 * 任务管理器,调用此处执行任务
 *
 */
public class TaskManager {
	public static TaskManager instance = new TaskManager();
	
	/**
	 * 任务执行器
	 */
	private TaskExecutor executor = null;
	
	/**
	 * 创建并启动任务执行器
	 */
	public TaskManager(){
		executor = new DefaultTaskExecutor();
		// A new executor has no pool yet, so isStopped is true and start always runs here.
		if(executor.isStopped()){
			executor.start();
		}
	}
	
	public static TaskManager getInstance(){
		return instance;
	}
	
	
	/**
	 * 提交任务到执行队列
	 * @param task 任务
	 */
	public void submit(BaseTask task){
		executor.submit(task);
	}
}
