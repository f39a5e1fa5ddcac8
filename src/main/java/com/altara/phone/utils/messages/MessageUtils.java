package com.altara.phone.utils.messages;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.RemoteException;
import android.text.TextUtils;

import com.altara.phone.api.ISipService;
import com.altara.phone.api.SipMessage;
import com.altara.phone.api.SipProfile;
import com.altara.phone.api.SipUri;
import com.altara.phone.ui.messages.MessagePhotoUtils;
import com.altara.phone.utils.CallsUtils;
import com.altara.phone.widgets.AccountChooserButtonAdd;
import com.zenvator.doctor.model.SipCardBean;
import com.zenvator.doctor.model.SipContentBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * IM message bodies (JSON), contact look-ups and the small bitmap helpers of the chat.
 */
public final class MessageUtils {
	private MessageUtils() {
	}

	// ---- message bodies ----

	/** Builds the JSON body of an IM message. */
	public static String setIMContent(String id, String name, String sender, String receiver,
			String contentType, String content, String rType, String cType, String oUrl,
			String tUrl, String times, boolean withSendTime) {
		JSONObject o = new JSONObject();
		try {
			o.put("id", id);
			o.put("name", name);
			o.put("sender", sender);
			o.put("receiver", receiver);
			o.put("contentType", contentType);
			o.put("content", content);
			o.put("rType", rType);
			o.put("cType", cType);
			o.put("oUrl", oUrl);
			o.put("tUrl", tUrl);
			o.put("times", times);
			if (withSendTime) {
				o.put("sendTime", String.valueOf(System.currentTimeMillis()));
			}
		} catch (JSONException e) {
			return null;
		}
		return o.toString();
	}

	/** Builds the JSON content of a doctor card. */
	public static String setIMCardContent(String uid, String type, String name, String title,
			String troom, String hospital, String goodAt, String avator) {
		JSONObject o = new JSONObject();
		try {
			o.put("uid", uid);
			o.put("type", type);
			o.put("name", name);
			o.put("title", title);
			o.put("troom", troom);
			o.put("hospital", hospital);
			o.put("goodAt", goodAt);
			o.put("avator", avator);
		} catch (JSONException e) {
			return null;
		}
		return o.toString();
	}

	/** Reads a JSON body; null when the text is no JSON object. */
	public static SipContentBean getIMContent(String body) {
		if (TextUtils.isEmpty(body)) {
			return null;
		}
		try {
			JSONObject o = new JSONObject(body);
			SipContentBean bean = new SipContentBean();
			bean.setId(o.optString("id"));
			bean.setName(o.optString("name"));
			bean.setSender(o.optString("sender"));
			bean.setReceiver(o.optString("receiver"));
			bean.setContentType(o.optString("contentType"));
			bean.setContent(o.optString("content"));
			bean.setrType(o.optString("rType"));
			bean.setcType(o.optString("cType"));
			bean.setoUrl(o.optString("oUrl"));
			bean.settUrl(o.optString("tUrl"));
			bean.setTimes(o.optString("times"));
			bean.setSendTime(o.optString("sendTime"));
			bean.setCallid(o.optString("callid"));
			bean.setInfo(o.has("info") ? o.optString("info") : null);
			return bean;
		} catch (JSONException e) {
			return null;
		}
	}

	public static SipCardBean getIMCard(String content) {
		SipCardBean card = new SipCardBean();
		try {
			JSONObject o = new JSONObject(content);
			card.setUid(o.optString("uid"));
			card.setType(o.optString("type"));
			card.setName(o.optString("name"));
			card.setTitle(o.optString("title"));
			card.setTroom(o.optString("troom"));
			card.setHospital(o.optString("hospital"));
			card.setGoodAt(o.optString("goodAt"));
			card.setAvator(o.optString("avator"));
		} catch (JSONException e) {
			// an unreadable card shows with empty fields
		}
		return card;
	}

	/** Text shown for a message content; null gives "". */
	public static String escapeBjxhState(String content) {
		return content == null ? "" : content;
	}

	// ---- addresses ----

	/** "&lt;sip:1001@host&gt;", "sip:1001@host" or "1001" give 1001. */
	public static String getImidFromSipContact(String sipContact) {
		if (TextUtils.isEmpty(sipContact)) {
			return sipContact;
		}
		return SipUri.parseSipContact(sipContact).userName;
	}

	public static String pareseRemoteFromToNumber(String remoteFrom) {
		return getImidFromSipContact(remoteFrom);
	}

	/** This side's account id (&lt;sip:imid@domain&gt;), or "" without an account. */
	public static String getFullSelf(Context ctx) {
		Cursor c = ctx.getContentResolver().query(SipProfile.ACCOUNT_URI,
				new String[] { "acc_id" }, "active=?", new String[] { "1" }, null);
		String self = "";
		if (c != null) {
			if (c.moveToFirst()) {
				self = c.getString(0);
			}
			c.close();
		}
		return self;
	}

	private static String contactColumn(Context ctx, String column, String where, String arg) {
		if (TextUtils.isEmpty(arg)) {
			return "";
		}
		Cursor c = ctx.getContentResolver().query(SipMessage.BJXH_CONTACT_URI,
				new String[] { column }, where + "=?", new String[] { arg }, null);
		String value = "";
		if (c != null) {
			if (c.moveToFirst() && c.getString(0) != null) {
				value = c.getString(0);
			}
			c.close();
		}
		return value;
	}

	public static String getContactImidByUid(Context ctx, String uid) {
		return contactColumn(ctx, "im_id", "customer_id", uid);
	}

	public static String getContactUidByImid(Context ctx, String imid) {
		return contactColumn(ctx, "customer_id", "im_id", imid);
	}

	public static String getContactNameByImidOrUid(Context ctx, String imid, String uid) {
		String name = contactColumn(ctx, "name", "im_id", imid);
		if (TextUtils.isEmpty(name)) {
			name = contactColumn(ctx, "name", "customer_id", uid);
		}
		return name;
	}

	public static String listToString(List list) {
		if (list == null) {
			return "";
		}
		return TextUtils.join(",", list);
	}

	// ---- sending from doctor screens ----

	private static SipProfile account(AccountChooserButtonAdd chooser) {
		return chooser == null ? null : chooser.getSelectedAccount();
	}

	/**
	 * Sends one IM message of the given mime type to imid. msgType 2 keeps the text on this side
	 * only (a note to self in the conversation); keep=false sends it without a row on this side.
	 */
	private static void send(ISipService service, String myName, AccountChooserButtonAdd chooser,
			String imid, String mime, String content, String rType, int msgType, String bjxhState,
			boolean keep) {
		SipProfile acc = account(chooser);
		if (acc == null || acc.id == SipProfile.INVALID_ID || TextUtils.isEmpty(imid)) {
			return;
		}
		String self = getImidFromSipContact(acc.acc_id);
		String to = "sip:" + imid + "@" + CallsUtils.getDoMain();
		String body = setIMContent("", myName, self, imid, mime, content, rType, bjxhState, "",
				"", "", false);
		int state = TextUtils.isDigitsOnly(bjxhState) && bjxhState.length() > 0 ? Integer
				.parseInt(bjxhState) : 0;
		if (msgType == 2) {
			SipMessage msg = new SipMessage(SipMessage.SELF, to, to, body, mime,
					System.currentTimeMillis(), SipMessage.MESSAGE_TYPE_SENT, "<" + to + ">");
			msg.setRead(true);
			msg.setBjxhState(state);
			msg.setContactImid(imid);
			chooser.getContext().getContentResolver().insert(SipMessage.MESSAGE_URI,
					msg.getContentValues());
			return;
		}
		if (service == null) {
			return;
		}
		try {
			if (keep) {
				service.sendMessage(body, to, (int) acc.id, mime, -1, state);
			} else {
				service.sendMessageNoUI(body, to, (int) acc.id, mime);
			}
		} catch (RemoteException e) {
			// the service went away; nothing is sent
		}
	}

	public static void sendIMMessage(ISipService service, String myName,
			AccountChooserButtonAdd chooser, String imid, String text, int msgType, int bjxhState,
			boolean keep) {
		send(service, myName, chooser, imid, "text/plain", text, "", msgType, "" + bjxhState, keep);
	}

	public static void sendAdMessage(ISipService service, String myName,
			AccountChooserButtonAdd chooser, String imid, String text, int msgType, int bjxhState,
			String rType) {
		send(service, myName, chooser, imid, "text/advice", text, rType, msgType, "" + bjxhState,
				true);
	}

	public static void sendPromptMessage(ISipService service, String myName,
			AccountChooserButtonAdd chooser, String imid, String text, int msgType,
			String bjxhState, boolean keep) {
		send(service, myName, chooser, imid, "text/prompt", text, "", msgType, bjxhState, keep);
	}

	public static void sendCardMessage(ISipService service, String myName,
			AccountChooserButtonAdd chooser, String imid, String cardContent, String cardType) {
		send(service, myName, chooser, imid, "text/card", cardContent, cardType, 1, cardType, true);
	}

	public static void sendCallMessage(ISipService service, String myName,
			AccountChooserButtonAdd chooser, String imid, String text, String mimeType, int callType) {
		send(service, myName, chooser, imid, mimeType, text, "", 1, "" + callType, true);
	}

	// ---- bitmaps and files ----

	public static Bitmap decodeFile(String path) {
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap decodeByteArray(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** A thumbnail of the image file, at most 200 pixels on its longer side. */
	public static Bitmap compressThumbnailImage(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int longer = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		while (longer / (sample * 2) >= 200) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	public static ByteArrayOutputStream getImageByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (bitmap != null) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return out;
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** Saves the bitmap as PNG in the folder of its kind; returns the path or null. */
	public static String saveBitmap(Context ctx, String fileName, Bitmap bitmap, String mimeType) {
		String path = MessagePhotoUtils.getMyFilePath(ctx, fileName, mimeType);
		if (path == null || bitmap == null) {
			return null;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return path;
		} catch (IOException e) {
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
	}

	public static boolean fileDelete(String path) {
		return !TextUtils.isEmpty(path) && new File(path).delete();
	}

}
