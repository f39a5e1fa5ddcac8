/*
 * Shows one medical record. The record id, patient id and title come from intent extras. initData
 * starts the notes request, and replies arrive on noteHandler; picture-list replies arrive on
 * loadHandler. showReport fills the header fields from a report bean and triggers the picture
 * fetch. onNotesLoaded turns a JSON array into PatientNoteBean items for the opinion list. Tapping
 * the notation view opens PatientNotationTextActivity to add or edit the current doctor's note;
 * result code 200 closes this screen with 200, and result code 300 reloads the notes.
 */
package com.zenvator.doctor.ui.consult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.ElectronicMedicalReportBean;
import com.zenvator.doctor.model.PatientNoteBean;
import com.zenvator.doctor.request2.FindRecordDetailTask;
import com.zenvator.doctor.request2.FindRecordPictureListTask;
import com.zenvator.doctor.request2.RecordDetailRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.ui.adapter.MedicalDetailAdapter;
import com.zenvator.doctor.ui.adapter.PatientNoteAdapter;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.JsonBeanMapper;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看病历信息详情页
 */
public class MedicalDetailActivity extends MobileMedicalActivity {

	private UserPreferencesSource doctorHelper;
	private String title = "";
	private Button menuButton ;
	private LinearLayout  detailLayout,descriptionLayout,notationLayout;
	private TextView timeText,timeLabel,hospitalLabel,hospitalText,roomLabel,roomText ;
	private TextView reportText,descriptionText ;
	private TextView listTitle,notationLabel,notationButton;
	//病历和备注的列表
	private MyListView  opinionList;
	//病例图片网格
	GridView imageGrid;
    //病例图片适配器
	MedicalDetailAdapter imageAdapter;
    
	private Bundle extras;
	private LinearLayout imagesLayout;
	Context context;
	public final int maxCount = 3;
	String fileId;
	private boolean flag = false;
	String patientId;
	List imageList = new ArrayList();
	
	/**
	 * 查找当前登陆医生是否在备注列表内
	 * @return 不存在的话，返回-1 ，否则返回其相应的下标
	 */
	private int findOwnNoteIndex(){
		if(notes == null || notes.size() == 0){
			return -1 ; 
		}else{
			for(int index=0;index<notes.size();index++){
				UserPreferencesSource preferencesSource = new UserPreferencesSource(context) ; 
				// A note counts as the current doctor's when its doctorId is non-empty and equals
				// getUid() from the stored preferences. The first such note is returned.
				if(!TextUtils.isEmpty(((PatientNoteBean)notes.get(index)).getDoctorId()) && preferencesSource.getUid().equals(((PatientNoteBean)notes.get(index)).getDoctorId())){
					return index ; 
				}
			}
			return -1 ; 
		}
	}
    
    /**
     * Acts only on the notation view's id. With no own note, it sends isadd "1" and the patient
     * id, which opens add mode. Otherwise it sends isadd "0" plus that note's id and content,
     * which opens edit mode, and it rescans the list for each extra. fileId is sent in both cases.
     */
    void onNotationClick(View view){
    	switch (view.getId()) {
		case R.id.etMedicalDetailNotationText:
			Intent intent = new Intent(MedicalDetailActivity.this, PatientNotationTextActivity.class) ;
			//如果不在备注列表内
			if(-1 == findOwnNoteIndex()){
				intent.putExtra("isadd", "1");
				intent.putExtra("patientId", patientId);
			}else{
				intent.putExtra("isadd", "0");
				intent.putExtra("patientId", patientId);
				intent.putExtra("id", ((PatientNoteBean)notes.get(findOwnNoteIndex())).getId());
				intent.putExtra("content", ((PatientNoteBean)notes.get(findOwnNoteIndex())).getContent());
			}
			intent.putExtra("fileId", fileId);
			// The request code is 1, but onActivityResult branches only on the result code.
			startActivityForResult(intent,1 ) ; 
			break;
		}
    }
    /**
     * Replaces patientId with the report's value, so later saveNote calls use the patient from the
     * report rather than the one in the intent extra.
     */
    final void showReport(ElectronicMedicalReportBean emRecordReportBean) {
    	// 患者编号
    	patientId = emRecordReportBean.getPatientId();
        loadReport(); 
		// The check time is a millisecond string and is rendered as a day by DateUtils.
		timeText.setText(DateUtils.formatDayFromMillisString(emRecordReportBean.getReportCheckTime()));
		hospitalText.setText(emRecordReportBean.getReportHospitalName());
		descriptionText.setText(emRecordReportBean.getReportDescripiton());
		roomText.setText(emRecordReportBean.getReportRoomName()) ; 
    }

    /**
     * 备注列表及病历详情请求的回调
     */
	@SuppressLint("HandlerLeak")
	Handler noteHandler = new MedicalDetailHandler(this);
    /**
     * 根据Id加载图片列表
     */
    private void loadReport(){
	   // No picture request is made when fileId is null, empty or "0".
	   if("0".equals(fileId)||TextUtils.isEmpty(fileId)){}
	   else{
           FindRecordPictureListTask findPacsDetailTask = new FindRecordPictureListTask(loadHandler,context);
           findPacsDetailTask.setRecordId(fileId);
           findPacsDetailTask.execute();
	   }
    }
    
    /**
     * 图片列表请求的回调
     */
    @SuppressLint("HandlerLeak")
	private Handler loadHandler = new MedicalDetailPictureHandler(this);
    
    /**
     * 备注列表
     */
    List notes;
    // 根据ID获取当前医生添加的信息
	final void saveNote(String id){
		FindRecordDetailTask findRecordDetailTask = new FindRecordDetailTask(noteHandler,context);
		findRecordDetailTask.setIds(id, patientId);
		findRecordDetailTask.execute();
	}
	/**
	 * 备注化加载数据结束
	 */
	final void onNotesLoaded(String jsonString){
		notes = new ArrayList();
		try {
			JSONArray jsonArray = new JSONArray(jsonString) ;
			for (int index=0;index<jsonArray.length();index++) {
				JSONObject jsonObject = jsonArray.getJSONObject(index) ; 
				PatientNoteBean patientNoteBean = JsonBeanMapper.jsonToObject(jsonObject, PatientNoteBean.class) ; 
				notes.add(patientNoteBean) ; 
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		PatientNoteAdapter adapter = new PatientNoteAdapter(context) ; 
		adapter.setItems(notes);
		opinionList.setAdapter(adapter);
		setListViewHeightBasedOnChildren(opinionList);
	}
    /**
     * 加载备注数据
     */
	private void loadNotes(){
		RecordDetailRequest recordDetailRequest = new RecordDetailRequest(noteHandler,context);
		recordDetailRequest.handleResponse(fileId);
		recordDetailRequest.execute();
		playProgressDialog(context);
	}
	
	@Override
	public void bindListener() {
		notationButton.setOnClickListener(notationClickListener);
	}

	private View.OnClickListener notationClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onNotationClick(v);
		}
	}; 
	 
	private DisplayImageOptions imageOptions;
	/**
	 * Read from the application instance when the activity object is constructed.
	 */
	private String imageBaseUrl=MobileMedicalApplication.getInstance().RECORDER_IMAGE_HTTPURL;
	
	@Override
	public int getLayoutId() { 
		// Sets context before the views and requests that depend on it are created.
		context = this;
		return R.layout.activity_medical_detail;
	}

	@Override
	public void initData() {
		// Starting with an empty list means findOwnNoteIndex returns -1, which gives add mode,
		// until the notes reply arrives.
		notes = new ArrayList();
		imageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.pic_moren) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnLoading(R.drawable.pic_moren) // 设置图片加载/解码过程中的图片资源
		.showImageOnFail(R.drawable.pic_moren) // 设置图片加载/解码失败后的图片资源
		.cacheInMemory(false) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
		.resetViewBeforeLoading(false) // 设置图片在加载前是否重置、复位
		.build(); 
		// The shared menu button is hidden on this screen.
		menuButton.setVisibility(View.INVISIBLE);
		loadNotes();
	}
	
	@Override
	public void initHolder() {
		doctorHelper = new UserPreferencesSource(context);
		// The starting intent must carry extras: "FileName" for the title, "id" for the record id
		// and "patientId". getExtras returns null when there are none.
		extras = getIntent().getExtras();
		title = extras.getString("FileName");
		fileId =  extras.getString("id");
		patientId = extras.getString("patientId");
		setSubPageTitle(title,true) ; 
		menuButton = (Button)findViewById(R.id.btnMenu) ; 
		timeLabel = (TextView)findViewById(R.id.tvElectronMedicalDetailTimeLable);
		hospitalLabel = (TextView)findViewById(R.id.tvElectronMedicalDetailHospitalLable);
		roomLabel = (TextView)findViewById(R.id.tvElectronMedicalDetailRoomLable);
		roomText  = (TextView)findViewById(R.id.tvElectronMedicalDetailRoom);
		detailLayout = (LinearLayout)findViewById(R.id.layoutMedicalDetail) ;
		descriptionLayout = (LinearLayout)findViewById(R.id.MedicalDetailDescription) ; 
		notationLayout = (LinearLayout)findViewById(R.id.MedicalDetailNotation) ; 
		timeText = (TextView)findViewById(R.id.tvMedicalDetailTime) ; 
		hospitalText = (TextView)findViewById(R.id.tvMedicalDetailName) ; 
		reportText = (TextView)findViewById(R.id.tvMedicalDetailText) ; 
		descriptionText = (TextView)findViewById(R.id.etMedicalDetailText) ; 
		listTitle = (TextView)findViewById(R.id.tvDetaileListViewTitle) ; 
		notationLabel = (TextView)findViewById(R.id.tvMedicalDetailNotationTextLable) ; 
		notationButton = (TextView)findViewById(R.id.etMedicalDetailNotationText) ; 
		imagesLayout = (LinearLayout)findViewById(R.id.layoutMedicalDetailImgs) ; 
		opinionList = (MyListView)findViewById(R.id.lvMedicalAdvisoryOpinion);
        imageGrid = (GridView)findViewById(R.id.gvMedicalDetailImgs);
		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {
		LinearLayout.LayoutParams params  ;
		// Six divider lines get a height of 1 design unit, scaled by screen height; they share one
		// params object.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtils.scaleHeight(1)) ;   
		findViewById(R.id.lineElectronMedicalDetails1).setLayoutParams(params);
		findViewById(R.id.lineElectronMedicalDetails2).setLayoutParams(params);
		findViewById(R.id.lineElectronMedicalDetails3).setLayoutParams(params);
		findViewById(R.id.lineElectronMedicalDetails4).setLayoutParams(params);
		findViewById(R.id.lineElectronMedicalDetails5).setLayoutParams(params);
		findViewById(R.id.lineElectronMedicalDetails6).setLayoutParams(params);
		// One params instance is shared by the three info rows. params is then reassigned to new
		// objects, so these rows keep this instance.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT) ; 
		params.setMargins(0, 0, 0, 0);
		findViewById(R.id.layoutElectronMedicalDetailTime).setLayoutParams(params);
		findViewById(R.id.layoutElectronMedicalDetailTime).setPadding(0, ScreenUtils.scaleHeight(25), 0, ScreenUtils.scaleHeight(25));
		findViewById(R.id.layoutElectronMedicalDetailHospitalName).setLayoutParams(params);
		findViewById(R.id.layoutElectronMedicalDetailHospitalName).setPadding(0, ScreenUtils.scaleHeight(25), 0, ScreenUtils.scaleHeight(25));
		findViewById(R.id.layoutElectronMedicalDetailRoom).setLayoutParams(params) ; 
		findViewById(R.id.layoutElectronMedicalDetailRoom).setPadding(0, ScreenUtils.scaleHeight(25), 0, ScreenUtils.scaleHeight(25));
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtils.scaleHeight(82)) ; 
		listTitle.setLayoutParams(params);
		
		//字体大小改变
		ScreenUtils.setTextSize(timeText,28);
		ScreenUtils.setTextSize(hospitalText,28);
		ScreenUtils.setTextSize(reportText,28);
		ScreenUtils.setTextSize(descriptionText,28);
		ScreenUtils.setTextSize(listTitle ,28);
		ScreenUtils.setTextSize(notationLabel ,28);
		ScreenUtils.setTextSize(notationButton ,28);
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		descriptionLayout.setLayoutParams(params);
		descriptionLayout.setPadding(0, ScreenUtils.scaleHeight(25), 0, ScreenUtils.scaleHeight(25)) ;

		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		detailLayout.setLayoutParams(frameParams);
		detailLayout.setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);

		ScreenUtils.setTextSize(timeLabel, 28) ; 
		ScreenUtils.setTextSize(hospitalLabel,28) ; 
		ScreenUtils.setTextSize(roomLabel,28)  ; 
		ScreenUtils.setTextSize(roomText,28) ; 
		
		LinearLayout.LayoutParams reportParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The same params object is shared by three labels and the report text, giving each a
		// scaled right margin.
		reportParams.rightMargin = ScreenUtils.scaleWidth(20);
		timeLabel.setLayoutParams(reportParams); 
		hospitalLabel.setLayoutParams(reportParams);
		roomLabel.setLayoutParams(reportParams);
		reportText.setLayoutParams(reportParams);
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtils.scaleHeight(104));
		notationLayout.setLayoutParams(params); 
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// The image grid is inset 83 units on each side, with a column width of 167 units and
		// 10-unit spacing.
		params.setMargins(ScreenUtils.scaleWidth(83), ScreenUtils.scaleHeight(0), ScreenUtils.scaleWidth(83), ScreenUtils.scaleHeight(45));
		imageGrid.setLayoutParams(params); 
        imageGrid.setColumnWidth(ScreenUtils.scaleWidth(167));
        imageGrid.setHorizontalSpacing(ScreenUtils.scaleWidth(10));
        imageGrid.setVerticalSpacing(ScreenUtils.scaleHeight(10)); 
        
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, ScreenUtils.scaleHeight(50));
        opinionList.setLayoutParams(params);
	}

// 生命周期方法区域	
 
	@Override
	protected void onResume() { 
		super.onResume();
	}
	/**
	 * Result 200 is passed back to the caller and closes this screen. Result 300 reloads the
	 * notes. Any other result code changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 200){
			setResult(200);
			finish();
		} else if (resultCode == 300) {
			loadNotes();
		}
	}
}
