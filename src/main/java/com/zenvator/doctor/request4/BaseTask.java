package com.zenvator.doctor.request4;

import android.content.Context;

import com.zenvator.doctor.db.impl.PushMessageDaoImpl;

import java.util.concurrent.Future;

/**
 * 普通任务基类
 *
 */
public abstract class BaseTask implements Runnable {
	/**
	 * log tag
	 */
	private static final String logTag = BaseTask.class.getName();
	
	/**
	 * 标识任务是否可执行
	 */
	private boolean enabled = true;
	
	/**
	 * 返回结果
	 */
	private Future future;
	
	/**
	 * 任务唯一标识
	 */
	private String taskId;
	
	/**
	 * 消息ID
	 */
	private String msgId;

	/**
	 * 业务逻辑，由子类实现
	 */
	protected abstract void doWork();

	/**
	 * context
	 */
	Context context;
	
	/**
	 * The task id is fixed at construction and is unique per instance.
	 */
	public BaseTask(Context context) {
		this.context = context;
		this.taskId =UuidGenerator.randomUuid();
	}

	public void setFuture(Future future) {
		this.future = future;
	}
	
	public void setMsgId(String msgId){
		this.msgId = msgId;
	}
	
	public String getTaskId() {
		return this.taskId;
	}
	
	@Override
	public void run() {
		try {
			// doWork runs only if the task is enabled, msgId is non-empty, and no push message
			// with that id is stored. A task without a msgId never runs.
			if (enabled && (msgId!=null && !"".equals(msgId)) && !PushMessageDaoImpl.getInstance(context).ifHaveMsgById(msgId)) {
				doWork();
			}
		} catch (Exception e) {
			if (enabled) {
			}
		}
	}
	
}
