/*
 * Adds and removes home-screen shortcuts by sending the launcher's INSTALL_SHORTCUT and
 * UNINSTALL_SHORTCUT broadcasts. addShortcut wraps a launch intent for the start activity that
 * carries the given identifiers as extras. For the icon it uses the image at imgPath, cropped
 * square by cropSquare, shrunk and rounded. It falls back to the default resource when the file is
 * absent or cannot be decoded or cropped. removeShortcut names the shortcut by its title and by a
 * launcher intent for the caller's own class.
 */
package com.zenvator.doctor.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;

import com.altara.phone.utils.messages.MessageUtils;
import com.zenvator.doctor.ui.login.MobileMedicalDoctorStartActivity;

import java.io.File;

public class ShortcutUtils {

	/**
	 * Scales the shorter side to one pixel less than itself, then crops a centered square of that
	 * size. For 300x200, squareWidth is 199 and the scaled copy is 298x199 (300*199/200,
	 * truncated), cropped from x 49, y 0. Null input or any failure returns null; for example, a
	 * 1x1 bitmap would scale to width 0.
	 */
	public static Bitmap cropSquare(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		int imgWidth = bitmap.getWidth();
		int imgHeight = bitmap.getHeight();
		int squareWidth = imgWidth > imgHeight ? imgHeight : imgWidth;
		squareWidth -= 1;
		if (squareWidth < imgWidth && squareWidth < imgHeight) {
			int scaleWidth;
			int scaleHeight;
			Bitmap scaleBitmap;
			int maxSide = Math.max(imgWidth, imgHeight);
			int minSide = Math.min(imgWidth, imgHeight);
			// 较短边缩放到squareWidth，较长边按比例缩放
			int scaledLongSide = maxSide * squareWidth / minSide;
			scaleWidth = imgWidth > imgHeight ? scaledLongSide : squareWidth;
			scaleHeight = imgWidth > imgHeight ? squareWidth : scaledLongSide;
			try {
				scaleBitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth,
						scaleHeight, true);
			} catch (Exception e) {
				return null;
			}
			int xCenter = (scaleWidth - squareWidth) / 2;
			int yCenter = (scaleHeight - squareWidth) / 2;
			try {
				bitmap = Bitmap.createBitmap(scaleBitmap, xCenter, yCenter,
						squareWidth, squareWidth);
				// Only the intermediate scaled copy is recycled; the caller's input bitmap is left
				// alone.
				scaleBitmap.recycle();
			} catch (Exception e) {
				bitmap = null;
			}
		}
		return bitmap;
	}

	/**
	 * The shortcut to remove is described by its title and by a MAIN/LAUNCHER intent that targets
	 * the calling context's own class.
	 */
	public static void removeShortcut(Context context, String shortCutTitle) {
		Intent shortCutIntent = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");
		shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortCutTitle);
		Intent startIntent = new Intent();// 创建一个启动自己的Intent
		startIntent.setClass(context, context.getClass());
		startIntent.setAction(Intent.ACTION_MAIN);
		startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, startIntent);
        context.sendBroadcast(shortCutIntent);
	}

	/**
	 * 
	 * @param type
	 *            快捷方式类型
	 * @param shortCutTitle
	 *            快捷方式标题
	 * @param defIconResource
	 *            默认快捷方式图标
	 * @param name
	 *            真实的名字
	 * @param imgUrl
	 *            图片url
	 * @param imgPath
	 *            图片路径（文件不存在或无法解码时使用默认图标）
	 */
	public static void addShortcut(Context context, String type,String shortCutTitle,
			int defIconResource, String name, String uid, String imid, String imgUrl,String imgPath) {
		Intent shortcut = new Intent();
		shortcut.setClass(context, MobileMedicalDoctorStartActivity.class);
		Logger.logInfo("ShortCutSample", "dev====name=" + name);
		Logger.logInfo("ShortCutSample", "dev====uid=" + uid);
		Logger.logInfo("ShortCutSample", "dev====imid=" + imid);
		Logger.logInfo("ShortCutSample", "dev====imgUrl=" + imgUrl);
		Logger.logInfo("ShortCutSample", "dev====imgPath=" + imgPath);
		shortcut.setAction(Intent.ACTION_MAIN);
		shortcut.addCategory(Intent.CATEGORY_LAUNCHER);
		// CLEAR_TOP makes a launch from the shortcut remove any activities above an existing
		// instance of the start activity.
		shortcut.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Bundle bundle = new Bundle();
		bundle.putBoolean("isFromDesktop", true);
		bundle.putString("type", type);
		bundle.putString("name", name);
		bundle.putString("uid", uid);
		bundle.putString("imid", imid);
		bundle.putString("imgUrl", imgUrl);
		// imgPath is not among the extras; the activity receives imgUrl, and isFromDesktop set to
		// true.
		shortcut.putExtras(bundle);

		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// Asks the launcher not to create a second shortcut with the same title.
		intent.putExtra("duplicate", false);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortCutTitle);
		// imgPath must be non-null, because the File constructor throws NullPointerException for
		// null.
		File imgFile = new File(imgPath);
		if (!imgFile.exists()) {
			intent.putExtra(
					Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(
							context.getApplicationContext(), defIconResource));
		} else {
			// decodeFile returns null for unreadable data, and cropSquare passes null through, so
			// both failures fall back to the default icon.
			Bitmap bmp = BitmapFactory.decodeFile(imgPath);
			bmp = cropSquare(bmp);
			if (bmp != null) {
				// 缩略到160x160并加圆角
				bmp = ThumbnailUtils.extractThumbnail(bmp, 160, 160);
				bmp = MessageUtils.getRoundedCornerBitmap(bmp, 20.0f);
				intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bmp);
			} else {
				intent.putExtra(
						Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
						Intent.ShortcutIconResource.fromContext(
								context.getApplicationContext(), defIconResource));
			}
		}
		// This key is the value of Intent.EXTRA_SHORTCUT_INTENT, the same key that removeShortcut
		// uses.
		intent.putExtra("android.intent.extra.shortcut.INTENT", shortcut);
		context.sendBroadcast(intent);
	}
	
}
