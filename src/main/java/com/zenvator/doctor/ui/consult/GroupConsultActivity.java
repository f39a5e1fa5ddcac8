/*
 * Form for starting a multi-doctor consultation for one patient. initData reads the follow-up bean
 * and the selected doctors from the intent and shows today's date. It then starts two requests:
 * ConsultPriceRequest, given handler, whose price data showDoctorsAndFee turns into a per-doctor
 * list and a total; and PatientDetailTask, given requestHandler, whose result showPatientInfo uses
 * to fill in the avatar, name and service package. The send button submits the trimmed
 * description, the priced doctor list and the consult id through ConsultationAddRequest.
 * doctorMoneyList is shared by the adapter, the total and the submission. showDoctorsAndFee
 * enables sending only when the price data parses, and disables it when parsing fails.
 */
package com.zenvator.doctor.ui.consult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.request2.ConsultPriceRequest;
import com.zenvator.doctor.request2.ConsultationAddRequest;
import com.zenvator.doctor.request2.PatientDetailTask;
import com.zenvator.doctor.model.ConsultFllowUpBean;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupConsultActivity extends MobileMedicalActivity implements View.OnClickListener {

	private Context context;
	private LinearLayout iconLayout;
	private CircleImageView myIcon;
	/*
	 * 服务包
	 */
	private TextView memberLevelLabel;
	/*
	 * vip icon
	 */
	private ImageView memberLevelIcon;
	/*
	 * 服务包的级别
	 */
	private TextView memberLevelView;
	private TextView patientNameView;

	private LinearLayout dateLayout;
	private LinearLayout doctorLayout;
	private TextView dateLabel;
	private TextView descriptLabel;
	private EditText descriptView;
	
	private Button dateButton;
	private Button sendButton;
	/**
	 * Supplies both the consult id and the patient id; it must be present in the extras under
	 * "consultFllowUpBean".
	 */
	private ConsultFllowUpBean followUpBean;

	private View line1;
	private View line3;
	private View line4;

	private Bundle extras;
	private ListView doctorListView;
	/**
	 * 患者描述
	 */
	private LinearLayout descriptLayout;

	private LinearLayout moneyLayout;
	
	private LinearLayout totalMoneyLayout;
	
	/**
	 * 总价
	 */
	private TextView totalMoneyView;
	/**
	 * 分割线
	 */
	private View dividerLine;
	
	/**
	 * 发起多学科会诊的api的post请求用的id
	 */
	String consultId;
	
	/**
	 * 患者描述
	 */
	private TextView patientDescriptLabel;
	/**
	 * 患者输入的内容
	 */
	private EditText descriptInput;
	/**
	 * 选中医生进行会诊
	 */
	private List selectedDoctors = new ArrayList<String>();
	
	private TextView totalMoneyTitle;
	
	private StringBuffer nameBuffer = new StringBuffer();

	/**
	 * Each entry is a map with string values under "doctorName", "doctorid" and "hzPrice". The
	 * same instance is shown by the adapter, rebuilt by showDoctorsAndFee and sent by
	 * submintConsulta.
	 */
	private List doctorMoneyList =new ArrayList(); 
	
	private com.zenvator.doctor.ui.adapter.ConsultFormAdapter doctorAdapter;
	/**
	 * 患者详情的数据
	 */
	private Map detailMap;
	/**
	 * The "patientlist" sub-map of detailMap; it provides the avatar fields, id and name.
	 */
	private Map patientMap;
	private String patientId;
	private DisplayImageOptions avatarOptions;
	
	@Override
	public int getLayoutId() {
		context = this;
		return R.layout.activity_group_consultation;
	}

	@Override
	public void initData() {
		
		
		// getExtras() and the bean are dereferenced without checks, so the launching intent must
		// supply both.
		extras = getIntent().getExtras();
		followUpBean = (ConsultFllowUpBean)extras.getSerializable("consultFllowUpBean");
		consultId = followUpBean.getId();
		// Replaces the empty initial list with the intent's list of doctor maps; this list is what
		// the price request is sent.
		selectedDoctors = (List<Map<String,String>>)extras.getSerializable("selected_doctor_data");
		
		String today = DateUtils.formatDayMillis(System.currentTimeMillis());
		dateButton.setText(today);

		patientId = followUpBean.getPatientId();
		
		//初始化会诊商品（医生）对应的价格
		doctorAdapter = new com.zenvator.doctor.ui.adapter.ConsultFormAdapter(context);
		// The adapter holds the same list instance, so the clear and add calls in
		// showDoctorsAndFee act on the list it displays.
		doctorAdapter.setItems(doctorMoneyList);
		doctorListView.setAdapter(doctorAdapter);
		doctorAdapter.notifyDataSetChanged();
		//加载多学科会诊的价格
		loadFeeInfo();
		//根据id加载患者的信息
		laodPatientInfo();
	}
	
	/**
	 * 请求会诊商品的价格
	 */
	private void loadFeeInfo() {
		playProgressDialog(context);
		ConsultPriceRequest task =new ConsultPriceRequest(handler, context);
		task.setDoctors(selectedDoctors);
		task.startAsync();
	}
	@Override
	public void initHolder() {
		setSubPageTitle(R.string.activity_group_consultation_title, true);
		iconLayout = (LinearLayout)findViewById(R.id.imgGroupConsultIconLinear);
		myIcon = (CircleImageView)findViewById(R.id.imgGroupConsulMyIcon);
		memberLevelLabel = (TextView)findViewById(R.id.tvGroupConsulMemberLevelLabel);
		memberLevelLabel.setText(getResources().getString(R.string.title_service_package));
		memberLevelView = (TextView)findViewById(R.id.tvGroupConsulMemberLevel);
		memberLevelIcon = (ImageView)findViewById(R.id.tvGroupConsulMemberLevelIcon);
		patientNameView = (TextView)findViewById(R.id.tvGroupConsultPatientName);
		
		dateLayout = (LinearLayout)findViewById(R.id.layoutGroupConsultDate);
		doctorLayout = (LinearLayout)findViewById(R.id.layoutGroupConsultDoctor);
		dateLabel = (TextView)findViewById(R.id.tvGroupConsultDateLabel);
		descriptLabel = (TextView)findViewById(R.id.tvGroupConsultDescriptLabel);
		descriptView = (EditText)findViewById(R.id.etGroupConsultDescript);
		dateButton = (Button)findViewById(R.id.btnGroupConsultDate);
		sendButton = (Button)findViewById(R.id.btnGroupConsultSend);
		line1 = findViewById(R.id.groupConsultLine1);
		line3 = findViewById(R.id.groupConsultLine3);
		line4 = findViewById(R.id.groupConsultLine4);
		
		dividerLine = findViewById(R.id.v_line);
		doctorListView = (ListView) findViewById(R.id.lv_doctor_and_money);
		totalMoneyLayout = (LinearLayout) findViewById(R.id.ll_totle_money);
		moneyLayout = (LinearLayout) findViewById(R.id.ll_money);
		
		totalMoneyTitle = (TextView) findViewById(R.id.ll_totle_money_name);
		totalMoneyView =  (TextView) findViewById(R.id.ll_totle_money_content);
		descriptLayout = (LinearLayout) findViewById(R.id.ll_patient_descript);
		patientDescriptLabel = (TextView) findViewById(R.id.ll_patient_descript_name);
		descriptInput = (EditText) findViewById(R.id.ll_patient_descript_content);
		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {
		// Sizes and margins are given in design units and converted by ScreenUtils.scaleWidth and
		// scaleHeight, so the layout scales with the screen.
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 
				ScreenUtils.scaleHeight(200));
		iconLayout.setLayoutParams(layoutParams);
		
		layoutParams = new LayoutParams(
				ScreenUtils.scaleWidth(140),
				ScreenUtils.scaleHeight(140));
		layoutParams.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(30), 
				ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(30));
		myIcon.setLayoutParams(layoutParams);
		
		// One params object, two units tall, is shared by line1, line4 and dividerLine.
		layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleHeight(2));
		line1.setLayoutParams(layoutParams);
		line4.setLayoutParams(layoutParams);
		
		/**
		 * 分割线的高度
		 */
		dividerLine.setLayoutParams(layoutParams);
		
		layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleHeight(2));
		layoutParams.setMargins(ScreenUtils.scaleWidth(218), 0, ScreenUtils.scaleWidth(30), 0);
		line3.setLayoutParams(layoutParams);
		
		layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, 0);
		dateLayout.setLayoutParams(layoutParams);
		doctorLayout.setLayoutParams(layoutParams);
		
		layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				ScreenUtils.scaleHeight(90));
		layoutParams.setMargins(ScreenUtils.scaleWidth(102), 0, ScreenUtils.scaleWidth(36), 0);
		dateLabel.setLayoutParams(layoutParams);
		descriptLabel.setLayoutParams(layoutParams);
		
		layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				ScreenUtils.scaleHeight(90));
		layoutParams.setMargins(ScreenUtils.scaleWidth(38), 0, ScreenUtils.scaleWidth(36), 0);
		
		layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, ScreenUtils.scaleHeight(30));
		patientNameView.setLayoutParams(layoutParams);
		
		// The icon's existing params are cast to LinearLayout.LayoutParams, so its parent in the
		// layout must be a LinearLayout.
		layoutParams = (LayoutParams)memberLevelIcon.getLayoutParams();
		layoutParams.height = ScreenUtils.scaleHeight(40);
		layoutParams.width = ScreenUtils.scaleWidth(40);
		layoutParams.setMargins(ScreenUtils.scaleWidth(30), 0, 0, 0);
		memberLevelIcon.setLayoutParams(layoutParams);
		
		layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(ScreenUtils.scaleWidth(0), 0, 0, 0);
		memberLevelView.setLayoutParams(layoutParams);
		
		layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleHeight(180));
		layoutParams.gravity = Gravity.TOP;
		descriptView.setLayoutParams(layoutParams);
		descriptView.setPadding(0, ScreenUtils.scaleHeight(34), 0, 0);
		
		layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleHeight(90));
		layoutParams.setMargins(ScreenUtils.scaleWidth(34), ScreenUtils.scaleHeight(68), 
				ScreenUtils.scaleWidth(34), 0);
		sendButton.setLayoutParams(layoutParams);
		
		ScreenUtils.setTextSize(memberLevelLabel, 30);
		ScreenUtils.setTextSize(memberLevelView, 30);
		ScreenUtils.setTextSize(dateLabel, 32);
		ScreenUtils.setTextSize(descriptLabel, 32);
		ScreenUtils.setTextSize(descriptView, 32);
		ScreenUtils.setTextSize(dateButton, 32);
		ScreenUtils.setTextSize(sendButton, 32);
		
		ScreenUtils.setTextSize(patientNameView, 36);
		/*
		 * 调整布局
		 */
		ScreenUtils.setTextSize(totalMoneyTitle, 32);
		ScreenUtils.setTextSize(totalMoneyView, 32);
		ScreenUtils.setTextSize(patientDescriptLabel, 32);
		ScreenUtils.setTextSize(descriptInput, 32);
		/*
		 * 总价
		 */
		layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = ScreenUtils.scaleHeight(30);
		layoutParams.leftMargin = ScreenUtils.scaleWidth(20);
		totalMoneyLayout.setLayoutParams(layoutParams);
		
		layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT
				);
		layoutParams.leftMargin = ScreenUtils.scaleWidth(34);
		layoutParams.rightMargin = ScreenUtils.scaleWidth(20);
		moneyLayout.setLayoutParams(layoutParams);
		
		layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT
				);
		layoutParams.topMargin = ScreenUtils.scaleHeight(30);
		layoutParams.leftMargin = ScreenUtils.scaleWidth(20);
		layoutParams.bottomMargin = ScreenUtils.scaleWidth(20);
		descriptLayout.setLayoutParams(layoutParams);
		
		layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT
				);
		layoutParams.leftMargin = ScreenUtils.scaleWidth(34);
		layoutParams.rightMargin = ScreenUtils.scaleWidth(20);
		descriptInput.setLayoutParams(layoutParams);
		
		doctorListView.setPadding(
				ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
	}

	@Override
	public void bindListener() {
		dateButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The clicked view is matched by reference against the two buttons this activity
		// registered itself on.
		if (v == dateButton) {
			showMzDateDialog(dateButton);
		}else if (v == sendButton) {
			//发起会诊
			submintConsulta();
		}
	}
	
	/**
	 * 提交会诊的方法
	 */
	private void submintConsulta() {
		// The text is trimmed first, so a description of only whitespace is rejected as empty.
		String patientDescription = descriptInput.getText().toString().trim();
		//为空的判断
		if (TextUtils.isEmpty(patientDescription)) {
			playShortToast(R.string.patient_describe_not_null_toast);
		}else {
			ConsultationAddRequest request = new ConsultationAddRequest(handler, context);
			// Sends the doctor list built from the latest price data, together with the patient id
			// and the consult id from the follow-up bean.
			request.setParams(followUpBean.getPatientId(),patientDescription,doctorMoneyList,consultId);
			request.startAsync();
			playProgressDialog(context);
		}
	}
	
	Handler handler = new GroupConsultHandler(this);
	
	/**
	 * 解析医生及会诊价格，显示列表和总价
	 * @param replace 请求返回的医生价格数据
	 */
	final void showDoctorsAndFee(String replace) {
		// The list is cleared first, so each call replaces the doctors from the previous call
		// instead of appending to them.
		doctorMoneyList.clear();
		// Removes every backslash, then unquotes the array. For example,
		// "[{\"doctorName\":\"A\"}]" becomes "[{"doctorName":"A"}]" and then [{"doctorName":"A"}].
		// A backslash inside a value is removed as well.
		String str = replace.replace("\\","");
		
		String str1 = str.replace("\"[","[");
		String str2 = str1.replace("]\"","]");
		
		StringBuffer doctors = new StringBuffer();
		long totalMoney = 0;
		try {
			JSONArray jsonArray = new JSONArray(str2);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				Map<String,String> map = new HashMap<String,String>();
				
				if (i != jsonArray.length() -1) {
					doctors.append(object.getString("doctorName")).append("\t")
						   .append(object.getString("hzPrice")).append(context.getResources().getString(R.string.yuan)+"\n");
				}else {
					doctors.append(object.getString("doctorName")).append("\t")
			      		   .append(object.getString("hzPrice")).append(context.getResources().getString(R.string.yuan));
				}
				
				map.put("doctorName", object.getString("doctorName"));
				map.put("doctorid", object.getString("doctorid"));
				// The price is read as a long but stored as a string, because every value in the
				// map is a string.
				map.put("hzPrice", object.getLong("hzPrice")+"");
				// For example, prices of 100 and 50 give a total of 150, which is shown as "150"
				// followed by the yuan string.
				totalMoney = totalMoney + object.getLong("hzPrice");
				doctorMoneyList.add(map);
			}
			
			doctorAdapter.setItems(doctorMoneyList);
			//动态设置listview布局的高度
			setListViewHeightBasedOnChildren(doctorListView);
			sendButton.setEnabled(true);
			// A total of zero shows the free text instead of an amount.
			if (totalMoney == 0) {
				totalMoneyView.setText(R.string.free);
			}else {
				totalMoneyView.setText((int) totalMoney+context.getResources().getString(R.string.yuan));
			}
		} catch (Exception e) {
			e.printStackTrace();
			doctorMoneyList.clear();
			doctorAdapter.setItems(doctorMoneyList);
			doctorAdapter.notifyDataSetChanged();
			setListViewHeightBasedOnChildren(doctorListView);
			sendButton.setEnabled(false);
		}
	}
	
	/**
	 * 根据患者的id获取患者的基本信息
	 */
	private void laodPatientInfo(){
		PatientDetailTask task = new PatientDetailTask(requestHandler, context);
		task.setPatientId(patientId);
		task.startAsync();
	}
	
	@SuppressLint("HandlerLeak")
	Handler requestHandler = new GroupConsultResultHandler(this);
	
	@SuppressWarnings({ "unchecked", "unused" })
	final void showPatientInfo(Object obj){
		// obj is expected to be a map holding "patientlist" and "relation" maps. It must not be
		// null, because the null check above guards only the log call and the lines below
		// dereference it.
		detailMap = ( Map) obj;
		if (null != detailMap ){
			Logger.logInfo("map", detailMap.toString());
		}
		patientMap = (Map) detailMap.get("patientlist");
		/*
		 * 加载头像的配置
		 */
		avatarOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.icon_default_patient)
		.showImageOnLoading(R.drawable.icon_default_patient).
		showImageOnFail(R.drawable.icon_default_patient)
		.cacheInMemory(false).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).
		resetViewBeforeLoading(false)
		.build();
		String iconUrl =  MobileMedicalApplication.getInstance().getAvatarUrl((String) patientMap.get("headSculpture"), (String)patientMap.get("id"), 0);
		// When the avatar URL is null or empty, no image load is started and myIcon keeps whatever
		// the layout gives it.
		if (null != iconUrl && !iconUrl.equals("")) {
			ImageLoader.getInstance().displayImage(iconUrl, myIcon,avatarOptions);
		}
		
		patientNameView.setText((String)patientMap.get("patName"));
		
		Map relationTypeMap = (Map) detailMap.get("relation");
		String relationType = (String)relationTypeMap.get("relationType");
		
		String memberLevelText = "";
		memberLevelView.setVisibility(View.VISIBLE);
		memberLevelIcon.setVisibility(View.VISIBLE);
		// Relation code "0" maps to the monthly package, "1" to the seasonal package, "2" to the
		// yearly package and "5" to single payment, each with its own VIP icon. Any other code,
		// including null, hides both the label and the icon.
		if ("0".equals(relationType)) {
			memberLevelText = getResources().getString(R.string.month_service_package);
			memberLevelIcon.setBackgroundResource(R.drawable.vip3);
		}else if ("1".equals(relationType)) {
			memberLevelText = getResources().getString(R.string.season_service_package);
			memberLevelIcon.setBackgroundResource(R.drawable.vip2);
		}else if ("2".equals(relationType)) {
			memberLevelText = getResources().getString(R.string.year_service_package);
			memberLevelIcon.setBackgroundResource(R.drawable.vip1);
		}else if ("5".equals(relationType)) {
			memberLevelText = context.getResources().getString(R.string.single_pay_service);
			memberLevelIcon.setBackgroundResource(R.drawable.vip4);
		}else {
			memberLevelText = "";
			memberLevelView.setVisibility(View.GONE);
			memberLevelIcon.setVisibility(View.GONE);
		}
		memberLevelView.setText(memberLevelText);
		
	}
}
