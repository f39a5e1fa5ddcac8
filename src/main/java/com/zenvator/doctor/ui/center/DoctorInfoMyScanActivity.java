/*
 * Shows a doctor's name, title, room, hospital, avatar and QR picture, and lets the user save or
 * share that picture. initData builds the two image-loading option sets and registers a receiver
 * for the profile status broadcast. It then binds the OwnInfoBean passed in the "doctorInfo" extra
 * or, if that is null, fetches it with DoctorBaseInfoRequest; a ShareQrTask starts in either case.
 * Tapping the QR image opens MySelectDialogActivity, whose result either saves the picture to the
 * gallery on a background thread or replays a tap on the share button.
 */
package com.zenvator.doctor.ui.center;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.altara.phone.utils.StringUtils;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.OwnInfoBean;
import com.zenvator.doctor.request.DoctorBaseInfoRequest;
import com.zenvator.doctor.request.ShareQrTask;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.ui.view.MySelectDialogActivity;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DoctorInfoMyScanActivity extends MobileMedicalActivity implements
		View.OnClickListener {

	Context context;

	private LinearLayout contentLayout;
	private LinearLayout detailsLayout;

	TextView nameText;
	TextView titleText;
	TextView roomText;
	TextView hospitalText;

	private ImageView scanImage;
	private TextView tipText;
	private CircleImageView headerImage;
	private DisplayImageOptions options;
	private DisplayImageOptions qrOptions;
	private UserPreferencesSource userPrefs;
	Button shareButton;

	// 返回码
	private final int requestCode = 1;

	OwnInfoBean doctorInfo = null;
	// 获取二维码地址
	private String twoDimensionAddress = MobileMedicalApplication
			.getInstance().TWO_DIMESSION_ADDRESS_DOCTOR;
	private String avatarUrl = "";
	/**
	 * Holds the QR picture URL set in bindDoctorInfo, which onActivityResult downloads. While it
	 * is still empty, opening the URL throws, and the IOException handler on the worker thread
	 * prints it.
	 */
	String binaryPicture = "";
	String shareUrl;

	@Override
	public void initHolder() {
		setSubPageTitle(R.string.activity_doctorinfo_my_scan_title, true);
		contentLayout = (LinearLayout) findViewById(R.id.layout_doctor_content);
		detailsLayout = (LinearLayout) findViewById(R.id.layout_doctor_details);
		nameText = (TextView) findViewById(R.id.tv_doctor_name);
		titleText = (TextView) findViewById(R.id.tv_doctor_title);
		roomText = (TextView) findViewById(R.id.tv_doctor_room);
		hospitalText = (TextView) findViewById(R.id.tv_doctor_hospital);
		headerImage = (CircleImageView) findViewById(R.id.iv_doctor_info_header);
		scanImage = (ImageView) findViewById(R.id.imgDoctorInfoMyScan);
		tipText = (TextView) findViewById(R.id.imgDoctorInfoTip);
		shareButton = (Button) findViewById(R.id.btnMenu);
		shareButton.setText(getString(R.string.popular_science_knowledge_share));
		shareButton.setOnClickListener(new ShareClickListener(this));
		scanImage.setOnClickListener(this);
		initLayoutParams();
	}

	/**
	 * Shows the R.string.wu text when StringUtils.IsEmpty reports str as empty, and otherwise
	 * shows str itself.
	 */
	final void setTextOrEmpty(String str, TextView textView) {
		if (StringUtils.IsEmpty(str)) {
			textView.setText(context.getResources().getString(R.string.wu));
		} else {
			textView.setText(str);
		}
	}

	/**
	 * Needs doctorInfo, userPrefs and both option sets to be set, which initData does first. Any
	 * exception is printed and the steps after it are skipped; for example, a failure while
	 * filling the name fields leaves both images unloaded.
	 */
	final void bindDoctorInfo() {
		try {
			setTextOrEmpty(doctorInfo.getDoctorName(), nameText);
			setTextOrEmpty(doctorInfo.getDoctorTitleName(), titleText);
			// 科室
			setTextOrEmpty(doctorInfo.getRoomName(), roomText);

			setTextOrEmpty(doctorInfo.getHospitalName(), hospitalText);

			binaryPicture = doctorInfo.getBinaryPicture();
			// The text "null" is treated the same as an empty value, and no load starts for it.
			if (!TextUtils.isEmpty(binaryPicture) && !"null".equals(binaryPicture)) {
				// The access token is appended to the picture URL for this display load only.
				ImageLoader.getInstance().displayImage(binaryPicture + "&token=" + userPrefs.getAccessToken(), scanImage, qrOptions);
			}

			String avatar = doctorInfo.getAvatar();

			if (!TextUtils.isEmpty(avatar) && !"null".equals(avatar)) {
				avatarUrl = MobileMedicalApplication.getInstance().getAvatarUrl(avatar, "", 1);
				ImageLoader.getInstance().displayImage(avatarUrl, headerImage, options);
			}
			String status = doctorInfo.getStatus();
			// The button becomes visible only for statuses other than "0", "1", "3" and "8"; a
			// null status also makes it visible. It is never hidden here.
			if (!("0".equals(status) || "1".equals(status) || "3".equals(status) || "8"
					.equals(status)))
				shareButton.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void adjustTextSizes(){
		ScreenUtils.setTextSize(nameText, 38);
		ScreenUtils.setTextSize(titleText, 30);
		ScreenUtils.setTextSize(roomText, 30);
		ScreenUtils.setTextSize(hospitalText, 30);
		ScreenUtils.setTextSize(tipText, 30);
	}

	@Override
	public void initLayoutParams() {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.setMargins(ScreenUtils.scaleWidth(58), ScreenUtils.scaleHeight(85), ScreenUtils.scaleWidth(58), 0);
		contentLayout.setLayoutParams(params);

		detailsLayout.setPadding(ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(35), ScreenUtils.scaleHeight(20), ScreenUtils.scaleHeight(50));

		// Both sides use scaleWidth, so the avatar stays square whatever the screen's aspect
		// ratio.
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(114), ScreenUtils.scaleWidth(114));

		headerImage.setLayoutParams(params3);
		LayoutParams params23 = new LayoutParams(ScreenUtils.scaleWidth(400), ScreenUtils.scaleHeight(400));
		params23.gravity = Gravity.CENTER_HORIZONTAL;
		scanImage.setLayoutParams(params23);
		adjustTextSizes();
	}

	@Override
	public int getLayoutId() {
		context = this;
		return R.layout.activity_doctorinfo_my_scan;
	}

	public BroadcastReceiver profileReceiver = new ProfileStatusReceiver(this);

	@Override
	public void bindListener() {
	}

	@SuppressLint("HandlerLeak")
	Handler doctorInfoHandler = new DoctorInfoHandler(this);

	private void loadDoctorInfo() {
		playProgressDialog(context);
		DoctorBaseInfoRequest task = new DoctorBaseInfoRequest(context,
				doctorInfoHandler);
		task.execute();
	}

	private void registerProfileReceiver() {
		IntentFilter profileStatusFilter = new IntentFilter();
		profileStatusFilter
				.addAction("zenvator_profile_status_change_receiver_doctor");
		registerReceiver(profileReceiver, profileStatusFilter);
	}

	@SuppressLint("HandlerLeak")
	Handler scanHandler = new ScanInfoHandler(this);

	@Override
	public void initData() {
		userPrefs = new UserPreferencesSource(context);
		// Avatar loads fall back to the default doctor icon for an empty URI or a failed load. The
		// QR options also show a placeholder while loading. Both option sets cache in memory and
		// on disk and decode as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_default_doctor)
				.showImageOnFail(R.drawable.icon_default_doctor)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(false).build();
		qrOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic_moren)
				.showImageOnLoading(R.drawable.pic_moren)
				.showImageOnFail(R.drawable.pic_moren).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(false).build();
		registerProfileReceiver();
		// getExtras returns null when the intent has no extras, so this screen must be started
		// with a bundle. A missing "doctorInfo" key leads to the network load instead.
		Bundle bundle = getIntent().getExtras();
		doctorInfo = (OwnInfoBean) bundle.get("doctorInfo");
		if (doctorInfo != null) {
			bindDoctorInfo();
		} else {
			loadDoctorInfo();
		}
		// Runs on both paths, after the bean has been bound or the profile load has been started.
		requestShareQr();
	}

	private void requestShareQr() {
		playProgressDialog(context);
		ShareQrTask qrTask = new ShareQrTask(context, scanHandler);
		qrTask.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (profileReceiver != null) {
			unregisterReceiver(profileReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the QR image is handled here, and its request code is checked again in
		// onActivityResult.
		if (v == scanImage) {
			Intent intent = new Intent(context, MySelectDialogActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", MySelectDialogActivity.TYPE_IMAGE_ACTIONS);
			intent.putExtras(bundle);
			startActivityForResult(intent, requestCode);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 保存图片 (row 0) saves the QR picture to the gallery as the share sheet's 保存图片 does;
		// 分享二维码 opens the share sheet as the title bar's 分享 does.
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			// data is read without a null check, so a RESULT_OK reply must carry an intent. A
			// missing "position" gives -1 and falls to the share branch.
			if (data.getIntExtra("position", -1) == 0) {
				// Downloading and the gallery insert run off the main thread, because both do
				// blocking I/O.
				new Thread() {
					@Override
					public void run() {
						try {
							InputStream in = new URL(binaryPicture).openStream();
							Bitmap qr;
							try {
								qr = BitmapFactory.decodeStream(in);
							} finally {
								in.close();
							}
							// A picture that fails to decode, or a gallery insert that returns
							// null, ends the thread silently with no toast.
							if (qr == null || MediaStore.Images.Media.insertImage(getContentResolver(), qr, getString(R.string.app_name), getString(R.string.app_name)) == null) {
								return;
							}
							// The toast is posted to the UI thread because this code runs on the
							// worker thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									playShortToast(R.string.save_scan_toast);
								}
							});
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}.start();
			} else {
				// performClick runs the share button's listener directly, whether or not that
				// button is visible.
				shareButton.performClick();
			}
		}
	}

}
