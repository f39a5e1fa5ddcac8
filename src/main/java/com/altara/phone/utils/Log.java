/*
 * Forwards logging to android.util.Log, turning a null message into the text "null" so the
 * platform always gets a string. It also encrypts a collected log file into a sibling file ending
 * in ".enc".
 */
package com.altara.phone.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * The module's log: android.util.Log, plus encryption of a collected log file.
 */
public final class Log {
	private Log() {
	}

	public static void v(String tag, String msg) {
		android.util.Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg, Throwable tr) {
		android.util.Log.d(tag, String.valueOf(msg), tr);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, String.valueOf(msg), tr);
	}

	/** Writes an AES-encrypted copy of file next to it (name + ".enc"); the key is hashed. */
	public static File encrypt(File file, String key) {
		// A null or missing file gives null without creating anything.
		if (file == null || !file.exists()) {
			return null;
		}
		File out = new File(file.getPath() + ".enc");
		InputStream in = null;
		OutputStream os = null;
		try {
			// The key text is hashed with SHA-256 and cut to its first 16 bytes, giving a
			// fixed-size AES-128 key whatever the key's length.
			byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(
					key.getBytes("UTF-8")), 16);
			// Each 16-byte block is encrypted on its own with PKCS5 padding, so the output is the
			// input length rounded up to the next multiple of 16; a 100-byte log gives 112 bytes.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
			in = new FileInputStream(file);
			os = new CipherOutputStream(new FileOutputStream(out), cipher);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				os.write(buf, 0, n);
			}
			// The last padded block is written only when os is closed in the finally below, and
			// that runs before the caller receives out.
			return out;
		} catch (IOException e) {
			// Null is returned on failure, but a partly written .enc file can remain on disk.
			return null;
		} catch (GeneralSecurityException e) {
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				// ignored
			}
		}
	}
}
