/*
 * Worker thread that takes Requests from a shared feeder and, for each one, downloads the
 * message's attachment files and builds an icon from them. It then writes the message through the
 * content resolver, updating the row when the message has an id and inserting it otherwise.
 * Threads sleep on the feeder's monitor while it is empty and are woken by its notify; requestStop
 * ends the loop.
 */
package com.altara.phone.ui.messages.offlinedown;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.altara.phone.api.SipMessage;
import com.altara.phone.service.SipNotifications;
import com.altara.phone.ui.messages.MessagePhotoUtils;
import com.altara.phone.utils.messages.IMconstant;
import com.altara.phone.utils.messages.MessageUtils;
import com.zenvator.doctor.model.SipContentBean;
import com.zenvator.doctor.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * @Description: download have not received messages offline
 *
 */
public class ConnectionThread extends Thread {
	public static final String THIS_FILE = "ConnectionThread";
	private RequestFeeder mRequestFeeder;
	/**
	 * Read without the lock at the top of each loop; volatile makes the write in requestStop
	 * visible here.
	 */
	private volatile boolean mRunning = true;
	private Context context;
	private SipNotifications notificationManager;

	/**
	 * @param queue
	 *            The RequestFeeder that will provide the Requests to
	 *            process
	 */
	public ConnectionThread(RequestFeeder queue, Context context,
			SipNotifications notificationManager) {
		mRequestFeeder = queue;
		this.context = context;
		this.notificationManager = notificationManager;
	}

	private boolean load(String url, String dir, String hash) {
		boolean flag = false;
		if (!TextUtils.isEmpty(url)) {
			String path = MessagePhotoUtils.getMyFilePath(context, dir, hash);
			File file = new File(path);
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			try {
				HttpResponse response = client.execute(get);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					byte[] buffer = new byte[1024];
					int len = 0;
					InputStream is = response.getEntity().getContent();
					FileOutputStream fos = new FileOutputStream(file);
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					fos.close();
					is.close();
					flag = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	private boolean updateStatus(String url) {
		boolean flag = false;
		HttpClient client = new DefaultHttpClient();
		HttpPost request = new HttpPost(IMconstant.getImFtpUrl(context)
				+ "/voices/public/index/update");
		try {
			List<NameValuePair> formData = new ArrayList<NameValuePair>();
			formData.add(new BasicNameValuePair("id", url));
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
					formData, "utf-8");
			request.setEntity(formEntity);
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return flag;
	}

	void requestStop() {
		// Notifies under the feeder's monitor, the one run waits on. This wakes all waiting threads
		// so this one sees mRunning is false.
		synchronized (mRequestFeeder) {
			mRunning = false;
			mRequestFeeder.notifyAll();
		}
	}

	@Override
	public void run() {
		while (mRunning) {
			Request request;
			// Taking a request and deciding to wait happen under one lock, so a request queued in
			// between can't be missed; queueRequest notifies under the same monitor.
			synchronized (mRequestFeeder) {
				request = mRequestFeeder.getRequest();
				if (request == null && mRunning) {
					try {
						mRequestFeeder.wait();
					} catch (InterruptedException e) {
						// do nothing
					}
				}
			}
			if (request == null) {
				// After a wake-up or interrupt the loop checks mRunning again and tries for a new
				// request.
				continue;
			}
			Logger.logInfo(THIS_FILE, "zw====== ConnectionThread run ==");
			Logger.logInfo(THIS_FILE,
					"zw====== ConnectionThread run ==request.sipMessage.getBody()= "
							+ request.sipMessage.getBody());
			// download
			SipContentBean sipContentBean = MessageUtils.getIMContent(request.sipMessage
							.getBody());
			if (sipContentBean == null) {
				// Unreadable content skips this request only.
				continue;
			}
			String body = sipContentBean.getContent();
			String contentType = sipContentBean.getContentType();
			// cType must be an integer string; otherwise this request is skipped.
			int bjxhState;
			try {
				bjxhState = Integer.parseInt(sipContentBean.getcType());
			} catch (NumberFormatException e) {
				continue;
			}
			String tUrl = sipContentBean.gettUrl();
			String oUrl = sipContentBean.getoUrl();
			String[] names = oUrl.split("/");
			String oHash = names[names.length - 1];
			String tHash = "";
			if (!TextUtils.isEmpty(tUrl)) {
				names = tUrl.split("/");
				tHash = names[names.length - 1];
			}
			boolean flag = true;
			// Status 2 is written to an existing row before the download starts, so the row shows
			// it while the download runs.
			request.sipMessage.setVoiceStatus(2);
			if (request.sipMessage.getId() > 0) {
				context.getContentResolver().update(
						SipMessage.MESSAGE_URI,
						request.sipMessage.getContentValues(), "id=?",
						new String[] { String.valueOf(request.sipMessage.getId()) });
			}
			flag = IMconstant.downloadFile(context, oUrl, oHash, contentType);
			Logger.logInfo(THIS_FILE,
					"zw======== ConnectionThread run downloadFile oUrl = "
							+ flag);
			// For images and videos both the original and the thumbnail must succeed.
			if (contentType.equals("image/*")
					|| (contentType.equals("video/*"))) {
				// The thumbnail download comes first in the expression, so it is tried even when
				// the original failed.
				flag = IMconstant.downloadFile(context, tUrl, tHash,
						"image/thumbnail") && flag;
				Logger.logInfo(THIS_FILE,
						"zw======== ConnectionThread run downloadFile tUrl = "
								+ flag);
			}
			if (flag) {
				request.sipMessage.setVoiceStatus(3);
				// The original's local path is looked up by hash and content type.
				String oPath = MessagePhotoUtils.getMyFilePath(context, oHash,
						contentType);
				request.sipMessage.setOPath(oPath);
				Bitmap bitmap = null;
				if (contentType.equals("image/*")) {
					String tPath = MessagePhotoUtils.getMyFilePath(context,
							tHash, "image/thumbnail");
					if (tPath != null) {
						request.sipMessage.setTPath(tPath);
						bitmap = MessageUtils.decodeFile(tPath);
						// Corners are rounded with radius 20 before the image is stored as icon
						// bytes.
						bitmap = MessageUtils.getRoundedCornerBitmap(bitmap, 20);
						request.sipMessage.setIcon(MessageUtils
								.getImageByte(bitmap).toByteArray());
					} else if (oPath != null) {
						// With no thumbnail path, the icon is made from the original image.
						bitmap = MessageUtils.compressThumbnailImage(oPath);
						Bitmap roundedBitmap = MessageUtils.getRoundedCornerBitmap(bitmap, 20);
						request.sipMessage.setIcon(MessageUtils
								.getImageByte(roundedBitmap).toByteArray());
						if (roundedBitmap != null) {
							roundedBitmap.recycle();
						}
					}
				}
				if (contentType.equals("video/*")) {
					String tPath = MessagePhotoUtils.getMyFilePath(context,
							tHash, "image/thumbnail");
					if (tPath != null) {
						request.sipMessage.setTPath(tPath);
						Logger.logInfo(THIS_FILE,
								"zw======ConnectionThread tPath=" + tPath);
						Bitmap thumbnail = MessageUtils.decodeFile(tPath);
						request.sipMessage.setIcon(MessageUtils
								.getImageByte(thumbnail).toByteArray());
						if (thumbnail != null) {
							thumbnail.recycle();
						}
					} else if (oPath != null) {
						// With no thumbnail path, the icon is taken from the video file itself.
						bitmap = MessagePhotoUtils.getVideoThumbnail(context,
								oPath, 1);
						Bitmap roundedBitmap = MessageUtils.getRoundedCornerBitmap(bitmap, 20);
						request.sipMessage.setIcon(MessageUtils
								.getImageByte(roundedBitmap).toByteArray());
						if (roundedBitmap != null) {
							roundedBitmap.recycle();
						}
					}

				}
				// Recycled only after its bytes have been copied into the message.
				if (bitmap != null) {
					bitmap.recycle();
				}
				if (request.sipMessage.getId() > 0) {
					context.getContentResolver().update(
							SipMessage.MESSAGE_URI,
							request.sipMessage.getContentValues(), "id=?",
							new String[] { String.valueOf(request.sipMessage.getId()) });
				} else {
					// bjxhState is set only on messages being inserted; existing rows keep their
					// stored value.
					request.sipMessage.setBjxhState(bjxhState);
					context.getContentResolver().insert(
							SipMessage.MESSAGE_URI,
							request.sipMessage.getContentValues());
				}
			} else {
				// A failed audio/3gp download is left at status 2 (a new one is inserted with it);
				// other types are stored with status 4.
				if (!"audio/3gp".equals(contentType)) {
					request.sipMessage.setVoiceStatus(4);
					if (request.sipMessage.getId() > 0) {
						context.getContentResolver().update(
								SipMessage.MESSAGE_URI,
								request.sipMessage.getContentValues(), "id=?",
								new String[] { String.valueOf(request.sipMessage.getId()) });
					} else {
						request.sipMessage.setBjxhState(bjxhState);
						context.getContentResolver().insert(
								SipMessage.MESSAGE_URI,
								request.sipMessage.getContentValues());
					}
				} else if (request.sipMessage.getId() <= 0) {
					request.sipMessage.setBjxhState(bjxhState);
					context.getContentResolver().insert(
							SipMessage.MESSAGE_URI,
							request.sipMessage.getContentValues());
				}
			}
		}
	}
}
