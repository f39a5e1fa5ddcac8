package com.altara.phone.ui.messages.component;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a JSON array from the app's assets; a missing or broken file gives an empty array. */
final class LoadLocalJson {
	private LoadLocalJson() {
	}

	static JSONArray loadJSONArray(Context context, String assetName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(assetName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return new JSONArray(out.toString("UTF-8"));
		} catch (IOException e) {
			return new JSONArray();
		} catch (JSONException e) {
			return new JSONArray();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
	}
}
