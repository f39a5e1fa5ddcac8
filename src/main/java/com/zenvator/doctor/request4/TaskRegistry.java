/*
 * Keeps each task the WorkerLoop starts in a static concurrent map keyed by task id; a repeated id
 * replaces the earlier entry.
 */
package com.zenvator.doctor.request4;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 任务注册表
 *
 */
public class TaskRegistry {
	/**
	 * log tag
	 */
	private static final String logTag = TaskRegistry.class.getName();
	
	/**
	 * 并发任务表
	 */
	private static ConcurrentHashMap tasks = new ConcurrentHashMap();
	
	/**
	 * 注册任务
	 * @param task   任务
	 */
	public static void register(BaseTask task){
		tasks.put(task.getTaskId(), task);
	}
	
}
