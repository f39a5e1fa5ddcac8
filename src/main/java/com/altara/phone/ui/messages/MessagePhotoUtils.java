package com.altara.phone.ui.messages;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.CamcorderProfile;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.altara.phone.utils.Log;
import com.altara.phone.utils.PreferencesProviderWrapper;
import com.zenvator.doctor.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MessagePhotoUtils {
	private static final String TEMP_DIR = "temp";
	private static final String SCHEMA_CONTENT = "content";
	private static final String SCHEMA_FILE = "file";
	private final static String DATE_FORMAT = "yyyyMMdd_HHmmss";
	/**
	 * Passed to the video capture intent as EXTRA_SIZE_LIMIT, which is 102400 bytes.
	 */
	private static final int VIDEO_LIMIT_SIZE = 100 * 1024;// 100k

	private static final String TAG = "MessagePhotoUtils";
	/**
	 * Decoded on the first failed thumbnail and then shared across calls; getVideoThumbnail hands
	 * out copies of it.
	 */
	private static Bitmap defaultVideoBitmap = null;


	// 生成文件名，以便创建时使用
	public static String generateFileName(String msgExtra) {
		// 以系统时间命名
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);

		if ("image/*".equals(msgExtra)) {
			return "File-IMG_" + dateFormat.format(date) + ".jpg";
		} else if ("video/*".equals(msgExtra)) {
			return "File-VID_" + dateFormat.format(date) + ".3gp";
		} else if ("audio/amr".equals(msgExtra)) {
			return "File-AUD_" + dateFormat.format(date) + ".amr";
		}
		return null;
	}

	public static String getMyFilePath(Context context,String file, String msgExtra) {
		if (TextUtils.isEmpty(file)) {
			return null;
		}
		String filepath = null;

		if ("image/*".equals(msgExtra)) {
			filepath = PreferencesProviderWrapper.getImagesFolder(context).getAbsolutePath() + File.separator + file;
		} else if ("image/thumbnail".equals(msgExtra)) {
			filepath = PreferencesProviderWrapper.getThumbnailsFolder(context).getAbsolutePath() + File.separator + file;
		} else if ("video/*".equals(msgExtra)) {
			filepath = PreferencesProviderWrapper.getVideosFolder(context).getAbsolutePath() + File.separator + file;
		} else if ("application/pdf".equals(msgExtra) || "application/msword".equals(msgExtra)) {
			filepath = PreferencesProviderWrapper.getDocsFolder(context).getAbsolutePath() + File.separator + file;
		} else if("audio/amr".equals(msgExtra) ||"audio/3gp".equals(msgExtra)){
			filepath = PreferencesProviderWrapper.getRecordsFolder(context).getAbsolutePath() + File.separator + file;
		}
		else {
			// Unknown or null types fall back to the docs folder, so any non-empty file name
			// yields a path.
			filepath = PreferencesProviderWrapper.getDocsFolder(context).getAbsolutePath() + File.separator + file;
		}
		return filepath;
	}

	public static String getMyFolderPath(Context context,String msgExtra) {
		String filepath = null;
		if ("image/*".equals(msgExtra)) {
			filepath = PreferencesProviderWrapper.getImagesFolder(context).getAbsolutePath();
		} else if ("image/thumbnail".equals(msgExtra)) {
			filepath = PreferencesProviderWrapper.getThumbnailsFolder(context).getAbsolutePath() ;
		} else if ("video/*".equals(msgExtra)) {
			filepath = PreferencesProviderWrapper.getVideosFolder(context).getAbsolutePath() ;
		} else if ("application/pdf".equals(msgExtra) || "application/msword".equals(msgExtra)) {
			filepath = PreferencesProviderWrapper.getDocsFolder(context).getAbsolutePath() ;
		} else if("audio/amr".equals(msgExtra) ||"audio/3gp".equals(msgExtra)){
			filepath = PreferencesProviderWrapper.getRecordsFolder(context).getAbsolutePath() ;
		}
		else {
			// Same mapping as getMyFilePath, but without the file name and without the empty-name
			// check.
			filepath = PreferencesProviderWrapper.getDocsFolder(context).getAbsolutePath() ;
		}
		return filepath;
	}

	/*
	 * 获取发送时临时文件路径
	 */
	public static String getMyTempFilePath(Context context,String file, String msgExtra) {
		if (TextUtils.isEmpty(file)) {
			return null;
		}
		String filepath = null;
		if ("image/*".equals(msgExtra)) {
			filepath = PreferencesProviderWrapper.getImagesFolder(context).getAbsolutePath()
					+ File.separator + TEMP_DIR;

		} else if ("image/thumbnail".equals(msgExtra)) {
			// 缩略图直接返回临时目录路径
			return PreferencesProviderWrapper.getThumbnailsFolder(context).getAbsolutePath()
					+ File.separator + TEMP_DIR;

		} else if ("video/*".equals(msgExtra)) {
			filepath = PreferencesProviderWrapper.getVideosFolder(context).getAbsolutePath()
					+ File.separator + TEMP_DIR;

		} else if ("application/pdf".equals(msgExtra) || "application/msword".equals(msgExtra)) {
			filepath = PreferencesProviderWrapper.getDocsFolder(context).getAbsolutePath()
					+ File.separator + TEMP_DIR;
		} else if("audio/amr".equals(msgExtra)){
			filepath = PreferencesProviderWrapper.getRecordsFolder(context).getAbsolutePath()
					+ File.separator + TEMP_DIR;
		}

		else {
			filepath = PreferencesProviderWrapper.getDocsFolder(context).getAbsolutePath()
					+ File.separator + TEMP_DIR;
		}
		// mkdir creates the temp folder when it is missing. It makes only the last level, so the
		// parent folder must already exist.
		File file1 = new File(filepath);
		file1.mkdir();
		return file1.getAbsolutePath() + File.separator + file;
	}

	public static Bitmap getPlayVideoImage(Context context, Bitmap srcBmp) {
		// Draws on a mutable ARGB_8888 copy so srcBmp stays unchanged. The icon is centred: a
		// 200x150 canvas with a 48x48 icon gives dw=76 and dh=51, so the destination rect is
		// (76,51)-(124,99).
		Bitmap newBitmap = srcBmp.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(newBitmap);
		Bitmap waterBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_gallery_play);
		Rect src = new Rect(0, 0, waterBitmap.getWidth(), waterBitmap.getHeight());
		int dw = canvas.getWidth() / 2 - waterBitmap.getWidth() / 2, dh = canvas.getHeight() / 2
				- waterBitmap.getHeight() / 2;
		Rect dst = new Rect(dw, dh, dw + waterBitmap.getWidth(), dh + waterBitmap.getHeight());
		canvas.drawBitmap(waterBitmap, src, dst, null);
		return newBitmap;
	}

	public static Bitmap getPlayVideoThumbnail(Context context, String videoPath, int kind) {
		// Unlike getPlayVideoImage, this draws straight onto the bitmap from getVideoThumbnail; on
		// the fallback path that bitmap is already a mutable copy.
		Bitmap bitmap = getVideoThumbnail(context, videoPath, kind);
		Canvas canvas = new Canvas(bitmap);
		Bitmap waterBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_gallery_play);
		Rect src = new Rect(0, 0, waterBitmap.getWidth(), waterBitmap.getHeight());
		int dw = canvas.getWidth() / 2 - waterBitmap.getWidth() / 2, dh = canvas.getHeight() / 2
				- waterBitmap.getHeight() / 2;
		Rect dst = new Rect(dw, dh, dw + waterBitmap.getWidth(), dh + waterBitmap.getHeight());
		canvas.drawBitmap(waterBitmap, src, dst, null);
		return bitmap;
	}

	public static Intent getRecordAudioIntent() {
		Intent it = new Intent(Intent.ACTION_GET_CONTENT);
		it.setType("audio/amr");
		// Caps the recording at 50 * 1024 = 51200 bytes.
		it.putExtra("android.provider.MediaStore.extra.MAX_BYTES", 50 * 1024);
		return it;
	}

	public static Intent getTakePhotoIntent(String path) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app writes the photo to this file URI instead of returning it in the result.
		Uri imguri = Uri.fromFile(new File(path));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imguri);
		return intent;
	}

	public static Intent getTakeVideoIntent(String path) {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// 0 represents the low quality and suitable for MMS messages,
		// and 1 represents a high quality.
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		// 指定拍摄视频文件的大小上限(以字节为单位).
		intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, (long) VIDEO_LIMIT_SIZE);
		Uri videouri;
		// The duration limit comes from the low-quality camcorder profile; when there is no
		// profile, 0 is passed.
		CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
		if (profile != null)
			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, profile.duration);
		else
			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 0);
		videouri = Uri.fromFile(new File(path));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, videouri);
		return intent;
	}

	public static Bitmap getVideoThumbnail(Context context, String filePath, int kind) {
		// 创建缩略图
		Log.i(TAG, "getVideoThumbnail()--filePath=" + filePath);
		Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(filePath, kind);
		if (videoThumbnail == null) {

			// The default bitmap is copied on each call so no caller draws on the shared cached
			// instance.
			if (defaultVideoBitmap == null)
				defaultVideoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.allfile);
			videoThumbnail = defaultVideoBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		return videoThumbnail;
	}


	/**
	 * @param context
	 * @param filePath
	 * @return 通过filepath来查询该资源文件的id
	 */
	public static int queryIDByData(Context context, String filePath) {
		Cursor cc = null;
		try {

			// Matches the _data column exactly against filePath in external images and returns the
			// first row's _id. It returns -1 when the query gives no cursor or no row, and the
			// finally block closes the cursor on every path.
			cc = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" },
					"_data=?", new String[] { filePath }, null);
			if (cc == null) {
				return -1;
			}
			if (cc.moveToNext()) {
				Log.i(TAG, "queryIDByData()---->path=" + filePath + ",id=" + cc.getInt(0));
				return cc.getInt(0);
			}

			return -1;
		} finally {
			if (cc != null)
				cc.close();
		}
	}

	/**
	 * @param context
	 * @param uri
	 * @return 通过文件的uri来从多媒体数据库来查询资源文件的路径
	 */
	public static String queryPathFromMediaDB(Context context, Uri uri) {
		String filePath = null;
		// file: URIs are resolved from the path alone, without a query. For other URIs the DATA
		// column of the first row is read, and the result stays null when nothing matches.
		if (uri != null && SCHEMA_FILE.equals(uri.getScheme())) {
			filePath = uri.getPath();
			return filePath;
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				filePath = cursor.getString(0);
			}
			Log.i(TAG, "queryPathFromMediaDB()-filePath=" + filePath);
			return filePath;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
}
