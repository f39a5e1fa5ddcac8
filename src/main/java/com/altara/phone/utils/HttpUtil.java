/*
 * Sends form-encoded POSTs to the IM service address held by MobileMedicalApplication and returns
 * the trimmed reply text. Register, password change and the update check each pass their own path
 * and field names to the one shared post routine.
 */
package com.altara.phone.utils;

import com.zenvator.doctor.MobileMedicalApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The phone module's own account requests to the IM service: register an IM account, change its
 * password (replies "3000" ok, "3001" taken, "3002" failed) and the update check.
 */
public final class HttpUtil {
	/** Path of the update check on the IM service. */
	public static final String UPDATA_URL = "im/update";

	private HttpUtil() {
	}

	private static String post(String path, String... pairs) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			// pairs alternates names and values. An odd trailing name is dropped and a null value
			// is sent empty; for example ("user", "a b") gives user=a+b.
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(pairs[i]).append('=')
						.append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(MobileMedicalApplication.IM_GET_URL_IP + "/" + path)
					.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 gives null, and so does any I/O failure, so callers cannot
			// tell the two apart.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			// Decoded as UTF-8 and trimmed so that callers can compare the reply with codes such
			// as "3000".
			return buf.toString("UTF-8").trim();
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static String httpRegister(String user, String password) {
		return post("im/register", "user", user, "password", password);
	}

	public static String httpChangePwd(String user, String oldPassword, String newPassword) {
		return post("im/password", "user", user, "old", oldPassword, "new", newPassword);
	}

	/**
	 * url is a path under the service address, such as UPDATA_URL, not a full address.
	 */
	public static String httpUpdata(String user, String url) {
		return post(url, "user", user);
	}
}
