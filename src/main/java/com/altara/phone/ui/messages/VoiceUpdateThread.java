/*
 * Thread that posts the bar's updateId as the UTF-8 form field "id" to the update path under the
 * IM server URL from IMconstant, and ignores the response.
 */
package com.altara.phone.ui.messages;

import com.altara.phone.utils.messages.IMconstant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

class VoiceUpdateThread extends Thread {
	final LoadPrograssBar bar;

	VoiceUpdateThread(LoadPrograssBar bar) {
		this.bar = bar;
	}

	@Override
	public void run() {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(IMconstant.getImFtpUrl(bar.context)
				+ "/voices/public/index/update");

		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", bar.updateId));
			httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			httpclient.execute(httpPost);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after success and failure alike, releasing the client's connections.
			httpclient.getConnectionManager().shutdown();
		}
	}

}
