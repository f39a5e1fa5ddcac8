/*
 * Share sheet for the doctor's scan page. It reads a JSON share description and an image address
 * from its intent. It offers two WeChat share targets that start background threads, plus a
 * save-image thread and cancel. Helper methods shrink bitmaps, encode them as PNG bytes, append
 * timestamps to URLs and save images to the gallery.
 */
package com.zenvator.doctor.ui.center;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.wxapi.WXContacts;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class WXShareActivity extends MobileMedicalActivity {
	
	LinearLayout shareMenu1;
	LinearLayout shareMenu2;
	LinearLayout shareMenu3;
	Button cancelButton;
	
	String shareTitle;
	String shareDesc;
	String shareAvatar;
	String shareUrl;
	String scanUrl;
	
	IWXAPI wxApi;
	
	/**
	 * One listener object is attached to all four menu views in bindListener.
	 */
	OnClickListener menuClickListener = new WXShareClickListener(this);
	
	/**
	 * 消息处理器
	 */
	Handler handler = new WXShareHandler(this);
	
	@Override
	public void initLayoutParams() {
	}
	
	Bitmap compressBitmap(Bitmap bitmap) {
		// Bitmaps under 29,696 bytes of pixel memory are returned as they are. Larger ones are
		// JPEG-encoded at quality 2,969,600 / byte count (1,000,000 bytes gives quality 2), then
		// decoded and scaled down.
		int originSize = bitmap.getByteCount();
		byte[] data = null;
		if (originSize < 1024 * 29) {
			return bitmap;
		}
		if (originSize >= 1024 * 29) {
			int quality = 1024 * 2900 / originSize;                   
			ByteArrayOutputStream baos = new ByteArrayOutputStream();    
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 质量压缩法
			data = baos.toByteArray();
		}
		if (data != null) {
			bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, null);
			// Pixel memory grows with width × height, so scaling each side by the square root of
			// target / size lands near the target. For example, a 400×400 ARGB_8888 bitmap of
			// 640,000 bytes scales by about 0.215 to 86×86, which is 29,584 bytes. Math.max keeps
			// each side at least 1.
			double scale = Math.sqrt(1024 * 29.0 / bitmap.getByteCount());
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		}
		return bitmap;
	}
	
	/**
	 * Appends the current time in milliseconds with no separator; with millis 12345, "abc" becomes
	 * "abc12345" and null becomes "12345".
	 */
	String appendTimestamp(String url) {
		if (url == null) {
			return String.valueOf(System.currentTimeMillis());
		}
		return url + System.currentTimeMillis();
	}
	
	private void parseShareData() {
		// ShareClickListener puts both extras; shareStr is the link text that ScanInfoHandler
		// stored.
		String shareStr = getIntent().getStringExtra("shareStr");
		scanUrl = getIntent().getStringExtra("scanUrl");
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(shareStr);
			// Absent keys give empty strings. If the JSON cannot be parsed, all four fields stay
			// null.
			this.shareTitle = jsonObject.optString("title");
			this.shareDesc = jsonObject.optString("desc");
			this.shareAvatar = jsonObject.optString("avatar");
			this.shareUrl = jsonObject.optString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	void handleMenuClick(View v) {
		if (v == shareMenu1) {
			// Both share targets need WeChat installed, as checked by WXContacts.isAvilible, and
			// otherwise only show a toast. Saving the image skips that check.
			if (WXContacts.isAvilible(this)) {
				new WXTimelineShareThread(this).start();
			} else {
				playShortToast(getString(R.string.weixin_no_installed));
			}
		} else if (v == shareMenu2) {
			if (WXContacts.isAvilible(this)) {
				new WXSessionShareThread(this).start();
			} else {
				playShortToast(getString(R.string.weixin_no_installed));
			}
		} else if (v == shareMenu3) {
			new WXLoadImageThread(this).start();
		} else if (v == cancelButton) {
			finish();
		}
	}
	
	/**
	 * 保存图片到相册
	 */
	final void saveBitmapToGallery(Bitmap bm) {
        // The app name is used as both the title and the description of the gallery entry.
        MediaStore.Images.Media.insertImage(getContentResolver(), bm, getString(R.string.app_name), getString(R.string.app_name));
	}
	
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 argument is ignored. The bitmap is recycled only
        // after compress has read its pixels, and when needRecycle is true the caller must not use
        // it afterwards.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
        	bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
        	// Closing a ByteArrayOutputStream has no effect; toByteArray has already copied the
        	// bytes out.
        	output.close();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return result;
    }
	
	@Override
	public void bindListener() {
		shareMenu1.setOnClickListener(menuClickListener);
		shareMenu2.setOnClickListener(menuClickListener);
		shareMenu3.setOnClickListener(menuClickListener);
		cancelButton.setOnClickListener(menuClickListener);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_wxshare;
	}

	@Override
	public void initData() {
		// The API object, keyed by WXContacts.appid, is created before the share data is parsed.
		wxApi = WXAPIFactory.createWXAPI(this, WXContacts.appid);
		parseShareData();
	}

	@Override
	public void initHolder() {
		shareMenu1 = (LinearLayout) findViewById(R.id.btnMenu1);
		shareMenu2 = (LinearLayout) findViewById(R.id.btnMenu2);
		shareMenu3 = (LinearLayout) findViewById(R.id.btnMenu3);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
	}
	
}
