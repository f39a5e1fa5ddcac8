/*
 * Callback contract through which a token refresh reports its numeric outcome.
 */
package com.zenvator.doctor.net;

public interface RefreshListener{
	public void onResult(int result);

}
