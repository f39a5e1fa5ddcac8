package com.altara.phone.ui.messages;

import android.webkit.MimeTypeMap;

/** The mime type of a file from its extension; unknown types are "application/*". */
final class MimeUtils {
	private MimeUtils() {
	}

	static String getMimeType(String path) {
		if (path == null) {
			return "application/*";
		}
		int dot = path.lastIndexOf('.');
		String ext = dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		return type == null ? "application/*" : type;
	}
}
