/*
 * Shows one education article and the reader's actions on it. The intent's "knowledge_data" bean
 * only supplies an id: initData sends it to ArticleDetailTask, the reply reaches handler as
 * message 1005, and setTextsInfo rebuilds the header, counters, bottom bar and WebView from the
 * mapped bean. Article HTML is scanned with Jsoup for a video or embed source, which is routed to
 * a native player button, then filtered through a whitelist before loading. Praise, collect and
 * comment are gated on the stored login status, and replies come back through three Handlers.
 * Scroll, touch and keyboard events slide the bottom bar in and out.
 */
package com.zenvator.doctor.ui.education;

import android.annotation.SuppressLint;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.request2.AddStoreArticleRequest;
import com.zenvator.doctor.request2.ArticleCommentAddRequest;
import com.zenvator.doctor.request2.ArticleFollowAuthorRequest;
import com.zenvator.doctor.request2.ArticlePraiseRequest;
import com.zenvator.doctor.request2.ArticleDetailTask;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.model.ArticleBean;
import com.zenvator.doctor.model.DoctorBean;
import com.zenvator.doctor.ui.contacts.DoctorInfoActivity;
import com.zenvator.doctor.ui.login.RemindCompleteInfoActivity;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.JsonBeanMapper;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;
import com.zenvator.doctor.widget.KeyboardListenRelativeLayout;
import com.zenvator.doctor.widget.MScrollView;
import com.zenvator.doctor.widget.MusicPlayButton;
import com.zenvator.doctor.widget.MyWebView;
import com.zenvator.doctor.widget.VideoPlayButton;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;

/**
 * getLayoutId sets mContext, which initData, setTextsInfo and onClick read, so it has to run
 * before them. initHolder looks up the views and ends by calling initLayoutParams, bindListener
 * wires the clicks, and initData starts the detail request. Most fields below are view references
 * filled in initHolder.
 */
@SuppressLint("SetJavaScriptEnabled")
public class KnowledgeApreadActivity extends MobileMedicalActivity implements View.OnClickListener {

	private Bundle bundle;
	/**
	 * Read and praise counts as text. setTextsInfo turns missing, blank or "null" values into "0",
	 * and mPrideHandler parses and increments the praise count, so by then it must hold a decimal
	 * integer.
	 */
	String popularScienceRead,popularSciencePraised;
	private String popularScienceTitle;
	private String popularScienceShare;
	private String popularScienceShareUrl;
	private VideoPlayButton video_play_btn;
	private MyWebView wv_content;
	private CircleImageView tvPopularScienceImage;
	private TextView tvPopularScienceName, tvPopularScienceTime, tvPopularScienceReview, tvPopularScienceShare,
			tvPopularScienceTitle;
	TextView tvPopularScienceRead, tvPopularSciencePraise, tvPopularScienceAttention, tvPopularScienceCollect;
	private Button mbtnMenu, mbtnPopularScienceSend;
	private ImageView ivReview, ivShare, imgPopularSciencePic;
	ImageView ivPraise, ivCollect, ivAttention;
	private MusicPlayButton audio_play_btn;
	private FrameLayout video_framelayout;
	private FrameLayout wvframelayout;
	/**
	 * Passed to loadDataWithBaseURL together with encoding when the filtered article HTML is
	 * shown.
	 */
	final String mimeType = "text/html";
	final String mimeType_video = "video/mp4";
	final String encoding = "utf-8";
	private RelativeLayout rlPopularScienceImageRL, rl_article_info;
	private DisplayImageOptions options;
	private UserPreferencesSource loginPref;

	LinearLayout layoutPopularScienceControl;
	LinearLayout layoutPopularSciencePrise;
	LinearLayout layoutPopularScienceReview;
	LinearLayout llayout_knowledge;
	Context mContext;
	/** 关注布局 */
	private LinearLayout ll_attention;
	/** 分享布局 */
	private LinearLayout ll_share;
	EditText etPopularScienceReview;
	/**
	 * Article HTML after embed tags are stripped but before whitelist cleaning. openImage searches
	 * this text, and it stays null until the detail reply has been handled.
	 */
	String articleContent = null;

	private String doctorStatus = "";
	KeyboardListenRelativeLayout vKeyBordListenar;
	/**
	 * Keyboard and touch events post here, so bar changes run on the main thread. What 1 (keyboard
	 * shown, or a touch at the scroll top) only reveals the bottom bar. Any other value (keyboard
	 * hidden) goes through hideKeyBord, which brings back the action row and hides the comment
	 * row.
	 */
	Handler mKeyBordHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				layoutPopularScienceControl.setVisibility(View.VISIBLE);
			}else{
				hideKeyBord();
			}
		}
	};

	/**
	 * 显示或关闭软键盘
	 */
	final void SetInputMethod(boolean show, EditText text) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			text.setFocusable(true);
			imm.showSoftInput(text, InputMethodManager.SHOW_FORCED);
		} else {
			imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
		}
	}

	/**
	 * 关闭键盘事件
	 */
	final void hideKeyBord() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etPopularScienceReview.getWindowToken(), 0);
		layoutPopularSciencePrise.setVisibility(View.VISIBLE);
		layoutPopularScienceReview.setVisibility(View.GONE);
	}

	/**
	 * Scroll container whose position drives the bottom bar. mScrollY keeps the last position
	 * seen.
	 */
	MScrollView mScrollView;

	/**
	 * Praise reply: 1075 is success and 1076 is failure, and both show the text in msg.obj. On
	 * success the count goes up by one, e.g. "12" becomes 13 and the label reads the praise text
	 * followed by 13. The icon also loses its listener, so no second praise can be sent from it.
	 */
	private Handler mPrideHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
				case 1075:
					playShortToast(msg.obj.toString());
					// the praise count shown since the detail loaded
					int numInt = Integer.parseInt(popularSciencePraised);
					popularSciencePraised = String.valueOf(numInt + 1);
					tvPopularSciencePraise.setText(getString(R.string.praise) + (numInt + 1));
					ivPraise.setBackgroundResource(R.drawable.praise_clicked);
					ivPraise.setOnClickListener(null);
					break;
				case 1076:
					playShortToast(msg.obj.toString());
					break;
			}
		}

	};

	/**
	 * Collect reply. For 1071, only an exact match with the fixed success text switches to the
	 * stored icon, the blue colour and the collect_off label; a 1071 with any other text shows the
	 * unstored look. 1072 only shows the text.
	 */
	private Handler collectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
				case 1071:
					if ("收藏成功".equals(msg.obj.toString())) {
						ivCollect.setBackgroundResource(R.drawable.collect_clicked);
						tvPopularScienceCollect.setTextColor(getResources().getColor(R.color.blue_01));
						tvPopularScienceCollect.setText(R.string.collect_off);
					} else {
						ivCollect.setBackgroundResource(R.drawable.collect_normal);
						tvPopularScienceCollect.setTextColor(getResources().getColor(R.color.gray_02));
						tvPopularScienceCollect.setText(R.string.collect_on);
					}
					playShortToast(msg.obj.toString());
					break;
				case 1072:
					playShortToast(msg.obj.toString());
					break;
			}
		}

	};
	/**
	 * Created in initHolder and also handed to LinkPhoneApi from openImage.
	 */
	private WebChromeClient chromeClient = null;

	/**
	 * Main reply handler for the detail, comment and follow requests. Every message first
	 * dismisses the progress dialog that was shown before execute.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
				case 1005:
					// ArticleDetailTask hands on the reply's "data" text: the article with the reader's state
					try {
						// Text that is not valid JSON leaves articleBean null, so the failure
						// toast shows and setTextsInfo is skipped. The bean from the intent is
						// replaced either way.
						articleBean = JsonBeanMapper.jsonToObject(new JSONObject(String.valueOf(msg.obj)), ArticleBean.class);
					} catch (JSONException e) {
						articleBean = null;
					}
					if (articleBean == null) {
						playShortToast(R.string.articlelist_faild);
						break;
					}
					setTextsInfo();// 设置页面展示所需的文本信息
					break;
				case 1006:
					playShortToast(R.string.articlelist_faild);
					break;
				case 1069:
					playShortToast(R.string.comment_success);
					// The field is cleared only after success, so a failed comment keeps the typed
					// text.
					etPopularScienceReview.setText("");
					break;
				case 1070:
					// arg1 0 means the server answered with a message to show. arg1 1 is a network
					// failure, where arg2 -1 picks the time-out text over the general one.
					if (msg.arg1 == 0) {
						playShortToast(msg.obj.toString());
					} else if (msg.arg1 == 1) {
						if (msg.arg2 == -1) {
							playShortToast(R.string.connect_time_out);
						} else {
							playShortToast(R.string.net_abnormal);
						}
					}
					break;
			}
		}
	};

	/**
	 * Starts as the intent's bean, whose id drives the detail request. It is then replaced by the
	 * mapped detail reply, or set to null when that reply cannot be read.
	 */
	ArticleBean articleBean;

	/**
	 * Scroll Y from the last scroll callback, or from the delayed read after a touch release. 0
	 * also means the content is at the top, which the WebView touch listener uses to bring the bar
	 * back.
	 */
	int mScrollY = 0;
	/** 底部是否正在移动 */
	boolean isGoneing = false;

	/** 底部滑出动画 */
	Animation mVisiableAnimation = null;
	/** 底部滑入动画 */
	Animation mGoneAnimation = null;
	/** 是否需要显示底部。。 */
	boolean needVisible = false;

	private Drawable drawable;

	/**
	 * 设置底部菜单栏隐藏
	 */
	final void doBottomBarGone() {
		if (layoutPopularScienceControl.getVisibility() != View.GONE && !isGoneing) {
			mGoneAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_bottom_bar_gone);
			mGoneAnimation.setAnimationListener(new mAnimationListener());
			layoutPopularScienceControl.startAnimation(mGoneAnimation);
		}
	}

	/**
	 * 底部菜单栏隐藏动画的监听
	 */
	class mAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
			isGoneing = true;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The bar becomes GONE only when the animation finishes. A show request that arrived
			// meanwhile left needVisible true, so the bar slides straight back in.
			layoutPopularScienceControl.setVisibility(View.GONE);
			isGoneing = false;
			if (needVisible) {
				doBottomBarVisiable();
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * 设置底部菜单栏显示效果
	 */
	final void doBottomBarVisiable() {
		if (isGoneing) {
			if (!needVisible) {
				needVisible = true;
			}
		} else {
			if (layoutPopularScienceControl.getVisibility() != View.VISIBLE) {
				layoutPopularScienceControl.setVisibility(View.VISIBLE);
				mVisiableAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_bottom_bar);
				layoutPopularScienceControl.startAnimation(mVisiableAnimation);
				needVisible = false;
			}
		}
	}

	private void doShare() {
		initImagePath();
	}

	/**
	 * Path of the icon file used for sharing, or null after a failed write.
	 */
	String shareImage = "";

	/**
	 * 获取应用图标，并将其存放在sdcard中，用于分享过程中所用的图片展示。
	 */
	private void initImagePath() {
		try {
			shareImage = Environment.getExternalStorageDirectory() + "/app_icon.png";
			File file = new File(shareImage);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
				FileOutputStream stream = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				stream.flush();
				stream.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			shareImage = null;
		}
	}

	/**
	 * 设置收藏、关注和点赞按钮的选中状态
	 */
	private void setControlSelected() {
		if("1".equals(articleBean.getIsStore())){
			ivCollect.setBackgroundResource(R.drawable.collect_clicked);
			tvPopularScienceCollect.setTextColor(getResources().getColor(R.color.blue_01));
			tvPopularScienceCollect.setText(R.string.collect_off);
		}else{
			ivCollect.setBackgroundResource(R.drawable.collect_normal);
			tvPopularScienceCollect.setTextColor(getResources().getColor(R.color.gray_02));
			tvPopularScienceCollect.setText(R.string.collect_on);
		}

		if ("1".equals(articleBean.getIsAttentionAuthor())) {
			ivAttention.setBackgroundResource(R.drawable.attention_clicked);
			tvPopularScienceAttention.setTextColor(getResources().getColor(R.color.blue_01));
			tvPopularScienceAttention.setText(R.string.attention_on);
		} else {
			ivAttention.setBackgroundResource(R.drawable.attention_normal);
			tvPopularScienceAttention.setTextColor(getResources().getColor(R.color.gray_02));
			tvPopularScienceAttention.setText(R.string.attention_off);
		}
		if ("1".equals(articleBean.getIsPride())) {
			ivPraise.setBackgroundResource(R.drawable.praise_clicked);
			tvPopularSciencePraise.setTextColor(getResources().getColor(R.color.blue_01));
			tvPopularSciencePraise.setText(R.string.praised);
			ivPraise.setOnClickListener(null);
			tvPopularSciencePraise.setOnClickListener(null);
		} else {
			ivPraise.setBackgroundResource(R.drawable.praise_normal);
			tvPopularSciencePraise.setTextColor(getResources().getColor(R.color.gray_02));
			tvPopularSciencePraise.setText(R.string.praising);
			ivPraise.setOnClickListener(this);
			tvPopularSciencePraise.setOnClickListener(this);
		}
	}

	/**
	 * 设置文本信息内容
	 */
	final void setTextsInfo() {
		
		popularScienceTitle = articleBean.getTitle();
		tvPopularScienceTitle.setText(popularScienceTitle);
		
		layoutPopularScienceControl.setVisibility(View.VISIBLE);
		
		String name = articleBean.getAuthorName();
		// A blank or literal "null" author name becomes the administrator label only when the
		// author type is "2". Other author types show the name as received.
		if ((name == null || "".equals(name.trim()) || "null".equalsIgnoreCase(name))
				&& "2".equals(articleBean.getAuthorType())) {
			name = mContext.getResources().getString(R.string.administrator);
		}
		String headPortrait = articleBean.getAuthorAvatar();

			// The application helper builds the avatar address from the stored avatar value and
			// the author id. An empty or "null" result skips the load and leaves the image view as
			// it was.
			headPortrait = MobileMedicalApplication.getInstance().getAvatarUrl(headPortrait, articleBean.getAuthorId(), 1);
			if (!TextUtils.isEmpty(headPortrait) && !"null".equals(headPortrait)) {
				ImageLoader.getInstance().displayImage(headPortrait, tvPopularScienceImage, options);
			}

		tvPopularScienceName.setText(name);
		tvPopularScienceTime.setText(DateUtils.formatDayOfTimestamp(articleBean.getCreateTime()));
		popularScienceRead = articleBean.getReadCount();
		popularSciencePraised = articleBean.getPrideCount();
		// Example: a read count of " " or "NULL" becomes "0", and the header then reads the read
		// label, 0, two spaces, the praise label and the praise count.
		if (popularScienceRead == null || "".equalsIgnoreCase(popularScienceRead.trim())
				|| "null".equalsIgnoreCase(popularScienceRead)) {
			popularScienceRead = "0";
		}
		articleBean.setReadCount( String.valueOf(popularScienceRead));
		if (popularSciencePraised == null || "".equalsIgnoreCase(popularSciencePraised.trim())
				|| "null".equalsIgnoreCase(popularSciencePraised)) {
			popularSciencePraised = "0";
		}
		tvPopularScienceRead.setText(getString(R.string.read) + popularScienceRead + "  " + getString(R.string.praise)
				+ popularSciencePraised);
		tvPopularScienceReview.setText(R.string.comment );

		popularScienceShare = articleBean.getIsShare();
		popularScienceShareUrl = articleBean.getShareURI();
		
		if ("1".equals(popularScienceShare)) {
			ll_share.setVisibility(View.GONE);
		} else {// 此处应该GONE
			ll_share.setVisibility(View.GONE);
		}
		setControlSelected();
		
		audio_play_btn.setMusicUrl("http://203.0.113.10:8080/gxfc.mp3");//添加测试mp3地址
		articleContent = articleBean.getContent();
		if(articleContent!=null && "".equals(articleContent.trim())){
		}
		
		//下面是处理webview内的视频和音频
		Element el = null;
		// When the HTML has both a video and an embed tag, the first embed wins because it is
		// checked second. Only the src ending picks the player: ".mp4" shows the native video
		// button and hides the WebView frame, ".mp3" shows the audio button and hides the frame
		// too, and any other ending keeps the WebView and shows a format toast.
		if(articleContent!=null && !"".equals(articleContent.trim())){
			Document document = Jsoup.parse(articleContent);
			if (document.select("video").first() != null) {
				el = document.select("video").first();
			}
			if (document.select("embed").first() != null) {
				el = document.select("embed").first();
			}

			if (el != null) {
				String url = el.attr("src");
				if (url != null && !"".equals(url.trim())) {
					if(url.endsWith(".mp4")){
						video_framelayout.setVisibility(View.VISIBLE);
						video_play_btn.setVisibility(View.VISIBLE);
						video_play_btn.setVideoUrl(url);
						wvframelayout.setVisibility(View.GONE);
					} else if (url.endsWith(".mp3")) {
						audio_play_btn.setVisibility(View.VISIBLE);
						audio_play_btn.setMusicUrl(url);
						wvframelayout.setVisibility(View.GONE);
					} else{
						playShortToast(R.string.not_support_video_or_audio_format);
					}
				} else {
					playShortToast(R.string.video_url_error);
				}
				// Embed tags are removed in both self-closing and paired form whenever a media
				// element was found, even when its source was rejected. Video tags are left for
				// the whitelist, which allows them.
				articleContent = articleContent.replaceAll("<embed(.*?)/>", "");
				articleContent = articleContent.replaceAll("<embed(.*?)</embed>", "");
			}
		}

		// The bridge name must match window.imagelistner in the script that addImageClickListner
		// injects after the page finishes.
		wv_content.loadDataWithBaseURL(null, cleanArticleHtml(articleContent), mimeType, encoding, null);
		wv_content.addJavascriptInterface(new JavascriptInterface(KnowledgeApreadActivity.this), "imagelistner");

	}

	/**
	 * Filters HTML through Jsoup's relaxed whitelist, extended with video, audio and source tags,
	 * their playback attributes, and a style attribute on every tag. Anything not listed,
	 * including script tags and event attributes such as onclick, is dropped. Null passes through
	 * as null.
	 */
	private static String cleanArticleHtml(String html) {
		if (html == null) {
			return null;
		}
		Whitelist whitelist = Whitelist.relaxed()
				.addTags("video", "audio", "source")
				.addAttributes("video", "src", "controls", "poster", "width", "height")
				.addAttributes("audio", "src", "controls")
				.addAttributes("source", "src", "type")
				.addAttributes(":all", "style");
		return Jsoup.clean(html, whitelist);
	}

	/**
	 * JS相关，在JS中调用window.imagelistner.openImage就是调用这里的openImage
	 */
	class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}
		/**
		 * Called from page script with the clicked image address. It goes on only if that address
		 * occurs word for word in articleContent. It then collects every double-quoted img src in
		 * document order and hands the list, the clicked address and its character offset to
		 * LinkPhoneApi, behind a progress dialog.
		 */
		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			int index = -1;
			index = articleContent.indexOf(img);
			ArrayList<String> lstImgs = new ArrayList<String>();
			String tempContent = articleContent;
			// Each pass cuts tempContent past the next "<img", so the loop ends when none are
			// left. A tag whose src=" is missing or comes after the first > is skipped with
			// continue. Example: <img alt="a" src="p.png"> gives the tail p.png" and the value
			// p.png. A blank value is not added.
			while (true) {
				String firstMark = "<img";
				int firstIndex = tempContent.indexOf(firstMark);
				if (firstIndex != -1) {
					tempContent = tempContent.substring(firstIndex + firstMark.length());
					int end = tempContent.indexOf(">");
					int start = tempContent.indexOf("src=\"");
					if (end == -1 || start == -1 || start + "src=\"".length() > end) {
						continue;
					}
					String tail = tempContent.substring(start + "src=\"".length(), end);
					tempContent = tempContent.substring(end + ">".length());
					int mark = tail.indexOf("\"");
					if (mark != -1) {
						if (!StringUtil.isBlank(tail.substring(0, mark)))
							lstImgs.add(tail.substring(0, mark));
					}
				} else {
					break;
				}
			}
			if (index != -1) {
				LinkPhoneApi albumApi = new LinkPhoneApi(KnowledgeApreadActivity.this);
				albumApi.setListner(chromeClient);
				albumApi.setValueMainPage(img, lstImgs, index);
				playProgressDialog(KnowledgeApreadActivity.this);
				albumApi.execute();
			}
		}
	}

	/**
	 * Runs script in the loaded page that gives every img element an onclick. The onclick calls
	 * window.imagelistner.openImage with the element's resolved src. Images added to the page
	 * after this runs get no handler.
	 */
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
		wv_content.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{    objs[i].onclick=function()      " + "{          "
				+ "window.imagelistner.openImage(this.src);" + "      }  }" + "})()");
	}

	/**
	 * Keeps navigation inside this WebView. http and https links load here, while any other scheme
	 * or a null URL is ignored. Returning true always stops the WebView's own handling.
	 */
	class MyWebviewCient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String scheme = url == null ? null : Uri.parse(url).getScheme();
			if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Handlers are attached after each finished load because the img elements exist only
			// once the page has been parsed.
			super.onPageFinished(view, url);
			addImageClickListner();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * Replaces JavaScript alert and confirm with native dialogs that back presses and outside taps
	 * cannot dismiss, so the script's JsResult is answered only through a button.
	 */
	final class MyChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
			Builder b = new Builder(KnowledgeApreadActivity.this).setTitle("").setMessage(message)
					.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int direction) {
							switch (direction){
								case Dialog.BUTTON_POSITIVE:
									result.confirm();
									break;
								case Dialog.BUTTON_NEGATIVE:
									result.cancel();
									break;
							}
						}

					});

			b.setCancelable(false);
			b.create().show();
			return true;

		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
			Builder b = new Builder(KnowledgeApreadActivity.this).setTitle("").setMessage(message)
					.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					});
			b.setCancelable(false);
			b.create().show();
			return true;
		}

	}

	/**
	 * Wires every control to onClick and adds the scroll, touch and focus listeners that move the
	 * bottom bar. The praise listeners set here can later be removed by setControlSelected or by
	 * the praise reply.
	 */
	@Override
	public void bindListener() {
		// 头像点击事件
		rlPopularScienceImageRL.setOnClickListener(this);
		mbtnMenu.setOnClickListener(this);
		tvPopularSciencePraise.setOnClickListener(this);
		// 触摸事件
		wv_content.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false leaves the touch to the WebView. A press while the page is at
				// the top (mScrollY 0) posts message 1 to show the bar, because no upward scroll
				// is possible there to reveal it. setDivState gets false while a finger is down or
				// moving, and true on release or cancel.
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						vKeyBordListenar.setDivState(true);
						break;
					case MotionEvent.ACTION_DOWN:
						if (mScrollY == 0) {
							mKeyBordHandler.sendEmptyMessage(1);
						}
						vKeyBordListenar.setDivState(false);
						break;
					case MotionEvent.ACTION_MOVE:
						vKeyBordListenar.setDivState(false);
						break;
					case MotionEvent.ACTION_CANCEL:
						vKeyBordListenar.setDivState(true);
						break;
				}
				return false;
			}
		});
		// 滚动事件
		mScrollView.setOnScrollListener(new ScrollYStateChangeListener() {
			@Override
			public void onMscrollYStateChanged() {
				// Compares the new position with the last one. Moving up, e.g. from 300 to 200,
				// shows the bar; moving down hides it; an equal position leaves it alone. The
				// position is then stored for the next call.
				if (mScrollY > mScrollView.getScrollY()) {
					doBottomBarVisiable();
				} else if (mScrollY < mScrollView.getScrollY()) {
					doBottomBarGone();
				}
				mScrollY = mScrollView.getScrollY();
			}
		});

		// 滑动事件
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// After a release the position is read again 100 ms later on the main handler, so
				// mScrollY holds where the view stands after that delay.
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mScrollY = mScrollView.getScrollY();
						}
					}, 100);
					break;
				}
				return false;
			}
		});

		tvPopularScienceReview.setOnClickListener(this);
		tvPopularScienceCollect.setOnClickListener(this);
		tvPopularScienceAttention.setOnClickListener(this);
		tvPopularScienceShare.setOnClickListener(this);
		mbtnPopularScienceSend.setOnClickListener(this);
		ivPraise.setOnClickListener(this);
		ivReview.setOnClickListener(this);
		ivCollect.setOnClickListener(this);
		ivAttention.setOnClickListener(this);
		ivShare.setOnClickListener(this);
		
		// Focus on the comment field shows the bar and hides the action row, so only the comment
		// row is left. Losing focus changes nothing here; the keyboard-hide message brings the row
		// back.
		etPopularScienceReview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					doBottomBarVisiable();
					layoutPopularSciencePrise.setVisibility(View.GONE);
				} 
			}
		});
	}

	@Override
	public int getLayoutId() {
		// Setting mContext here is what lets initData, setTextsInfo and onClick use it, so this
		// has to run before them.
		mContext = this;
		return R.layout.activity_popular_science_knowledge;
	}

	@Override
	public void initData() {
		loginPref = new UserPreferencesSource(mContext);
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_doctor)
				.showImageOnFail(R.drawable.icon_default_doctor).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
				.build();
		mbtnMenu.setVisibility(View.VISIBLE);
		mbtnMenu.setText(R.string.comment_list);
		// A fully transparent background leaves only the comment_list text visible on the menu
		// button.
		mbtnMenu.setBackgroundColor(Color.parseColor("#00000000"));
		bundle = getIntent().getExtras();
		articleBean = (ArticleBean) bundle.getSerializable("knowledge_data");// 获取传递过来的数据
		if (articleBean != null) {
			ArticleDetailTask articleDetailTask = new ArticleDetailTask(handler, mContext);
			articleDetailTask.handleResponse(articleBean.getId());
			playProgressDialog(mContext);
			articleDetailTask.execute();
		}
	}

	@Override
	public void initHolder() {
		setSubPageTitle(R.string.activity_popular_science_knowledge_title, true);
		mbtnMenu = (Button) findViewById(R.id.btnMenu);
		// 得类型转换后的MScrollView
		mScrollView = (MScrollView) findViewById(R.id.mScrollView);
		// 头部布局
		rl_article_info = (RelativeLayout) findViewById(R.id.rl_article_info);
		// 具体的头部信息
		tvPopularScienceTitle = (TextView) findViewById(R.id.tvPopularScienceTitle);
		// 时间
		tvPopularScienceTime = (TextView) findViewById(R.id.tvPopularScienceTime);
		// 作者
		tvPopularScienceName = (TextView) findViewById(R.id.tvPopularScienceName);
		// 作者头像
		tvPopularScienceImage = (CircleImageView) findViewById(R.id.tvPopularScienceImage);
		// 具体头像信息
		rlPopularScienceImageRL = (RelativeLayout) findViewById(R.id.rlPopularScience_image_rl);
		// 阅读
		tvPopularScienceRead = (TextView) findViewById(R.id.tvPopularScienceRead);
		// 评论
		tvPopularScienceReview = (TextView) findViewById(R.id.tvPopularScienceReview);
		tvPopularScienceCollect = (TextView) findViewById(R.id.tvPopularScienceCollect);
		tvPopularScienceAttention = (TextView) findViewById(R.id.tvPopularScienceAttention);
		tvPopularSciencePraise = (TextView) findViewById(R.id.tvPopularSciencePraise);
		tvPopularScienceShare = (TextView) findViewById(R.id.tvPopularScienceShare);
		imgPopularSciencePic = (ImageView) findViewById(R.id.imgPopularSciencePic);
		 llayout_knowledge = (LinearLayout) findViewById(R.id.llayout_knowledge);
		ivPraise = (ImageView) findViewById(R.id.iv_praise);
		ivReview = (ImageView) findViewById(R.id.iv_review);
		ivCollect = (ImageView) findViewById(R.id.iv_collect);
		ivAttention = (ImageView) findViewById(R.id.iv_attention);
		ivShare = (ImageView) findViewById(R.id.iv_share);
		video_play_btn = (VideoPlayButton) findViewById(R.id.video_play_btn);
		video_framelayout = (FrameLayout) findViewById(R.id.video_framelayout);
		wvframelayout = (FrameLayout) findViewById(R.id.framelayout);
		audio_play_btn = (MusicPlayButton) findViewById(R.id.audio_play_btn);
		wv_content = (MyWebView) findViewById(R.id.wv_article_content);
		wv_content.getSettings().setJavaScriptEnabled(true);
		wv_content.getSettings().setDefaultTextEncodingName("utf-8");
		wv_content.getSettings().setPluginState(WebSettings.PluginState.ON);
		wv_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv_content.getSettings().setAllowFileAccess(true);
		
		wv_content.getSettings().setLoadWithOverviewMode(true);   // 自适应屏幕
		wv_content.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		
		wv_content.getContentHeight();
		wv_content.setWebViewClient(new MyWebviewCient());
		
		chromeClient = new MyChromeClient();
		wv_content.setWebChromeClient(chromeClient);
		
		wv_content.setVisibility(View.VISIBLE);
		wv_content.getSettings().setSupportZoom(false);  
		wv_content.getSettings().setBuiltInZoomControls(false);
		// 底部控制条
		layoutPopularScienceControl = (LinearLayout) findViewById(R.id.layoutPopularScienceControl);
		layoutPopularScienceControl.setVisibility(View.GONE);
		layoutPopularSciencePrise = (LinearLayout) findViewById(R.id.layoutPopularSciencePrise);
		layoutPopularScienceReview = (LinearLayout) findViewById(R.id.layoutPopularScienceReview);

		ll_attention = (LinearLayout) findViewById(R.id.ll_attention);
		ll_attention.setVisibility(View.GONE);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_share.setVisibility(View.GONE);
		etPopularScienceReview = (EditText) findViewById(R.id.etPopularScienceReview);
		mbtnPopularScienceSend = (Button) findViewById(R.id.btnPopularScienceSend);
		vKeyBordListenar = (KeyboardListenRelativeLayout)findViewById(R.id.vKeyBordListenar);
		// Keyboard state changes are posted to mKeyBordHandler. Show sends 1, which reveals the
		// bar; hide sends 2, which closes the comment row.
		vKeyBordListenar.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.OnKeyboardStateChangedListener() {
			@Override
			public void onKeyboardStateChanged(int state) {
				switch (state) {
					case KeyboardListenRelativeLayout.OnKeyboardStateChangedListener.KEYBOARD_STATE_SHOW:
						mKeyBordHandler.sendEmptyMessage(1);
						break;
					case KeyboardListenRelativeLayout.OnKeyboardStateChangedListener.KEYBOARD_STATE_HIDE:
						mKeyBordHandler.sendEmptyMessage(2);
						break;
				}
			}
		});
		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {
		// 头部
		LinearLayout.LayoutParams rl_article_info_LayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rl_article_info_LayoutParams.setMargins(ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(0),
				ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(0));
		rl_article_info.setLayoutParams(rl_article_info_LayoutParams);
		// 标题layout
		RelativeLayout.LayoutParams tvPopularScienceTitleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvPopularScienceTitleLayoutParams.setMargins(ScreenUtils.scaleWidth(0), ScreenUtils.scaleHeight(36),
				ScreenUtils.scaleWidth(140), ScreenUtils.scaleHeight(32));
		tvPopularScienceTitle.setLayoutParams(tvPopularScienceTitleLayoutParams);
		ScreenUtils.scaleTextSize(tvPopularScienceTitle, 42);
		tvPopularScienceTitle.setTextColor(getResources().getColor(R.color.black));

		// tvPopularScienceImage头像layout
		RelativeLayout.LayoutParams tvPopularScienceImageLayoutParams = new RelativeLayout.LayoutParams(
				ScreenUtils.scaleWidth(118), ScreenUtils.scaleWidth(118));
		tvPopularScienceImageLayoutParams.setMargins(ScreenUtils.scaleWidth(15), ScreenUtils.scaleWidth(25),
				ScreenUtils.scaleWidth(22), ScreenUtils.scaleWidth(15));
		tvPopularScienceImage.setLayoutParams(tvPopularScienceImageLayoutParams);
		// 作者
		ScreenUtils.scaleTextSize(tvPopularScienceName, 32);
		tvPopularScienceName.setTextColor(getResources().getColor(R.color.gray_01));
		// 时间
		ScreenUtils.scaleTextSize(tvPopularScienceTime, 28);
		tvPopularScienceTime.setTextColor(getResources().getColor(R.color.gray_01));
		// 阅读数
		ScreenUtils.scaleTextSize(tvPopularScienceRead, 28);
		tvPopularScienceRead.setTextColor(getResources().getColor(R.color.gray_01));

		// 全局布局
		LinearLayout.LayoutParams llayout_knowledgeLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(408));
		llayout_knowledgeLayoutParams.setMargins(0, ScreenUtils.scaleHeight(54), 0, 0);

		RelativeLayout.LayoutParams wv_contentLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		wv_contentLayoutParams.setMargins(ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(36),
				ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(30));
		wv_contentLayoutParams.addRule(RelativeLayout.BELOW, R.id.layoutPopularScience);
		
		FrameLayout.LayoutParams wv_contentLayoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		wv_content.setLayoutParams(wv_contentLayoutParams1);

		LinearLayout.LayoutParams layoutPopularSciencePriseLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutPopularSciencePriseLayoutParams.setMargins(0, ScreenUtils.scaleHeight(10), 0,
				ScreenUtils.scaleHeight(10));
		layoutPopularSciencePrise.setLayoutParams(layoutPopularSciencePriseLayoutParams);
		ScreenUtils.scaleTextSize(tvPopularSciencePraise, 26);
		ScreenUtils.scaleTextSize(tvPopularScienceReview, 26);
		ScreenUtils.scaleTextSize(tvPopularScienceCollect, 26);
		ScreenUtils.scaleTextSize(tvPopularScienceAttention, 26);
		ScreenUtils.scaleTextSize(tvPopularScienceShare, 26);

		layoutPopularScienceReview.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(10),
				ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(10));

		LinearLayout.LayoutParams mbtnPopularScienceSendLp = (LinearLayout.LayoutParams) mbtnPopularScienceSend
				.getLayoutParams();
		mbtnPopularScienceSendLp.height = ScreenUtils.scaleHeight(75);
		mbtnPopularScienceSendLp.width = ScreenUtils.scaleWidth(140);
		mbtnPopularScienceSend.setLayoutParams(mbtnPopularScienceSendLp);
		ScreenUtils.scaleTextSize(mbtnPopularScienceSend, 26);
		LinearLayout.LayoutParams etPopularScienceReviewLp = (LinearLayout.LayoutParams) etPopularScienceReview
				.getLayoutParams();
		etPopularScienceReviewLp.rightMargin = ScreenUtils.scaleWidth(20);
		etPopularScienceReview.setLayoutParams(etPopularScienceReviewLp);
		ScreenUtils.scaleTextSize(etPopularScienceReview, 26);
		etPopularScienceReview.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20),
				ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20));

		LinearLayout.LayoutParams video_framelayoutLayoutParams = (LinearLayout.LayoutParams) video_framelayout
				.getLayoutParams();
		video_framelayoutLayoutParams.height = ScreenUtils.scaleHeight(420);
		video_framelayoutLayoutParams.leftMargin = ScreenUtils.scaleWidth(20);
		video_framelayoutLayoutParams.rightMargin = ScreenUtils.scaleWidth(20);
		video_framelayoutLayoutParams.topMargin = ScreenUtils.scaleHeight(20);
		video_framelayoutLayoutParams.bottomMargin = ScreenUtils.scaleHeight(20);
		video_framelayout.setLayoutParams(video_framelayoutLayoutParams);

	}

	@Override
	public void onClick(View v) {
		if (v == mbtnMenu) {
			Intent intentMyKnowledge = new Intent(mContext, PopularScienceReviewListActivity.class);
			intentMyKnowledge.putExtra("articleId", articleBean.getId());
			startActivity(intentMyKnowledge);
		}else if (v == tvPopularSciencePraise || v == ivPraise) { //点赞 
				// 判断是否为认证用户
				doctorStatus = loginPref.getStatus();
				// Login status gates praise, comment and collect the same way. "1" or "3" opens
				// RemindCompleteInfoActivity, "0" or "8" shows a single-button notice, and any
				// other value, including null, goes on to the action.
				if ("1".equals(doctorStatus) || "3".equals(doctorStatus)) {
					startActivity(new Intent(mContext, RemindCompleteInfoActivity.class));
				} else {
					if ("0".equals(doctorStatus) || "8".equals(doctorStatus)) {// 状态审核
						setDialogStyleSingle(
								mContext.getResources().getString(R.string.no_auditing_note_dialog_content),
								mContext.getResources().getString(R.string.note),
								mContext.getResources().getString(R.string.know_the),
								null);
					} else {
						// The praise reply goes to mPrideHandler, which raises the count and
						// disables the icon.
						ArticlePraiseRequest articlePraiseRequest = new ArticlePraiseRequest(mPrideHandler,
								mContext);
						articlePraiseRequest.handleResponse(articleBean.getId());
						playProgressDialog(mContext);
						articlePraiseRequest.execute();
					}
				}
		} else if (v == tvPopularScienceReview || v == ivReview) {
				// 判断是否为认证用户
				doctorStatus = loginPref.getStatus();
				if ("1".equals(doctorStatus) || "3".equals(doctorStatus)) {
					startActivity(new Intent(mContext, RemindCompleteInfoActivity.class));
				} else {
					if ("0".equals(doctorStatus) || "8".equals(doctorStatus)) {// 状态审核
						setDialogStyleSingle(
								mContext.getResources().getString(R.string.no_auditing_note_dialog_content),
								mContext.getResources().getString(R.string.note),
								mContext.getResources().getString(R.string.know_the),
								null);
					} else {
						// Opens the comment row: the action row is hidden and the field takes
						// focus, which fires its focus listener to show the bar.
						layoutPopularSciencePrise.setVisibility(View.GONE);
						layoutPopularScienceReview.setVisibility(View.VISIBLE);
						etPopularScienceReview.setFocusable(true);
						etPopularScienceReview.setFocusableInTouchMode(true);
						etPopularScienceReview.requestFocus();
					}
				}
		} else if (v == tvPopularScienceCollect || v == ivCollect) {
			doctorStatus = loginPref.getStatus();
			if ("1".equals(doctorStatus) || "3".equals(doctorStatus)) {
				startActivity(new Intent(mContext, RemindCompleteInfoActivity.class));
			} else {
				if ("0".equals(doctorStatus) || "8".equals(doctorStatus)) {// 状态审核
					setDialogStyleSingle(mContext.getResources().getString(R.string.no_auditing_note_dialog_content),
							mContext.getResources().getString(R.string.note),
							mContext.getResources().getString(R.string.know_the),
							null);

				} else {
					// The reply goes to collectHandler, which sets the icon and label from the
					// reply text.
					AddStoreArticleRequest collectRequest = new AddStoreArticleRequest( mContext, collectHandler);
					collectRequest.handleResponse(articleBean.getId());
					playProgressDialog(mContext);
					collectRequest.execute();
				}
			}

		} else if (v == tvPopularScienceAttention || v == ivAttention) {
			// 关注
			ArticleFollowAuthorRequest followAuthorReq = new ArticleFollowAuthorRequest(handler, mContext);
			// Following is not gated on login status, and its reply comes back on the main
			// handler.
			followAuthorReq.setParams(articleBean.getAuthorId(), articleBean.getAuthorType());
			playProgressDialog(mContext);
			followAuthorReq.execute();
			
		} else if (v == tvPopularScienceShare || v == ivShare) {
			// 分享
			doShare();
		} else if (v == mbtnPopularScienceSend) {
			// The keyboard closes before the text is checked, so it closes even for an empty
			// comment. Blank text only shows a prompt; otherwise the text as typed, untrimmed, is
			// sent with the article id.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 关闭键盘
			imm.hideSoftInputFromWindow(etPopularScienceReview.getWindowToken(), 0);
			String etSend = etPopularScienceReview.getText().toString();
			if (etSend != null && !etSend.trim().equals("")) {
				ArticleCommentAddRequest commentRequest = new ArticleCommentAddRequest(handler,
						mContext);
				commentRequest.setParams(articleBean.getId(), etSend);
				playProgressDialog(mContext);
				commentRequest.execute();
			} else {
				playShortToast(R.string.please_enter_comment);
			}

		} else if (v == rlPopularScienceImageRL) {// 进入单个用户 的特殊化信息
			// The author profile opens only when the author type is not "2" and the author is not
			// the logged-in user. The DoctorBean passed along carries only the id and the name.
			if (!"2".equals(articleBean.getAuthorType())
					&& !articleBean.getAuthorId().equals(new UserPreferencesSource(mContext).getUid())) {
				Intent intent = new Intent(mContext, DoctorInfoActivity.class);
				Bundle bundle = new Bundle();
				DoctorBean dto = new DoctorBean();
				dto.setId(articleBean.getAuthorId());//设置Id
				dto.setDocName(articleBean.getAuthorName());// 设置昵称
				bundle.putSerializable("doctor_bean", dto);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}

	}

	/**
	 * 外部播放器播放视频
	 */
	private void startVideo(String videoUrl) {
		Uri uri = Uri.parse(videoUrl);
		Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
		viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		viewIntent.setType("video/*");
		viewIntent.setDataAndType(uri, "video/*");
		startActivity(viewIntent);
	}
}
