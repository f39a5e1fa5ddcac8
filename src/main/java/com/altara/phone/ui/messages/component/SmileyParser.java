/*
 * Loads face images from assets and two JSON code maps once per process, then turns codes found in
 * text into image spans. The constructor's order is needed: getFaceBeans reads name2decode,
 * initDecode2drawable needs beanList, and buildPattern needs the keys of decodes2name.
 * addSmileySpans and deleteFaceDrawable share the compiled pattern. SmileySpan reads the stored
 * screen size to pick an image size. getFaceBenaPacks is a static helper that splits a face list
 * into grid pages.
 */
package com.altara.phone.ui.messages.component;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @Description: get the Smiley for char's mapping;
 *
 */
public class SmileyParser {
	
	private final Context mContext;

	/**
	 * Alternation of every key of decodes2name, built once by buildPattern.
	 */
	private final Pattern mPattern;
	/**
	 * Keys are lower-cased JSON "name" values with one trailing comma or exclamation mark removed;
	 * values are the matching "decode" strings.
	 */
	public HashMap name2decode;
	/**
	 * Keys are the JSON "name" values; values are the "decode" strings, trimmed as described in
	 * parseJson2DecodeMap.
	 */
	HashMap decodes2name;
	/**
	 * Filled by initDecode2drawable; a key with no matching face bean has no entry.
	 */
	public HashMap<String, Drawable> decode2drawable = new HashMap<String,Drawable>();
	/**
	 * Maps each AR face name to its drawable, filled while getARFaceBeans runs.
	 */
	public HashMap<String, Drawable> arHashmap = new HashMap<String,Drawable>();
	public ArrayList beanList;
	public ArrayList arBeanList;
	int screenWidth;
	int screenHeight;

	private static SmileyParser sInstance;

	/**
	 * The context passed here is kept for the life of the singleton.
	 */
	private SmileyParser(Context context) {
		mContext = context;
		// screen size is needed by getFaceBeans to pick the asset folder
		screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
		name2decode = parseJson2NameMap(mContext);// get the map from name -> decode
		decodes2name = parseJson2DecodeMap(mContext);// get the map
		beanList = getFaceBeans(mContext);// get facebeans
		initDecode2drawable();
		mPattern = buildPattern();
		arBeanList = getARFaceBeans(mContext);// get ar facebeans
	}

	/**
	 * 
	 * @Description: regex
	 * @return: Pattern
	 */
	private Pattern buildPattern() {
		// The order from sort matters because regex alternation tries alternatives left to right,
		// so at a given position the earliest listed key that matches wins.
		ArrayList<String> list = sort();// get the map
		StringBuilder patternString = new StringBuilder(list.size()*4);
		patternString.append('(');
		for (int i = 0; i < list.size(); i++) {
			// Quoting makes regex characters inside a code match literally.
			patternString.append(Pattern.quote(list.get(i)));
			patternString.append('|');
		}
		// Turns the last '|' into the closing parenthesis, so keys "a" and "b" give
		// "(\Qa\E|\Qb\E)".
		patternString.replace(patternString.length()-1, patternString.length(), ")");
		return Pattern.compile(patternString.toString());
	}

	/**
	 * 
	 * @Description: get the list of the faces
	 * @param: context
	 * @return: ArrayList
	 */
	private ArrayList getARFaceBeans(Context context){
		ArrayList<FaceBean> faceList = new ArrayList<FaceBean>();
		String[] files = null;
		String wwwRoot = null;
		try {
			files = context.getResources().getAssets().list("arpicture");
			wwwRoot = "arpicture/";
		} catch (IOException e) {
			files = null;
			e.printStackTrace();
		}
		// Only .gif assets become beans; other files in the folder are skipped.
		for (int i = 0; i < files.length; i++) {
			String fileName = wwwRoot+files[i];
			if (fileName.endsWith(".gif")) {
				Bitmap bit = getImageFromAssetsFile(context,fileName);
				BitmapDrawable bitDrawable = new BitmapDrawable(bit);
				FaceBean faceBean = new FaceBean();
				faceBean.drawable = bitDrawable;
				// The name is the part between the last '/' and ".gif", so "arpicture/wave.gif"
				// gives "wave".
				int start = fileName.lastIndexOf("/");
				start = start==-1?0:start+1;
				faceBean.name = fileName.substring(start, fileName.lastIndexOf(".gif"));
				// AR faces carry an empty code, so they never take part in text matching.
				faceBean.deCode = "";
				faceList.add(faceBean);
				arHashmap.put(faceBean.name, faceBean.drawable);
			}
		}
		return faceList;
	}
	
	/**
	 * 
	 * @Description: get the list of the faces
	 * @param: context
	 * @return: ArrayList
	 */
	private ArrayList getFaceBeans(Context context){
		ArrayList<FaceBean> faceList = new ArrayList<FaceBean>();
		String[] files = null;
		String wwwRoot = null;
		try {
			// Both sides must be small to choose "picturem": 480x800 uses it, while 720x1280 uses
			// "picture".
			if (screenHeight < 1280 && screenWidth < 720) {
				files = context.getResources().getAssets().list("picturem");
				wwwRoot = "picturem/";
			} else {
				files = context.getResources().getAssets().list("picture");
				wwwRoot = "picture/";
			}
		} catch (IOException e) {
			files = null;
			e.printStackTrace();
			wwwRoot = null;
		}
		for (int i = 0; i < files.length; i++) {

			String fileName = wwwRoot+files[i];
			if (fileName.endsWith(".png")) {
				Bitmap bit = getImageFromAssetsFile(context,fileName);
				BitmapDrawable bitDrawable = new BitmapDrawable(bit);
				FaceBean faceBean = new FaceBean();
				faceBean.drawable = bitDrawable;
				// The name is the part after the last '_' up to ".png", so
				// "picture/face_smile.png" gives "smile".
				int start = fileName.lastIndexOf("_");
				start = start==-1?0:start+1;
				faceBean.name = fileName.substring(start, fileName.lastIndexOf(".png"));
				// Lookup is by lower-cased name, matching the lower-cased keys of name2decode; a
				// name with no entry gets a null code.
				faceBean.deCode = (String) name2decode.get(faceBean.name.toLowerCase());
				faceList.add(faceBean);
			}
		}
		return faceList;
	}

	/**
	 * 
	 * @Description: splits the faces into packs of gridViewNum faces each.
	 * @param: faceList
	 * @param: gridViewNum
	 * @return: ArrayList<FaceBeanPack>
	 */
	public static ArrayList<FaceBeanPack> getFaceBenaPacks(ArrayList<FaceBean> faceList, float gridViewNum){
		ArrayList<FaceBeanPack> packs = new ArrayList<FaceBeanPack>();
		FaceBeanPack faceBeanPack ; 
		int faceListSize = faceList.size();
		// Example: 50 faces and 20 per grid give ceil(2.5) = 3 packs, holding faces 0-19, 20-39
		// and 40-49. An empty list gives no packs.
		int pcCount = (int) Math.ceil(faceListSize/gridViewNum);
		ArrayList<FaceBean> subFaceList;
		for (int i = 0; i < pcCount; i++) {
			// Every pack but the last is full; the last takes whatever remains up to the end of
			// the list.
			if ((i+1)<pcCount) {
				faceBeanPack = new FaceBeanPack();
				subFaceList = new ArrayList<FaceBean>();
				for (int j = (int) gridViewNum * i; j < (int) gridViewNum * (i+1) ; j++) {
					subFaceList.add(faceList.get(j));
				}
				faceBeanPack.gridList = subFaceList;
				packs.add(faceBeanPack);
			}else if((i+1)==pcCount&&(i+1)*gridViewNum>=faceListSize){
				faceBeanPack = new FaceBeanPack();
				subFaceList = new ArrayList<FaceBean>();
				for (int j = (int) gridViewNum * i; j < faceListSize; j++) {
					subFaceList.add(faceList.get(j));
				}
				faceBeanPack.gridList = subFaceList;
				packs.add(faceBeanPack);
			}
		}
		return packs;
	}

	/**
	 * 
	 * @Description: get the drawable from assets resourece
	 * @param: context
	 * @param: fileName
	 * @return: Bitmap
	 */
	private Bitmap getImageFromAssetsFile(Context context,String fileName) {
		// Returns null when the asset can't be opened; BitmapFactory also returns null for data it
		// can't decode.
		Bitmap image = null;
		AssetManager am = context.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Lazily creates one shared parser; only the first caller's context is used, and later
	 * arguments are ignored.
	 */
	public static SmileyParser getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SmileyParser(context);
		}
		return sInstance;
	}

	
	private void initDecode2drawable(){
		Set set = decodes2name.entrySet();
		Iterator iterator = set.iterator();
		while(iterator.hasNext()){
			Map.Entry<String, String> entrys = (Map.Entry<String, String>) iterator.next();
			String name = entrys.getValue();
			// Linear search for the first bean whose name equals the entry's value, ignoring case;
			// an entry with no match is left out of decode2drawable.
			for(int i = 0;i<beanList.size();i++){
				if(((FaceBean)beanList.get(i)).name.equalsIgnoreCase(name)){
					decode2drawable.put(entrys.getKey(), ((FaceBean)beanList.get(i)).drawable);
					break;
				}
			}
		}
	}
	
	/**
	 * 
	 * @Description: the decode keys, sorted for the regex
	 * @return: ArrayList<String>
	 */
	private ArrayList<String> sort(){
		ArrayList<String> list = new ArrayList<String>();
		Set set = decodes2name.entrySet();
		Iterator iterator = set.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> enterys = (Map.Entry<String, String>) iterator.next();
			list.add(enterys.getKey());
		}
		// KeyLengthComparator sets the alternation order used by buildPattern.
		Collections.sort(list, new KeyLengthComparator(this));
		return list;
	}

	/**
	 * 
	 * @Description: get the Smiley
	 * @param: text
	 * @return: CharSequence
	 */
	public CharSequence addSmileySpans(CharSequence text) {
		// A null input gives an empty string rather than a span builder.
		if (text == null)
			return "";
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		
		Matcher matcher = mPattern.matcher(text);
		while (matcher.find()) {
			// A key that matched but has no drawable is left as plain text.
			BitmapDrawable bd = (BitmapDrawable) decode2drawable.get(matcher.group());
			if (bd == null)
				continue;
			Bitmap bitmap = bd.getBitmap();
			// The cached bitmap is wrapped in a new drawable, so the span does not hold the
			// instance stored in decode2drawable.
			BitmapDrawable bean = new BitmapDrawable(bitmap);
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the image span.
			builder.setSpan(new SmileySpan(this, DynamicDrawableSpan.ALIGN_BOTTOM, bean),
					matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/**
	 * 
	 * @Description: returns the face code at the end of the text, or null
	 * @param: text
	 * @return: String
	 */
	public String deleteFaceDrawable(String text) {
		String key = "";
		Matcher matcher = mPattern.matcher(text);
		while (matcher.find()) {
			key = matcher.group();
			// A match counts only if its last occurrence ends exactly at the end of the text. For
			// "ab[x]" with key "[x]", lastIndexOf gives 2 = 5 - 3, so "[x]" is returned.
			if (text.toString().lastIndexOf(key) == text.length() - key.length()) {
				if (decodes2name.get(key) != null)
					return key;
			}
		}
		// Reached when no code ends the text, including text with no matches.
		return null;
	}

	HashMap parseJson2DecodeMap(Context context) {
		HashMap decodes2name = new HashMap();
		JSONArray array = LoadLocalJson.loadJSONArray(context,
				"decodes2name.json");
		for (int i = 0; i < array.length(); i++) {
			JSONObject jsonObject = (JSONObject) array.opt(i);
			String name = (String) jsonObject.opt("name");
			String decode = (String) jsonObject.opt("decode");
			// Only one trailing ',' or '!' is removed: "smile!" becomes "smile".
			if (decode.endsWith(",") || decode.endsWith("!"))
				decode = decode.substring(0, decode.length() - 1);
			// A later JSON entry with the same name replaces the earlier one.
			decodes2name.put(name, decode);
		}
		return decodes2name;
	}

	HashMap parseJson2NameMap(Context context) {
		HashMap name2decode = new HashMap();
		JSONArray array = LoadLocalJson.loadJSONArray(context,
				"name2decode.json");
		for (int i = 0; i < array.length(); i++) {
			JSONObject jsonObject = (JSONObject) array.opt(i);
			String name = (String) jsonObject.opt("name");
			name = name.toLowerCase();
			String decode = (String) jsonObject.opt("decode");
			if (name.endsWith(",") || name.endsWith("!"))
				name = name.substring(0, name.length() - 1);
			name2decode.put(name, decode);
		}
		return name2decode;
	}
}
