package com.zenvator.doctor.request4;

/**
 * 任务执行器
 */
public interface TaskExecutor {

	/**
	 * 启动任务执行器
	 */
	void start();
	
	/**
	 * 添加任务
	 * @param task        任务
	 */
	void submit(BaseTask task);
	
	/**
	 * 任务执行器是否已停止
	 */
	boolean isStopped();
}
