/*
 * A form screen where a doctor enters identity, certificate, location, department and speciality
 * details and then submits them. initHolder binds the views and sizes them, initData loads the
 * picker arrays and the province list from a local SQLite district table, and bindListener sends
 * nearly every tap to onClick. Each selectable field opens a picker activity with its own request
 * code; onActivityResult stores the returned name and id and clears the lower levels of the
 * province, city, hospital, first-level room and second-level room chain. Hospitals and rooms are
 * requested asynchronously through Handler objects built around this activity, and setHospitalList
 * and setRoomList take the loaded lists. submitDoctorInfo checks the fields in a fixed order and
 * sends a DoctorAddInfoRequest only when every check passes.
 */
package com.zenvator.doctor.ui.register;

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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.AreaBean;
import com.zenvator.doctor.model.SpecialityBean;
import com.zenvator.doctor.account.DoctorAddInfoRequest;
import com.zenvator.doctor.request3.FirstRoomListRequest;
import com.zenvator.doctor.request3.HospitalListRequest2;
import com.zenvator.doctor.request3.SecondRoomListRequest2;
import com.zenvator.doctor.ui.consult.LoadLargerViewActivity;
import com.zenvator.doctor.ui.view.MySelectDialogActivity;
import com.zenvator.doctor.utils.AccountUtils;
import com.zenvator.doctor.utils.IdCardValidator;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener, so onClick tells its views apart by comparing each one
 * with the stored view fields.
 */
public class CompleteDoctorInfoActivity extends MobileMedicalActivity implements View.OnClickListener{

	private TextView sexLabel;
	private RadioGroup sexGroup;
	private Button birthButton;
	private CircleImageView headerImage;
	private Button qualificationUploadButton;
	private Button practisingUploadButton;
	private ImageView qualificationImage;
	private ImageView practisingImage;	
	private Button saveButton;
	private TextView birthLabel;
	private TextView certificateTypeLabel;
	private TextView certificateNumLabel;
	private TextView mailLabel;	
	private TextView qualificationNote;
	
	private TextView practisingNote;
	private TextView birthText;
	private TextView certificateTypeView;
	private TextView provinceView;
	private TextView cityView;
	private TextView countyView;
	private TextView hospitalView;
	TextView room1View;	
	private TextView room2View;
	private TextView clinicalProfessionalView;
	private TextView eduProfessionalView;
	private TextView goodAtIllnessView;
	private EditText nameEdit,certificateNumEdit;
	private EditText mailEdit;	
	private EditText practisingCodeEdit,qualificationCodeEdit;
	private EditText introductionEdit;
	
	private DisplayImageOptions headerOptions;
	private DisplayImageOptions pictureOptions;
		
	/**
	 * These three arrays are filled from resources in initData and handed to the string-array
	 * picker. The picker returns a string id, which is kept in the matching id field.
	 */
	private String[] certificateTypes,positionItems,positionTwoItems;
	Context context;
	/**
	 * Opened in initData, queried again by loadCityList for each province, and closed in
	 * onDestroy.
	 */
	private SQLiteDatabase database;
	
	private String doctorName;
	private String birthDate;
	private String introduction;
	private String goodAtIllness;
	private String mail;
	
	/**
	 * These stay empty until SelectPictureActivity returns a path under the "data" extra. The
	 * qualification and practising paths must be non-empty before the form can be submitted.
	 */
	private String headerImageUrl = "" ;
	private String practisingImageUrl = "";
	private String qualificationImageUrl = "";
	
	/**
	 * Submitted as it stands. It starts at "0" and is package-visible, while the radio group's
	 * listener is a separate CompleteDoctorInfoSexListener built with this activity.
	 */
	String gender = "0";
	/**
	 * "-1" means no type has been picked yet. "0" turns on the ID-card format and birth-date
	 * checks in submitDoctorInfo, and "1" limits the number to 18 characters.
	 */
	private String certificateTypeId = "-1";
	private String certificateNum = "";
	private String qualificationCode = "";
	private String practisingCode = "";
	
	private String previousGoodAt = "";//之前选择的擅长
	private String goodAtText = "";//点击擅长时的文字
	private String previousRoomName = "";//之前选择的二级科室，跟当前选择做对比，如果不一样，就清空之前选择的擅长
		
	/**
	 * Each picker or picture screen is launched with one of these distinct codes, 0 through 12.
	 * onActivityResult matches the same code to decide which field the result fills.
	 */
	public final int certificateTypeRequest = 0;
	public final int headerRequest = 1;
	public final int qualificationRequest = 2;
	public final int practisingRequest = 3;
	private final int specialityRequest = 4;
	private final int provinceRequest = 5;
	private final int cityRequest = 6;
	private final int countyRequest = 7;
	private final int hospitalRequest = 8;
	private final int room1Request = 9;
	private final int room2Request = 10;
	private final int clinicalRequest = 11;
	private final int eduRequest = 12;
	
	/**
	 * Raw lists. provinces and cities hold AreaBean objects, while hospitals and the two room
	 * lists hold string maps. Hospital maps are read through the keys "Name" and "hosId", and room
	 * maps through "Name" and "roomId".
	 */
	private List provinces = new ArrayList();
	private List cities = new ArrayList();
	private List hospitals = new ArrayList();
	List<Map<String, String>> room1List = new ArrayList<Map<String, String>>();
	private List room2List = new ArrayList();
	private List specialities = new ArrayList();
	/**
	 * Sent to AddSpecialityActivity instead of specialities when the speciality text has not
	 * changed since previousGoodAt.
	 */
	private List previousSpecialities = new ArrayList();
	
	/**
	 * An empty id means that level has not been chosen. The click guards in onClick and the checks
	 * in submitDoctorInfo rely on this.
	 */
	private String provinceId = "";	
	private String cityId = "";	
	private String hospitalId = "";
	
	String room1Id = "";
	private String room2Id = "";
	private String clinicalProfessionalId = "";
	/**
	 * "-2" marks an education title that has not been chosen, and submitDoctorInfo rejects it. A
	 * picked title is stored as the picker index minus one, so the range is "-1" to "3".
	 */
	private String eduProfessionalId = "-2";
	
	/**
	 * Each request type reports to its own handler: the save result, the first-level rooms, the
	 * hospitals (districtHandler) and the second-level rooms.
	 */
	@SuppressLint("HandlerLeak")
	private Handler submitHandler = new CompleteDoctorInfoSaveHandler(this);
	@SuppressLint("HandlerLeak")
	private Handler departmentHandler = new CompleteDoctorInfoRoomHandler(this);
	@SuppressLint("HandlerLeak")
	Handler districtHandler = new CompleteDoctorInfoDataHandler(this);
	@SuppressLint("HandlerLeak")
	private Handler roomHandler = new CompleteDoctorInfoRefreshHandler(this);
				
	/**
	 * Loads the first-level departments of a hospital. An id of 0 sends nothing. Otherwise the
	 * request is given the id as text and started, and its result goes to departmentHandler.
	 */
	private void loadDepartmentList(int hospitalId) {
		if (hospitalId == 0) {
			return;
		}
		FirstRoomListRequest request = new FirstRoomListRequest(departmentHandler,context);
		request.handleResponse(String.valueOf(hospitalId));
		request.startAsync();
	}
	
	/**
	 * Replaces the cached second-level rooms with a loaded result. When exactly one room comes
	 * back it is shown and its "roomId" becomes room2Id, so the user need not open the picker. For
	 * example, a single map with roomId "12" sets room2Id to "12". previousRoomName is not updated
	 * on this path.
	 */
	void setRoomList(Object result) {
		room2List.clear();
		room2List.addAll((Collection)result); 
		if (room2List != null && room2List.size() == 1){//只有一条记录的时候默认填充
			room2View.setText(((HashMap<String, String>)room2List.get(0)).get("Name"));
			room2Id = ((HashMap<String, String>)room2List.get(0)).get("roomId");
		}		
	}
	
	/**
	 * Starts an asynchronous hospital lookup for the city id, with results sent to
	 * districtHandler.
	 */
	private void loadHospitalList(String cityId) {
		HospitalListRequest2 request = new HospitalListRequest2(districtHandler,context);
		request.handleResponse(String.valueOf(cityId));
		request.startAsync();
	}
	/**
	 * 加载二级科室列表
	 * @param firstRoomId
	 * @param hospitalId
	 */
	private void loadRoomList(String firstRoomId,String hospitalId) {
		// The ids are passed hospital first and first-level room second. This is the reverse of
		// this method's parameter order.
		SecondRoomListRequest2 request = new SecondRoomListRequest2(roomHandler,context);
		request.setHospitalAndFirstRoomIds(hospitalId, firstRoomId);
		request.startAsync();
	}
	
	/**
	 * Reads every field, runs the checks one at a time, and stops at the first failure with a
	 * toast. Only when all checks pass does it build and start the save request and show a
	 * progress dialog.
	 */
	private void submitDoctorInfo() {
		
		doctorName = nameEdit.getText().toString().trim();
		birthDate = birthText.getText().toString().trim();
		certificateNum = certificateNumEdit.getText().toString().trim();		
		mail = mailEdit.getText().toString().trim();		
		qualificationCode = qualificationCodeEdit.getText().toString().trim();		
		practisingCode = practisingCodeEdit.getText().toString().trim();
		goodAtText = goodAtIllnessView.getText().toString().trim();
		introduction = introductionEdit.getText().toString().trim();
		goodAtIllness = goodAtIllnessView.getText().toString().trim();
		// birthText always holds a date, because initData sets it to "1970-01-01", and the code
		// expects three dash-separated parts. Single-digit months and days are zero-padded. For
		// example, "1970-1-5" becomes "19700105", which is the compact form compared against the
		// ID card.
		String birthNum[]= birthDate.split("-");
		String yearlast = birthNum[0];
		String monthlast = birthNum[1];
		if(monthlast.length()==1){
			monthlast = "0"+birthNum[1];
		}
		String daylast = birthNum[2];
		if(daylast.length() == 1){
			daylast = "0"+birthNum[2];
		}
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append(yearlast).append(monthlast).append(daylast);
		// A name must be 2 to 6 characters long after trimming. Empty, too long and too short each
		// get their own message.
		if(TextUtils.isEmpty(doctorName)){
			playShortToast(R.string.doctor_info_name_null_toast);			
			return;
		}else if (doctorName.length()>6) {
			playShortToast(R.string.doctor_info_name_too_long_toast);			
			return;			
		} else if (doctorName.length()<2){
			playShortToast(R.string.doctor_info_name_too_short_toast);				
			return;	
		}
		
		// The visible birth button's text is checked here, while the value sent to the server
		// comes from birthText.
		if(TextUtils.isEmpty(birthButton.getText())){
			playShortToast(R.string.doctor_info_birth_null_toast);	
			return;
		}
		
		if(TextUtils.isEmpty(certificateTypeView.getText().toString())) {
			
			playShortToast(context.getResources().getString(R.string.certificate_type_not_null_toast));
			return;
		}
		
		if(TextUtils.isEmpty(certificateNum)){
			playShortToast(R.string.doctor_info_certificate_num_null_toast);	
			return;
		}
				
		// For certificate type "0" the number must pass IdCardValidator first. After that, the
		// compact yyyyMMdd birth date must match the number.
		if("0".equals(certificateTypeId)){
			if(!IdCardValidator.isValidIdCard(certificateNum)){
				playShortToast(R.string.cardnumber_format_error_toast);
				return;
			}
			if(!AccountUtils.birthMatchesIdCard(stringBuffer.toString(), certificateNum)){
				playShortToast(R.string.birth_and_card_error_toast);
				return;
			}
		}
		
		if("1".equals(certificateTypeId) && certificateNum.length() > 18){
			playShortToast(R.string.officer_cardnumber_format_error_toast);
			return;
		}
		
		// The email address is optional. It is checked for format only when something was typed.
		if(!TextUtils.isEmpty(mail)){
			if (!AccountUtils.isEmail(mail)) {
				playShortToast(R.string.emailaddress_error_toast);
				return;
			}
		}
						
		// Both certificates need an uploaded image and a typed code. They are checked as image
		// then code, qualification first.
		if(TextUtils.isEmpty(qualificationImageUrl)){
			playShortToast(R.string.doctor_info_selectperlist_null_toast);	
			return;
		}		
		
		if(TextUtils.isEmpty(qualificationCode)){
			playShortToast(R.string.doctor_info_quapicnum_null_toast);	
			return;
		}	

		if(TextUtils.isEmpty(practisingImageUrl)){
			playShortToast(R.string.doctor_info_selectpractiselist_null_toast);	
			return;
		}
		
		if(TextUtils.isEmpty(practisingCode)){
			playShortToast(R.string.doctor_info_practisenum_null_toast);	
			return;
		}
		
		// Only the province and city are required. The county has no stored id and is not checked.
		if(TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId)){
			playShortToast(R.string.doctor_info_province_city_county_list_null_toast);	
			return;
		}
		
		if(TextUtils.isEmpty(hospitalId)){
			playShortToast(R.string.doctor_info_hospital_null_toast);	
			return;
		}
		
		//所在科室不能为空
		if(TextUtils.isEmpty(room2Id)){
			playShortToast(R.string.doctor_info_room_null_toast);
			return;
		}
		if(TextUtils.isEmpty(clinicalProfessionalId)){
			playShortToast(R.string.doctor_info_position_null_toast);	
			return;		
		}
		
		// The empty check and the "-2" unset marker are both reported with the same position
		// message as the clinical title.
		if(TextUtils.isEmpty(eduProfessionalId)||"-2".equals(eduProfessionalId)){
			playShortToast(R.string.doctor_info_position_null_toast);	
			return;		
		}
		
		// Rejects a blank speciality text and also text equal to the R.string.wu resource.
		if(TextUtils.isEmpty(goodAtIllness)||context.getResources().getString(R.string.wu).equals(goodAtIllness)||"".equals(goodAtIllness)){
			playShortToast(R.string.doctor_info_description_null_toast);	
			return;		
		}
		
		
		// All collected values go into a single setDoctorInfo call. The county is not included,
		// and the chosen speciality list is attached separately. birthDate is sent in its dashed
		// form, not in the compact form.
		DoctorAddInfoRequest doctorAddInfoRequest = new DoctorAddInfoRequest(submitHandler, context);
		doctorAddInfoRequest.setDoctorInfo(headerImageUrl,
				doctorName, gender, birthDate, certificateTypeId,
				certificateNum, mail, qualificationImageUrl,
				qualificationCode, practisingImageUrl, practisingCode,
				provinceId, cityId, hospitalId, room2Id,
				clinicalProfessionalId, eduProfessionalId, introduction,goodAtIllness);
		doctorAddInfoRequest.setSpecialities(specialities);
		doctorAddInfoRequest.startAsync();
		playProgressDialog(context, false);
	}
	
	/**
	 * Replaces the cached hospitals with a loaded result. When exactly one hospital is returned it
	 * is selected and its departments are requested at once, continuing the auto-fill chain that
	 * loadCityList starts.
	 */
	void setHospitalList(Object result) {
		hospitals.clear();
		hospitals.addAll((Collection)result);
		if (hospitals.size() == 1) {
			hospitalView.setText(((HashMap<String, String>) hospitals
					.get(0)).get("Name").toString());
			hospitalId = ((HashMap<String, String>) hospitals
					.get(0)).get("hosId");
			loadDepartmentsForHospital();
		}
		
	}
	
	/**
	 * Opens LoadLargerViewActivity with the full image URL under "loadimageurl" and a fixed "from"
	 * tag.
	 */
	private void showLargeImage(String imageUrl) {
		Intent intent = new Intent();
		intent.setClass(context, LoadLargerViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("from", "UpdatePersonalInfoActivity");
		bundle.putString("loadimageurl", imageUrl);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * Rebuilds the city list from the district rows whose upid equals provinceId. Columns 0 to 4
	 * map to id, name, level, parent id and use type. When only one city exists it is selected and
	 * its hospitals are loaded, so a one-city province fills two levels at once.
	 */
	private void loadCityList() {
		cities.clear();
		String sql = "select * from pre_common_district where upid = " +provinceId;
		Cursor cursor = database.rawQuery(sql, null);
		if(cursor !=null){
			while(cursor.moveToNext()){
				AreaBean city = new AreaBean();
				city.setAreaId(cursor.getString(0));
				city.setAreaName(cursor.getString(1));
				city.setAreaLevel(cursor.getString(2));
				city.setAreaUpid(cursor.getString(3));
				city.setAreaUseType(cursor.getString(4));
				cities.add(city);
			}
			cursor.close();
		}
		if (cities.size() == 1) {
			cityView.setText(((AreaBean)cities.get(0)).getAreaName().toString());
			cityId = ((AreaBean)cities.get(0)).getAreaId();
			loadHospitalsForCity();
		}
	}
	
	/**
	 * Skips the hospital request until a city id exists.
	 */
	private void loadHospitalsForCity(){
		if (cityId == null || TextUtils.isEmpty(cityId)) {
			return;
		}
		loadHospitalList(cityId);
	}
	
	/**
	 * hospitalId must be numeric text here, because Integer.parseInt throws NumberFormatException
	 * on anything else. A parsed 0 is then dropped by loadDepartmentList.
	 */
	private void loadDepartmentsForHospital() {
		if (hospitalId == null || TextUtils.isEmpty(hospitalId)) {
			return;
		}
		loadDepartmentList(Integer.parseInt(hospitalId));
	}
	
	/**
	 * Requests second-level rooms only when both a first-level room and a hospital are chosen.
	 */
	final void loadRoomsForHospital() {
		if (TextUtils.isEmpty(room1Id) || TextUtils.isEmpty(hospitalId)) {
			return;
		}
		loadRoomList(room1Id, hospitalId);
	}
	
	/**
	 * Applies scaled text sizes to the labels, inputs and buttons. Labels that are not kept as
	 * fields are looked up here. Most views use 32, the save button 38 and the two upload buttons
	 * 30. It reads the view fields, so it has to run after initHolder has assigned them.
	 */
	public void applyTextSizes () {
		 TextView qualificationCertificateLabel = (TextView) findViewById(R.id.tv_doctor_info_qualification_certificate_label);
		 TextView practisingCertificateLabel = (TextView) findViewById(R.id.tv_doctor_info_practising_certificate_label);
		 TextView hospitalLabel = (TextView) findViewById(R.id.tv_doctor_info_hospital_label);
		 TextView countyLabel = (TextView) findViewById(R.id.tv_doctor_info_county_label);
		 TextView cityLabel = (TextView) findViewById(R.id.tv_doctor_info_city_label);
		 TextView provinceLabel = (TextView) findViewById(R.id.tv_doctor_info_province_label);
		 TextView nameLabel = (TextView) findViewById(R.id.tv_doctor_info_name_label);
		 TextView room1Label = (TextView) findViewById(R.id.tv_doctor_info_room1_label);
		 TextView room2Label = (TextView) findViewById(R.id.tv_doctor_info_room2_label);
		 TextView clinicalProfessionalLabel = (TextView) findViewById(R.id.tv_doctor_info_clinical_professional_label);
		 TextView eduProfessionalLabel = (TextView) findViewById(R.id.tv_doctor_info_edu_professional_label);
	     TextView introductionSpecialtyLabel = (TextView) findViewById(R.id.tv_doctor_info_introduction_specialty_label);
	     TextView goodAtIllnessLabel = (TextView) findViewById(R.id.tv_doctor_info_good_at_illness_label);
		 
		ScreenUtils.setTextSize(nameLabel,32);
		ScreenUtils.setTextSize(saveButton,38);
		ScreenUtils.setTextSize(nameEdit,32);
		ScreenUtils.setTextSize(sexLabel,32);
		ScreenUtils.setTextSize(birthButton,32);
		ScreenUtils.setTextSize(birthLabel,32);
		ScreenUtils.setTextSize(certificateTypeLabel,32);
		ScreenUtils.setTextSize(certificateTypeView,32);
		ScreenUtils.setTextSize(certificateNumLabel,32);
		ScreenUtils.setTextSize(certificateNumEdit,32);
		ScreenUtils.setTextSize(mailLabel,32);
	    ScreenUtils.setTextSize(mailEdit,32);
	    ScreenUtils.setTextSize(qualificationCertificateLabel,32);
	    ScreenUtils.setTextSize(practisingCertificateLabel,32);
	    ScreenUtils.setTextSize(qualificationNote,32);
	    ScreenUtils.setTextSize(qualificationUploadButton,30);
	    ScreenUtils.setTextSize(qualificationCodeEdit ,32);
	    ScreenUtils.setTextSize(practisingNote,32);
	    ScreenUtils.setTextSize(practisingUploadButton,30);
	    ScreenUtils.setTextSize(practisingCodeEdit,32);
	    ScreenUtils.setTextSize(provinceLabel,32);
	    ScreenUtils.setTextSize(cityLabel,32);
	    ScreenUtils.setTextSize(countyLabel,32);
	    ScreenUtils.setTextSize(hospitalLabel,32);
	    ScreenUtils.setTextSize(room1Label,32);
	    ScreenUtils.setTextSize(room2Label,32);
	    
	    ScreenUtils.setTextSize(provinceView,32);
	    ScreenUtils.setTextSize(cityView,32);
	    ScreenUtils.setTextSize(countyView,32);
	    ScreenUtils.setTextSize(hospitalView,32);
	    ScreenUtils.setTextSize(room1View,32);
	    ScreenUtils.setTextSize(room2View,32);
	    
	    ScreenUtils.setTextSize(clinicalProfessionalLabel,32);
	    ScreenUtils.setTextSize(eduProfessionalLabel,32);
	    ScreenUtils.setTextSize(clinicalProfessionalView,32);
	    ScreenUtils.setTextSize(eduProfessionalView,32);
	    
	    ScreenUtils.setTextSize(introductionSpecialtyLabel,32);
	    ScreenUtils.setTextSize(goodAtIllnessLabel,32);
	    ScreenUtils.setTextSize(introductionEdit,32);
	    ScreenUtils.setTextSize(goodAtIllnessView,32);
	}
	
	@Override
	 public void bindListener() {
		 birthButton.setOnClickListener(this);
		 headerImage.setOnClickListener(this);	
		 qualificationUploadButton.setOnClickListener(this);
		 practisingUploadButton.setOnClickListener(this);
		 certificateTypeView.setOnClickListener(this);
		 provinceView.setOnClickListener(this);
		 cityView.setOnClickListener(this);
		 countyView.setOnClickListener(this);
		 hospitalView.setOnClickListener(this);
		 room1View.setOnClickListener(this);
		 room2View.setOnClickListener(this);
		 clinicalProfessionalView.setOnClickListener(this);
		 eduProfessionalView.setOnClickListener(this);
		 
		 qualificationImage.setOnClickListener(this);
		 practisingImage.setOnClickListener(this);
		 goodAtIllnessView.setOnClickListener(this);
		 saveButton.setOnClickListener(this);
		 sexGroup.setOnCheckedChangeListener(new CompleteDoctorInfoSexListener(this));
	}
	
	@Override
	public int getLayoutId() {
		context=this;
		headerOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.icon_default_doctor)
		.showImageOnFail(R.drawable.icon_default_doctor) 
		.cacheInMemory(false).cacheOnDisk(true) 
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(false)
		.build(); 
		pictureOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.pic_moren)
		.showImageOnLoading(R.drawable.pic_moren)
		.showImageOnFail(R.drawable.pic_moren) 
		.cacheInMemory(false).cacheOnDisk(true) 
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(false)
		.build(); 		
		return R.layout.activity_complete_doctor_info;		
	}
	
	@Override
	public void initData() {
		certificateTypes = context.getResources().getStringArray(R.array.certificate_type_array);
		positionItems = context.getResources().getStringArray(R.array.doc_position_item);
	    positionTwoItems = context.getResources().getStringArray(R.array.doc_position_two_item);
		birthText.setText("1970-01-01");
		certificateNumEdit.setEnabled(true);
		database = SQLiteDatabase.openOrCreateDatabase("/data/data/com.zenvator.doctor/databases/mobile_medical.db", null);
		String sql = "select * from pre_common_district where upid = 0";
		Cursor cursor = database.rawQuery(sql, null);
		if(cursor!=null){
			while(cursor.moveToNext()){
				AreaBean province = new AreaBean();
				province.setAreaId(cursor.getString(0));
				province.setAreaName(cursor.getString(1));
				province.setAreaLevel(cursor.getString(2));
				province.setAreaUpid(cursor.getString(3));
				province.setAreaUseType(cursor.getString(4));
				provinces.add(province);
			}
			cursor.close();
		}
	}
	
	@Override
	 public void initHolder() {
		setSubPageTitle(R.string.activity_personal_info_title, true);
		nameEdit = (EditText) findViewById(R.id.et_doctor_info_name);
		sexLabel = (TextView) findViewById(R.id.tv_doctor_info_sex_label);
		sexGroup = (android.widget.RadioGroup) findViewById(R.id.rg_doctor_info_sex);
		birthLabel = (TextView) findViewById(R.id.tv_doctor_info_birth_label);
		birthButton = (Button) findViewById(R.id.tv_doctor_info_birth);
		birthText = new TextView(context);
		headerImage =  (CircleImageView) findViewById(R.id.iv_doctor_info_header);
		certificateTypeLabel = (TextView) findViewById(R.id.tv_doctor_info_certificate_type_label);
		certificateTypeView = (TextView) findViewById(R.id.tv_doctor_info_certificate_type);
		certificateNumLabel = (TextView) findViewById(R.id.tv_doctor_info_certificate_num_label);
		certificateNumEdit = (EditText) findViewById(R.id.et_doctor_info_certificate_num);
		mailLabel = (TextView) findViewById(R.id.tv_doctor_info_mail_label);
		mailEdit = (EditText) findViewById(R.id.et_doctor_info_mail);
		qualificationImage =  (ImageView) findViewById(R.id.iv_doctor_info_qualification_certificate);
		qualificationNote = (TextView) findViewById(R.id.tv_doctor_info_qualification_certificate_note);
		qualificationUploadButton =  (Button)findViewById(R.id.btn_doctor_info_qualification_certificate_uplode);
		qualificationCodeEdit = (EditText) findViewById(R.id.et_doctor_info_qualification_certificate_encode);
		practisingImage =  (ImageView) findViewById(R.id.iv_doctor_info_practising_certificate);
		practisingNote = (TextView) findViewById(R.id.tv_doctor_info_practising_certificate_note);
		practisingUploadButton =  (Button)findViewById(R.id.btn_doctor_info_practising_certificate_upload);
		practisingCodeEdit = (EditText) findViewById(R.id.et_doctor_info_practising_certificate_encode);
		
		provinceView = (TextView) findViewById(R.id.tv_doctor_info_province);
		cityView = (TextView) findViewById(R.id.tv_doctor_info_city);
		countyView = (TextView) findViewById(R.id.tv_doctor_info_county);
		hospitalView = (TextView) findViewById(R.id.tv_doctor_info_hospital);
		room1View= (TextView) findViewById(R.id.tv_doctor_info_room1);
		room2View = (TextView) findViewById(R.id.tv_doctor_info_room2);
		clinicalProfessionalView = (TextView) findViewById(R.id.tv_doctor_info_clinical_professional);
		eduProfessionalView = (TextView) findViewById(R.id.tv_doctor_info_edu_professional);
	
		saveButton = (Button) findViewById(R.id.btn_doctor_info_save_back);
		
		introductionEdit = (EditText) findViewById(R.id.et_doctor_info_introduction_specialty);
		goodAtIllnessView = (TextView) findViewById(R.id.tv_doctor_info_good_at_illness);
		
		// Layout parameters are applied before text sizes, and both need the view fields assigned
		// above.
		initLayoutParams();
		applyTextSizes();
	}
	
	@Override
	public void initLayoutParams() {
		 RelativeLayout.LayoutParams uploadButtonParams = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(154),ScreenUtils.scaleHeight(57));
		 uploadButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		 uploadButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		 uploadButtonParams.leftMargin = ScreenUtils.scaleWidth(16);
		 qualificationUploadButton.setLayoutParams(uploadButtonParams);
		 practisingUploadButton.setLayoutParams(uploadButtonParams);
		 
		 RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(112), ScreenUtils.scaleHeight(90));
		 imageParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_doctor_info_qualification_certificate_label);
		 imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		 imageParams.setMargins(ScreenUtils.scaleWidth(16), ScreenUtils.scaleHeight(4), 0, 0);
		 qualificationImage.setLayoutParams(imageParams);
		 RelativeLayout.LayoutParams practisingImageParams = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(112), ScreenUtils.scaleHeight(90));
		 practisingImageParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_doctor_info_practising_certificate_label);
		 practisingImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		 practisingImageParams.setMargins(ScreenUtils.scaleWidth(16), ScreenUtils.scaleHeight(4), 0, 0);
		 practisingImage.setLayoutParams(practisingImageParams);
		 
		 // Both dimensions use scaleWidth so the round avatar stays square on any screen ratio.
		 LinearLayout.LayoutParams headerImageParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(190),ScreenUtils.scaleWidth(190));
		 headerImageParams.setMargins(0, ScreenUtils.scaleWidth(46), 0, ScreenUtils.scaleHeight(32));
		 headerImage.setLayoutParams(headerImageParams);
		 
		 // Every single-line row gets the same scaled 90-unit height and 20-unit side margins.
		 LinearLayout.LayoutParams etParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(90));
		 etParams.leftMargin = ScreenUtils.scaleWidth(20);
		 etParams.rightMargin = ScreenUtils.scaleWidth(20);
		 findViewById(R.id.layout_doctor_info_name).setLayoutParams(etParams);
		 findViewById(R.id.layout_doctor_info_sex).setLayoutParams(etParams);
		 findViewById(R.id.layout_doctor_info_birth).setLayoutParams(etParams);
		 findViewById(R.id.layout_doctor_info_certificate_type).setLayoutParams(etParams); 
		 findViewById(R.id.layout_doctor_info_certificate_num).setLayoutParams(etParams);
		 findViewById(R.id.layout_doctor_info_mail).setLayoutParams(etParams);
		 findViewById(R.id.layout_doctor_info_province).setLayoutParams(etParams);
		 findViewById(R.id.layout_doctor_info_city).setLayoutParams(etParams);
		 findViewById(R.id.layout_doctor_info_county).setLayoutParams(etParams);
		 findViewById(R.id.layout_doctor_info_hospital).setLayoutParams(etParams);
		 findViewById(R.id.layout_doctor_info_room1).setLayoutParams(etParams);
		 findViewById(R.id.layout_doctor_info_room2).setLayoutParams(etParams);
		 findViewById(R.id.layout_doctor_info_clinical_professional).setLayoutParams(etParams);
		 findViewById(R.id.layout_doctor_info_edu_professional).setLayoutParams(etParams);
		 qualificationCodeEdit.setLayoutParams(etParams);
		 practisingCodeEdit.setLayoutParams(etParams);
		 findViewById(R.id.layout_doctor_info_qualification_certificate).setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
		 findViewById(R.id.layout_doctor_info_practising_certificate).setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
	   
		 findViewById(R.id.layout_doctor_info_introduction_specialty).setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
		 findViewById(R.id.layout_doctor_info_good_at_illness).setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
		 
		 LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.scaleHeight(90));
		 findViewById(R.id.tv_doctor_info_good_at_illness_label).setLayoutParams(labelParams);
		 findViewById(R.id.tv_doctor_info_introduction_specialty_label).setLayoutParams(labelParams);
		 
		 
		 LinearLayout.LayoutParams introductionEdittextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		 goodAtIllnessView.setLayoutParams(introductionEdittextParams);
		 goodAtIllnessView.setPadding(ScreenUtils.scaleWidth(34), ScreenUtils.scaleHeight(20), 0, ScreenUtils.scaleHeight(20));
		
		 introductionEdit.setLayoutParams(introductionEdittextParams);
		 introductionEdit.setPadding(ScreenUtils.scaleWidth(34), ScreenUtils.scaleHeight(20), 0, ScreenUtils.scaleHeight(20));
		 
		 LinearLayout.LayoutParams longLineParams  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(1));
		 longLineParams.topMargin = ScreenUtils.scaleHeight(40);
		 findViewById(R.id.view_doctor_info_long_line2).setLayoutParams(longLineParams);
		 findViewById(R.id.view_doctor_info_long_line4).setLayoutParams(longLineParams);
		 findViewById(R.id.view_doctor_info_long_line6).setLayoutParams(longLineParams);
		 findViewById(R.id.view_doctor_info_long_line8).setLayoutParams(longLineParams);
		 // These dividers keep their existing parameters and only have their height set to one
		 // scaled unit, unlike the even-numbered ones above, which get new parameters with a top
		 // margin.
		 findViewById(R.id.view_doctor_info_long_line0).getLayoutParams().height =ScreenUtils.scaleHeight(1);
		 findViewById(R.id.view_doctor_info_long_line1).getLayoutParams().height =ScreenUtils.scaleHeight(1);
		 findViewById(R.id.view_doctor_info_long_line3).getLayoutParams().height =ScreenUtils.scaleHeight(1);
		 findViewById(R.id.view_doctor_info_long_line5).getLayoutParams().height =ScreenUtils.scaleHeight(1);
		 findViewById(R.id.view_doctor_info_long_line7).getLayoutParams().height =ScreenUtils.scaleHeight(1);
		 findViewById(R.id.view_doctor_info_long_line9).getLayoutParams().height =ScreenUtils.scaleHeight(1);
		 
		 LinearLayout.LayoutParams shortLineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(1));
		 shortLineParams.leftMargin = ScreenUtils.scaleWidth(20);		
		 findViewById(R.id.view_doctor_info_line00).setLayoutParams(shortLineParams);
		 findViewById(R.id.view_doctor_info_line0).setLayoutParams(shortLineParams);
		 findViewById(R.id.view_doctor_info_line1).setLayoutParams(shortLineParams);
		 findViewById(R.id.view_doctor_info_line2).setLayoutParams(shortLineParams);
		 findViewById(R.id.view_doctor_info_line3).setLayoutParams(shortLineParams);
		 findViewById(R.id.view_doctor_info_line4).setLayoutParams(shortLineParams);
		 findViewById(R.id.view_doctor_info_line5).setLayoutParams(shortLineParams);
		 findViewById(R.id.view_doctor_info_line6).setLayoutParams(shortLineParams);
		 findViewById(R.id.view_doctor_info_line7).setLayoutParams(shortLineParams);
		 findViewById(R.id.view_doctor_info_line8).setLayoutParams(shortLineParams);
		 findViewById(R.id.view_doctor_info_line9).setLayoutParams(shortLineParams);
		 findViewById(R.id.view_doctor_info_line10).setLayoutParams(shortLineParams);
		 findViewById(R.id.view_doctor_info_line11).setLayoutParams(shortLineParams);
		 
		 LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(650),ScreenUtils.scaleHeight(90));
		 buttonParams.setMargins(ScreenUtils.scaleWidth(34), ScreenUtils.scaleHeight(43), ScreenUtils.scaleWidth(34), ScreenUtils.scaleHeight(100));
		 saveButton.setLayoutParams(buttonParams);
	}

	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 switch (resultCode) {
		 case Activity.RESULT_OK:
			 if (certificateTypeRequest == requestCode) {
					Bundle b = data.getExtras();
					String name = b.getString("name");
					certificateTypeView.setText(name);
					certificateTypeId = b.getString("id");
	           } else if (headerRequest == requestCode) {
	        	   // The returned path is turned into a display URL through getAvatarUrl and
	        	   // loaded into the round header view.
	        	   headerImageUrl = data.getExtras().getString("data");

	        		if (!TextUtils.isEmpty(headerImageUrl)) {
	        			ImageLoader.getInstance().displayImage(
	        					MobileMedicalApplication.getInstance()
	        					.getAvatarUrl(headerImageUrl, "", 1), headerImage,
	        					headerOptions);
	        		}
	           }
	           else if (qualificationRequest == requestCode) {
	        	   // Certificate paths are stored as returned, and the display URL is the
	        	   // application's base URL for that image type followed by the path. onClick
	        	   // rebuilds the same URL for the full-size view.
	        	   qualificationImageUrl = data.getExtras().getString("data");
	        		if (!TextUtils.isEmpty(qualificationImageUrl)) {
	        			ImageLoader.getInstance().displayImage(
	        					MobileMedicalApplication.getInstance().DOCTOR_IMAGE_HTTPURL+qualificationImageUrl,qualificationImage,
	        					pictureOptions);
	        		}
	           } 
	           else if (practisingRequest == requestCode) {
	        	   practisingImageUrl = data.getExtras().getString("data");
	        		if (!TextUtils.isEmpty(practisingImageUrl)) {
	        			ImageLoader.getInstance().displayImage(
	        					MobileMedicalApplication.getInstance().DOCTORPRACTICE_IMAGE_HTTPURL+practisingImageUrl,practisingImage,
	        					pictureOptions);
	        		}
	        	   
	           }else if (specialityRequest == requestCode) {
	        	   // The returned selection replaces specialities. The text shows each ICD name
	        	   // followed by a space, so the names "A" and "B" display as "A B ".
	        	   specialities = (List)data.getExtras().getSerializable("select_speciality");
					StringBuffer sb = new StringBuffer();
					if((specialities.size()==0)||(specialities==null)){
						goodAtIllnessView.setText("");
					} else {
						int count = specialities.size();
						for(int i = 0; i < count; i++){
							sb.append(((SpecialityBean)specialities.get(i)).getIcdName() + " ");
						}
					goodAtIllnessView.setText(sb.toString());
					}
	           }
	           else if (provinceRequest == requestCode) { //选择省份
	        	// The lower levels are cleared only when the province id differs from the current
	        	// one. Cities are reloaded either way, so choosing the same province again keeps
	        	// the hospital and rooms but can still auto-select a single city.
	        	AreaBean province = (AreaBean)data.getExtras().getSerializable("data");
	           	if(province!=null){
	           		provinceView.setText(province.getAreaName().toString());
					String tempId = province.getAreaId();
					if(!this.provinceId.equals(tempId)) {//省份变了，清空下级选择
						this.provinceId = tempId;
						cityView.setText(null);
						countyView.setText(null);
						hospitalView.setText(null);
						room1View.setText(null);
						room2View.setText(null);
						hospitals.clear();
						room1List.clear();
						room2List.clear();
						specialities.clear();
						goodAtIllnessView.setText("");
						
						cityId = "";
						hospitalId = "";
						room1Id = "";
						room2Id = "";
					}
	           	 loadCityList();
	            }
	          }else if (cityRequest == requestCode) {
	        	// Same rule as for provinces: the lower levels reset only on a new city id, and
	        	// the hospital request runs every time.
	        	AreaBean city = (AreaBean)data.getExtras().getSerializable("data");	
				if(city!=null){
					cityView.setText(city.getAreaName().toString());
					String tempId = city.getAreaId();
					if(!this.cityId.equals(tempId)) {//城市变了，清空下级选择
						this.cityId = tempId;
						countyView.setText(null);
						hospitalView.setText(null);
						room1View.setText(null);
						room2View.setText(null);
						hospitals.clear();
						room1List.clear();
						room2List.clear();
						specialities.clear();
						goodAtIllnessView.setText("");
						
						hospitalId = "";
						room1Id = "";
						room2Id = "";
						
					}
					loadHospitalsForCity();
				}
		       }else if (hospitalRequest == requestCode) {//选择医院
	        	// Unlike province and city, a hospital pick always clears both room levels and the
	        	// specialities, even when the same hospital is chosen again.
	        	HashMap<String, String>	hospital = (HashMap<String, String>)data.getExtras().getSerializable("data");
					if(hospital!=null){
						hospitalView.setText(hospital.get("Name"));
						this.hospitalId = hospital.get("hosId");
						room1View.setText(null);//清空下级科室显示
						room2View.setText(null);
						room1List.clear();
						room2List.clear();
						specialities.clear();
						goodAtIllnessView.setText("");
						room1Id = "";
						room2Id = "";
						loadDepartmentsForHospital();
					}
			   }else if (room1Request == requestCode) {//选择一级科室
					// A new first-level room clears the second-level room and the specialities,
					// then requests the rooms for this hospital and first-level room pair.
					HashMap<String, String> firstRoom = (HashMap<String, String>) data.getExtras().getSerializable("data");
					if(firstRoom!=null){
						room1View.setText(firstRoom.get("Name"));
						this.room1Id = firstRoom.get("roomId");
						room2View.setText(null);// 清空下级科室显示
						room2List.clear();
						specialities.clear();
						goodAtIllnessView.setText("");
						room2Id = "";
						loadRoomsForHospital();
					} 
				}else if(room2Request == requestCode){//选择二级科室
					// The previous second-level choice is compared by displayed name, not by id,
					// to decide whether the specialities should be dropped.
					HashMap<String, String> secondRoom = (HashMap<String, String>)data.getExtras().getSerializable("data");
						if(secondRoom!=null){
							room2View.setText(secondRoom.get("Name"));
							String tempId = secondRoom.get("roomId");
							room2Id= tempId;
							if(room2Id!=null&&!TextUtils.isEmpty(room2Id)){
								if(!previousRoomName.equals(room2View.getText().toString())){//选择的二级科室与之前的不同时，去除之前选择的病症
									specialities.clear();	
									goodAtIllnessView.setText("");
								}
								previousRoomName = room2View.getText().toString();
							}
						}
					
				}else if(clinicalRequest == requestCode){//职业
					// The clinical title keeps the picker's string id unchanged.
					Bundle b = data.getExtras();
					String name = b.getString("name");
					clinicalProfessionalView.setText(name);
					clinicalProfessionalId = b.getString("id");
				}else if(eduRequest == requestCode){
					// Converts the picker index to the stored education id by subtracting one. For
					// example, index "2" is stored as "1" and index "0" as "-1". Any id outside
					// "0" to "4" leaves the previous value in place.
					Bundle b = data.getExtras();
					String name = b.getString("name");
					eduProfessionalView.setText(name);
					String id = b.getString("id");
					if("0".equals(id)){
						eduProfessionalId = "-1";
					}else if("1".equals(id)){
						eduProfessionalId = "0";
					}else if("2".equals(id)){
						eduProfessionalId = "1";
					}else if("3".equals(id)){
						eduProfessionalId = "2";
					}else if("4".equals(id)){
						eduProfessionalId = "3";
					}
				}
			 
		 }
	 }


	
	
	@Override
	 public void onClick(View v) {
		if (v == certificateTypeView) {
			Intent intent = new Intent(context, MySelectDialogActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type",MySelectDialogActivity.TYPE_STRING_ARRAY);
			bundle.putString("old_data_id", certificateTypeId);
			bundle.putString("title", context.getString(R.string.personal_info_certificate_type_hint));
			bundle.putStringArray("data", certificateTypes);
			intent.putExtras(bundle);
			startActivityForResult(intent,certificateTypeRequest);
		} else if (v == birthButton) {
			// Passes both the visible button and the hidden birthText to the shared date dialog.
			showDateDialogNew(birthButton, birthText);
		}
		else if (v == headerImage) {
			Intent intent = new Intent(context, SelectPictureActivity.class);	
			Bundle bundle = new Bundle();
			bundle.putString("from",SelectPictureActivity.uploadAvatarFlag);
			intent.putExtras(bundle);
			startActivityForResult(intent, headerRequest);
		}
		else if (v==qualificationUploadButton) {
			Intent intent = new Intent(context, SelectPictureActivity.class);	
			Bundle bundle = new Bundle();
			bundle.putString("from",SelectPictureActivity.uploadQualificationsFlag);
			intent.putExtras(bundle);
			startActivityForResult(intent, qualificationRequest);
		}else if (v==practisingUploadButton) {
			Intent intent = new Intent(context, SelectPictureActivity.class);	
			Bundle bundle = new Bundle();
			bundle.putString("from",SelectPictureActivity.uploadPracticeFlag);
			intent.putExtras(bundle);
			startActivityForResult(intent, practisingRequest);
		}else if (v == provinceView) {
			// When the province list is empty the tap does nothing. Type 1 is passed as a literal
			// rather than a named constant.
			if (provinces.size() > 0) {
				Intent intent = new Intent(context,MySelectDialogActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("old_data_id", this.provinceId);
				bundle.putString("title", context.getString(R.string.personal_info_province_hint));
				bundle.putInt("type", 1);
				bundle.putSerializable("data",(Serializable) provinces);			
				intent.putExtras(bundle);
				startActivityForResult(intent, provinceRequest);
			}
		}else if (v == cityView) {	
			// The location pickers enforce order: the city needs a province, the hospital a city,
			// the first-level room a hospital and the second-level room a first-level room. Each
			// prerequisite is reported with a toast.
			if(TextUtils.isEmpty(provinceId)){
				playShortToast(R.string.please_select_province);
				return;
			}
			if (cities.size() > 0) {
				Intent intent = new Intent(context,MySelectDialogActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("old_data_id", this.cityId);
				bundle.putString("title", context.getString(R.string.personal_info_city_hint));
				bundle.putInt("type",1);
				bundle.putSerializable("data",(Serializable) cities);
				intent.putExtras(bundle);
				startActivityForResult(intent, cityRequest);
			}
		}else if (v == hospitalView) {	
			if(TextUtils.isEmpty(cityId)){
				playShortToast(R.string.please_select_city);
				return;
			}
			if (hospitals.size() > 0) {
				Intent intent = new Intent(context,
						MySelectDialogActivity.class);
				Bundle bundle = new Bundle();
				// Hospital and room lists are maps, so "id_key" tells the picker which map entry
				// serves as the id: "hosId" for hospitals, "roomId" for rooms.
				bundle.putInt("type", MySelectDialogActivity.TYPE_LIST_WITH_KEY);
				bundle.putString("old_data_id", this.hospitalId);
				bundle.putString("id_key", "hosId");
				bundle.putString("title", context
						.getString(R.string.personal_info_hospital_hint));
				bundle.putSerializable("data", (Serializable) hospitals);
				intent.putExtras(bundle);
				startActivityForResult(intent,hospitalRequest);
			}
		}else if (v == room1View) {		
			if(TextUtils.isEmpty(hospitalId)){
				playShortToast(R.string.please_select_hospital);
				return;
			}		
			if (room1List.size() > 0) {
				Intent intent = new Intent(context,MySelectDialogActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", MySelectDialogActivity.TYPE_LIST_WITH_KEY);
				bundle.putString("old_data_id", this.room1Id);
				bundle.putString("id_key", "roomId");
				bundle.putString("title", context.getString(R.string.personal_info_my_room_hint));
				bundle.putSerializable("data", (Serializable) room1List);
				intent.putExtras(bundle);
				startActivityForResult(intent, room1Request);
				}
		}else if(v == room2View){		
			if(TextUtils.isEmpty(room1Id)){
				playShortToast(R.string.please_select_one_room);
				return;
			}				
			if(room2List.size() > 0){
				Intent intent = new Intent(context, MySelectDialogActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", MySelectDialogActivity.TYPE_LIST_WITH_KEY);
				bundle.putString("old_data_id", this.room2Id);
				bundle.putString("id_key", "roomId");
				bundle.putString("title", context.getString(R.string.personal_info_my_room_hint));
				bundle.putSerializable("data", (Serializable)room2List); 
				intent.putExtras(bundle);
				startActivityForResult(intent, room2Request);
			}
			
		}else if(v == clinicalProfessionalView){
			Intent intent = new Intent(context, MySelectDialogActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type",MySelectDialogActivity.TYPE_STRING_ARRAY);
			bundle.putString("old_data_id", clinicalProfessionalId);
			bundle.putString("title", context.getString(R.string.personal_info_clinic_professional_hint));
			bundle.putStringArray("data", positionItems);
			intent.putExtras(bundle);
			startActivityForResult(intent,clinicalRequest);
		}else if(v == eduProfessionalView){
			Intent intent = new Intent(context, MySelectDialogActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type",MySelectDialogActivity.TYPE_STRING_ARRAY);
			// Turns the stored id back into a picker index by adding one, the reverse of the
			// mapping in onActivityResult. The unset "-2" becomes "-1", and a stored "1" becomes
			// "2".
			bundle.putString("old_data_id", String.valueOf(Integer.parseInt(eduProfessionalId)+1));
			bundle.putString("title", context.getString(R.string.personal_info_clinic_professional_hint));
			bundle.putStringArray("data", positionTwoItems);
			intent.putExtras(bundle);
			startActivityForResult(intent,eduRequest);
		}else if (v == saveButton) {
			submitDoctorInfo();
		}else if(v == qualificationImage) {
			if (!TextUtils.isEmpty(qualificationImageUrl)) {
				showLargeImage(MobileMedicalApplication.getInstance().DOCTOR_IMAGE_HTTPURL+ qualificationImageUrl);
			}
		}else if (v == practisingImage) {
			if (!TextUtils.isEmpty(practisingImageUrl)) {
				showLargeImage(MobileMedicalApplication.getInstance().DOCTORPRACTICE_IMAGE_HTTPURL + practisingImageUrl);
			}
		}
		else if(v == goodAtIllnessView){
			// Specialities depend on the second-level room, so the picker opens only after
			// second-level rooms have been loaded.
			if(room2List==null||room2List.size()==0){
				playShortToast(R.string.doctor_info_room_null_toast);
			}else{			
				goodAtText = goodAtIllnessView.getText().toString().trim();
				Intent intent = new Intent(context, AddSpecialityActivity.class);			
				Bundle bundle = new Bundle();
				bundle.putString("from", "UpdatePersonalInfoActivity");
				//擅长文字有变化时传入当前选择，否则传入之前的选择
				if (!previousGoodAt.trim().equals(goodAtText.trim())) {
					bundle.putSerializable("select_speciality", (Serializable)specialities);
				} else {
					bundle.putSerializable("select_speciality", (Serializable)previousSpecialities);
				}
				// The chosen second-level room id is passed so the speciality screen can work with
				// that department.
				bundle.putString("roomId", room2Id);
				intent.putExtras(bundle);
				startActivityForResult(intent, specialityRequest);
			}
		}
	 }
	 
	@Override
	protected void onDestroy() {
		// Clears Universal Image Loader's memory cache and closes the district database opened in
		// initData.
		super.onDestroy();
		//清空图片缓存
		ImageLoader.getInstance().clearMemoryCache();
		if (database != null) {
			database.close();
		}
	}	
}
