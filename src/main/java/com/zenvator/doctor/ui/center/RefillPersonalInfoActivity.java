/*
 * Lets a doctor review and complete a profile and submit it. getLayoutId assigns context and the
 * image options that initHolder and initData rely on. initData loads provinces from a local SQLite
 * district table and then requests the current profile, which applyDoctorInfo copies into the form
 * and the id fields. Location fields cascade from province to city, hospital, first room and
 * second room: cities come from the database, and hospitals and rooms come from network requests
 * whose lists are applied by applyHospitals and applyRooms. Each picker result returns through
 * onActivityResult by request code and clears the choices below it. The save button runs
 * validateAndSubmit, which checks fields in a fixed order before sending one DoctorAddInfoRequest.
 */
package com.zenvator.doctor.ui.center;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.AreaBean;
import com.zenvator.doctor.model.MyDoctorInfoBean;
import com.zenvator.doctor.model.SpecialityBean;
import com.zenvator.doctor.account.DoctorAddInfoRequest;
import com.zenvator.doctor.request.DoctorDetailTask;
import com.zenvator.doctor.request3.FirstRoomListRequest;
import com.zenvator.doctor.request3.HospitalListRequest2;
import com.zenvator.doctor.request3.SecondRoomListRequest2;
import com.zenvator.doctor.ui.consult.LoadLargerViewActivity;
import com.zenvator.doctor.ui.register.AddSpecialityActivity;
import com.zenvator.doctor.ui.register.SelectPictureActivity;
import com.zenvator.doctor.ui.view.MySelectDialogActivity;
import com.zenvator.doctor.utils.AccountUtils;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.IdCardValidator;
import com.zenvator.doctor.utils.OptionLabels;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医生完善个人资料的界面
 */
public class RefillPersonalInfoActivity extends MobileMedicalActivity implements View.OnClickListener {
	/**
	 * The same object as this activity; it is used to build intents, read resources and create
	 * views.
	 */
	Context context;// 上下文语境（环境）
	private TextView sexLabel,certificateTypeLabel,certificateNumLabel,mailLabel;// 各项标签
	// 出生日期
	private Button birthButton;// 选择出生日期
	private TextView birthLabel,birthText;// 出生日期
	private Button saveButton;// 保存
	private EditText introEdit;// 专长及出诊简介
	private TextView goodAtView;// 擅长的领域
	private EditText nameEdit,qualificationCodeEdit,practiceCodeEdit;
	private EditText certificateNumEdit,mailEdit;
	private ImageView qualificationImage;
	private TextView practiceNote,qualificationNote;
	private Button qualificationUploadButton,practiceUploadButton;
	private ImageView practiceImage;
    private RadioGroup sexGroup;
    private RadioButton manRadio,womanRadio;
	/**
	 * Set when the user taps the hospital or a room field while its list is still empty.
	 * applyHospitals and applyRooms open the picker on their own only when this flag and
	 * awaitingLookup are both true, and then reset both. A list fetched by the automatic cascade
	 * therefore fills in data without popping up a dialog.
	 */
	boolean awaitingSelection = false;// 下面几个是用来处理等待网络读取与选择值之间的异步问题
	/**
	 * Set by loadHospitals, loadRooms and loadSecondRooms whenever they actually issue a request,
	 * marking that a list response is outstanding.
	 */
	boolean awaitingLookup = false;
    /**
     * Server code for sex: "1" for the man button and "0" for the woman button. Only the radio
     * group listener in bindListener writes it, so applyDoctorInfo changes it only through the
     * buttons it checks.
     */
    String sex = "0";
    private String certificateNum = "", qualificationCode = "", practiceCode = "";
    private DisplayImageOptions avatarOptions; // 头像加载参数
    private DisplayImageOptions certificateOptions;//证书加载参数
    private TextView certificateTypeView;
    private TextView provinceView,cityView,hospitalView,room2View;
    TextView room1View;
    private TextView clinicalProfView,eduProfView;
	private CircleImageView avatarView;//医生头像
	/**
	 * Profile returned by the detail request; applyDoctorInfo copies its fields into the views and
	 * ids and nothing else reads it.
	 */
	private MyDoctorInfoBean doctorInfo;
	private String doctorName,birthDate,certificateTypeId;
	private String introduction,goodAt;
	private String email;//邮箱地址
	private String roomName = "";
    /**
     * indexZero to indexFour double as cursor column positions in the district queries. Together
     * with indexEleven and indexTwelve they also serve as startActivityForResult request codes;
     * the other request codes are written as literals.
     */
    public final int indexZero = 0, indexOne = 1, indexTwo = 2, indexThree = 3;
    private final int indexFour = 4, indexFive = 5, indexSix = 6, indexSeven = 7,
			indexEight = 8, indexNine = 9, indexTen = 10, indexEleven = 11, indexTwelve = 12;
    
    /**
     * Filled from string array resources in initData and handed to MySelectDialogActivity as
     * TYPE_STRING_ARRAY lists. The picker answers with a "name" and an "id" for the chosen entry.
     */
    private String[] certificateTypes; // 证件类型列表
	private String[] clinicalPositions;// 临床职称列表
    private String[] secondaryPositions;//教研职称列表
    
	private SQLiteDatabase database;
	/**
	 * Lists handed to the pickers. provinces and cities hold AreaBean rows from the database;
	 * hospitals and the room lists hold maps keyed by "Name" plus "hosId" or "roomId". Each list
	 * is cleared when a choice above it changes.
	 */
	private List provinces = new ArrayList(), cities = new ArrayList(), 
			hospitals = new ArrayList();
	List firstRooms = new ArrayList();
	private List secondRooms = new ArrayList(), specialities = new ArrayList();
	/**
	 * Ids of the current location and department choices. An empty string means nothing is chosen,
	 * and the pickers, the load methods and validateAndSubmit all test for that.
	 */
	private String provinceId = "", cityId = "", hospitalId = "";
	String firstRoomId = "";
	/**
	 * teacherTitleId starts at "-2", which validateAndSubmit rejects as not chosen; a picked
	 * teaching title is stored one below its picker index. imageBaseUrl prefixes newly uploaded
	 * practice certificate paths, while qualification paths use DOCTOR_IMAGE_HTTPURL.
	 */
	private String secondRoomId = "", 
			titleId = "", teacherTitleId = "-2", imageBaseUrl = MobileMedicalApplication.getInstance().DOCTORPRACTICE_IMAGE_HTTPURL;
    /**
     * Set once a new image is chosen in onActivityResult. For the two certificates they tell
     * onClick whether the stored url is an uploaded relative path that needs a base url prefix or
     * the full url taken from the profile.
     */
    private boolean avatarChanged = false, qualificationChanged = false, practiceChanged = false;
	/**
	 * Image references sent on submit. They start from the profile and are replaced by the path a
	 * picker returns; an empty qualificationUrl or practiceUrl blocks saving.
	 */
	private String avatarUrl = "", qualificationUrl = "", practiceUrl = "";
	private String doctorId;//医生ID

    /**
     * Callback for the DoctorAddInfoRequest built in validateAndSubmit.
     */
    @SuppressLint("HandlerLeak")
	private Handler submitHandler = new PersonalInfoSaveHandler(this);
    @SuppressLint("HandlerLeak")
	private Handler districtHandler = new PersonalInfoLogoutHandler(this);
    @SuppressLint("HandlerLeak")
	private Handler roomHandler = new RoomSelectHandler(this);//查询科室异步请求回调
    /**
     * Passed to HospitalListRequest2 in requestHospitals.
     */
    @SuppressLint("HandlerLeak")
	Handler hospitalHandler = new PersonalInfoDataHandler(this);
	Handler doctorInfoHandler = new SelfInfoHandler(this);//医生信息请求事件回调
    /**
     * Passed to SecondRoomListRequest2 in requestSecondRooms.
     */
    @SuppressLint("HandlerLeak")
	private Handler secondRoomHandler = new PersonalInfoRefreshHandler(this);

	/**
	 * 请求异步的查询医院列表
	 */
	private void requestHospitals(int areaId) {
		// The city id is handed to the request as a string through handleResponse before execute,
		// with hospitalHandler as its callback.
		HospitalListRequest2 hospitalListRequest = new HospitalListRequest2(hospitalHandler, context);
		hospitalListRequest.handleResponse(String.valueOf(areaId));
		hospitalListRequest.execute();
	}

    /**
     * 查询医院的异步请求回调后数据的显示
     */
	@SuppressWarnings("unchecked")
	void applyHospitals(Object object) {
		// 加载服务器返回的通用列表数据
    	hospitals.clear();
		// The response replaces the whole list, so hospitals from an earlier city never mix with
		// the new ones.
		hospitals.addAll((Collection<? extends Map<String, Object>>) object);
		// Opens the hospital picker directly only when the user tapped the empty hospital field
		// and a lookup was issued. An empty list opens nothing and leaves both flags set.
		if (hospitals.size() > 0 && awaitingSelection && awaitingLookup) {
			Intent intent = new Intent(context, MySelectDialogActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", MySelectDialogActivity.TYPE_LIST_WITH_KEY);
			bundle.putString("old_data_id", hospitalId);
			bundle.putString("id_key", "hosId");
			bundle.putString("title", context.getString(R.string.personal_info_hospital_hint));
			bundle.putSerializable("data", (Serializable) hospitals);									
			intent.putExtras(bundle);
			// Request code 8 routes the choice to the hospital branch of onActivityResult.
			startActivityForResult(intent, 8);
			awaitingSelection = false;
			awaitingLookup = false;
		}

		// A list with exactly one hospital is chosen without asking, and the room lookup starts at
		// once. For example, a city with a single hospital fills the hospital field and moves
		// straight on to loadRooms.
		if (hospitals.size() == 1) {
			hospitalView.setText(((HashMap) hospitals.get(0)).get("Name")
					.toString());
			hospitalId = (String) ((HashMap) hospitals.get(0)).get("hosId");
			loadRooms();
		}

	}
	
	
	/**
	 * 查询二级科室
	 */
	private void requestSecondRooms(String firstRoomId, String hospitalId) {
		// Both ids are needed because second rooms are listed per hospital and first room.
		SecondRoomListRequest2 request = new SecondRoomListRequest2(secondRoomHandler, context);
		request.setHospitalAndFirstRoomIds(hospitalId, firstRoomId);
		request.execute();
	}
    
	/*
	 * 查询个人信息查询回调出来后进行数据的显示
	 */
	@SuppressWarnings("unchecked")
	void applyDoctorInfo(Map<String, Object> map) {		
		//接收个人信息
		doctorInfo = (MyDoctorInfoBean)map.get("user");
		// The "experts" list becomes the current speciality selection, which is passed back to
		// AddSpecialityActivity and submitted with the profile.
		specialities = (List<SpecialityBean>) map.get("experts");
		doctorId = doctorInfo.getDoctorId();
		
		//头像
		avatarUrl = doctorInfo.getAvatar();
		if (avatarUrl != null && !avatarUrl.equals("")) {
			// 根据url获取图片完全路径
			String url = MobileMedicalApplication.getInstance().getAvatarUrl(avatarUrl, "", 1);
			// Clearing the background removes the placeholder behind the circle before the
			// downloaded avatar is drawn. With no avatar url the view keeps its default.
			avatarView.setBackgroundResource(0);
			ImageLoader.getInstance().displayImage(url, avatarView, avatarOptions);         
		}
		
		//资格证书
		qualificationUrl = doctorInfo.getQualificationCertificate();
		// The upload placeholder is set first, so a doctor without a qualification certificate
		// sees it. When a url exists, the image is loaded over it and the upload button switches
		// to the re-upload label; the practice certificate below follows the same pattern.
		qualificationImage.setImageResource(R.drawable.img_upload);
		if (qualificationUrl != null && !qualificationUrl.equals("")) {
			ImageLoader.getInstance().displayImage(qualificationUrl, qualificationImage, certificateOptions);
			qualificationUploadButton.setText(context.getResources().getString(R.string.again_uploading));
			qualificationNote.setText(context.getResources().getString(R.string.personal_info_selectperlist_explain));
		}
		//执业证书
		practiceUrl = doctorInfo.getPracticeCertificate();
		practiceImage.setImageResource(R.drawable.img_upload);
		if (practiceUrl != null && !practiceUrl.equals("")) {
			ImageLoader.getInstance().displayImage(practiceUrl, practiceImage, certificateOptions);
			practiceUploadButton.setText(context.getResources().getString(R.string.again_uploading));
			practiceNote.setText(context.getResources().getString(R.string.personal_info_selectpractiselist_explain));
		}
		
		//性别
		if ("0".equals(doctorInfo.getSex())) {// 女
			manRadio.setChecked(false);
			womanRadio.setChecked(true);
		} else if ("1".equals(doctorInfo.getSex())) {// 男
			manRadio.setChecked(true);
			womanRadio.setChecked(false);
		}
		
		//姓名
		nameEdit.setText(doctorInfo.getDoctorName());
		// Each setSelection puts the cursor at the end of the text just set.
		nameEdit.setSelection(doctorInfo.getDoctorName().length());
		
		//证件类型
		certificateTypeId = doctorInfo.getCerType();		
		// The id is kept for validation, which applies extra checks for types "0" and "1";
		// OptionLabels turns it into the text shown.
		certificateTypeView.setText(OptionLabels.idTypeLabel(certificateTypeId, context));
		
		//资格证编号
		qualificationCodeEdit.setText(doctorInfo.getQualificationCode());
		qualificationCodeEdit.setSelection(doctorInfo.getQualificationCode().length());
		
		//执业证编号
		practiceCodeEdit.setText(doctorInfo.getPracticeCode());
		practiceCodeEdit.setSelection(doctorInfo.getPracticeCode().length());
		
		//专长及出诊简介
		introEdit.setText(doctorInfo.getDoctorDescription());
		introEdit.setSelection(doctorInfo.getDoctorDescription().length());
		
		//生日
		if (!TextUtils.isEmpty(doctorInfo.getBirthday())) {
			// The formatted birthday goes on both the visible button and the off-screen birthText.
			// birthText is what validateAndSubmit reads and submits, while the button text is only
			// checked for emptiness. Without a birthday, both keep their earlier values.
			birthButton.setText(DateUtils.formatDayOfTimestamp(doctorInfo.getBirthday()));
			birthText.setText(DateUtils.formatDayOfTimestamp(doctorInfo.getBirthday()));
		}
		
		//证件号码
		certificateNumEdit.setText(doctorInfo.getCerCode());
		certificateNumEdit.setSelection(doctorInfo.getCerCode().length());
		
		//邮箱
		mailEdit.setText(doctorInfo.getDoctorEmail());
		mailEdit.setSelection(doctorInfo.getDoctorEmail().length());
		
		//擅长的领域
		goodAt = doctorInfo.getDoctorExports();
		// The placeholder string R.string.wu stands in for an empty list, and validateAndSubmit
		// treats that text as empty too.
		if(TextUtils.isEmpty(goodAt)){
			goodAtView.setText(R.string.wu);
		}else{
			goodAtView.setText(goodAt);
		}
		
		//省
		provinceView.setText(doctorInfo.getProvinceName());
		//市
		cityView.setText(doctorInfo.getCityName());
		//医院
		hospitalView.setText(doctorInfo.getHospitalName());
		//一级科室
		room1View.setText(doctorInfo.getFirstRoomName());
		//二级科室
		room2View.setText(doctorInfo.getSecondaryRoomName());
		//临床职称
		clinicalProfView.setText(doctorInfo.getDoctorTitleName());
		//教研职称
		eduProfView.setText(doctorInfo.getTeacherTitleName());
		
		// The original second room name is remembered so that a later second-room choice with the
		// same name keeps the specialities (see request code 10 in onActivityResult).
		roomName = doctorInfo.getSecondaryRoomName();
		// These ids drive the cascading pickers and are what validateAndSubmit checks and sends,
		// so they have to match the names shown above them.
		provinceId = doctorInfo.getProvinceId();
		cityId = doctorInfo.getCityId();
		hospitalId = doctorInfo.getHospitalId();
		firstRoomId = doctorInfo.getFirstRoomId();
		secondRoomId = doctorInfo.getSecondaryRoomId();
		titleId = doctorInfo.getDoctorTitle();
		teacherTitleId = doctorInfo.getTeacherTitle();	
		
	}
	
	
	/**
	 * 请求个人信息的异步查询
	 */
	private void requestDoctorInfo() {
		// The progress dialog is shown before the task starts; the result is delivered to
		// doctorInfoHandler.
		playProgressDialog(context);
		new DoctorDetailTask(context, doctorInfoHandler).execute();		
	}



	/**
	 * 查询科室
	 */
	private void requestRooms(int hospitalId) {
		// A zero id sends nothing. loadRooms parses the id with Integer.parseInt, so hospitalId
		// has to be numeric text before this is reached.
		if (hospitalId != 0) {
			FirstRoomListRequest request = new FirstRoomListRequest(roomHandler, context);
			request.handleResponse(String.valueOf(hospitalId));
			request.execute();
		}
	}
	

	/*
	 * 查询科室回调之后数据的显示
	 */
	@SuppressWarnings("unchecked")
	void applyRooms(Object object) {
		// 加载网络上科室列表数据
		secondRooms.clear();
		// The response replaces secondRooms entirely. It opens the second-room picker (request
		// code 10) only under the same awaitingSelection and awaitingLookup rule as
		// applyHospitals.
		secondRooms.addAll((Collection<? extends Map<String, Object>>) object);
		if (secondRooms.size() > 0 && awaitingSelection && awaitingLookup) {
			Intent intent = new Intent(context, MySelectDialogActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", MySelectDialogActivity.TYPE_LIST_WITH_KEY);
			bundle.putString("old_data_id", secondRoomId);
			bundle.putString("id_key", "roomId");
			bundle.putString("title", context.getString(R.string.personal_info_my_room_hint));
			bundle.putSerializable("data", (Serializable) secondRooms);	
			intent.putExtras(bundle);
			startActivityForResult(intent, 10);
			awaitingSelection = false;
			awaitingLookup = false;

		}
		// A list with a single entry is chosen without asking, filling room2View and secondRoomId.
		if (secondRooms != null && secondRooms.size() == 1) {
			room2View.setText((CharSequence) ((HashMap) secondRooms.get(0)).get("Name"));
			secondRoomId = (String) ((HashMap) secondRooms.get(0)).get("roomId");
		}

	}


	/**
	 * 保存时对资料的验证与提交
	 */
	private void validateAndSubmit(){

        //姓名
        doctorName = nameEdit.getText().toString().trim();
        
        // The date comes from birthText rather than birthButton, because birthText holds the year,
        // month and day joined by "-" that the split below expects. It starts as "1970-01-01" from
        // initData.
        birthDate = birthText.getText().toString().trim();
        //证件号码
        certificateNum = certificateNumEdit.getText().toString().trim();
        //邮箱
        email = mailEdit.getText().toString().trim();
        //资格证编码
        qualificationCode = qualificationCodeEdit.getText().toString().trim();
        //执业证编码
        practiceCode = practiceCodeEdit.getText().toString().trim();
        //专长及出诊简介
		introduction = introEdit.getText().toString().trim();
		//擅长的领域
		goodAt = goodAtView.getText().toString().trim();
        
		//对出生日期进行处理
        String[] birthDays = birthDate.split("-");
        // Three "-" separated parts are required here. The padded copy is used only for the ID
        // card comparison; for example, "1985-3-7" becomes "19850307", while birthDate itself is
        // submitted as read.
        String year = birthDays[0];
        String month = birthDays[1];
        String day = birthDays[2];
        if(month.length()==1){
        	month = "0" + month;
        }
        if(day.length()==1){
        	day = "0" + day;
        }
        StringBuffer strBirthDate = new StringBuffer();
        strBirthDate.append(year).append(month).append(day);
        
        // Checks run in a fixed order and stop at the first failure, showing a single toast;
        // nothing is sent unless every check passes. The name must be 2 to 10 characters long
        // after trimming.
        if (TextUtils.isEmpty(doctorName)) {// 姓名为空
            playShortToast(R.string.doctor_info_name_null_toast);
        } else if (doctorName.length() > 10) {// 姓名长度大于10个字符
            playShortToast(R.string.doctor_info_name_too_long_toast);
        } else if (doctorName.length() < 2) {// 姓名长度小于2个字符
            playShortToast(R.string.doctor_info_name_too_short_toast);
        } else if (TextUtils.isEmpty(birthButton.getText())) {// 出生日期为空
            playShortToast(R.string.doctor_info_birth_null_toast);
        } else if (TextUtils.isEmpty(certificateTypeView.getText().toString())) {
            playShortToast(context.getResources().getString(R.string.certificate_type_not_null_toast));// 证件类型为空
        } else if (TextUtils.isEmpty(certificateNum)) {// 证件号码为空
            playShortToast(R.string.doctor_info_certificate_num_null_toast);
        } else {
        	// Type "0" needs a valid ID card number whose embedded birth date matches the padded
        	// date above. Each failure returns before the remaining checks.
        	if ("0".equals(certificateTypeId)) {// 身份证类型
        		// 证件号输入有误验证
                if (!IdCardValidator.isValidIdCard(certificateNum)) {
                    playShortToast(R.string.cardnumber_format_error_toast);
                    return;
                }
                // 出生日期与身份证上的出生日期是否吻合的验证
                if(!AccountUtils.isBirthMatchIdCard(strBirthDate.toString(), certificateNum)){
                	playShortToast(R.string.birth_and_card_error_toast);
                    return;
                }
            }
        	// Type "1" only limits the number to 18 characters; other types get no format check.
        	if ("1".equals(certificateTypeId)) {// 军官证类型
                if (certificateNum.length() > 18) {// 军官证号码长度大于18个字符
                    playShortToast(R.string.officer_cardnumber_format_error_toast);
                    return;
                }
            }
            // Email is optional, so only a non-empty address is checked for format. After that,
            // both certificate images and codes, the province and city, the hospital, the second
            // room and both titles must be set. The first room is neither checked nor sent; only
            // the second room id is.
            if (!TextUtils.isEmpty(email) && !AccountUtils.isValidEmail(email)) {// 邮箱地址验证
                playShortToast(R.string.emailaddress_error_toast);//邮箱格式不正确
            } else if (TextUtils.isEmpty(qualificationUrl)) {
                playShortToast(R.string.doctor_info_selectperlist_null_toast);// 未上传资格证书
            }else if (TextUtils.isEmpty(qualificationCode)) {
                playShortToast(R.string.doctor_info_quapicnum_null_toast);// 医生资格证书编码为空
            } else if (TextUtils.isEmpty(practiceUrl)) {
                playShortToast(R.string.doctor_info_selectpractiselist_null_toast);// 未上传执业证书
            }else if (TextUtils.isEmpty(practiceCode)) {
                playShortToast(R.string.doctor_info_practisenum_null_toast);//执业医师编码为空
            }  else if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId) ){
            	playShortToast(R.string.doctor_info_province_city_county_list_null_toast);// 省或市为空
            } else if (TextUtils.isEmpty(hospitalId)) {
            	playShortToast(R.string.doctor_info_hospital_null_toast);//所在医院为空
            } else if (TextUtils.isEmpty(secondRoomId)) {
            	playShortToast(R.string.doctor_info_room_null_toast);//所在科室为空
            } else if (TextUtils.isEmpty(titleId)) {
            	playShortToast(R.string.doctor_info_position_null_toast);//临床职务为空
            } else if (TextUtils.isEmpty(teacherTitleId) || "-2".equals(teacherTitleId)) {
            	// The initial "-2" means no teaching title was picked, so it fails like an empty
            	// id and shows the same toast as a missing clinical title.
            	playShortToast(R.string.doctor_info_position_null_toast);//教学职务为空
            } else if (TextUtils.isEmpty(goodAt) || context.getResources().getString(R.string.wu).equals(goodAt) || "".equals(goodAt)){
                // The R.string.wu placeholder written by applyDoctorInfo counts as no speciality
                // chosen.
                playShortToast(R.string.doctor_info_description_null_toast);//擅长的领域为空
			} else {
                     // All checks have passed. The collected values, the ids chosen through the
                     // pickers and the selected specialities go into one request, whose result
                     // arrives on submitHandler.
                     DoctorAddInfoRequest add = new DoctorAddInfoRequest(submitHandler, context);
                     add.setDoctorInfo(avatarUrl, doctorName, sex, birthDate, certificateTypeId, certificateNum,
                             email,qualificationUrl, qualificationCode,practiceUrl,practiceCode,
                             provinceId, cityId, hospitalId,secondRoomId,titleId,teacherTitleId,introduction,goodAt);
                     add.setSpecialities(specialities);
                     add.execute();
                     playProgressDialog(context, false);
                }
          }
	}
	


	/**
	 * 加载数据库城市信息
	 */
	private void loadCities() {
		cities.clear();
		// Cities are district rows whose upid equals the chosen province id. The query is rerun on
		// each call and replaces the earlier list.
		Cursor cursor = database.rawQuery(
				"select * from pre_common_district where upid = ?",
				new String[] { String.valueOf(provinceId) });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				AreaBean item = new AreaBean();
				// Columns are read by position, so the table's first five columns map to id, name,
				// level, parent id and use type in that order; the province query in initData uses
				// the same mapping.
				item.setAreaId(cursor.getString(indexZero));
				item.setAreaName(cursor.getString(indexOne));
				item.setAreaLevel(cursor.getString(indexTwo));
				item.setAreaUpid(cursor.getString(indexThree));
				item.setAreaUseType(cursor.getString(indexFour));				
				cities.add(item);
			}
			cursor.close();
		}
		// A province with exactly one city selects it and continues into loadHospitals. The
		// cascade can therefore run down several levels without the user opening a picker.
		if (cities.size() == 1) {
			cityView.setText(((AreaBean) cities.get(0)).getAreaName().toString());
			cityId = ((AreaBean) cities.get(0)).getAreaId();
			loadHospitals();
		}

	}

	/**
	 * 加载网络上的医院列表数据
	 */
	private void loadHospitals() {
		// An empty cityId skips the request. Integer.parseInt requires cityId to be numeric.
		if (cityId != null && !TextUtils.isEmpty(cityId)) {
			// Marks the outstanding request; the response opens the picker only if a tap has also
			// set awaitingSelection.
			awaitingLookup = true;
			requestHospitals(Integer.parseInt(cityId));
		}
	}

	/**
	 * 加载网络上的科室列表数据
	 */
	private void loadRooms() {
		// The same rule applies to the hospital: nothing is requested until a hospital is chosen.
		if (hospitalId != null && !TextUtils.isEmpty(hospitalId)) {
			awaitingLookup = true;
			requestRooms(Integer.parseInt(hospitalId));
		}
	}
	

	/**
	 * 加载网络上的二级科室列表数据
	 */
	final void loadSecondRooms() {
		// Second rooms need both a first room and a hospital. Without either, the call does
		// nothing and awaitingLookup stays as it was.
		if (!TextUtils.isEmpty(firstRoomId) && !TextUtils.isEmpty(hospitalId)) {
			awaitingLookup = true;
			requestSecondRooms(firstRoomId, hospitalId);
		}
	}
	

	
	//设置文字以及按钮的尺寸
	public void applyTextStyles() {
		// 标签
		TextView tvNameLabel = (TextView) findViewById(R.id.tv_doctor_info_name_label);
		// Sizes go through ScreenUtils.setTextSize: 32 for labels and fields, 30 for the two
		// upload buttons and 38 for the save button. The views must already be found, which is why
		// initHolder calls this method last.
		ScreenUtils.setTextSize(tvNameLabel, 32);
		// 保存按钮
		ScreenUtils.setTextSize(saveButton, 38);
		// 姓名
		ScreenUtils.setTextSize(nameEdit, 32);
		//标签性别
		ScreenUtils.setTextSize(sexLabel, 32);
		// 出生日期
		ScreenUtils.setTextSize(birthButton, 32);
		//标签出生日期
		ScreenUtils.setTextSize(birthLabel, 32);
		//标签证件类型
		ScreenUtils.setTextSize(certificateTypeLabel, 32);
		//证件类型
		ScreenUtils.setTextSize(certificateTypeView, 32);
		// 证件号码
		ScreenUtils.setTextSize(certificateNumLabel, 32);
		//证件号码
		ScreenUtils.setTextSize(certificateNumEdit, 32);
		// 邮箱
		ScreenUtils.setTextSize(mailLabel, 32);
		//邮箱
		ScreenUtils.setTextSize(mailEdit, 32);
		// 资格证书
		TextView tvQualificationCertificateLabel = (TextView) findViewById(R.id.tv_doctor_info_qualification_certificate_label);
		ScreenUtils.setTextSize(tvQualificationCertificateLabel, 32);
		// 执业证书
		TextView tvPractisingCertificateLabel = (TextView) findViewById(R.id.tv_doctor_info_practising_certificate_label);
		ScreenUtils.setTextSize(tvPractisingCertificateLabel, 32);
		ScreenUtils.setTextSize(qualificationNote, 32);
		ScreenUtils.setTextSize(qualificationUploadButton, 30);
		ScreenUtils.setTextSize(qualificationCodeEdit, 32);
		ScreenUtils.setTextSize(practiceNote, 32);
		ScreenUtils.setTextSize(practiceUploadButton, 30);
		ScreenUtils.setTextSize(practiceCodeEdit, 32);
		// 省
		TextView tvProvinceLabel = (TextView) findViewById(R.id.tv_doctor_info_province_label);
		ScreenUtils.setTextSize(tvProvinceLabel, 32);
		// 市
		TextView tvCityLabel = (TextView) findViewById(R.id.tv_doctor_info_city_label);
		ScreenUtils.setTextSize(tvCityLabel, 32);
		// 县
		TextView tvCountyLabel = (TextView) findViewById(R.id.tv_doctor_info_county_label);
		ScreenUtils.setTextSize(tvCountyLabel, 32);
		// 所在医院
		TextView tvHospitalLabel = (TextView) findViewById(R.id.tv_doctor_info_hospital_label);
		ScreenUtils.setTextSize(tvHospitalLabel, 32);
		// 一级科室
		TextView tvRoom1Label = (TextView) findViewById(R.id.tv_doctor_info_room1_label);
		ScreenUtils.setTextSize(tvRoom1Label, 32);
		// 二级科室
		TextView tvRoom2Label = (TextView) findViewById(R.id.tv_doctor_info_room2_label);
		ScreenUtils.setTextSize(tvRoom2Label, 32);
		ScreenUtils.setTextSize(provinceView, 32);
		ScreenUtils.setTextSize(cityView, 32);
		ScreenUtils.setTextSize(hospitalView, 32);
		ScreenUtils.setTextSize(room1View, 32);
		ScreenUtils.setTextSize(room2View, 32);
		//临床职称
		TextView tvClinicalProfessionalLabel = (TextView) findViewById(R.id.tv_doctor_info_clinical_professional_label);
		ScreenUtils.setTextSize(tvClinicalProfessionalLabel, 32);
		// 教研职称
		TextView tvEduProfessionalLabel = (TextView) findViewById(R.id.tv_doctor_info_edu_professional_label);
		ScreenUtils.setTextSize(tvEduProfessionalLabel, 32);
		//临床职称
		ScreenUtils.setTextSize(clinicalProfView, 32);
		//教研职务
		ScreenUtils.setTextSize(eduProfView, 32);
		// 专长及出诊介绍
		TextView tvIntroductionSpecalityLabel = (TextView) findViewById(R.id.tv_doctor_info_introduction_specialty_label);
		ScreenUtils.setTextSize(tvIntroductionSpecalityLabel, 32);
		//擅长的领域
		TextView tvGoodAtIllnesslabel = (TextView) findViewById(R.id.tv_doctor_info_good_at_illness_label);
		ScreenUtils.setTextSize(tvGoodAtIllnesslabel, 32);
		ScreenUtils.setTextSize(introEdit, 32);
		ScreenUtils.setTextSize(goodAtView, 32);
	}
	
	
    /**
     * 事件绑定的函数
     */
    @Override
    public void bindListener() {
		// Every clickable view shares this activity as its listener, and onClick tells them apart
		// by identity.
		birthButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		qualificationUploadButton.setOnClickListener(this);
		practiceUploadButton.setOnClickListener(this);
		certificateTypeView.setOnClickListener(this);
        provinceView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        hospitalView.setOnClickListener(this);
        room1View.setOnClickListener(this);
        room2View.setOnClickListener(this);
        clinicalProfView.setOnClickListener(this);
        eduProfView.setOnClickListener(this);
        qualificationImage.setOnClickListener(this);
        practiceImage.setOnClickListener(this);
        goodAtView.setOnClickListener(this);
		saveButton.setOnClickListener(this);
        // Keeps sex in step with the checked button, including buttons checked in code by
        // applyDoctorInfo.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_doctor_info_sex_man) {
                    sex = "1";
                } else if (checkedId == R.id.rb_doctor_info_sex_women) {
                    sex = "0";
                }
            }
        });

	}

    /**
     * 设置显示布局的函数
     */
    @Override
    public int getLayoutId() {
        // context has to be assigned here, before initHolder creates birthText with it and before
        // initData reads resources through it.
        context = this;
        // Avatars fall back to the default doctor icon when the url is empty or loading fails.
        // Both option sets cache on disk but not in memory and decode as RGB_565.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_doctor)
                .showImageOnFail(R.drawable.icon_default_doctor)
                .cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();// 头像加载参数
		// Certificate thumbnails also show the generic picture while loading, not only for empty
		// or failed urls.
		certificateOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic_moren)
				.showImageOnLoading(R.drawable.pic_moren)
				.showImageOnFail(R.drawable.pic_moren)
				.cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();//证书加载参数
        return R.layout.activity_complete_doctor_info;
    }

    /**
     * 初始化数据并请求医生信息
     */
    @Override
    public void initData() {
		// The three arrays supply the picker entries for certificate type, clinical title and
		// teaching title.
		certificateTypes = context.getResources().getStringArray(R.array.certificate_type_array);//证件类型
		clinicalPositions = context.getResources().getStringArray(R.array.doc_position_item);//临床职称
        secondaryPositions = context.getResources().getStringArray(R.array.doc_position_two_item);//教研职称
        // This default means the birth date split in validateAndSubmit has three parts even when
        // the profile carries no birthday.
        birthText.setText("1970-01-01");//生日
        certificateNumEdit.setEnabled(true);
        
		//从本地数据库加载省份列表
		database = SQLiteDatabase.openOrCreateDatabase("/data/data/"+ "com.zenvator.doctor" + "/databases/" + "mobile_medical.db", null);
		// Provinces are the district rows with upid 0. They are read only here, which is why the
		// province picker opens only when this list is non-empty.
		Cursor cursor = database.rawQuery("select * from pre_common_district where upid = 0", null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				AreaBean item = new AreaBean();
				item.setAreaId(cursor.getString(indexZero));
				item.setAreaName(cursor.getString(indexOne));
				item.setAreaLevel(cursor.getString(indexTwo));
				item.setAreaUpid(cursor.getString(indexThree));
				item.setAreaUseType(cursor.getString(indexFour));
				provinces.add(item);
			}
			cursor.close();
		}
		
		saveButton.setText(context.getResources().getString(R.string.save));
		
		requestDoctorInfo();
    }

    /**
     * 初始化界面上的各个控件
     */
    @Override
    public void initHolder() {
		setSubPageTitle(R.string.activity_personalinfo_refill_title, true);
		nameEdit = (EditText) findViewById(R.id.et_doctor_info_name);
		sexLabel = (TextView) findViewById(R.id.tv_doctor_info_sex_label);
		sexGroup = (RadioGroup) findViewById(R.id.rg_doctor_info_sex);
		manRadio = (RadioButton) findViewById(R.id.rb_doctor_info_sex_man);
		womanRadio = (RadioButton) findViewById(R.id.rb_doctor_info_sex_women);
		birthLabel = (TextView) findViewById(R.id.tv_doctor_info_birth_label);
		birthButton = (Button) findViewById(R.id.tv_doctor_info_birth);
		// birthText is never attached to the layout; it only carries the date value between the
		// date dialog and validateAndSubmit.
		birthText = new TextView(context);
		avatarView = (CircleImageView) findViewById(R.id.iv_doctor_info_header);
		certificateTypeLabel = (TextView) findViewById(R.id.tv_doctor_info_certificate_type_label);
		certificateTypeView = (TextView) findViewById(R.id.tv_doctor_info_certificate_type);
		certificateNumLabel = (TextView) findViewById(R.id.tv_doctor_info_certificate_num_label);
		certificateNumEdit = (EditText) findViewById(R.id.et_doctor_info_certificate_num);
		mailLabel = (TextView) findViewById(R.id.tv_doctor_info_mail_label);
		mailEdit = (EditText) findViewById(R.id.et_doctor_info_mail);
		qualificationImage = (ImageView) findViewById(R.id.iv_doctor_info_qualification_certificate);
		qualificationNote = (TextView) findViewById(R.id.tv_doctor_info_qualification_certificate_note);
		qualificationUploadButton = (Button) findViewById(R.id.btn_doctor_info_qualification_certificate_uplode);
		qualificationCodeEdit = (EditText) findViewById(R.id.et_doctor_info_qualification_certificate_encode);
		practiceImage = (ImageView) findViewById(R.id.iv_doctor_info_practising_certificate);
		practiceNote = (TextView) findViewById(R.id.tv_doctor_info_practising_certificate_note);
		practiceUploadButton = (Button) findViewById(R.id.btn_doctor_info_practising_certificate_upload);
		practiceCodeEdit = (EditText) findViewById(R.id.et_doctor_info_practising_certificate_encode);
        provinceView = (TextView) findViewById(R.id.tv_doctor_info_province);
        cityView = (TextView) findViewById(R.id.tv_doctor_info_city);
        hospitalView = (TextView) findViewById(R.id.tv_doctor_info_hospital);
        room1View = (TextView) findViewById(R.id.tv_doctor_info_room1);
        room2View = (TextView) findViewById(R.id.tv_doctor_info_room2);
        clinicalProfView = (TextView) findViewById(R.id.tv_doctor_info_clinical_professional);
        eduProfView = (TextView) findViewById(R.id.tv_doctor_info_edu_professional);
        
		saveButton = (Button) findViewById(R.id.btn_doctor_info_save_back);
		introEdit = (EditText)findViewById(R.id.et_doctor_info_introduction_specialty);
		goodAtView = (TextView)findViewById(R.id.tv_doctor_info_good_at_illness);
		
		// Layout params and text sizes are applied only after every view field above is assigned,
		// because both methods use those fields.
		initLayoutParams();
		applyTextStyles();

    }

    /**
     * 设置控件的尺寸
     */
    @Override
    public void initLayoutParams() {
        // 更改按钮
        LayoutParams lp = new LayoutParams(ScreenUtils.scaleWidth(154), ScreenUtils.scaleHeight(57));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.leftMargin = ScreenUtils.scaleWidth(16);
		qualificationUploadButton.setLayoutParams(lp);
		practiceUploadButton.setLayoutParams(lp);
        // 资格证照片
        lp = new LayoutParams(ScreenUtils.scaleWidth(112), ScreenUtils.scaleHeight(90));
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.tv_doctor_info_qualification_certificate_label);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.setMargins(ScreenUtils.scaleWidth(16), ScreenUtils.scaleHeight(4), 0, 0);
        qualificationImage.setLayoutParams(lp);
        // 执业证照片
        lp = new LayoutParams(ScreenUtils.scaleWidth(112), ScreenUtils.scaleHeight(90));
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.tv_doctor_info_practising_certificate_label);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.setMargins(ScreenUtils.scaleWidth(16), ScreenUtils.scaleHeight(4), 0, 0);
        practiceImage.setLayoutParams(lp);
        // 头像
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(190), ScreenUtils.scaleWidth(190));
        llp.setMargins(0, ScreenUtils.scaleWidth(46), 0, ScreenUtils.scaleHeight(32));
        avatarView.setLayoutParams(llp);
        // 设置各个信息栏的参数
        llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(90));
        llp.leftMargin = ScreenUtils.scaleWidth(20);
        llp.rightMargin = ScreenUtils.scaleWidth(20);
        findViewById(R.id.layout_doctor_info_name).setLayoutParams(llp);
        findViewById(R.id.layout_doctor_info_sex).setLayoutParams(llp);
        findViewById(R.id.layout_doctor_info_birth).setLayoutParams(llp);
        findViewById(R.id.layout_doctor_info_certificate_type).setLayoutParams(llp);
        findViewById(R.id.layout_doctor_info_certificate_num).setLayoutParams(llp);
        findViewById(R.id.layout_doctor_info_mail).setLayoutParams(llp);
        findViewById(R.id.layout_doctor_info_province).setLayoutParams(llp);
        findViewById(R.id.layout_doctor_info_city).setLayoutParams(llp);
        findViewById(R.id.layout_doctor_info_county).setLayoutParams(llp);
        findViewById(R.id.layout_doctor_info_hospital).setLayoutParams(llp);
        findViewById(R.id.layout_doctor_info_room1).setLayoutParams(llp);
        findViewById(R.id.layout_doctor_info_room2).setLayoutParams(llp);
        findViewById(R.id.layout_doctor_info_clinical_professional).setLayoutParams(llp);
        findViewById(R.id.layout_doctor_info_edu_professional).setLayoutParams(llp);
        qualificationCodeEdit.setLayoutParams(llp);
		practiceCodeEdit.setLayoutParams(llp);
		//资格证与执业左右边界
        findViewById(R.id.layout_doctor_info_qualification_certificate).setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
        findViewById(R.id.layout_doctor_info_practising_certificate).setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
		//专家领域与出诊简介左右边界
        findViewById(R.id.layout_doctor_info_introduction_specialty).setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
        findViewById(R.id.layout_doctor_info_good_at_illness).setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
        
        LinearLayout.LayoutParams lpSpeciality = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        		ScreenUtils.scaleHeight(90));  
        findViewById(R.id.layout_doctor_info_good_at_illness_label).setLayoutParams(lpSpeciality);
        findViewById(R.id.tv_doctor_info_introduction_specialty_label).setLayoutParams(lpSpeciality);

		LinearLayout.LayoutParams lpIntroSpeciality = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		goodAtView.setLayoutParams(lpIntroSpeciality);
		goodAtView.setPadding(ScreenUtils.scaleWidth(34), ScreenUtils.scaleHeight(20), 0, ScreenUtils.scaleHeight(20));
		introEdit.setLayoutParams(lpIntroSpeciality);
		introEdit.setPadding(ScreenUtils.scaleWidth(34), ScreenUtils.scaleHeight(20), 0, ScreenUtils.scaleHeight(20));
        
        LinearLayout.LayoutParams longLineLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(1)); // 长线
        longLineLayoutParams.topMargin = ScreenUtils.scaleHeight(40);
        findViewById(R.id.view_doctor_info_long_line2).setLayoutParams(longLineLayoutParams);
        findViewById(R.id.view_doctor_info_long_line4).setLayoutParams(longLineLayoutParams);
        findViewById(R.id.view_doctor_info_long_line6).setLayoutParams(longLineLayoutParams);
        findViewById(R.id.view_doctor_info_long_line8).setLayoutParams(longLineLayoutParams);
        findViewById(R.id.view_doctor_info_long_line0).getLayoutParams().height = ScreenUtils.scaleHeight(1);
        findViewById(R.id.view_doctor_info_long_line1).getLayoutParams().height = ScreenUtils.scaleHeight(1);
        findViewById(R.id.view_doctor_info_long_line3).getLayoutParams().height = ScreenUtils.scaleHeight(1);
        findViewById(R.id.view_doctor_info_long_line5).getLayoutParams().height = ScreenUtils.scaleHeight(1);
        findViewById(R.id.view_doctor_info_long_line7).getLayoutParams().height = ScreenUtils.scaleHeight(1);
        findViewById(R.id.view_doctor_info_long_line9).getLayoutParams().height = ScreenUtils.scaleHeight(1);
        // Short lines are inset by 20 on the left only.
        LinearLayout.LayoutParams shortLineLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(1)); // 短线
        shortLineLayoutParams.leftMargin = ScreenUtils.scaleWidth(20);
        findViewById(R.id.view_doctor_info_line00).setLayoutParams(shortLineLayoutParams);
        findViewById(R.id.view_doctor_info_line0).setLayoutParams(shortLineLayoutParams);
        findViewById(R.id.view_doctor_info_line1).setLayoutParams(shortLineLayoutParams);
        findViewById(R.id.view_doctor_info_line2).setLayoutParams(shortLineLayoutParams);
        findViewById(R.id.view_doctor_info_line3).setLayoutParams(shortLineLayoutParams);
        findViewById(R.id.view_doctor_info_line4).setLayoutParams(shortLineLayoutParams);
        findViewById(R.id.view_doctor_info_line5).setLayoutParams(shortLineLayoutParams);
        findViewById(R.id.view_doctor_info_line6).setLayoutParams(shortLineLayoutParams);
        findViewById(R.id.view_doctor_info_line7).setLayoutParams(shortLineLayoutParams);
        findViewById(R.id.view_doctor_info_line8).setLayoutParams(shortLineLayoutParams);
        findViewById(R.id.view_doctor_info_line9).setLayoutParams(shortLineLayoutParams);
        findViewById(R.id.view_doctor_info_line10).setLayoutParams(shortLineLayoutParams);
        findViewById(R.id.view_doctor_info_line11).setLayoutParams(shortLineLayoutParams);
        
        // 保存按钮
        LinearLayout.LayoutParams btnSaveLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(650),
                ScreenUtils.scaleHeight(90));
        btnSaveLayoutParams.setMargins(ScreenUtils.scaleWidth(34), ScreenUtils.scaleHeight(43), ScreenUtils.scaleWidth(34), ScreenUtils.scaleHeight(100));
        saveButton.setLayoutParams(btnSaveLayoutParams);
    }

    /**
     * 处理选择与拍照的数据显示
     */
    @SuppressWarnings("unchecked")
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only RESULT_OK is handled, so a cancelled picker leaves every field untouched. Request
    	// codes: 0 certificate type, 1 avatar, 2 and 3 certificates, 4 specialities, 5 province, 6
    	// city, 8 hospital, 9 first room, 10 second room, 11 and 12 titles.
    	switch (resultCode) {
		case Activity.RESULT_OK:
			if (requestCode == indexZero) {
			    // 证件类型列表的选择
				Bundle bundle = data.getExtras();
				String name = bundle.getString("name");
				certificateTypeView.setText(name);
				certificateTypeId = bundle.getString("id");
				
			}else if (indexOne == requestCode) {
				// 头像图片的选择
				avatarUrl = data.getExtras().getString("data");
				if (!TextUtils.isEmpty(avatarUrl)) {
					avatarView.setBackgroundResource(0);
					avatarChanged = true;
					// 根据url获取图片完全路径
					String url = MobileMedicalApplication.getInstance().getAvatarUrl(avatarUrl, "", 1);
					ImageLoader.getInstance().displayImage(url, avatarView, avatarOptions);
				}
			}else if (2 == requestCode) {
				// 资格证书图片的选择
                qualificationUrl = data.getExtras().getString("data");
                if (!TextUtils.isEmpty(qualificationUrl)) {
					qualificationChanged = true;
                	ImageLoader.getInstance().displayImage(
                			MobileMedicalApplication.getInstance().DOCTOR_IMAGE_HTTPURL+qualificationUrl,
                			qualificationImage, certificateOptions);
                }
			}else if (3 == requestCode) {
				// 执业证书图片的选择
				practiceUrl = data.getExtras().getString("data");
                if (!TextUtils.isEmpty(practiceUrl)) {
					practiceChanged = true;
                	ImageLoader.getInstance().displayImage(
                			imageBaseUrl + practiceUrl,
                			practiceImage, certificateOptions);
                }
			}else if (indexFour == requestCode) {
				// 添加擅长疾病或技能
				Bundle bundle = data.getExtras();
				specialities.clear();
				// The returned list replaces the selection. The displayed text is each icd name
				// followed by a space; for example, names A and B give "A B ", and
				// validateAndSubmit trims the trailing space.
				specialities = (List<SpecialityBean>)bundle.getSerializable("select_speciality");
				StringBuffer specialName = new StringBuffer();
				if(specialities.size() == 0 || specialities == null){
					goodAtView.setText("");
				}else{
					int size = specialities.size();
					for(int i=0; i<size; i++){
						specialName.append(((SpecialityBean) specialities.get(i)).getIcdName() + " ");
					}
					goodAtView.setText(specialName.toString());
				}
			} else if (5 == requestCode) {
				// 省份
				AreaBean item = (AreaBean) data.getExtras().getSerializable("data");
				if (item != null) {
					provinceView.setText(item.getAreaName().toString());
					String str = item.getAreaId();
					// A different province clears every choice below it, including the
					// specialities tied to the old second room; choosing the same province keeps
					// them. loadCities runs either way, so the city list matches the province.
					if (!provinceId.equals(str)) {
						provinceId = str;
						cityView.setText(null);
						hospitalView.setText(null);
						room1View.setText(null);
						room2View.setText(null);
						hospitals.clear();
						firstRooms.clear();
						secondRooms.clear();
						specialities.clear();
						goodAtView.setText("");
						cityId = "";
						hospitalId = "";
						firstRoomId = "";
						secondRoomId = "";
					}
					loadCities();	
				}
			} else if (6 == requestCode) {
				// 市
				AreaBean item = (AreaBean) data.getExtras().getSerializable("data");
				if (item != null) {
					cityView.setText(item.getAreaName().toString());
					String str = item.getAreaId();
					// The city works the same way: a new city clears the hospital and rooms.
					// loadHospitals then fetches the city's hospitals without opening a picker,
					// unless awaitingSelection is set.
					if (!cityId.equals(str)) {
						cityId = str;
						hospitalView.setText(null);
						room1View.setText(null);
						room2View.setText(null);
						hospitals.clear();
						firstRooms.clear();
						secondRooms.clear();
						specialities.clear();
						goodAtView.setText("");
						hospitalId = "";
						firstRoomId = "";
						secondRoomId = "";
					}
					loadHospitals();			
				}			
			} else if (8 == requestCode) {
				// 医院
				Map<String, Object> item = (Map<String, Object>) data.getExtras()
						.getSerializable("data");
				if (item != null) {
					// Unlike province and city, a hospital choice resets both rooms and the
					// specialities even when the same hospital is picked again. loadRooms then
					// starts the room lookup.
					hospitalView.setText((CharSequence) item.get("Name"));
					hospitalId = (String) item.get("hosId");
					room1View.setText(null);
					room2View.setText(null);
					firstRooms.clear();
					secondRooms.clear();
					specialities.clear();
					goodAtView.setText("");
					firstRoomId = "";
					secondRoomId = "";
					loadRooms();
				}

			} else if (9 == requestCode) {
				// 所属科室
				Map<String, Object> item = (Map<String, Object>) data.getExtras()
						.getSerializable("data");
				// A first room choice clears the second room and the specialities, then requests
				// the second rooms for this hospital and first room.
				if (item != null) {
					room1View.setText((CharSequence) item.get("Name"));
					firstRoomId = (String) item.get("roomId");
					room2View.setText(null);
					secondRooms.clear();
					specialities.clear();
					goodAtView.setText("");
					secondRoomId = "";
					loadSecondRooms();
				}
            } else if (10 == requestCode) {
                //所属二级科室
                Map<String, Object> item = (Map<String, Object>) data.getExtras()
                        .getSerializable("data");
                // The two ifs below have no braces, so the name test runs only for a non-empty
                // secondRoomId. If the chosen name equals roomName from the profile, the
                // specialities are kept. Otherwise they are cleared, because the speciality picker
                // is scoped by the second room id.
                if  (item != null) {
                	room2View.setText((CharSequence) item.get("Name"));
                    secondRoomId = (String) item.get("roomId");
                    if(secondRoomId != null && !TextUtils.isEmpty(secondRoomId))
                    	if(roomName.equals(room2View.getText())){//未修改
                    		
                    	}else{
                    		specialities.clear();
    						goodAtView.setText("");
                    	}
                }
            } else if (indexEleven == requestCode){
            	//临床职称
            	Bundle bundle = data.getExtras();
				String name = bundle.getString("name");
				clinicalProfView.setText(name);
				titleId = bundle.getString("id");
				
            } else if(indexTwelve == requestCode){
            	//教研职称
            	Bundle bundle = data.getExtras();
				String name = bundle.getString("name");
				eduProfView.setText(name);
				// Picker ids "0" to "4" are stored as "-1" to "3"; for example, picker id "2" is
				// saved as "1". Any other id leaves teacherTitleId unchanged.
				String teacherTitle = bundle.getString("id");
				if("0".equals(teacherTitle)){
					teacherTitleId = "-1";
				}else if("1".equals(teacherTitle)){
					teacherTitleId = "0";
				}else if("2".equals(teacherTitle)){
					teacherTitleId = "1";
				}else if("3".equals(teacherTitle)){
					teacherTitleId = "2";
				}else if("4".equals(teacherTitle)){
					teacherTitleId = "3";
				}
            }
            break;
		}
    }

	/*
	 *对各个按钮需要响应的方法进行监听
	 */
	@Override
	public void onClick(View v) {
		// Each picker receives the current id as "old_data_id" and answers through
		// onActivityResult under the request code given here.
		if (v == certificateTypeView) {
			//证件类型选择框
			Intent intent = new Intent(context, MySelectDialogActivity.class);
			Bundle bundle = new Bundle();// 用来向选择面板传递参数
			bundle.putInt("type",MySelectDialogActivity.TYPE_STRING_ARRAY);
			bundle.putString("old_data_id", certificateTypeId);
			bundle.putString("title",context.getString(R.string.personal_info_certificate_type_hint));
			bundle.putStringArray("data", certificateTypes);
			intent.putExtras(bundle);
			startActivityForResult(intent, indexZero);
			
		}else if (v == birthButton) {
			// 出生日期
			showDateDialogNew(birthButton, birthText);
		}else if (v == avatarView) {
			//头像的上传
			Intent intent = new Intent(context, SelectPictureActivity.class);
			// SelectPictureActivity learns which upload this is from the "from" flag. The three
			// uploads differ only in that flag and in the request code.
			Bundle bundle = new Bundle();
			bundle.putString("from", SelectPictureActivity.uploadAvatarFlag);
			intent.putExtras(bundle);
			startActivityForResult(intent, indexOne);
			
		}else if (v == qualificationUploadButton) {
			//资格证的上传
			Intent intent = new Intent(context, SelectPictureActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("from", SelectPictureActivity.uploadQualificationsFlag);
			intent.putExtras(bundle);
			startActivityForResult(intent, 2);
			
		} else if (v == practiceUploadButton) {
			//执业证书的上传
			Intent intent = new Intent(context, SelectPictureActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("from", SelectPictureActivity.uploadPracticeFlag);
			intent.putExtras(bundle);
			startActivityForResult(intent, 3);
			
		} else if (v == provinceView) {
			//省份
			if(provinces.size()>0){
				// The province and city pickers use the literal type 1 with AreaBean data.
				// Hospitals and rooms use TYPE_LIST_WITH_KEY with an "id_key" instead.
				Intent intent = new Intent(context, MySelectDialogActivity.class);
				Bundle bundle = new Bundle();// 用来向选择面板传递参数						
				bundle.putString("old_data_id", provinceId);
				bundle.putString("title",context.getString(R.string.personal_info_province_hint));
				bundle.putInt("type", 1);
				bundle.putSerializable("data", (Serializable) provinces);
				intent.putExtras(bundle);
				startActivityForResult(intent, 5);
			}
		}else if (v == cityView) {
			// 市
			if (TextUtils.isEmpty(provinceId)) {
				playShortToast(R.string.please_select_province);
			} else if (cities.size() > 0) {
				Intent intent = new Intent(context, MySelectDialogActivity.class);
				Bundle bundle = new Bundle();// 用来向选择面板传递参数
				bundle.putString("old_data_id", cityId);
				bundle.putString("title",context.getString(R.string.personal_info_city_hint));
				bundle.putInt("type", 1);
				bundle.putSerializable("data", (Serializable) cities);
				intent.putExtras(bundle);
				startActivityForResult(intent, 6); 
			} else {
				// Cities are read synchronously from the database, so the picker can open right
				// after loading; an empty result opens nothing.
				loadCities();
				if (cities.size() > 0) {
					Intent intent = new Intent(context, MySelectDialogActivity.class);
					Bundle bundle = new Bundle();// 用来向选择面板传递参数						
					bundle.putString("old_data_id", cityId);
					bundle.putString("title",context.getString(R.string.personal_info_city_hint));
					bundle.putInt("type", 1);
					bundle.putSerializable("data", (Serializable) cities);
					intent.putExtras(bundle);
					startActivityForResult(intent, 6);
				}
			}
		}else if (v == hospitalView) {
			// 所在医院
			if (TextUtils.isEmpty(cityId)) {
				playShortToast(R.string.please_select_city);
			} else if (hospitals.size() > 0) {
				Intent intent = new Intent(context, MySelectDialogActivity.class);
				Bundle bundle = new Bundle();// 用来向选择面板传递参数
				bundle.putInt("type", MySelectDialogActivity.TYPE_LIST_WITH_KEY);
				bundle.putString("old_data_id", hospitalId);
				bundle.putString("id_key", "hosId");
				bundle.putString("title",context.getString(R.string.personal_info_hospital_hint));
				bundle.putSerializable("data", (Serializable) hospitals);
				intent.putExtras(bundle);
				startActivityForResult(intent, 8);
			} else {
				// With no hospitals yet, the tap only starts the lookup; applyHospitals opens the
				// picker when a non-empty list arrives.
				awaitingSelection = true;
				loadHospitals();
			}
		} else if (v == room1View) {
			// 一级科室
			if (TextUtils.isEmpty(hospitalId)) {
				playShortToast(R.string.please_select_hospital);
			} else if (firstRooms.size() > 0) {
				Intent intent = new Intent(context, MySelectDialogActivity.class);
				Bundle bundle = new Bundle();// 用来向选择面板传递参数
				bundle.putInt("type", MySelectDialogActivity.TYPE_LIST_WITH_KEY);
				bundle.putString("old_data_id", firstRoomId);
				bundle.putString("id_key", "roomId");
				bundle.putString("title",context.getString(R.string.personal_info_my_room_hint));
				bundle.putSerializable("data", (Serializable) firstRooms);
				intent.putExtras(bundle);
				startActivityForResult(intent, 9);
			} else {
				// First rooms use the same deferred opening when their list is empty.
				awaitingSelection = true;
				loadRooms();
			}
		} else if (v == room2View) {
			// 二级科室
			if (TextUtils.isEmpty(firstRoomId)){
				playShortToast(R.string.please_select_one_room);
			}else if (secondRooms.size() > 0) {					
				Intent intent = new Intent(context, MySelectDialogActivity.class);
				Bundle bundle = new Bundle();// 用来向选择面板传递参数
				bundle.putInt("type", MySelectDialogActivity.TYPE_LIST_WITH_KEY);
				bundle.putString("old_data_id", secondRoomId);
				bundle.putString("id_key", "roomId");
				bundle.putString("title",context.getString(R.string.personal_info_my_room_hint));
				bundle.putSerializable("data", (Serializable) secondRooms);
				intent.putExtras(bundle);
				startActivityForResult(intent, 10);
			} else {
				// Second rooms do the same, with applyRooms opening the picker.
				awaitingSelection = true;
				loadSecondRooms();
			}
		} else if (v == clinicalProfView){
			//临床职称
			Intent intent = new Intent(context, MySelectDialogActivity.class);
			Bundle bundle = new Bundle();// 用来向选择面板传递参数
			bundle.putInt("type",MySelectDialogActivity.TYPE_STRING_ARRAY);
			bundle.putString("old_data_id", titleId);
			bundle.putString("title",context.getString(R.string.personal_info_clinic_professional_hint));
			bundle.putStringArray("data", clinicalPositions);
			intent.putExtras(bundle);
			startActivityForResult(intent, indexEleven);
		} else if (v == eduProfView) {
			//教研职称
			Intent intent = new Intent(context, MySelectDialogActivity.class);
			Bundle bundle = new Bundle();// 用来向选择面板传递参数
			bundle.putInt("type",MySelectDialogActivity.TYPE_STRING_ARRAY);
			// teacherTitleId holds the server value, which is one lower than the picker index. The
			// initial "-2" becomes "-1", and a stored "-1" becomes list index 0. An empty value
			// counts as the initial "-2".
			int teacherTitle = TextUtils.isEmpty(teacherTitleId) ? -2 : Integer.parseInt(teacherTitleId);
			teacherTitle++;		
			bundle.putString("old_data_id", String.valueOf(teacherTitle));
			bundle.putString("title",context.getString(R.string.personal_info_clinic_professional_hint));
			bundle.putStringArray("data", secondaryPositions);
			intent.putExtras(bundle);
			startActivityForResult(intent, indexTwelve);
		}else if (v == saveButton) {
			// 保存
			validateAndSubmit();
		} else if (v == qualificationImage) {
			//资格证书
			if (qualificationChanged) {
				// A newly uploaded certificate is a relative path and needs the base url, while
				// one from the profile is passed as it came. Each case sends its own "from" value.
				Intent intent = new Intent();
				intent.setClass(context, LoadLargerViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("from", "UpdatePersonalInfoActivity");
				bundle.putString("loadimageurl",
						MobileMedicalApplication.getInstance().DOCTOR_IMAGE_HTTPURL+qualificationUrl);
				intent.putExtras(bundle);
				context.startActivity(intent);	
			} else {
				Intent intent = new Intent();
				intent.setClass(context, LoadLargerViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("from", "DoctorInfoMyActivity");
				bundle.putString("loadimageurl", qualificationUrl);//资格证
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		} else if (v == practiceImage) {
			//执业证书
			if (practiceChanged) {
				Intent intent = new Intent();
				intent.setClass(context, LoadLargerViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("from", "UpdatePersonalInfoActivity");
				bundle.putString("loadimageurl", imageBaseUrl + practiceUrl);
				intent.putExtras(bundle);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(context, LoadLargerViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("from", "DoctorInfoMyActivity");
				bundle.putString("loadimageurl", practiceUrl);//执业证
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		} else if (v == goodAtView) {
			//选择擅长疾病或技能
			if (TextUtils.isEmpty(secondRoomId)) {
				playShortToast(R.string.doctor_info_room_null_toast);//请先选择科室
			} else {
				// The speciality picker needs a second room, because secondRoomId is passed as the
				// room the specialities belong to, along with the current selection.
				goodAt = goodAtView.getText().toString().trim();
				Intent intent = new Intent(context, AddSpecialityActivity.class);
				Bundle bundle = new Bundle();// 用来向选择面板传递参数
				bundle.putString("from", "UpdatePersonalInfoActivity");
				bundle.putSerializable("select_speciality", (Serializable)specialities);
				bundle.putString("roomId", secondRoomId);//二级科室（擅长疾病所级联的）
				intent.putExtras(bundle);
				startActivityForResult(intent, 4);
			}
		}
	}
	

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears ImageLoader's shared memory cache and closes the district database opened in
        // initData.
        ImageLoader.getInstance().clearMemoryCache();
        if (database != null) {
            database.close();
        }
    }

}
