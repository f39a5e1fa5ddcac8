package com.altara.phone.ui.messages.offlinedown;

/**
 * 
 * @Description: Interface for a class that can feed Request objects to
 *         ConnectionThreads
 * 
 */
public interface RequestFeeder {
	/**
	 * Returns the next Request that should be processed, or null if there are
	 * no more requests to process.
	 */
	Request getRequest();

	/**
	 * Requeues an request so that it will be processed later.
	 * 
	 * @param request
	 *            The Request to requeue for later processing.
	 */
	void requeueRequest(Request request);

	/**
	 * Keyed lookup. RequestQueue always returns null here, and false from haveRequest.
	 */
	Request getRequest(int key);

	boolean haveRequest(int key);
}
