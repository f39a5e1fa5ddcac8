/*
 * Progress bar that fetches a voice clip for a message. startLoad reads the download URL and id
 * from a JSON string and starts VoiceLoadTask, and load copies an HTTP response body into a file
 * in the records folder.
 */
package com.altara.phone.ui.messages;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.altara.phone.utils.PreferencesProviderWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadPrograssBar extends ProgressBar{
	Context context;
	private String loadUrl;
	String updateId;

	public LoadPrograssBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * Downloads from loadUrl, which startLoad sets, into fileName inside the records folder,
	 * streaming 1 KB at a time. It returns true only on HTTP 200 with a complete copy; any
	 * exception leaves the result false.
	 */
	final boolean load(String url, String fileName) {
		boolean ret = false;

		File d = PreferencesProviderWrapper.getRecordsFolder(this.context);
		
		File f = new File(d, fileName);

		HttpClient httpclient = new DefaultHttpClient();
		HttpGet get = new HttpGet(loadUrl);
		try {
			HttpResponse response = httpclient.execute(get);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				byte[] buffer = new byte[1024];  
		        InputStream is = response.getEntity().getContent();  
		        FileOutputStream fos = null;
		        try {
		        	fos = new FileOutputStream(f);
		        	int count = 0;
		        	while((count = is.read(buffer)) != -1){
		        		fos.write(buffer, 0, count);
		        	}
		        } finally {
		        	// The nested finally closes the input stream even if closing the file throws.
		        	try {
		        		if (fos != null) {
		        			fos.close();
		        		}
		        	} finally {
		        		is.close();
		        	}
		        }
		        return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	final void updateStatus() {
		VoiceUpdateThread thread = new VoiceUpdateThread(this);
		thread.start();
	}

	public void startLoad(String url, String id, int message_id) {
		if (url != null) {
			try {
				// The url argument is JSON. optString gives an empty string for a missing "url" or
				// "id", and a parse error leaves both fields unchanged.
				JSONObject json = new JSONObject(url);
				loadUrl = json.optString("url");
				updateId = json.optString("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Without both a url and an id, nothing loads and the bar is hidden.
		if (url != null && id != null) {
			VoiceLoadTask task = new VoiceLoadTask(this, url, id, message_id);
			task.execute();
		} else {
			setVisibility(GONE);
		}
	}
}
