/*
 * Pending work for a pool of ConnectionThreads, which the constructor creates and starts at once.
 * Requests join the end of the list, or the front when high priority, and threads take them from
 * the front.
 */
package com.altara.phone.ui.messages.offlinedown;

import android.content.Context;

import com.altara.phone.service.SipNotifications;

import java.util.LinkedList;

/**
 * 
 * @Description: RequestQueue
 * 
 */
public class RequestQueue implements RequestFeeder {

	private final LinkedList mPending;
	private final ConnectionPool mActivePool;
	Context context;
	SipNotifications notificationManager;

	public RequestQueue(int poolSize, Context context,
			SipNotifications notificationManager) {
		this.context = context;
		this.notificationManager = notificationManager;
		mPending = new LinkedList();
		mActivePool = new ConnectionPool(this, poolSize);
		mActivePool.startThreads();
	}

	@Override
	public Request getRequest(int key) {
		return null;
	}

	@Override
	public boolean haveRequest(int key) {
		return false;
	}

	@Override
	public Request getRequest() {
		// Not synchronized itself; ConnectionThread calls it while holding this object's monitor.
		if (mPending.isEmpty())
			return null;
		return (Request) mPending.removeFirst();
	}

	@Override
	public void requeueRequest(Request request) {
	}

	/**
	 * Synchronized on this object, the same monitor the worker threads wait on.
	 */
	public synchronized void queueRequest(Request request, boolean highPriority) {
		// Request does not override equals, so this rejects the same instance only, not a second
		// Request for the same message.
		if (!mPending.contains(request)) { // check for duplicate
			if (highPriority) {
				mPending.addFirst(request);
			} else {
				mPending.add(request);
			}
		}
		// Wakes one waiting thread even when nothing new was added.
		mActivePool.wakeThreads();
	}
}
