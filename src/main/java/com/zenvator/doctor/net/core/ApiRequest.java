package com.zenvator.doctor.net.core;

import android.content.Context;
import android.os.Handler;

import com.zenvator.doctor.request4.JsonRequest;

/**
 * api-web request run on request4.TaskManager. A push-triggered request carries the push message
 * id and runs only while that id is not stored yet (see BaseTask); request type "0" marks a
 * request that is not tied to a push id and always runs.
 */
public abstract class ApiRequest extends JsonRequest {

	private String requestType = "";

	public ApiRequest(Handler handler, Context context) {
		super(handler, context);
	}

	public void setMessageId(String msgId) {
		setMsgId(msgId);
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	@Override
	public void run() {
		if ("0".equals(requestType)) {
			doWork();
		} else {
			super.run();
		}
	}
}
