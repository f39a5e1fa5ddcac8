/*
 * Shows a doctor's profile as an editable form, lets the user change location, hospital,
 * departments, titles, certificate images and specialities, and submits them as one update
 * request. initData reads the profile bean and speciality list from the intent extras, fills the
 * form through fillDoctorInfo, and loads provinces from a local SQLite district table. Province
 * and city lists come from that database; hospital, first-room and second-room lists come from
 * network requests whose replies arrive on Handler fields. Picking a level clears the levels below
 * it, and a list with exactly one entry is filled in automatically and continues the cascade.
 * Sub-screen results return through onActivityResult keyed by the request-code fields, and Save
 * validates the form before starting DoctorInfoUpdateRequest.
 */
package com.zenvator.doctor.ui.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.zenvator.doctor.model.AreaBean;
import com.zenvator.doctor.model.MyDoctorInfoBean;
import com.zenvator.doctor.model.SpecialityBean;
import com.zenvator.doctor.account.DoctorInfoUpdateRequest;
import com.zenvator.doctor.request3.FirstRoomListRequest;
import com.zenvator.doctor.request3.HospitalListRequest2;
import com.zenvator.doctor.request3.SecondRoomListRequest2;
import com.zenvator.doctor.ui.consult.LoadLargerViewActivity;
import com.zenvator.doctor.ui.register.AddSpecialityActivity;
import com.zenvator.doctor.ui.register.SelectPictureActivity;
import com.zenvator.doctor.ui.view.MySelectDialogActivity;
import com.zenvator.doctor.utils.AccountUtils;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.OptionLabels;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * @description 完善医生信息
 */
public class EditDoctorInfoActivity extends MobileMedicalActivity implements View.OnClickListener {

	/**
	 * doctorId is set from the bean in fillDoctorInfo; description, speciality and email are
	 * re-read from the form when Save is pressed, so any earlier values are overwritten before a
	 * request is built.
	 */
	private String doctorId, description, speciality, email; // 医生id，简介，擅长，邮箱

	/**
	 * Set only by onClick when a hospital or room list is still empty; the matching handler opens
	 * the pick dialog once data arrives and both this and requestSent are true, then resets both.
	 */
	boolean selectRequested = false; // 数据加载完成后需要弹出选择列表的标识
	/**
	 * Set by requestHospitalListForCity, requestRoomListForHospital and
	 * requestSecondaryRoomsForRoom just before a request starts; it is cleared only when a handler
	 * opens a dialog, so a reply that is filled in silently leaves it true.
	 */
	boolean requestSent = false; // 获取网络信息的标示
	/**
	 * Filled from the two code edit fields at save time; each must be non-empty after trimming or
	 * the save stops with a toast.
	 */
	private String qualificationCode = "", practiceCode = ""; // 资质证书编号，执业证书号
	/**
	 * The second-room name as loaded in fillDoctorInfo; onActivityResult compares a newly picked
	 * name with it and clears specialities only when the name differs.
	 */
	private String originalSecondRoomName = ""; // 原二级科室名称，用于判断是否变更以清空擅长

	/**
	 * Each request code routes one sub-screen result in onActivityResult; the twelve codes are
	 * distinct, which the if-else chain there needs so that a single branch runs.
	 */
	public final int avatarRequestCode = 1;
	public final int qualificationRequestCode = 2;
	public final int practiceRequestCode = 3;
	private final int specialityRequestCode = 4;
	private final int provinceRequestCode = 5;
	private final int cityRequestCode = 6;
	private final int countyRequestCode = 7;
	private final int hospitalRequestCode = 8;
	private final int firstRoomRequestCode = 9;
	private final int secondRoomRequestCode = 10;
	private final int clinicalTitleRequestCode = 11;
	private final int teachingTitleRequestCode = 12;

	// 判断是否更改了头像，资质证书图例，执业证书图例
	boolean avatarChanged = false, qualificationChanged = false;
	/**
	 * Like the two flags above it, set only when a picker returns a non-empty value; a picked
	 * certificate is a bare name that needs practiceImageBaseUrl in front, while a loaded value is
	 * used unchanged, and onClick uses this flag to choose.
	 */
	private boolean practiceChanged = false;

	/**
	 * Set to this activity in getLayoutId; handlers, request helpers and resource lookups all go
	 * through it, so they must run after that method.
	 */
	Context context;
	/**
	 * Current image values: each starts empty, is set from the bean in fillDoctorInfo and is
	 * replaced by a picker result in onActivityResult. Both certificates must be non-empty for
	 * Save to go on.
	 */
	private String avatar = "", qualificationCertificate = "", practiceCertificate = "";

	/**
	 * AreaBean rows with upid 0 read once in initData; this list is never cleared, so the province
	 * dialog always shows the same entries.
	 */
	private List provinces = new ArrayList();
	/**
	 * AreaBean rows for the current provinceId, rebuilt by loadCityList; onClick reloads it when
	 * it is empty.
	 */
	private List cities = new ArrayList();
	/**
	 * HashMap entries from the hospital request, read with the keys Name and hosId; cleared on a
	 * province or city change, so the next tap fetches again.
	 */
	private List hospitals = new ArrayList();
	/**
	 * HashMap entries keyed Name and roomId, replaced whole by firstRoomHandler on each list
	 * reply.
	 */
	List firstRooms = new ArrayList();
	/**
	 * HashMap entries keyed Name and roomId, replaced whole by handleRoomList on each reply.
	 */
	private List secondRooms = new ArrayList();
	/**
	 * SpecialityBean list passed in through the intent extras and replaced by the
	 * AddSpecialityActivity result; it is sent with the save request and cleared whenever a
	 * location or department above it changes.
	 */
	private List specialities = new ArrayList();

	/**
	 * Opened in initData and kept open so loadCityList can query it later; onDestroy closes it.
	 */
	private SQLiteDatabase database; // 数据库
	private Button backButton, qualificationUploadButton, practiceUploadButton, saveButton; // 导航栏，上传资质证书，上传执业证书，保存返回
	private TextView nameText; // doctorname
	private TextView sexLabel, sexText, ageLabel, ageText, birthLabel, birthText; // 性别标题，性别，年龄标题，年龄，生日标题，生日
	private CircleImageView avatarImage; // 医生形象
	private LinearLayout headerLayout, sexLayout, ageLayout, birthLayout, assessLayout, goodLayout, normalLayout,
			badLayout, goodBgLayout, normalBgLayout, badBgLayout, scanLayout; // 医生头像右侧布局，性别父布局，年龄父布局，生日父布局，评估父布局，满意布局，一般布局
	// 不满意布局,满意背景,一般背景,不满意背景,扫一扫
	private ImageView scanImage; // 扫一扫
	private ImageView qualificationImage, practiceImage; // 资质证书图片，执业证书图片

	private TextView goodNumText, normalNumText, badNumText, goodLabel, normalLabel, badLabel; // 满意数，一般，不满意，满意label，一般label，不满意label
	private TextView certificateTypeLabel, certificateTypeText, certificateNumLabel, emailLabel; // 证件类型标题，证件类型，证件号码标题，邮箱标题
	private TextView qualificationNote, practiceNote;// 资质证书提示语,执业证书提示语
	private EditText qualificationCodeEdit, practiceCodeEdit;// 资质证书编码，执业证书号
	private TextView provinceText, cityText, hospitalText, secondRoomText, clinicalTitleText, teachingTitleText,
			specialityText;// 省,城市,医院,二级科室,职称,教学职称,擅长疾病
	TextView firstRoomText; // 一级科室
	private EditText certificateNumEdit, emailEdit, descriptionEdit;// 证件号码，邮箱，简介
	/**
	 * The ids behind the picked labels; the save checks and DoctorInfoUpdateRequest use these, not
	 * the visible text.
	 */
	private String teacherTitleId, provinceId, cityId, hospitalId, secondRoomId, doctorTitleId; // 教学职称Id，省id，市id，医院id，二级科室id，职称Id
	String firstRoomId; // 一级科室id

	/**
	 * Loaded from string-array resources in initData and handed to the pick dialog; a clinical
	 * pick stores the returned id as it is, while a teaching pick is remapped.
	 */
	private String[] clinicalTitleItems; // 职称列表
	private String[] teachingTitleItems; // 教学职称列表

	private Bundle extras;
	private MyDoctorInfoBean doctorInfo;

	/**
	 * Read once when the activity object is built; the practice certificate uses this base, while
	 * the qualification certificate reads DOCTOR_IMAGE_HTTPURL at each use.
	 */
	private String practiceImageBaseUrl = MobileMedicalApplication.getInstance().DOCTORPRACTICE_IMAGE_HTTPURL;
	/**
	 * Built in getLayoutId; avatars and certificates fall back to different placeholder drawables.
	 */
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions certificateOptions;

	// 保存资料结果
	@SuppressLint("HandlerLeak")
	private Handler saveHandler = new Handler() {

		// A no-argument Handler is bound to the looper of the thread that creates it, here the
		// activity's thread, so it can touch views. It hides the progress dialog shown after
		// startAsync and shows any non-null obj as a toast.
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			if (msg.obj != null) {
				playLongToast(msg.obj.toString());
			}
		}

	};

	// 院内一级科室列表
	@SuppressLint("HandlerLeak")
	private Handler firstRoomHandler = new Handler() {

		// A Collection in obj is the room list; any other non-null obj is shown as an error toast
		// and the current list is left as it was.
		@Override
		public void handleMessage(Message msg) {
			if (!(msg.obj instanceof Collection)) {
				if (msg.obj != null) {
					playLongToast(msg.obj.toString());
				}
				return;
			}
			firstRooms.clear();
			firstRooms.addAll((Collection) msg.obj);
			// The dialog opens only when a tap is waiting (selectRequested) and a request was
			// marked by this screen (requestSent); both flags reset so later replies fill in
			// silently.
			if (firstRooms.size() > 0 && selectRequested && requestSent) {
				Intent intent = new Intent(context, MySelectDialogActivity.class);
				Bundle b = new Bundle();
				b.putInt("type", MySelectDialogActivity.TYPE_MAP_LIST);
				b.putString("old_data_id", firstRoomId);
				b.putString("id_key", "roomId");
				b.putString("title", context.getString(R.string.personal_info_my_room_hint));
				b.putSerializable("data", (Serializable) firstRooms);
				intent.putExtras(b);
				startActivityForResult(intent, firstRoomRequestCode);
				selectRequested = false;
				requestSent = false;
			}
			// With exactly one room, it is picked automatically and the second-room request
			// follows, so a hospital with one room fills both levels. This also runs when the
			// dialog above was just opened.
			if (firstRooms.size() == 1) {
				firstRoomText.setText((CharSequence) ((HashMap) firstRooms.get(0)).get("Name"));
				firstRoomId = (String) ((HashMap) firstRooms.get(0)).get("roomId");
				requestSecondaryRoomsForRoom();
			}
		}

	};

	// 城市下的医院列表
	@SuppressLint("HandlerLeak")
	Handler hospitalListHandler = new Handler() {

		// Same contract as the room handler: a Collection is the hospital list, any other non-null
		// obj is toast text; the list work lives in handleHospitalList.
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof Collection) {
				handleHospitalList(msg.obj);
			} else if (msg.obj != null) {
				playLongToast(msg.obj.toString());
			}
		}

	};

	// 院内二级科室列表
	@SuppressLint("HandlerLeak")
	private Handler secondRoomHandler = new Handler() {

		// A Collection is the second-room list handled by handleRoomList; any other non-null obj
		// is shown as a toast.
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof Collection) {
				handleRoomList(msg.obj);
			} else if (msg.obj != null) {
				playLongToast(msg.obj.toString());
			}
		}

	};

	/**
	 * 获取城市下的医院列表
	 */
	private void requestHospitalList(int cityId) {
		// Sends the city id as text through handleResponse and starts the request; the list comes
		// back on hospitalListHandler, not as a return value.
		HospitalListRequest2 request = new HospitalListRequest2(hospitalListHandler, context);
		request.handleResponse(String.valueOf(cityId));
		request.startAsync();
	}

	/**
	 * 获取院内一级科室
	 */
	private void requestFirstRoomList(int hospitalId) {
		// A hospital id of 0 sends nothing, so no reply and no dialog follow, and selectRequested
		// stays set until some later list reply arrives.
		if (hospitalId != 0) {
			FirstRoomListRequest request = new FirstRoomListRequest(firstRoomHandler, context);
			request.handleResponse(String.valueOf(hospitalId));
			request.startAsync();
		}
	}

	/**
	 * 处理医院列表
	 */
	private void handleHospitalList(Object objValue) {
		// Replaces the whole list so entries from a previous city never mix in.
		hospitals.clear();
		hospitals.addAll((Collection) objValue);
		// An empty reply shows the no-hospital toast instead of a dialog.
		if (hospitals.size() > 0) {
			if (selectRequested && requestSent) {
				Intent intent = new Intent(context, MySelectDialogActivity.class);
				Bundle b = new Bundle();
				b.putInt("type", MySelectDialogActivity.TYPE_MAP_LIST);
				b.putString("old_data_id", hospitalId);
				b.putString("id_key", "hosId");
				b.putString("title", context.getString(R.string.personal_info_hospital_hint));
				b.putSerializable("data", (Serializable) hospitals);
				intent.putExtras(b);
				startActivityForResult(intent, hospitalRequestCode);
				selectRequested = false;
				requestSent = false;
			}
		} else {
			playLongToast(context.getResources().getString(R.string.personal_info_hospital_null_remind));
		}
		// A single hospital is chosen automatically and its first rooms are requested, which can
		// in turn auto-pick a single room and request its second rooms.
		if (hospitals.size() == 1) {
			hospitalText.setText(((String) ((HashMap) hospitals.get(0)).get("Name")).toString());
			hospitalId = (String) ((HashMap) hospitals.get(0)).get("hosId");
			requestRoomListForHospital();
		}
	}

	/**
	 * 处理二级科室列表
	 */
	private void handleRoomList(Object objValue) {
		// The list is replaced whole on each reply, so rooms of an earlier first room do not
		// linger.
		secondRooms.clear();
		secondRooms.addAll((Collection) objValue);
		if (secondRooms.size() > 0 && selectRequested && requestSent) {
			Intent intent = new Intent(context, MySelectDialogActivity.class);
			Bundle b = new Bundle();
			b.putInt("type", MySelectDialogActivity.TYPE_MAP_LIST);
			b.putString("old_data_id", secondRoomId);
			b.putString("id_key", "roomId");
			b.putString("title", context.getString(R.string.personal_info_my_room_hint));
			b.putSerializable("data", (Serializable) secondRooms);
			intent.putExtras(b);
			startActivityForResult(intent, secondRoomRequestCode);
			selectRequested = false;
			requestSent = false;
		}

		// One second room is filled in without a dialog; nothing further is requested from this
		// level.
		if (secondRooms != null && secondRooms.size() == 1) {
			secondRoomText.setText((CharSequence) ((HashMap) secondRooms.get(0)).get("Name"));
			secondRoomId = (String) ((HashMap) secondRooms.get(0)).get("roomId");
		}

	}

	/**
	 * 获取院内二级科室
	 */
	private void requestSecondaryRooms(String firstRoomId, String hospitalId) {
		// Both ids go as strings without parsing; the reply lands on secondRoomHandler.
		SecondRoomListRequest2 request = new SecondRoomListRequest2(secondRoomHandler, context);
		request.setHospitalAndFirstRoomIds(hospitalId, firstRoomId);
		request.startAsync();
	}

	/**
	 * 填充某个省的所属市数据
	 */
	private void loadCityList() {
		// Cleared first so a province change never keeps the previous province's cities.
		cities.clear();
		AreaBean citybean;
		// Rows whose upid equals provinceId are the cities of that province; columns 0 to 4 are
		// read as id, name, level, upid and use type in that order, so the table's column order
		// must match.
		Cursor cursor = database.rawQuery("select * from pre_common_district where upid = " + provinceId, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				citybean = new AreaBean();
				citybean.setAreaId(cursor.getString(0));
				citybean.setAreaName(cursor.getString(1));
				citybean.setAreaLevel(cursor.getString(2));
				citybean.setAreaUpid(cursor.getString(3));
				citybean.setAreaUseType(cursor.getString(4));

				cities.add(citybean);
			}
			cursor.close();
		}
		// One city is picked automatically and its hospitals are fetched, continuing the
		// single-entry cascade.
		if (cities.size() == 1) {
			cityText.setText(((AreaBean) cities.get(0)).getAreaName().toString());
			cityId = ((AreaBean) cities.get(0)).getAreaId();
			requestHospitalListForCity();
		}
	}

	/**
	 * 获取数据为空处理
	 *
	 * @param value
	 * @return
	 */
	private Float parseFloatOrZero(String value) {
		// Empty text, the literal "null" and null all give 0; any other text goes to
		// Float.valueOf, which throws NumberFormatException when it is not a number. For example
		// "0.6" gives 0.6f.
		return ("".equals(value) || "null".equals(value) || null == value) ? 0.0f : Float.valueOf(value);
	}

	/**
	 * 返回医生数据
	 *
	 * @param bean
	 */
	private void fillDoctorInfo(MyDoctorInfoBean bean) {
		// Writes every field from the bean and copies its ids into the fields that the cascade and
		// Save use; calling it again overwrites any edits.
		avatar = bean.getAvatar();
		// The avatar is shown through getAvatarUrl only when present; otherwise the image keeps
		// what the layout gives it.
		if (avatar != null && !avatar.equals("") && !"".equals(avatar)) {
			String richerUrl = MobileMedicalApplication.getInstance().getAvatarUrl(avatar, "", 1);
			ImageLoader.getInstance().displayImage(richerUrl, avatarImage, avatarOptions);
		}
		nameText.setText(bean.getDoctorName());
		// 资质证书照片
		qualificationCertificate = bean.getQualificationCertificate();
		// The upload placeholder is set first so an empty certificate keeps it; a stored value is
		// loaded as a URI unchanged, and the button and note switch to the re-upload wording.
		qualificationImage.setImageResource(R.drawable.img_upload);
		if (qualificationCertificate != null && !qualificationCertificate.equals("")
				&& !"".equals(qualificationCertificate)) {
			ImageLoader.getInstance().displayImage(qualificationCertificate, qualificationImage, certificateOptions);
			qualificationUploadButton.setText(context.getResources().getString(R.string.again_uploading));
			qualificationNote.setText(context.getResources().getString(R.string.personal_info_selectperlist_explain));
		}

		// 执业证书照片
		practiceCertificate = bean.getPracticeCertificate();
		practiceImage.setImageResource(R.drawable.img_upload);
		if (practiceCertificate != null && !practiceCertificate.equals("") && !"".equals(practiceCertificate)) {
			ImageLoader.getInstance().displayImage(practiceCertificate, practiceImage, certificateOptions);

			practiceUploadButton.setText(context.getResources().getString(R.string.again_uploading));
			practiceNote.setText(context.getResources().getString(R.string.personal_info_selectpractiselist_explain));
		}

		doctorId = bean.getDoctorId();

		// 年龄和生日
		if (!TextUtils.isEmpty(bean.getBirthday()) && !TextUtils.isEmpty(bean.getAge())
				&& !bean.getBirthday().equals("null")) {
			// Age and birthday are shown only when both are present and the birthday is not the
			// text "null"; otherwise both keep their layout text.
			ageText.setText(bean.getAge());
			// 生日
			birthText.setText(DateUtils.formatMonthOfTimestamp(bean.getBirthday()));
		}
		String mSex = bean.getSex();
		sexText.setText(OptionLabels.genderLabel(mSex, context));

		certificateTypeText.setText(OptionLabels.idTypeLabel(bean.getCerType(), context));

		qualificationCodeEdit.setText(bean.getQualificationCode());
		practiceCodeEdit.setText(bean.getPracticeCode());

		descriptionEdit.setText(bean.getDoctorDescription());
		certificateNumEdit.setText(bean.getCerCode());
		emailEdit.setText(bean.getDoctorEmail());

		// 擅长疾病
		if (TextUtils.isEmpty(bean.getDoctorExports())) {
			// An empty value shows the R.string.wu text while speciality stays empty; the save
			// check rejects both empty text and that same wu text.
			specialityText.setText(R.string.wu);
			speciality = "";
		} else {
			speciality = bean.getDoctorExports();

			specialityText.setText(speciality);
		}

		// 调整满意一般不满意布局的长度
		Float positive = parseFloatOrZero(bean.getPositive());
		Float moderate = parseFloatOrZero(bean.getModerate());
		Float negative = parseFloatOrZero(bean.getNegative());
		// Each count is multiplied by 70, the width given to the bar backgrounds in
		// initLayoutParams, so 0.5 gives scaleWidth(35), half a background. When all three are
		// zero the widths are left as laid out.
		Float allCount = positive + moderate + negative;
		if (allCount != 0.0f) {
			LinearLayout.LayoutParams er = new LinearLayout.LayoutParams(
					ScreenUtils.scaleWidth((int) (70.0f * positive)), LinearLayout.LayoutParams.WRAP_CONTENT);
			goodNumText.setLayoutParams(er);
			LinearLayout.LayoutParams ev = new LinearLayout.LayoutParams(
					ScreenUtils.scaleWidth((int) (70.0f * moderate)), LinearLayout.LayoutParams.WRAP_CONTENT);
			normalNumText.setLayoutParams(ev);
			LinearLayout.LayoutParams ew = new LinearLayout.LayoutParams(
					ScreenUtils.scaleWidth((int) (70.0f * negative)), LinearLayout.LayoutParams.WRAP_CONTENT);
			badNumText.setLayoutParams(ew);
		}

		// Names come straight from the bean while the matching ids are copied below; after this
		// only onActivityResult keeps labels and ids in step.
		provinceText.setText(bean.getProvinceName());
		cityText.setText(bean.getCityName());
		hospitalText.setText(bean.getHospitalName());
		firstRoomText.setText(bean.getFirstRoomName());
		secondRoomText.setText(bean.getSecondaryRoomName());
		clinicalTitleText.setText(bean.getDoctorTitleName());
		teachingTitleText.setText(bean.getTeacherTitleName());

		// 同时用于檫去擅长
		originalSecondRoomName = bean.getSecondaryRoomName();

		// 获取医院和科室信息id
		provinceId = bean.getProvinceId();
		cityId = bean.getCityId();
		hospitalId = bean.getHospitalId();
		firstRoomId = bean.getFirstRoomId();
		secondRoomId = bean.getSecondaryRoomId();
		// doctorTitleId holds the clinical title value as the dialog returns it, while
		// teacherTitleId holds the value that onClick shifts up by one to get a list position.
		doctorTitleId = bean.getDoctorTitle();
		teacherTitleId = bean.getTeacherTitle();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back shows the leave-confirmation dialog; the method returns false for every key, back
		// included, without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setDialogStyle("您正在编辑资料，确定返回吗？", "提示", "立即返回", new DoctorInfoCancelListener(this), "继续编辑", null);
		}
		return false;
	}

	/**
	 * 查询城市下的医院列表
	 */
	private void requestHospitalListForCity() {
		// Does nothing without a city id; otherwise it marks requestSent and parses the id, so
		// cityId must be decimal text or Integer.parseInt throws NumberFormatException.
		if (cityId != null && !TextUtils.isEmpty(cityId)) {
			requestSent = true;
			requestHospitalList(Integer.parseInt(cityId));
		}
	}

	/**
	 * 查询医院下的一级科室列表
	 */
	private void requestRoomListForHospital() {

		// Needs a hospital id; marks requestSent and parses the id, which must be decimal text for
		// Integer.parseInt.
		if (hospitalId != null && !TextUtils.isEmpty(hospitalId)) {
			requestSent = true;
			requestFirstRoomList(Integer.parseInt(hospitalId));
		}
	}

	/**
	 * 查询一级科室下的二级科室列表
	 */
	final void requestSecondaryRoomsForRoom() {

		// Needs both ids; unlike the other two helpers, the ids are passed on as strings without
		// parsing.
		if (!TextUtils.isEmpty(firstRoomId) && !TextUtils.isEmpty(hospitalId)) {
			requestSent = true;
			requestSecondaryRooms(firstRoomId, hospitalId);
		}
	}

	/**
	 * Applies ScreenUtils.scaleTextSize with design sizes: 38 for the save button and name, 24 for
	 * the rating labels, 30 for the upload buttons and 32 for the rest. It dereferences every view
	 * field, so it must run after initHolder has found them.
	 */
	public void adjustTextSizes() {
		ScreenUtils.scaleTextSize(saveButton, 38);
		ScreenUtils.scaleTextSize(nameText, 38);

		ScreenUtils.scaleTextSize(ageLabel, 32);
		ScreenUtils.scaleTextSize(ageText, 32);
		ScreenUtils.scaleTextSize(sexText, 32);
		ScreenUtils.scaleTextSize(sexLabel, 32);

		ScreenUtils.scaleTextSize(birthText, 32);
		ScreenUtils.scaleTextSize(birthLabel, 32);

		ScreenUtils.scaleTextSize(goodLabel, 24);
		ScreenUtils.scaleTextSize(normalLabel, 24);
		ScreenUtils.scaleTextSize(badLabel, 24);

		ScreenUtils.scaleTextSize(certificateTypeLabel, 32);
		ScreenUtils.scaleTextSize(certificateTypeText, 32);
		ScreenUtils.scaleTextSize(certificateNumLabel, 32);
		ScreenUtils.scaleTextSize(certificateNumEdit, 32);
		ScreenUtils.scaleTextSize(emailLabel, 32);
		ScreenUtils.scaleTextSize(emailEdit, 32);

		ScreenUtils.scaleTextSize((TextView) findViewById(R.id.tv_doctor_info_qualification_certificate_label), 32);
		ScreenUtils.scaleTextSize((TextView) findViewById(R.id.tv_doctor_info_practising_certificate_label), 32);

		ScreenUtils.scaleTextSize(qualificationNote, 32);
		ScreenUtils.scaleTextSize(qualificationUploadButton, 30);

		ScreenUtils.scaleTextSize(qualificationCodeEdit, 32);
		ScreenUtils.scaleTextSize(practiceNote, 32);
		ScreenUtils.scaleTextSize(practiceUploadButton, 30);
		ScreenUtils.scaleTextSize(practiceCodeEdit, 32);
		ScreenUtils.scaleTextSize((TextView) findViewById(R.id.tv_doctor_info_province_label), 32);
		ScreenUtils.scaleTextSize((TextView) findViewById(R.id.tv_doctor_info_city_label), 32);
		ScreenUtils.scaleTextSize((TextView) findViewById(R.id.tv_doctor_info_county_label), 32);
		ScreenUtils.scaleTextSize((TextView) findViewById(R.id.tv_doctor_info_hospital_label), 32);
		ScreenUtils.scaleTextSize((TextView) findViewById(R.id.tv_doctor_info_room1_label), 32);
		ScreenUtils.scaleTextSize((TextView) findViewById(R.id.tv_doctor_info_room2_label), 32);

		ScreenUtils.scaleTextSize(provinceText, 32);
		ScreenUtils.scaleTextSize(cityText, 32);
		ScreenUtils.scaleTextSize(hospitalText, 32);
		ScreenUtils.scaleTextSize(firstRoomText, 32);
		ScreenUtils.scaleTextSize(secondRoomText, 32);

		ScreenUtils.scaleTextSize((TextView) findViewById(R.id.tv_doctor_info_clinical_professional_label), 32);
		ScreenUtils.scaleTextSize((TextView) findViewById(R.id.tv_doctor_info_edu_professional_label), 32);
		ScreenUtils.scaleTextSize(clinicalTitleText, 32);
		ScreenUtils.scaleTextSize(teachingTitleText, 32);

		ScreenUtils.scaleTextSize((TextView) findViewById(R.id.tv_doctor_info_introduction_specialty_label), 32);
		ScreenUtils.scaleTextSize((TextView) findViewById(R.id.tv_doctor_info_good_at_illness_label), 32);
		ScreenUtils.scaleTextSize(descriptionEdit, 32);
		ScreenUtils.scaleTextSize(specialityText, 32);

	}

	@Override
	public void bindListener() {
		// Every clickable view reports to this activity's onClick, which tells them apart by
		// identity, so a view added here needs a branch there too.
		backButton.setOnClickListener(this);
		avatarImage.setOnClickListener(this);// 医生头像
		qualificationUploadButton.setOnClickListener(this);// 资质证书上传
		practiceUploadButton.setOnClickListener(this);// 执业证书上传
		certificateTypeText.setOnClickListener(this);// 证件类型选择
		provinceText.setOnClickListener(this);// 省
		cityText.setOnClickListener(this);// 市
		hospitalText.setOnClickListener(this);// 医院
		firstRoomText.setOnClickListener(this);// 一级科室
		secondRoomText.setOnClickListener(this);// 二级科室
		clinicalTitleText.setOnClickListener(this);// 职称
		teachingTitleText.setOnClickListener(this);// 教学职称
		qualificationImage.setOnClickListener(this);
		practiceImage.setOnClickListener(this);
		specialityText.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		scanLayout.setOnClickListener(this);// 扫一扫

	}

	@Override
	public int getLayoutId() {
		// context is set here, before initData, the handlers and the request helpers read it.
		context = this;
		//相册里选取的头像
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_default_doctor)
				.showImageOnFail(R.drawable.icon_default_doctor)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(false).build();
		// Certificates show the same placeholder while loading, on an empty URI and on failure;
		// both option sets skip the memory cache, keep the disk cache, and decode as RGB_565 at
		// two bytes per pixel.
		certificateOptions =
				new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.pic_moren)
						.showImageOnLoading(R.drawable.pic_moren)
						.showImageOnFail(R.drawable.pic_moren)
						.cacheInMemory(false)
						.cacheOnDisk(true)
						.imageScaleType(ImageScaleType.EXACTLY)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.resetViewBeforeLoading(false)
						.build();
		return R.layout.activity_edit_doctor_info;
	}

	@Override
	public void initData() {

		// Both title arrays are loaded before the bean is filled, so the title dialogs always have
		// items.
		clinicalTitleItems = context.getResources().getStringArray(R.array.doc_position_item);
		teachingTitleItems = context.getResources().getStringArray(R.array.doc_position_two_item);

		// The intent must carry extras, since getExtras is dereferenced directly; without a
		// doctorInfo entry the form stays blank.
		extras = this.getIntent().getExtras();
		doctorInfo = (MyDoctorInfoBean) extras.getSerializable("doctorInfo");
		// specialities is replaced by the passed list; later steps clear it and send it, so this
		// extra needs to be present.
		specialities = (List<SpecialityBean>) extras.getSerializable("doctorInfo_speciality");
		// 填充医院和科室
		if (doctorInfo != null) {
			fillDoctorInfo(doctorInfo);
		}
		// 显示省份列表
		database = SQLiteDatabase.openOrCreateDatabase("/data/data/com.zenvator.doctor/databases/mobile_medical.db",
				null);
		AreaBean citybean;
		// Rows with upid 0 are the top level and become the province list; the database stays open
		// for loadCityList.
		Cursor cursor = database.rawQuery("select * from pre_common_district where upid = 0", null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				citybean = new AreaBean();
				citybean.setAreaId(cursor.getString(0));
				citybean.setAreaName(cursor.getString(1));
				citybean.setAreaLevel(cursor.getString(2));
				citybean.setAreaUpid(cursor.getString(3));
				citybean.setAreaUseType(cursor.getString(4));
				provinces.add(citybean);
			}

			cursor.close();
		}

	}

	@Override
	public void initHolder() {
		// Looks up every view of the layout given by getLayoutId; the two sizing calls at the end
		// dereference these fields, so they must stay last.
		setSubPageTitle(R.string.activity_personalinfo_refill_title, true);
		backButton = (Button) findViewById(R.id.btnTitleBack);// 后退按键
		nameText = (TextView) findViewById(R.id.tv_doctor_info_name);

		sexLabel = (TextView) findViewById(R.id.tv_doctor_info_sex_lable);
		sexText = (TextView) findViewById(R.id.tv_doctor_info_sex);

		ageLabel = (TextView) findViewById(R.id.tv_doctor_info_age_lable);
		ageText = (TextView) findViewById(R.id.tv_doctor_info_age);

		birthLabel = (TextView) findViewById(R.id.tv_doctor_info_birth_lable);
		birthText = (TextView) findViewById(R.id.tv_doctor_info_birth);

		avatarImage = (CircleImageView) findViewById(R.id.iv_doctor_info_header);
		headerLayout = (LinearLayout) findViewById(R.id.layout_doctor_info_header);
		sexLayout = (LinearLayout) findViewById(R.id.layout_doctor_info_sex);
		ageLayout = (LinearLayout) findViewById(R.id.layout_doctor_info_age);
		birthLayout = (LinearLayout) findViewById(R.id.layout_doctor_info_birth);
		assessLayout = (LinearLayout) findViewById(R.id.layout_doctor_info_assess);

		goodLayout = (LinearLayout) findViewById(R.id.layout_doctor_info_good);
		normalLayout = (LinearLayout) findViewById(R.id.layout_doctor_info_normal);
		badLayout = (LinearLayout) findViewById(R.id.layout_doctor_info_bad);

		goodLabel = (TextView) findViewById(R.id.tv_doctor_info_good_lable);
		normalLabel = (TextView) findViewById(R.id.tv_doctor_info_normal_lable);
		badLabel = (TextView) findViewById(R.id.tv_doctor_info_bad_lable);

		goodBgLayout = (LinearLayout) findViewById(R.id.layout_doctor_info_good_bg);
		normalBgLayout = (LinearLayout) findViewById(R.id.layout_doctor_info_normal_bg);
		badBgLayout = (LinearLayout) findViewById(R.id.layout_doctor_info_bad_bg);

		goodNumText = (TextView) findViewById(R.id.tv_doctor_info_good_num);
		normalNumText = (TextView) findViewById(R.id.tv_doctor_info_normal_num);
		badNumText = (TextView) findViewById(R.id.tv_doctor_info_bad_num);

		scanLayout = (LinearLayout) findViewById(R.id.layout_doctor_info_scan);
		scanImage = (ImageView) findViewById(R.id.iv_doctor_info_scan);

		certificateTypeLabel = (TextView) findViewById(R.id.tv_doctor_info_certificate_type_label);
		certificateTypeText = (TextView) findViewById(R.id.tv_doctor_info_certificate_type);
		certificateNumLabel = (TextView) findViewById(R.id.tv_doctor_info_certificate_num_label);
		certificateNumEdit = (EditText) findViewById(R.id.et_doctor_info_certificate_num);
		emailLabel = (TextView) findViewById(R.id.tv_doctor_info_mail_label);
		emailEdit = (EditText) findViewById(R.id.et_doctor_info_mail);

		qualificationImage = (ImageView) findViewById(R.id.iv_doctor_info_qualification_certificate);
		qualificationNote = (TextView) findViewById(R.id.tv_doctor_info_qualification_certificate_note);
		qualificationUploadButton = (Button) findViewById(R.id.btn_doctor_info_qualification_certificate_uplode);

		qualificationCodeEdit = (EditText) findViewById(R.id.et_doctor_info_qualification_certificate_encode);
		practiceImage = (ImageView) findViewById(R.id.iv_doctor_info_practising_certificate);
		practiceNote = (TextView) findViewById(R.id.tv_doctor_info_practising_certificate_note);
		practiceUploadButton = (Button) findViewById(R.id.btn_doctor_info_practising_certificate_upload);

		practiceCodeEdit = (EditText) findViewById(R.id.et_doctor_info_practising_certificate_encode);

		provinceText = (TextView) findViewById(R.id.tv_doctor_info_province);
		cityText = (TextView) findViewById(R.id.tv_doctor_info_city);
		hospitalText = (TextView) findViewById(R.id.tv_doctor_info_hospital);
		firstRoomText = (TextView) findViewById(R.id.tv_doctor_info_room1);
		secondRoomText = (TextView) findViewById(R.id.tv_doctor_info_room2);
		clinicalTitleText = (TextView) findViewById(R.id.tv_doctor_info_clinical_professional);
		teachingTitleText = (TextView) findViewById(R.id.tv_doctor_info_edu_professional);

		saveButton = (Button) findViewById(R.id.btn_doctor_info_save_back);

		descriptionEdit = (EditText) findViewById(R.id.et_doctor_info_introduction_specialty);

		specialityText = (TextView) findViewById(R.id.tv_doctor_info_good_at_illness);

		initLayoutParams();
		adjustTextSizes();

	}


	@Override
	public void initLayoutParams() {
		// One params object serves both upload buttons, so a later change to it moves both.
		RelativeLayout.LayoutParams params = null;

		params = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(154),
				ScreenUtils.scaleHeight(57));

		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.leftMargin = ScreenUtils.scaleWidth(16);
		qualificationUploadButton.setLayoutParams(params);
		practiceUploadButton.setLayoutParams(params);

		RelativeLayout.LayoutParams LayoutP = null;
		// Each certificate thumbnail needs its own params because the RIGHT_OF anchor is a
		// different label.
		LayoutP = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(112),
				ScreenUtils.scaleHeight(90));
		LayoutP.addRule(RelativeLayout.RIGHT_OF,
				R.id.tv_doctor_info_qualification_certificate_label);
		LayoutP.addRule(RelativeLayout.CENTER_VERTICAL);
		LayoutP.setMargins(ScreenUtils.scaleWidth(16), ScreenUtils.scaleHeight(4), 0, 0);

		qualificationImage.setLayoutParams(LayoutP);
		LayoutP = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(112),
				ScreenUtils.scaleHeight(90));
		LayoutP.addRule(RelativeLayout.RIGHT_OF, R.id.tv_doctor_info_practising_certificate_label);
		LayoutP.addRule(RelativeLayout.CENTER_VERTICAL);
		LayoutP.setMargins(ScreenUtils.scaleWidth(16), ScreenUtils.scaleHeight(4), 0, 0);
		practiceImage.setLayoutParams(LayoutP);


        /*扫一扫按钮*/
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, ScreenUtils.scaleHeight(59), ScreenUtils.scaleWidth(20), 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		scanLayout.setLayoutParams(params);

		// The scan icon uses scaleHeight for both sides so it stays square.
		LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(ScreenUtils.scaleHeight(64),
				ScreenUtils.scaleHeight(64));
		layoutP.rightMargin = ScreenUtils.scaleWidth(10);
		scanImage.setLayoutParams(layoutP);

		/*医生头像右侧信息布局*/
		RelativeLayout.LayoutParams relativeP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeP.setMargins(ScreenUtils.scaleWidth(32), 0, 0, 0);
		relativeP.addRule(RelativeLayout.RIGHT_OF, R.id.iv_doctor_info_header);
		headerLayout.setLayoutParams(relativeP);

		/*名字*/
		layoutP = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutP.topMargin = ScreenUtils.scaleHeight(30);
		nameText.setLayoutParams(layoutP);

		//性别
		layoutP = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutP.setMargins(0, ScreenUtils.scaleHeight(16), 0, 0);
		sexLayout.setLayoutParams(layoutP);

		// birthLayout and ageLayout share this one params object.
		layoutP = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutP.setMargins(0, ScreenUtils.scaleHeight(12), 0, 0);
		birthLayout.setLayoutParams(layoutP);
		ageLayout.setLayoutParams(layoutP);

		//医生头像
		params = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(154),
				ScreenUtils.scaleWidth(154));
		// The avatar uses scaleWidth(154) for both sides, so it stays square on any screen.
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(50), 0, 0);
		avatarImage.setLayoutParams(params);

		LinearLayout.LayoutParams llp = null;
		llp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp.setMargins(0, ScreenUtils.scaleHeight(12), 0, ScreenUtils.scaleHeight(15));
		assessLayout.setLayoutParams(llp);

		llp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp.setMargins(0, 0, ScreenUtils.scaleWidth(15), 0);
		goodLayout.setLayoutParams(llp);
		normalLayout.setLayoutParams(llp);
		badLayout.setLayoutParams(llp);

		llp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp.setMargins(0, 0, ScreenUtils.scaleWidth(10), 0);
		goodLabel.setLayoutParams(llp);
		normalLabel.setLayoutParams(llp);
		badLabel.setLayoutParams(llp);

		// This 70 width is the full-bar width that fillDoctorInfo scales the rating counts
		// against.
		llp = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(70),
				ScreenUtils.scaleHeight(18));
		goodBgLayout.setLayoutParams(llp);
		normalBgLayout.setLayoutParams(llp);
		badBgLayout.setLayoutParams(llp);

		LinearLayout.LayoutParams layoutPLong = null;
		// One params object of height 90 with 20-unit side margins is shared by all the form rows
		// and both code edit fields.
		layoutPLong = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleHeight(90));
		layoutPLong.leftMargin = ScreenUtils.scaleWidth(20);
		layoutPLong.rightMargin = ScreenUtils.scaleWidth(20);
		findViewById(R.id.layout_doctor_info_certificate_type).setLayoutParams(layoutPLong);
		findViewById(R.id.layout_doctor_info_certificate_num).setLayoutParams(layoutPLong);
		findViewById(R.id.layout_doctor_info_mail).setLayoutParams(layoutPLong);
		findViewById(R.id.layout_doctor_info_province).setLayoutParams(layoutPLong);
		findViewById(R.id.layout_doctor_info_city).setLayoutParams(layoutPLong);
		findViewById(R.id.layout_doctor_info_county).setLayoutParams(layoutPLong);
		findViewById(R.id.layout_doctor_info_hospital).setLayoutParams(layoutPLong);
		findViewById(R.id.layout_doctor_info_room1).setLayoutParams(layoutPLong);
		findViewById(R.id.layout_doctor_info_room2).setLayoutParams(layoutPLong);
		findViewById(R.id.layout_doctor_info_clinical_professional).setLayoutParams(layoutPLong);
		findViewById(R.id.layout_doctor_info_edu_professional).setLayoutParams(layoutPLong);
		qualificationCodeEdit.setLayoutParams(layoutPLong);
		practiceCodeEdit.setLayoutParams(layoutPLong);

		findViewById(R.id.layout_doctor_info_qualification_certificate).
				setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
		findViewById(R.id.layout_doctor_info_practising_certificate).
				setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
		findViewById(R.id.layout_doctor_info_introduction_specialty).
				setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);

		findViewById(R.id.layout_doctor_info_good_at_illness).
				setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);

		// Label rows get a fixed height of 90 and keep their text width.
		layoutPLong = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				ScreenUtils.scaleHeight(90));

		findViewById(R.id.layout_doctor_info_good_at_illness_label).setLayoutParams(layoutPLong);
		findViewById(R.id.tv_doctor_info_introduction_specialty_label).setLayoutParams(layoutPLong);
		findViewById(R.id.tv_doctor_info_introduction_specialty_label).setLayoutParams(layoutPLong);

		layoutPLong = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		specialityText.setLayoutParams(layoutPLong);
		specialityText.setPadding(ScreenUtils.scaleWidth(34), ScreenUtils.scaleHeight(20), 0,
				ScreenUtils.scaleHeight(20));

		descriptionEdit.setLayoutParams(layoutPLong);
		descriptionEdit.setPadding(ScreenUtils.scaleWidth(34), ScreenUtils.scaleHeight(20), 0,
				ScreenUtils.scaleHeight(20));

		/*长线*/
		layoutPLong = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleHeight(1));
		layoutPLong.topMargin = ScreenUtils.scaleHeight(40);
		findViewById(R.id.view_doctor_info_long_line2).setLayoutParams(layoutPLong);
		findViewById(R.id.view_doctor_info_long_line4).setLayoutParams(layoutPLong);
		findViewById(R.id.view_doctor_info_long_line6).setLayoutParams(layoutPLong);
		findViewById(R.id.view_doctor_info_long_line8).setLayoutParams(layoutPLong);

		// These lines keep their existing params and only get a new height, while the
		// even-numbered lines above get new params with a 40-unit top margin.
		findViewById(R.id.view_doctor_info_long_line1).getLayoutParams().height =
				(ScreenUtils.scaleHeight(1));
		findViewById(R.id.view_doctor_info_long_line3).getLayoutParams().height =
				(ScreenUtils.scaleHeight(1));
		findViewById(R.id.view_doctor_info_long_line5).getLayoutParams().height =
				(ScreenUtils.scaleHeight(1));
		findViewById(R.id.view_doctor_info_long_line7).getLayoutParams().height =
				(ScreenUtils.scaleHeight(1));
		findViewById(R.id.view_doctor_info_long_line9).getLayoutParams().height =
				(ScreenUtils.scaleHeight(1));
		//短线
		layoutPLong = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleHeight(1));
		// Short dividers are indented 20 units on the left only.
		layoutPLong.leftMargin = ScreenUtils.scaleWidth(20);

		findViewById(R.id.view_doctor_info_line1).setLayoutParams(layoutPLong);
		findViewById(R.id.view_doctor_info_line2).setLayoutParams(layoutPLong);
		findViewById(R.id.view_doctor_info_line3).setLayoutParams(layoutPLong);

		findViewById(R.id.view_doctor_info_line4).setLayoutParams(layoutPLong);
		findViewById(R.id.view_doctor_info_line5).setLayoutParams(layoutPLong);
		findViewById(R.id.view_doctor_info_line6).setLayoutParams(layoutPLong);
		findViewById(R.id.view_doctor_info_line7).setLayoutParams(layoutPLong);
		findViewById(R.id.view_doctor_info_line8).setLayoutParams(layoutPLong);
		findViewById(R.id.view_doctor_info_line9).setLayoutParams(layoutPLong);
		findViewById(R.id.view_doctor_info_line10).setLayoutParams(layoutPLong);
		findViewById(R.id.view_doctor_info_line11).setLayoutParams(layoutPLong);

		layoutPLong = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(650),
				ScreenUtils.scaleHeight(90));
		layoutPLong.setMargins(ScreenUtils.scaleWidth(34), ScreenUtils.scaleHeight(43),
				ScreenUtils.scaleWidth(34), ScreenUtils.scaleHeight(100));
		// The save button is 650 by 90 design units with 34-unit side margins and extra space
		// below it.
		saveButton.setLayoutParams(layoutPLong);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled picker leaves every field as it was; within
		// it, requestCode selects a single branch.
		Bundle b;
		switch (resultCode) {
			case RESULT_OK:
				if (avatarRequestCode == requestCode) {// 返回头像
					b = data.getExtras();
					// The field takes the returned value even when it is empty, while the image
					// and avatarChanged are updated only for non-empty text.
					avatar = b.getString("data");
					if (!TextUtils.isEmpty(avatar)) {
						avatarChanged = true;
						String richerUrl =
								MobileMedicalApplication.getInstance().getAvatarUrl(avatar, "", 1);
						ImageLoader.getInstance().displayImage(richerUrl, avatarImage, avatarOptions);
					}
				} else if (qualificationRequestCode == requestCode) {// 接收返回的资质证件
					b = data.getExtras();
					// Stored as the bare returned value; the image and later the viewer put
					// DOCTOR_IMAGE_HTTPURL in front, and qualificationChanged records that. An
					// empty result still replaces the field, so Save then asks for the
					// certificate.
					qualificationCertificate = b.getString("data");

					if (!TextUtils.isEmpty(qualificationCertificate)) {
						qualificationChanged = true;
						ImageLoader.getInstance().displayImage(
								MobileMedicalApplication.getInstance().DOCTOR_IMAGE_HTTPURL + qualificationCertificate,
								qualificationImage, certificateOptions);
					}
				} else if (practiceRequestCode == requestCode) {// 接收返回的执业证件
					b = data.getExtras();
					// Same as the qualification branch but with practiceImageBaseUrl as the
					// prefix; an empty result still replaces the field.
					practiceCertificate = b.getString("data");

					if (!TextUtils.isEmpty(practiceCertificate)) {
						practiceChanged = true;
						ImageLoader.getInstance().displayImage(practiceImageBaseUrl + practiceCertificate,
								practiceImage, certificateOptions);
					}
				} else if (specialityRequestCode == requestCode) {// 接收返回擅长疾病
					b = data.getExtras();
					int size = 0;
					specialities.clear();
					// The returned list replaces specialities, and each entry's ICD name is
					// followed by a space, so two entries A and B show as "A B ", which the save
					// step trims.
					specialities = (List<SpecialityBean>) b.getSerializable("select_speciality");
					StringBuffer sb = new StringBuffer();
					if (specialities.size() != 0 && specialities != null) {
						size = specialities.size();
						for (int index = 0; index < size; index++) {
							sb.append(((SpecialityBean) specialities.get(index)).getIcdName() + " ");
						}
						specialityText.setText(sb.toString());
					} else {
						// An empty selection clears the text, which the save check treats as
						// missing.
						specialityText.setText("");
					}
				} else if (provinceRequestCode == requestCode) {// 接收返回的省
					b = data.getExtras();
					AreaBean citybean = (AreaBean) b.getSerializable("data");
					if (citybean != null) {
						provinceText.setText(citybean.getAreaName().toString());
						String selectedProvinceId = citybean.getAreaId();
						// Changing the province wipes everything below it, including specialities,
						// while re-picking the same province keeps them. A null provinceId counts
						// as a change.
						if (!TextUtils.equals(provinceId, selectedProvinceId)) {
							provinceId = selectedProvinceId;
							cityText.setText(null);
							hospitalText.setText(null);
							firstRoomText.setText(null);
							secondRoomText.setText(null);
							hospitals.clear();
							firstRooms.clear();
							secondRooms.clear();
							specialities.clear();
							specialityText.setText("");
							cityId = "";
							hospitalId = "";
							firstRoomId = "";
							secondRoomId = "";
						}
						// Runs even when the same province is picked again, rebuilding cities; a
						// province with one city fills it in and starts the hospital cascade.
						loadCityList();
					}
				} else if (cityRequestCode == requestCode) {// 接收返回的市
					b = data.getExtras();
					AreaBean citybean = (AreaBean) b.getSerializable("data");
					if (citybean != null) {
						cityText.setText(citybean.getAreaName().toString());
						String selectedCityId = citybean.getAreaId();
						// Picking the same city keeps hospital, rooms and specialities; cityId is
						// dereferenced here, so it must not be null at this point.
						if (!cityId.equals(selectedCityId)) {
							cityId = selectedCityId;
							hospitalText.setText(null);
							firstRoomText.setText(null);
							secondRoomText.setText(null);
							hospitals.clear();

							firstRooms.clear();
							secondRooms.clear();
							specialities.clear();
							specialityText.setText("");
							hospitalId = "";
							firstRoomId = "";
							secondRoomId = "";
						}
						// Always fetches hospitals again; unless a tap is waiting, the reply fills
						// the list silently and a single hospital is picked automatically.
						requestHospitalListForCity();
					}
				} else if (hospitalRequestCode == requestCode) {// 接收返回的医院
					b = data.getExtras();
					HashMap<String, Object> hospital =
							(HashMap<String, Object>) b.getSerializable("data");

					// Unlike province and city, any hospital pick, the same one included, clears
					// both room levels and specialities before fetching first rooms.
					if (hospital != null) {
						hospitalText.setText((CharSequence) hospital.get("Name"));
						hospitalId = (String) hospital.get("hosId");
						firstRoomText.setText(null);
						secondRoomText.setText(null);

						firstRooms.clear();
						secondRooms.clear();
						specialities.clear();
						specialityText.setText("");
						firstRoomId = "";
						secondRoomId = "";
						requestRoomListForHospital();
					}
				} else if (firstRoomRequestCode == requestCode) {// 接收返回的一级科室
					b = data.getExtras();
					HashMap<String, Object> room =
							(HashMap<String, Object>) b.getSerializable("data");
					// Every first-room pick clears the second room and specialities, then fetches
					// the second rooms for the new first room.
					if (room != null) {
						firstRoomText.setText((CharSequence) room.get("Name"));
						firstRoomId = (String) room.get("roomId");
						secondRoomText.setText(null);
						secondRooms.clear();
						specialities.clear();
						specialityText.setText("");
						secondRoomId = "";
						requestSecondaryRoomsForRoom();
					}
				} else if (secondRoomRequestCode == requestCode) {// 接收返回的二级科室
					b = data.getExtras();
					HashMap<String, Object> room =
							(HashMap<String, Object>) b.getSerializable("data");
					if (room != null) {
						secondRoomText.setText((CharSequence) room.get("Name"));
						// The change test uses the name, not the id: picking back the department
						// that was loaded keeps specialities, while any other name clears them.
						secondRoomId = (String) room.get("roomId");
						// 选择的二级科室和原有不一样，清空擅长疾病
						if (secondRoomId != null && !TextUtils.isEmpty(secondRoomId)
								&& !originalSecondRoomName.equals(secondRoomText.getText().toString())) {
							specialities.clear();
							specialityText.setText("");
						}
					}
				} else if (clinicalTitleRequestCode == requestCode) {// 接收职称
					b = data.getExtras();
					// The dialog's returned id is stored as the clinical title id with no
					// conversion.
					clinicalTitleText.setText(b.getString("name"));
					doctorTitleId = b.getString("id");
				} else if (teachingTitleRequestCode == requestCode) {// 接收教学职称
					b = data.getExtras();
					String eduName = b.getString("name");
					teachingTitleText.setText(eduName);
					// 列表位置转换为教学职称id
					String eduid = b.getString("id");
					// Shifts the list position down by one: position "0" becomes "-1" and "3"
					// becomes "2"; any other id leaves teacherTitleId unchanged. onClick applies
					// the reverse shift when opening the dialog.
					if ("0".equals(eduid)) {
						teacherTitleId = "-1";
					} else if ("1".equals(eduid)) {
						teacherTitleId = "0";
					} else if ("2".equals(eduid)) {
						teacherTitleId = "1";
					} else if ("3".equals(eduid)) {
						teacherTitleId = "2";
					} else if ("4".equals(eduid)) {
						teacherTitleId = "3";
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// This is a separate if, so after the dialog shows, control still runs through the else-if
		// chain below, which matches nothing for this view.
		if (v == backButton) {// 点击Back按键
			setDialogStyle("您正在编辑资料，确定返回吗？", "提示", "立即返回", new EditDoctorInfoCloseListener(this), "继续编辑",
					null);

		}
		if (v == avatarImage) {
			// Avatar, qualification and practice pickers all use SelectPictureActivity, told apart
			// by the from flag; each result returns under its own request code.
			Intent intent = new Intent(context, SelectPictureActivity.class);
			Bundle b = new Bundle();
			b.putString("from", SelectPictureActivity.uploadAvatarFlag);
			intent.putExtras(b);
			startActivityForResult(intent, avatarRequestCode);
		} else if (v == scanLayout) {

			Intent it = new Intent();
			it.setClass(context, DoctorInfoMyScanActivity.class);
			Bundle bundle = new Bundle();
			// The scan screen receives the bean as it was loaded, not the edits made on this
			// screen.
			bundle.putSerializable("doctorInfo", doctorInfo);
			it.putExtras(bundle);
			context.startActivity(it);
		} else if (v == qualificationUploadButton) {

			Intent intent = new Intent(context, SelectPictureActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("from", SelectPictureActivity.uploadQualificationsFlag);
			intent.putExtras(bundle);
			startActivityForResult(intent, qualificationRequestCode);
		} else if (v == practiceUploadButton) {
			Intent intent = new Intent(context, SelectPictureActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("from", SelectPictureActivity.uploadPracticeFlag);
			intent.putExtras(bundle);

			startActivityForResult(intent, practiceRequestCode);
		} else if (v == provinceText) {
			// The province list is read once in initData, so an empty table makes this tap do
			// nothing.
			if (provinces.size() > 0) {
				Intent intent = new Intent(context, MySelectDialogActivity.class);
				Bundle b = new Bundle();
				b.putString("old_data_id", provinceId);
				b.putString("title", context.getString(R.string.personal_info_province_hint));
				b.putInt("type", 1);
				b.putSerializable("data", (Serializable) provinces);
				intent.putExtras(b);
				startActivityForResult(intent, provinceRequestCode);
			}
		} else if (v == cityText) {
			// City needs a province first; an empty city list is rebuilt from the database right
			// away, since that query is synchronous, and the dialog opens only if rows were found.
			if (TextUtils.isEmpty(provinceId)) {
				playShortToast(R.string.please_select_province);
				return;
			}
			if (cities.size() > 0) {
				Intent intent = new Intent(context, MySelectDialogActivity.class);
				Bundle b = new Bundle();
				b.putString("old_data_id", cityId);
				b.putString("title", context.getString(R.string.personal_info_city_hint));
				b.putInt("type", 1);
				b.putSerializable("data", (Serializable) cities);
				intent.putExtras(b);
				startActivityForResult(intent, cityRequestCode);
			} else {
				loadCityList();
				if (cities.size() > 0) {
					Intent intent = new Intent(context, MySelectDialogActivity.class);
					Bundle b = new Bundle();
					b.putString("old_data_id", cityId);
					b.putString("title", context.getString(R.string.personal_info_city_hint));
					b.putInt("type", 1);
					b.putSerializable("data", (Serializable) cities);
					intent.putExtras(b);
					startActivityForResult(intent, cityRequestCode);
				}
			}
		} else if (v == hospitalText) {
			if (TextUtils.isEmpty(cityId)) {
				playShortToast(R.string.please_select_city);
				return;
			}
			// A cached list opens at once; otherwise selectRequested is set and the fetch runs,
			// and hospitalListHandler opens the dialog when the reply arrives. The two room
			// branches below follow the same pattern.
			if (hospitals.size() > 0) {
				Intent intent = new Intent(context, MySelectDialogActivity.class);
				Bundle b = new Bundle();
				b.putInt("type", MySelectDialogActivity.TYPE_MAP_LIST);
				b.putString("old_data_id", hospitalId);
				b.putString("id_key", "hosId");
				b.putString("title", context.getString(R.string.personal_info_hospital_hint));
				b.putSerializable("data", (Serializable) hospitals);
				intent.putExtras(b);
				startActivityForResult(intent, hospitalRequestCode);
			} else {
				selectRequested = true;
				requestHospitalListForCity();
			}
		} else if (v == firstRoomText) {
			if (TextUtils.isEmpty(hospitalId)) {
				playShortToast(R.string.please_select_hospital);
				return;
			}
			if (firstRooms.size() > 0) {
				Intent intent = new Intent(context, MySelectDialogActivity.class);
				Bundle b = new Bundle();
				b.putInt("type", MySelectDialogActivity.TYPE_MAP_LIST);
				b.putString("old_data_id", firstRoomId);
				b.putString("id_key", "roomId");
				b.putString("title", context.getString(R.string.personal_info_my_room_hint));
				b.putSerializable("data", (Serializable) firstRooms);
				intent.putExtras(b);
				startActivityForResult(intent, firstRoomRequestCode);
			} else {
				selectRequested = true;
				requestRoomListForHospital();
			}
		} else if (v == secondRoomText) {
			if (TextUtils.isEmpty(firstRoomId)) {
				playShortToast(R.string.please_select_one_room);
				return;
			}
			if (secondRooms.size() > 0) {
				Intent intent = new Intent(context, MySelectDialogActivity.class);
				Bundle b = new Bundle();
				b.putInt("type", MySelectDialogActivity.TYPE_MAP_LIST);
				b.putString("old_data_id", secondRoomId);
				b.putString("id_key", "roomId");
				b.putString("title", context.getString(R.string.personal_info_my_room_hint));
				b.putSerializable("data", (Serializable) secondRooms);
				intent.putExtras(b);
				startActivityForResult(intent, secondRoomRequestCode);
			} else {
				selectRequested = true;
				requestSecondaryRoomsForRoom();
			}
		} else if (v == clinicalTitleText) {
			Intent intent = new Intent(context, MySelectDialogActivity.class);
			Bundle b = new Bundle();
			b.putInt("type", MySelectDialogActivity.TYPE_STRING_ARRAY);
			b.putString("old_data_id", doctorTitleId);
			b.putString("title", context.getString(R.string.personal_info_clinic_professional_hint));
			b.putStringArray("data", clinicalTitleItems);
			intent.putExtras(b);
			startActivityForResult(intent, clinicalTitleRequestCode);
		} else if (v == teachingTitleText) {
			Intent intent = new Intent(context, MySelectDialogActivity.class);
			Bundle b = new Bundle();
			b.putInt("type", MySelectDialogActivity.TYPE_STRING_ARRAY);
			// 教学职称id转换为列表位置
			String sah = TextUtils.isEmpty(teacherTitleId) ? null
					: String.valueOf(Integer.parseInt(teacherTitleId) + 1);
			// Example of the id-to-position shift: stored "-1" becomes "0" and "2" becomes "3"; an
			// empty id sends null, and non-numeric text makes Integer.parseInt throw
			// NumberFormatException.
			b.putString("old_data_id", sah);
			b.putString("title", context.getString(R.string.personal_info_clinic_professional_hint));
			b.putStringArray("data", teachingTitleItems);
			intent.putExtras(b);
			startActivityForResult(intent, teachingTitleRequestCode);
		} else if (v == saveButton) {// 保存资料
			// All text fields are re-read and trimmed here, so what was typed is what gets checked
			// and sent.
			email = emailEdit.getText().toString().trim();
			qualificationCode = qualificationCodeEdit.getText().toString().trim();
			practiceCode = practiceCodeEdit.getText().toString().trim();
			description = descriptionEdit.getText().toString().trim();
			speciality = specialityText.getText().toString().trim();

			// 返回信息验证
			if (!TextUtils.isEmpty(email)) {
				// Email is optional; only non-empty text is checked with AccountUtils.isEmail.
				if (!Boolean.valueOf(AccountUtils.isEmail(email))) {
					playShortToast((context.getResources().getString(R.string.emailaddress_error_toast)));
					return;
				}
			}

			// Checks run in a fixed order and the first failure shows a toast and returns:
			// qualification image, its code, practice image, its code, province and city,
			// hospital, second room, then speciality. Of the two room levels only secondRoomId is
			// checked.
			if (TextUtils.isEmpty(qualificationCertificate)) {
				playShortToast(context.getResources()
						.getString(R.string.doctor_info_selectperlist_null_toast));
				return;
			}
			if (TextUtils.isEmpty(qualificationCode)) {
				playShortToast(context.getResources()
						.getString(R.string.doctor_info_quapicnum_null_toast));
				return;
			}
			if (TextUtils.isEmpty(practiceCertificate)) {
				playShortToast(context.getResources()
						.getString(R.string.doctor_info_selectpractiselist_null_toast));
				return;
			}
			if (TextUtils.isEmpty(practiceCode)) {
				playShortToast(context.getResources()
						.getString(R.string.doctor_info_practisenum_null_toast));
				return;
			}
			if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId)) {
				playShortToast(context.getResources().getString(
						R.string.doctor_info_province_city_county_list_null_toast));
				return;
			}

			if (TextUtils.isEmpty(hospitalId)) {
				playShortToast(context.getResources()
						.getString(R.string.doctor_info_hospital_null_toast));
				return;
			}
			if (TextUtils.isEmpty(secondRoomId)) {
					playShortToast(
							context.getResources().getString(R.string.doctor_info_room_null_toast));
					return;
			}

			if (!TextUtils.isEmpty(speciality)) {
				// The R.string.wu placeholder set by fillDoctorInfo counts as having no
				// speciality.
				if (context.getResources().getString(R.string.wu).equals(speciality)) {
					playShortToast(context.getResources()
							.getString(R.string.doctor_info_description_null_toast));
					return;
				}

			} else {// 擅长为空的时候
				playShortToast(
						context.getResources().getString(R.string.doctor_info_description_null_toast));
				return;
			}

			DoctorInfoUpdateRequest request = new DoctorInfoUpdateRequest(saveHandler, context);
			// Sends ids, not labels; the joined speciality text and the specialities list both go
			// with the request.
			request.setParams(avatar, email, qualificationCertificate, qualificationCode, practiceCertificate,
					practiceCode, provinceId, cityId, hospitalId, secondRoomId, doctorTitleId, teacherTitleId,
					description, speciality);

			request.setSpecialities(specialities);

			request.startAsync();

			// Shown after the request starts; saveHandler dismisses it when the reply arrives.
			playProgressDialog(context, false);
		} else if (v == qualificationImage) {// 大图查看 点击查看
			// Picked images are bare names that need the same base prefix used for display; loaded
			// values are passed on unchanged.
			if (qualificationChanged) {
				openImageViewer(MobileMedicalApplication.getInstance().DOCTOR_IMAGE_HTTPURL + qualificationCertificate);
			} else {
				openImageViewer(qualificationCertificate);
			}
		} else if (v == practiceImage) {
			if (practiceChanged) {
				openImageViewer(practiceImageBaseUrl + practiceCertificate);
			} else {
				openImageViewer(practiceCertificate);
			}
		} else if (v == specialityText) {
			// Specialities depend on the second room, whose id goes to AddSpecialityActivity along
			// with the current selection; the result comes back under specialityRequestCode.
			if (TextUtils.isEmpty(secondRoomId)) {
				playShortToast(R.string.please_select_second_room);
				return;
			}

			speciality = specialityText.getText().toString().trim();
			Intent it = new Intent(context, AddSpecialityActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("from", "UpdatePersonalInfoActivity");
			bundle.putSerializable("select_speciality", (Serializable) specialities);
			bundle.putString("roomId", secondRoomId);
			it.putExtras(bundle);
			startActivityForResult(it, specialityRequestCode);

		}
	}

	/**
	 * Only starts the viewer with the given URL; the caller decides whether a base prefix is
	 * needed.
	 */
	private void openImageViewer(String loadimageurl) {
		Intent intent = new Intent();
		intent.setClass(context, LoadLargerViewActivity.class);
		Bundle b = new Bundle();
		b.putString("from", "UpdatePersonalInfoActivity");
		b.putString("loadimageurl", loadimageurl);
		intent.putExtras(b);
		context.startActivity(intent);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the image loader's shared memory cache, then closes the database opened in
		// initData when it exists.
		ImageLoader.getInstance().clearMemoryCache();
		if (database != null) {
			database.close();
		}
	}
}
