/*
 * Shows the signed-in doctor's own profile and lets them open an edit prompt, full-size pictures
 * and a scan screen. Fields are set up in a fixed order. getLayoutId stores the context.
 * initHolder finds every view and then runs initLayoutParams, which ends in applyTextSizes.
 * initData builds the image options and sends DoctorDetailTask with this activity's handler.
 * bindDoctorInfo takes a map holding "experts" and "user" entries and fills the views. It also
 * stores the avatar, id and name in preferences, and keeps the picture URLs that the click
 * handlers later open. A result code of 200 from a started activity sends the request again.
 */
package com.zenvator.doctor.ui.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.altara.phone.utils.StringUtils;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.MyDoctorInfoBean;
import com.zenvator.doctor.request.DoctorDetailTask;
import com.zenvator.doctor.ui.consult.LoadLargerViewActivity;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.OptionLabels;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every clickable view sends its clicks to the single onClick below, which tells the sources apart
 * by object identity.
 */
public class DoctorInfoMyActivity extends MobileMedicalActivity implements
		View.OnClickListener {

	/**
	 * Assigned only inside getLayoutId, so setTextOrPlaceholder, initHolder, initData and the
	 * click handlers all need getLayoutId to have run first; before that this is null.
	 */
	Context context;
	Button editButton;
	/**
	 * The three number views act as rating bars: bindDoctorInfo sets each one's width to 70 times
	 * its rating, while the matching background layouts are fixed at 70 width units in
	 * initLayoutParams.
	 */
	private TextView goodNumView,normalNumView,badNumView,goodLabelView,normalLabelView,badLabelView;
	private LinearLayout assessLayout,goodLayout,normalLayout,badLayout,goodBgLayout,normalBgLayout,badBgLayout,scanLayout,cardLayout,cardNumLayout,
	emailLayout,certificateLayout,provinceLayout,cityLayout,countryLayout,hospitalLayout,locationLayout,location2Layout,positionLayout,positionEduLayout,
	descriptionLayout,headerLayout,birthLayout,ageLayout,sexLayout;
	private ImageView certificateImageView,practiseImageView,scanImage;
	private CircleImageView avatarView;
	private TextView ageView,ageLabelView,nameView, sexView,sexLabelView, birthView, birthLabelView, certificateTypeView, certificateTypeLabel,certificateNumLabel,
	certificateNumView, emailView, emailLabel,certificateView,certificateNumberView, practiseView,practiseNumView,hospitalView,hospitalLabel,
	firstRoomView, firstRoomLabel,secondRoomView,secondRoomLabel,titleView, titleLabel,teacherTitleView, teacherTitleLabel,introductView, introductLabel,
	provinceView,provinceLabel,cityView,cityLabel,countryView,countryLabel,specialtyView,specialtyLabel;
	private View dividerLine2,dividerLine3,dividerLine6,dividerLine7,dividerLine8,dividerLine9,dividerLine10,dividerLine12,dividerLine13,dividerLine14;
	private String[] positionItems, positionTwoItems;
	//图片显示配置
	private DisplayImageOptions avatarOptions,certificateOptions;
	/**
	 * Created in initData; bindDoctorInfo writes the doctor's id, name and avatar into it on every
	 * successful bind.
	 */
	private com.zenvator.doctor.prefs.UserPreferencesSource preferencesSource = null;
    //医生信息bean
	MyDoctorInfoBean doctorInfo = null;
	private String practiceImageUrl = MobileMedicalApplication.getInstance().DOCTORPRACTICE_IMAGE_HTTPURL;
	// 专家列表
	List experts = new ArrayList();

	/**
	 * The three URL fields start empty so the TextUtils.isEmpty checks in onClick do nothing until
	 * a response has been bound.
	 */
	private String avatarUrl = "";
	private String qualificationCertificateUrl = "";
	private String practiceCertificateUrl = "";
	
	/**
	 * This one handler instance is passed to every DoctorDetailTask the activity starts, so
	 * repeated requests all report through the same object.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new DoctorInfoHandler2(this);

	/**
	 * Maps empty, literal "null" and null input to 0 and otherwise parses, e.g. "12" gives 12.0
	 * and "0.6" gives 0.6. The null test comes last but is still reached without a crash, because
	 * the equals calls are made on the constants. Text that is not a number throws
	 * NumberFormatException, which the catch in bindDoctorInfo absorbs.
	 */
	private Float toFloatOrZero(String value) {
		return !"".equals(value) && !"null".equals(value) && value != null ? Float.valueOf(value) : Float.valueOf(0);
	}

	/**
	 * Falls back to the R.string.wu resource whenever StringUtils.IsEmpty reports the value empty,
	 * so a blank field never leaves a bare gap; it reads resources through context, so it needs
	 * getLayoutId first.
	 */
	private void setTextOrPlaceholder(String value, TextView view) {
		if (StringUtils.IsEmpty(value)) {
			view.setText(context.getResources().getString(R.string.wu));
		} else {
			view.setText(value);
		}
	}

	/**
	 * Both entries are read before any check, so an empty map leaves experts and doctorInfo null
	 * and then takes the else branch. A non-empty map without "user" throws at the first getter,
	 * and the catch below absorbs it. Fields are bound one after another, so an exception partway
	 * leaves the earlier views updated and the later ones untouched.
	 */
	void bindDoctorInfo(Map map) {
		// 专家列表
		experts = (List) map.get("experts");
		doctorInfo = (MyDoctorInfoBean) map.get("user");
		try {
			// 获取医生所有信息
			if (!map.isEmpty() && map != null) {
				// 姓名
				setTextOrPlaceholder(doctorInfo.getDoctorName(), nameView);
				// 性别
				setTextOrPlaceholder(OptionLabels.genderLabel(doctorInfo.getSex(), context), sexView);
				// 医生头像
				avatarUrl = doctorInfo.getAvatar();
				// The avatar, id and name are saved before the URL is checked, so an empty or
				// "null" avatar is stored too.
				preferencesSource.saveAvatar(doctorInfo.getDoctorId(), this.avatarUrl);
				preferencesSource.saveDoctorId(doctorInfo.getDoctorId());
				preferencesSource.saveDoctorName(doctorInfo.getDoctorName());
				// Only skips the load when the avatar is empty or the literal text "null"; the
				// path is then turned into a full URL through the application's getAvatarUrl,
				// whereas the avatar click uses getLargeImageUrl with the same arguments.
				if (!TextUtils.isEmpty(avatarUrl)
						&& !"null".equals(avatarUrl)) {
					String urlString = MobileMedicalApplication
							.getInstance().getAvatarUrl(avatarUrl, "",
									1);
					ImageLoader.getInstance().displayImage(urlString,
							avatarView, avatarOptions);
				}
				// 医生的年龄，生日
				if(!TextUtils.isEmpty(doctorInfo.getBirthday())&&!TextUtils.isEmpty(doctorInfo.getAge())){
					ageView.setText(doctorInfo.getAge());
					setTextOrPlaceholder(DateUtils.formatMonthOfTimestamp(doctorInfo.getBirthday()), birthView);
				}
				// Each rating that is empty, null or "null" counts as 0, so a doctor with no
				// ratings gets a total of 0.
				Float good = toFloatOrZero(doctorInfo.getPositive());
				Float normal = toFloatOrZero(doctorInfo.getModerate());
				Float bad = toFloatOrZero(doctorInfo.getNegative());
				float total = good+normal+bad;
				// With an all-zero total the bar widths are left as they were. Otherwise each
				// width is 70 times its own rating rather than its share of the total. For
				// example, positive "0.6" gives (int) 42.0 = 42 before toWidthPx, and 1.0 gives
				// 70, the full background width.
				if(total!=0){
					LinearLayout.LayoutParams goodParams = new LinearLayout.LayoutParams(
							ScreenUtils.toWidthPx((int)(70*good)),
							LayoutParams.WRAP_CONTENT);
					goodNumView.setLayoutParams(goodParams);
					LinearLayout.LayoutParams normalParams = new LinearLayout.LayoutParams(
							ScreenUtils.toWidthPx((int)(70*normal)),
							LayoutParams.WRAP_CONTENT);
					normalNumView.setLayoutParams(normalParams);
					LinearLayout.LayoutParams badParams = new LinearLayout.LayoutParams(
							ScreenUtils.toWidthPx((int)(70*bad)),
							LayoutParams.WRAP_CONTENT);
					badNumView.setLayoutParams(badParams);
				}
				// 证件类型
				setTextOrPlaceholder(OptionLabels.idTypeLabel(doctorInfo.getCerType(), context), certificateTypeView);
				// 证件号
				setTextOrPlaceholder(doctorInfo.getCerCode(), certificateNumView);
				// 邮箱
				setTextOrPlaceholder(doctorInfo.getDoctorEmail(), emailView);
				// 医院
				setTextOrPlaceholder(doctorInfo.getHospitalName(), hospitalView);
				// 地点
				setTextOrPlaceholder(doctorInfo.getSecondaryRoomName(), secondRoomView);
				setTextOrPlaceholder(doctorInfo.getFirstRoomName(), firstRoomView);
				// 职位
				setTextOrPlaceholder(doctorInfo.getDoctorTitleName(), titleView);
				setTextOrPlaceholder(doctorInfo.getTeacherTitleName(), teacherTitleView);
				// 职业证书编号
				setTextOrPlaceholder(doctorInfo.getQualificationCode(), certificateNumberView);
				setTextOrPlaceholder(doctorInfo.getPracticeCode(), practiseNumView);
				// 擅长
				setTextOrPlaceholder(doctorInfo.getDoctorDescription(), specialtyView);
				// qualificationCertificate
				// 职业资格证书
				this.qualificationCertificateUrl=doctorInfo
						.getQualificationCertificate();
				if (!"null".equals(qualificationCertificateUrl)
						&&!TextUtils.isEmpty(qualificationCertificateUrl)) {
					ImageLoader.getInstance().displayImage(
							qualificationCertificateUrl, certificateImageView,
							certificateOptions);
				}
				// 执业证
				this.practiceCertificateUrl=doctorInfo
						.getPracticeCertificate();
				if (!"null".equals(practiceCertificateUrl)
						&&!TextUtils.isEmpty(practiceCertificateUrl)) {
					ImageLoader.getInstance().displayImage(
							practiceCertificateUrl, practiseImageView,
							certificateOptions);
				}
				// 简介
				setTextOrPlaceholder(doctorInfo.getDoctorExports(), introductView);
				// 省份
				setTextOrPlaceholder(doctorInfo.getProvinceName(), provinceView);
				// 城市
				setTextOrPlaceholder(doctorInfo.getCityName(), cityView);
			} else {
				// 如果维护的信息读取失败
				// 对按钮进行相关处理
				editButton.setClickable(false);
				this.playShortToast(context.getResources().getString(
						R.string.doctor_info_null_toast));
				setTextOrPlaceholder("", nameView);
				setTextOrPlaceholder("", sexView);
				setTextOrPlaceholder("", birthView);
				setTextOrPlaceholder("", certificateTypeView);
				setTextOrPlaceholder("", certificateNumView);
				setTextOrPlaceholder("", emailView);
				setTextOrPlaceholder("", hospitalView);
				setTextOrPlaceholder("", firstRoomView);
				setTextOrPlaceholder("", secondRoomView);
				setTextOrPlaceholder("", titleView);
				setTextOrPlaceholder("", teacherTitleView);
				setTextOrPlaceholder("", introductView);
				setTextOrPlaceholder("", provinceView);
				setTextOrPlaceholder("", cityView);
				// countryView is only ever given the placeholder here; the success branch never
				// fills it.
				setTextOrPlaceholder("", countryView);
				setTextOrPlaceholder("", certificateNumberView);
				setTextOrPlaceholder("", practiseNumView);
				setTextOrPlaceholder("", specialtyView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The progress dialog is raised before the task is sent, so it is showing while the request
	 * runs; both initData and onActivityResult go through here.
	 */
	private void requestDoctorInfo() {
		this.playProgressDialog(context);
		new DoctorDetailTask(context, handler).sendRequest();	
	}
	
	/**
	 * Sizes go through ScreenUtils.setTextSize: 38 for the name, 24 for the three rating labels,
	 * and 32 for everything else. This runs from the end of initLayoutParams, after initHolder has
	 * found the views. The two explanation labels are looked up by id on each call rather than
	 * kept in fields.
	 */
	public void applyTextSizes() {
		ScreenUtils.setTextSize(nameView, 38);
		ScreenUtils.setTextSize(ageLabelView, 32);
		ScreenUtils.setTextSize(ageView, 32);
		ScreenUtils.setTextSize(sexView, 32);
		ScreenUtils.setTextSize(sexLabelView, 32);
		ScreenUtils.setTextSize(birthView, 32);
		ScreenUtils.setTextSize(birthLabelView, 32);
		ScreenUtils.setTextSize(goodLabelView, 24);
		ScreenUtils.setTextSize(normalLabelView, 24);
		ScreenUtils.setTextSize(badLabelView, 24);
		ScreenUtils.setTextSize(certificateTypeView, 32);
		ScreenUtils.setTextSize(certificateTypeLabel, 32);
		ScreenUtils.setTextSize(certificateNumView, 32);
		ScreenUtils.setTextSize(certificateNumLabel, 32);
		ScreenUtils.setTextSize(emailView, 32);
		ScreenUtils.setTextSize(emailLabel, 32);
		ScreenUtils.setTextSize(certificateView, 32);
		ScreenUtils.setTextSize(practiseView, 32);
		ScreenUtils.setTextSize(hospitalView, 32);
		ScreenUtils.setTextSize(hospitalLabel, 32);
		ScreenUtils.setTextSize(firstRoomView, 32);
		ScreenUtils.setTextSize(firstRoomLabel, 32);
		ScreenUtils.setTextSize(secondRoomView, 32);
		ScreenUtils.setTextSize(secondRoomLabel, 32);
		ScreenUtils.setTextSize(titleView, 32);
		ScreenUtils.setTextSize(titleLabel, 32);
		ScreenUtils.setTextSize(teacherTitleLabel, 32);
		ScreenUtils.setTextSize(teacherTitleView, 32);
		ScreenUtils.setTextSize(introductLabel, 32);
		ScreenUtils.setTextSize(introductView, 32);
		ScreenUtils.setTextSize(provinceView, 32);
		ScreenUtils.setTextSize(provinceLabel, 32);
		ScreenUtils.setTextSize(cityView, 32);
		ScreenUtils.setTextSize(cityLabel, 32);
		ScreenUtils.setTextSize(countryLabel, 32);
		ScreenUtils.setTextSize(countryView, 32);
		ScreenUtils.setTextSize(certificateNumberView, 32);
		ScreenUtils.setTextSize(practiseNumView, 32);
		ScreenUtils.setTextSize(specialtyLabel, 32);
		ScreenUtils.setTextSize(specialtyView, 32);
		ScreenUtils.setTextSize((TextView)findViewById(R.id.tvDoctorInfoMyPractiseExplain), 32);
		ScreenUtils.setTextSize((TextView)findViewById(R.id.tvDoctorInfoMyCertificateExplain), 32);
	}

	/**
	 * Registers the five clickable views with this activity; onClick then matches them by
	 * identity, so a view not listed here never reaches those branches.
	 */
	@Override
	public void bindListener() {
		editButton.setOnClickListener(this);
		certificateImageView.setOnClickListener(this);
		practiseImageView.setOnClickListener(this);
		scanLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
	}

	/**
	 * Besides returning the layout, this is the only place context is assigned, which makes its
	 * call order a precondition for the rest of the class.
	 */
	@Override
	public int getLayoutId() {
		context = this;
		return R.layout.activity_doctorinfo_my;
	}

	/**
	 * Loads the string arrays and creates the preferences helper and both image option sets before
	 * sending the request. If the options were built after the request was sent, a fast response
	 * could reach the loader calls with null options.
	 */
	@Override
	public void initData() {
		positionItems = context.getResources().getStringArray(
				R.array.doc_position_item);
		positionTwoItems = context.getResources().getStringArray(
				R.array.doc_position_two_item);
		preferencesSource=new com.zenvator.doctor.prefs.UserPreferencesSource(context);
		//初始化图片加载器配置
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_default_doctor)
				.showImageOnFail(R.drawable.icon_default_doctor).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
				.build();
		// The certificate pictures are cached on disk only, not in memory, and show the same
		// default picture while loading, on an empty URL and on failure.
		certificateOptions =new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic_moren)
				.showImageOnLoading(R.drawable.pic_moren)
				.showImageOnFail(R.drawable.pic_moren)
				.cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(false).build();
		// 请求医生信息
		requestDoctorInfo();
	}

	/**
	 * The shared title-bar button is shown and relabelled as the edit button before anything else.
	 * initLayoutParams is called only at the end, because it needs every field found above to be
	 * non-null.
	 */
	@Override
	public void initHolder() {
		editButton = (Button) findViewById(R.id.btnMenu);
		editButton.setVisibility(View.VISIBLE);
		editButton.setText(context.getResources().getString(R.string.edit));
		setSubPageTitle(R.string.activity_doctorinfo_my_title, true);
		dividerLine2=findViewById(R.id.viewDoctorInfoLine2);
		dividerLine3=findViewById(R.id.viewDoctorInfoLine3);
		dividerLine6=findViewById(R.id.viewDoctorInfoLine6);
		dividerLine7=findViewById(R.id.viewDoctorInfoLine7);
		dividerLine8=findViewById(R.id.viewDoctorInfoLine8);
		dividerLine9=findViewById(R.id.viewDoctorInfoLine9);
		dividerLine10=findViewById(R.id.viewDoctorInfoLine10);
		dividerLine12=findViewById(R.id.viewDoctorInfoLine12);
		dividerLine13=findViewById(R.id.viewDoctorInfoLine13);
		dividerLine14=findViewById(R.id.viewDoctorInfoLine14);
		assessLayout=(LinearLayout) findViewById(R.id.layout_doctor_info_assess);
		goodLayout=(LinearLayout) findViewById(R.id.layout_doctor_info_good);
		normalLayout=(LinearLayout) findViewById(R.id.layout_doctor_info_normal);
		badLayout=(LinearLayout) findViewById(R.id.layout_doctor_info_bad);
		goodLabelView=(TextView) findViewById(R.id.tv_doctor_info_good_lable);
		normalLabelView=(TextView) findViewById(R.id.tv_doctor_info_normal_lable);
		badLabelView=(TextView) findViewById(R.id.tv_doctor_info_bad_lable);
		goodBgLayout=(LinearLayout) findViewById(R.id.layout_doctor_info_good_bg);
		normalBgLayout=(LinearLayout) findViewById(R.id.layout_doctor_info_normal_bg);
		badBgLayout=(LinearLayout) findViewById(R.id.layout_doctor_info_bad_bg);
		goodNumView=(TextView) findViewById(R.id.tv_doctor_info_good_num);
		normalNumView=(TextView) findViewById(R.id.tv_doctor_info_normal_num);
		badNumView=(TextView) findViewById(R.id.tv_doctor_info_bad_num);
		cardLayout=(LinearLayout) findViewById(R.id.tableRowDoctorInfoCard);
		cardNumLayout=(LinearLayout) findViewById(R.id.tableRowDoctorInfoCardNum);
		emailLayout=(LinearLayout) findViewById(R.id.tableRowDoctorInfoEmail);
		certificateLayout=(LinearLayout) findViewById(R.id.tableRowDoctorInfoMyCertificate);
		provinceLayout=(LinearLayout) findViewById(R.id.layoutDoctorInfoProvince);
		cityLayout=(LinearLayout) findViewById(R.id.layoutDoctorInfoCity);
		countryLayout=(LinearLayout) findViewById(R.id.layoutDoctorInfoCountry);
		hospitalLayout=(LinearLayout) findViewById(R.id.layoutDoctorInfoHospital);
		locationLayout=(LinearLayout) findViewById(R.id.layoutDoctorInfoMyLocation);
		location2Layout=(LinearLayout) findViewById(R.id.layoutDoctorInfoMyLocation2);
		positionEduLayout=(LinearLayout) findViewById(R.id.layoutDoctorInfoMyPositionEdu);
		positionLayout=(LinearLayout) findViewById(R.id.layoutDoctorInfoMyPosition);
		descriptionLayout=(LinearLayout) findViewById(R.id.layoutDoctorInfoDescription);
		headerLayout=(LinearLayout) findViewById(R.id.layout_doctor_info_header);
		birthLayout=(LinearLayout) findViewById(R.id.layout_doctor_info_birth);
		ageLayout=(LinearLayout) findViewById(R.id.layout_doctor_info_age);
		sexLayout=(LinearLayout) findViewById(R.id.layout_doctor_info_sex);
		avatarView = (CircleImageView) findViewById(R.id.iv_doctor_info_header);
		certificateImageView=(ImageView) findViewById(R.id.imgDoctorInfoMyCertificatePic);
		practiseImageView=(ImageView) findViewById(R.id.imgDoctorInfoMyPractisePic);
		ageView = (TextView) findViewById(R.id.tv_doctor_info_age);
		ageLabelView = (TextView) findViewById(R.id.tv_doctor_info_age_lable);
		nameView = (TextView) findViewById(R.id.tv_doctor_info_name);
		sexView = (TextView) findViewById(R.id.tv_doctor_info_sex);
		sexLabelView = (TextView) findViewById(R.id.tv_doctor_info_sex_lable);
		birthView = (TextView) findViewById(R.id.tv_doctor_info_birth);
		birthLabelView = (TextView) findViewById(R.id.tv_doctor_info_birth_lable);
		certificateTypeView = (TextView) findViewById(R.id.tvDoctorInfoMyCertificatetype);
		certificateTypeLabel = (TextView) findViewById(R.id.tvDoctorInfoCertificateTypeLabel);
		certificateNumLabel=(TextView) findViewById(R.id.tvDoctorInfoMyCertificateNumLabel);
		certificateNumView = (TextView) findViewById(R.id.etDoctorInfoCertificateNum);
		emailView = (TextView) findViewById(R.id.tvDoctorInfoMyEmail);
		emailLabel = (TextView) findViewById(R.id.tvDoctorInfoEmailLabel);
		certificateView = (TextView) findViewById(R.id.tvDoctorInfoMyCertificate);
		practiseView = (TextView) findViewById(R.id.tvDoctorInfoMyPractise);
		certificateNumberView = (TextView) findViewById(R.id.tvDoctorInfoMyCertificateNum);
		practiseNumView = (TextView) findViewById(R.id.tvDoctorInfoMyPractiseNum);
		hospitalView = (TextView) findViewById(R.id.tvDoctorInfoMyHospital);
		hospitalLabel=(TextView) findViewById(R.id.tvDoctorInfoMyHospitalLabel);
		firstRoomView = (TextView) findViewById(R.id.tvDoctorInfoMyLocation);
		firstRoomLabel=(TextView) findViewById(R.id.tvDoctorInfoMyLocationLabel);
		secondRoomView = (TextView) findViewById(R.id.tvDoctorInfoMyLocation2);
		secondRoomLabel=(TextView) findViewById(R.id.tvDoctorInfoMyLocationLabel2);
		titleView = (TextView) findViewById(R.id.tvDoctorInfoMyPosition);
		titleLabel = (TextView) findViewById(R.id.tvDoctorInfoMyPositionLabel);
		teacherTitleLabel=(TextView) findViewById(R.id.tvDoctorInfoMyPositionEduLabel);
		teacherTitleView=(TextView) findViewById(R.id.tvDoctorInfoMyPositionEdu);
		introductView = (TextView) findViewById(R.id.tvDoctorInfoMyIntroduct);
		introductLabel = (TextView) findViewById(R.id.tvDoctorInfoIntroductLabel);
		provinceView = (TextView) findViewById(R.id.tvDoctorInfoProvince);
		provinceLabel=(TextView) findViewById(R.id.tvDoctorInfoProvinceLabel);
		cityView = (TextView) findViewById(R.id.tvDoctorInfoCity);
		cityLabel=(TextView) findViewById(R.id.tvDoctorInfoCityLabel);
		countryLabel=(TextView) findViewById(R.id.tvDoctorInfoCountryLabel);
		countryView=(TextView) findViewById(R.id.tvDoctorInfoCountry);
		specialtyLabel=(TextView) findViewById(R.id.tvDoctorInfoIntroductAndSpecialtyLabel);
		specialtyView=(TextView) findViewById(R.id.tvDoctorInfoMyIntroductAndSpecialty);
		scanLayout=(LinearLayout) findViewById(R.id.layout_doctor_info_scan);
		scanImage=(ImageView)findViewById(R.id.iv_doctor_info_scan);
		// 初始化控件布局参数
		initLayoutParams();
	}

	/**
	 * Every size goes through ScreenUtils.toWidthPx or toHeightPx. The avatar uses toWidthPx for
	 * both of its 160 sides and the scan icon uses toHeightPx for both of its 64 sides, so each
	 * stays square. The rating backgrounds are 70 wide, matching the 70 multiplier in
	 * bindDoctorInfo.
	 */
	@Override
	public void initLayoutParams() {
		RelativeLayout.LayoutParams scanLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		scanLayoutParams.setMargins(0, ScreenUtils.toHeightPx(59), ScreenUtils.toWidthPx(20), 0);
		scanLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		scanLayout.setLayoutParams(scanLayoutParams);
		LinearLayout.LayoutParams scanImageParams = new LinearLayout.LayoutParams(
				ScreenUtils.toHeightPx(64),
				ScreenUtils.toHeightPx(64));
        scanImageParams.rightMargin = ScreenUtils.toWidthPx(10);
        scanImage.setLayoutParams(scanImageParams);
        LinearLayout.LayoutParams certificateImageParams = new LinearLayout.LayoutParams(
        		ScreenUtils.toWidthPx(112),
        		ScreenUtils.toHeightPx(90));
        certificateImageParams.setMargins(ScreenUtils.toWidthPx(48), ScreenUtils.toHeightPx(4), 0, 0);
        certificateImageView.setLayoutParams(certificateImageParams);
        // Both certificate pictures share one LayoutParams object, so a later change to either
        // one's parameters shows on both; ageLayout and birthLayout below share one the same way.
        practiseImageView.setLayoutParams(certificateImageParams);
        RelativeLayout.LayoutParams layoutHeader = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutHeader.setMargins(ScreenUtils.toWidthPx(40), 0, 0, 0);
		layoutHeader.addRule(RelativeLayout.RIGHT_OF,R.id.iv_doctor_info_header);
		headerLayout.setLayoutParams(layoutHeader);
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameParams.topMargin = ScreenUtils.toHeightPx(30);
        nameView.setLayoutParams(nameParams);
        LinearLayout.LayoutParams sexParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sexParams.setMargins(0, ScreenUtils.toHeightPx(16), 0, 0);
        sexLayout.setLayoutParams(sexParams);
        LinearLayout.LayoutParams birthParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		birthParams.setMargins(0, ScreenUtils.toHeightPx(12), 0, 0);
        birthLayout.setLayoutParams(birthParams);
        ageLayout.setLayoutParams(birthParams);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
        		ScreenUtils.toWidthPx(160),
        		ScreenUtils.toWidthPx(160));
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        headerParams.setMargins(ScreenUtils.toWidthPx(30), ScreenUtils.toHeightPx(50), 0, 0);
        avatarView.setLayoutParams(headerParams);
        LinearLayout.LayoutParams assessLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        assessLayoutParams.setMargins(0, ScreenUtils.toHeightPx(12), 0, ScreenUtils.toHeightPx(15));
        assessLayout.setLayoutParams(assessLayoutParams);
        LinearLayout.LayoutParams assessItemsLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        assessItemsLayoutParams.setMargins(0, 0, ScreenUtils.toWidthPx(15), 0);
        goodLayout.setLayoutParams(assessItemsLayoutParams);
        normalLayout.setLayoutParams(assessItemsLayoutParams);
        badLayout.setLayoutParams(assessItemsLayoutParams);
        LinearLayout.LayoutParams assessItemsLabelParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        assessItemsLabelParams.setMargins(0, 0, ScreenUtils.toWidthPx(10), 0);
        goodLabelView.setLayoutParams(assessItemsLabelParams);
        normalLabelView.setLayoutParams(assessItemsLabelParams);
        badLabelView.setLayoutParams(assessItemsLabelParams);
        LinearLayout.LayoutParams assessItemsBgParams = new LinearLayout.LayoutParams(
        		ScreenUtils.toWidthPx(70),
        		ScreenUtils.toHeightPx(18));
        goodBgLayout.setLayoutParams(assessItemsBgParams);
        normalBgLayout.setLayoutParams(assessItemsBgParams);
        badBgLayout.setLayoutParams(assessItemsBgParams);
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,ScreenUtils.toHeightPx(1));
        lineLayoutParams.topMargin = ScreenUtils.toHeightPx(40);
		// The even-numbered long lines get fresh parameters with a top margin of 40; the
		// odd-numbered ones below only have the height of their existing parameters changed in
		// place.
		findViewById(R.id.view_doctor_info_long_line2).setLayoutParams(lineLayoutParams);
		findViewById(R.id.view_doctor_info_long_line4).setLayoutParams(lineLayoutParams);
		findViewById(R.id.view_doctor_info_long_line6).setLayoutParams(lineLayoutParams);
		findViewById(R.id.view_doctor_info_long_line8).setLayoutParams(lineLayoutParams);
		findViewById(R.id.view_doctor_info_long_line1).getLayoutParams().height = ScreenUtils.toHeightPx(1);
		findViewById(R.id.view_doctor_info_long_line3).getLayoutParams().height = ScreenUtils.toHeightPx(1);
		findViewById(R.id.view_doctor_info_long_line5).getLayoutParams().height = ScreenUtils.toHeightPx(1);
		findViewById(R.id.view_doctor_info_long_line7).getLayoutParams().height = ScreenUtils.toHeightPx(1);
		LinearLayout.LayoutParams lineLayoutParams1 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,ScreenUtils.toHeightPx(1));
		lineLayoutParams1.setMargins(ScreenUtils.toWidthPx(20), 0, 0, 0);
		dividerLine2.setLayoutParams(lineLayoutParams1);
		dividerLine3.setLayoutParams(lineLayoutParams1);
		dividerLine6.setLayoutParams(lineLayoutParams1);
		dividerLine7.setLayoutParams(lineLayoutParams1);
		dividerLine8.setLayoutParams(lineLayoutParams1);
		dividerLine9.setLayoutParams(lineLayoutParams1);
		dividerLine10.setLayoutParams(lineLayoutParams1);
		dividerLine12.setLayoutParams(lineLayoutParams1);
		dividerLine13.setLayoutParams(lineLayoutParams1);
		findViewById(R.id.viewDoctorInfoLine15).setLayoutParams(lineLayoutParams1);
		findViewById(R.id.viewDoctorInfoLine16).setLayoutParams(lineLayoutParams1);
		LinearLayout.LayoutParams lineLayoutParams2 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,ScreenUtils.toHeightPx(1));
		lineLayoutParams2.bottomMargin=ScreenUtils.toHeightPx(40);
		// Only dividerLine14 gets a bottom margin of 40, separating it from whatever follows it.
		dividerLine14.setLayoutParams(lineLayoutParams2);
		LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, ScreenUtils.toHeightPx(90));
		cardLayoutParams.setMargins(ScreenUtils.toWidthPx(20), 0, ScreenUtils.toWidthPx(20), 0);
        cardLayout.setLayoutParams(cardLayoutParams);
        cardNumLayout.setLayoutParams(cardLayoutParams);
        emailLayout.setLayoutParams(cardLayoutParams);
        provinceLayout.setLayoutParams(cardLayoutParams);
        cityLayout.setLayoutParams(cardLayoutParams);
        countryLayout.setLayoutParams(cardLayoutParams);
        hospitalLayout.setLayoutParams(cardLayoutParams);
        locationLayout.setLayoutParams(cardLayoutParams);
        location2Layout.setLayoutParams(cardLayoutParams);
        positionEduLayout.setLayoutParams(cardLayoutParams);
        positionLayout.setLayoutParams(cardLayoutParams);
      
		// The two number text views get the same 90-high row parameters as the row layouts, so
		// each sits like a row of its own.
		practiseNumView.setLayoutParams(cardLayoutParams);
		certificateNumberView.setLayoutParams(cardLayoutParams);
		LinearLayout.LayoutParams certificateLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		certificateLayoutParams.setMargins(ScreenUtils.toWidthPx(20), 0, ScreenUtils.toWidthPx(20), 0);
        certificateLayout.setLayoutParams(certificateLayoutParams);
        findViewById(R.id.tableRowDoctorInfoMyPractise).setLayoutParams(certificateLayoutParams);
        LinearLayout.LayoutParams introductLabelParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, ScreenUtils.toHeightPx(90));
        introductLabelParams.setMargins(ScreenUtils.toWidthPx(20), 0, ScreenUtils.toWidthPx(20), 0);
        // The introduction and specialty labels share 90-high, side-margined parameters, while
        // their text views below wrap to their content with a left padding of 34.
        introductLabel.setLayoutParams(introductLabelParams);
        specialtyLabel.setLayoutParams(introductLabelParams);
        LinearLayout.LayoutParams introductParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        introductParams.setMargins(0, 0, ScreenUtils.toWidthPx(20), 0);
        introductView.setLayoutParams(introductParams);
        introductView.setPadding(ScreenUtils.toWidthPx(34), ScreenUtils.toHeightPx(20),0, ScreenUtils.toHeightPx(20));
        specialtyView.setLayoutParams(introductParams);
        specialtyView.setPadding(ScreenUtils.toWidthPx(34), ScreenUtils.toHeightPx(20),0, ScreenUtils.toHeightPx(20));
		// Text sizes are applied last, once all views have their layout parameters.
		applyTextSizes();
	}
	
	/**
	 * Any started activity that returns result code 200, whatever the request code, triggers a
	 * fresh request; every other result is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 200) {
			requestDoctorInfo();
		}
	}

	/**
	 * The edit button only opens a confirmation dialog; what its buttons do is left to
	 * EditDoctorInfoClickListener, which is given this activity.
	 */
	@Override
	public void onClick(View v) {
		if (v == editButton) {
				this.setDialogStyle(context
						.getResources().getString(
								R.string.doctor_info_edit_dialog_content),
						context.getResources().getString(
								R.string.doctor_info_edit_dialog_title),
						context.getResources().getString(
								R.string.doctor_info_edit_dialog_button1),
						null,
						context.getResources().getString(
								R.string.doctor_info_edit_dialog_button2),
						new EditDoctorInfoClickListener(this));
		} else if (v == avatarView) {
			// The large viewer gets the URL from getLargeImageUrl together with a "from" tag; a
			// literal "null" avatar passes this check because only emptiness is tested.
			if (!TextUtils.isEmpty(avatarUrl)) {
				Intent intent = new Intent();
				intent.setClass(context, LoadLargerViewActivity.class);
				Bundle data = new Bundle();
				data.putString("from", "DoctorInfoMyActivity");
				String urlString = MobileMedicalApplication
						.getInstance().getLargeImageUrl(this.avatarUrl, "",
								1);
				data.putString("loadimageurl", urlString);
				intent.putExtras(data);
				context.startActivity(intent);
			}
		} 
		else if (v == certificateImageView) {
			// The certificate views pass their stored URL unchanged, the same value used for the
			// thumbnail.
			if (!TextUtils.isEmpty(qualificationCertificateUrl)) {
				Intent intent1 = new Intent();
				intent1.setClass(context, LoadLargerViewActivity.class);
				Bundle data1 = new Bundle();
				data1.putString("from", "DoctorInfoMyActivity");
				data1.putString("loadimageurl",qualificationCertificateUrl);
				intent1.putExtras(data1);
				context.startActivity(intent1);
			}
		}
		else if (v == practiseImageView) {
			if (!TextUtils.isEmpty(practiceCertificateUrl)) {
				Intent intent1 = new Intent();
				intent1.setClass(context, LoadLargerViewActivity.class);
				Bundle data1 = new Bundle();
				data1.putString("from", "DoctorInfoMyActivity");
				data1.putString("loadimageurl",practiceCertificateUrl);
				intent1.putExtras(data1);
				context.startActivity(intent1);
			}
		}else if (v == scanLayout) {
			// The scan screen opens without any check, so it receives doctorInfo as a serializable
			// extra even while that is still null.
			Intent intent = new Intent();
			intent.setClass(context, DoctorInfoMyScanActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("doctorInfo", doctorInfo);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} 
		
		
	}

	/**
	 * Only calls the base class; the data is not requested again on resume, only through initData
	 * and a 200 result.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

}
