/*
 * Shows a patient's header (avatar, name, group tag and service-package badge) above a text box,
 * and posts the typed text to that patient. initData reads the patient id from the intent extras
 * and starts PatientSimpleInfoTask with patientInfoHandler. showPatientInfo fills the header from
 * a PatientBean. Pressing the send button checks the text and starts PushPatientMessageRequest
 * with sendMessageHandler, showing a progress dialog meanwhile. getLayoutId sets context and
 * displayOptions, and initData uses sendButton, which initHolder finds, so both of those must run
 * before initData.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.PatientBean;
import com.zenvator.doctor.request2.PatientSimpleInfoTask;
import com.zenvator.doctor.request2.PushPatientMessageRequest;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

/**
 * 发送消息给病人
 *
 */
public class SendMessageToPatientActivity extends MobileMedicalActivity implements
		View.OnClickListener {

	private EditText replyContent;

	private Context context;
	private PatientBean patientBean ;

	private LinearLayout typeLayout;
	CircleImageView headImage;
	DisplayImageOptions displayOptions;
	TextView patientNameView;
	private TextView groupTypeText;
	private TextView vipTypeText;

	private Button sendButton;

	/**
	 * Read from the intent extras in initData; all three stay null when the "from" extra is empty,
	 * and patientId is the address the send request uses.
	 */
	String patientId;
	String patientName;
	String patientAvatar;

	private View replyLine;

	private TextView leaveContentText;
	private ImageView vipTypeLogo;
	String from = "";

	/**
	 * Both handlers are built when the activity object is constructed and hold this activity;
	 * patientInfoHandler is given to PatientSimpleInfoTask and sendMessageHandler to
	 * PushPatientMessageRequest.
	 */
	@SuppressLint("HandlerLeak")
	Handler patientInfoHandler = new SendMessageToPatientAvatarHandler(SendMessageToPatientActivity.this);
	Handler sendMessageHandler = new SendMessageToPatientActivityHandler(SendMessageToPatientActivity.this);

	@Override
	public void bindListener() {
		sendButton.setOnClickListener(this);
	}


	@Override
	public int getLayoutId() {
		context = this;

		// Avatar options: the default patient icon stands in for an empty or failed URL, and
		// images are cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4,
		// and resetViewBeforeLoading(false) leaves the old image in place while the new one loads.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_default_patient)
				.showImageOnFail(R.drawable.icon_default_patient)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
				.build();

		return R.layout.activity_send_message_to_patient;
	}

	@Override
	public void initData() {
		// The shared btnMenu view becomes this page's send button, so it is made visible and
		// relabelled here.
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setText(R.string.send);
		Bundle data = this.getIntent().getExtras() ;
		from = data.getString("from") ;
		// Patient fields are read only when a non-empty "from" extra is present; otherwise nothing
		// is loaded and the header keeps its layout defaults.
		if(!TextUtils.isEmpty(from)){
			patientId = data.getString("patientId");
			patientName = data.getString("patientName");
			patientAvatar = data.getString("patientAvatar");
			// The info request runs only when there is an id. showPatientInfo fills the header
			// from a PatientBean, not from the name and avatar extras stored above.
			if(!TextUtils.isEmpty(patientId)){
				PatientSimpleInfoTask psit = new PatientSimpleInfoTask(patientInfoHandler, context);
				psit.setPatientId(patientId);
				psit.execute();
			}

		}

	}


	@Override
	public void initHolder() {
		setSubPageTitle(R.string.send_message, true);

		replyContent = (EditText) findViewById(R.id.doctor_reply_content);
		replyContent.setMaxLines(10);
		replyContent.setMinLines(4);
		// Typing starts at the top of the 4 to 10 line box instead of its vertical centre.
		replyContent.setGravity(Gravity.TOP);
		headImage = (CircleImageView) findViewById(R.id.iv_patient_head);
		vipTypeText = (TextView) findViewById(R.id.tv_patient_vip_type);
		patientNameView = (TextView) findViewById(R.id.patient_name);
		typeLayout = (LinearLayout) findViewById(R.id.ll_patient_type);
		vipTypeLogo = (ImageView) findViewById(R.id.patient_vip_type_logo);
		groupTypeText = (TextView) findViewById(R.id.tv_patient_group_type);
		sendButton = (Button) findViewById(R.id.btnMenu);
		replyLine = findViewById(R.id.v_leave_msg_reply_line);
		leaveContentText = (TextView) findViewById(R.id.patient_leave_content);

		// The layout params need the views just found, so this call must stay after the
		// findViewById block.
		initLayoutParams() ;
	}


	@Override
	public void initLayoutParams() {
		//病人名称字体尺寸设置
		ScreenUtils.setTextSize(patientNameView, 36);
		//设置胖体
		patientNameView.getPaint().setFakeBoldText(true);
		//设置会员类型文字尺寸
		ScreenUtils.setTextSize(vipTypeText, 30);
		//留言内容字体设置
		ScreenUtils.setTextSize(leaveContentText, 32);
		//回复内容字体设置
		ScreenUtils.setTextSize(replyContent, 28);
		//分组类别设置
		ScreenUtils.setTextSize(groupTypeText,26);

		//设置病人头像布局
		LinearLayout.LayoutParams ihp = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(156),ScreenUtils.scaleWidth(156)) ;
		// Both sides use scaleWidth, so the avatar stays square on any screen ratio. Each block
		// here replaces the XML layout params and assumes the view's parent is a LinearLayout.
		ihp.gravity = Gravity.CENTER_VERTICAL ;
		ihp.setMargins(ScreenUtils.scaleWidth(22), 0, ScreenUtils.scaleWidth(43), 0);
		headImage.setLayoutParams(ihp);

		//病人名称布局
		LinearLayout.LayoutParams lpn = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT) ;
		lpn.topMargin = ScreenUtils.scaleHeight(56);
		patientNameView.setLayoutParams(lpn);

		//会员等级布局
		LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp0.topMargin = ScreenUtils.scaleHeight(30);
		lp0.bottomMargin=ScreenUtils.scaleHeight(54);
		typeLayout.setLayoutParams(lp0);

		//用户类型图标布局
		LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT) ;
		lpl.leftMargin = ScreenUtils.scaleWidth(22) ;
		lpl.rightMargin = ScreenUtils.scaleWidth(26) ;
		vipTypeLogo.setLayoutParams(lpl);

		//分组类别布局
		LinearLayout.LayoutParams lpd = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ScreenUtils.scaleHeight(45)) ;
		groupTypeText.setLayoutParams(lpd);
		groupTypeText.setPadding(ScreenUtils.scaleWidth(11), 0, ScreenUtils.scaleWidth(11), 0);

		//分割线
		LinearLayout.LayoutParams lp000 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ScreenUtils.scaleHeight(2));
		lp000.leftMargin = ScreenUtils.scaleWidth(22);
		replyLine.setLayoutParams(lp000);
		//留言内容布局
		LinearLayout.LayoutParams lp00 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		lp00.topMargin = ScreenUtils.scaleHeight(22);
		lp00.bottomMargin = ScreenUtils.scaleHeight(16);
		lp00.leftMargin = ScreenUtils.scaleWidth(22);
		lp00.rightMargin = ScreenUtils.scaleWidth(12);
		leaveContentText.setLayoutParams(lp00);
		//回复内容
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		replyContent.setLayoutParams(lp);
		// scaleWidth is used for the vertical padding too, so the box gets equal padding on all
		// four sides.
		replyContent.setPadding(ScreenUtils.scaleWidth(22),ScreenUtils.scaleWidth(22),ScreenUtils.scaleWidth(22),ScreenUtils.scaleWidth(22));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnMenu:
				String contentStr = replyContent.getText().toString();
				if ("".equals(contentStr)) {
					playShortToast(R.string.send_message_null_toast);
				} else {
					// An exactly empty box is rejected first. Otherwise newlines are stripped and
					// the rest is trimmed, so "\n \n" becomes " " and then "", and it is rejected
					// too.
					String content = contentStr.replace("\n", "");
					if(TextUtils.isEmpty(content.trim())){
						playShortToast(R.string.send_message_null_toast);
					}else{
						playProgressDialog(context);
						PushPatientMessageRequest pmr = new PushPatientMessageRequest(sendMessageHandler,context);
						// The original text, newlines included, is what gets sent; the stripped
						// copy is used only for the blank check.
						pmr.setMessageParams(patientId,contentStr);
						pmr.execute();
					}

				}
				break;
		}
	}


	/**
	 * Casts the given object to PatientBean and fills the header from it. It is package-private,
	 * so callers in this package can pass it the fetched patient.
	 */
	final void showPatientInfo(Object obj) {
		patientBean = (PatientBean) obj ;
		if(patientBean!=null){
			Logger.logInfo("mPatientBean", patientBean.toString());
		}
		//设置头像
		String headSculpture = patientBean.getHeadSculpture();
		// The avatar URL is built from the bean's head picture and patientId. A null or empty URL
		// leaves headImage untouched; otherwise the URL is stored as the view's tag and the image
		// is loaded.
		String imgUrl = MobileMedicalApplication.getInstance().getAvatarUrl(headSculpture,
				patientId, 0);
		if (imgUrl != null && !imgUrl.equals("")) {
			headImage.setTag(imgUrl);
			ImageLoader.getInstance().displayImage(imgUrl, headImage,
					displayOptions);
		}
		//设置姓名
		patientNameView.setText(patientBean.getPatientName());
		//设置分组
		if(patientBean.getGroupName()!=null&&!"".equals(patientBean.getGroupName())&&!"null".equals(patientBean.getGroupName())){
			groupTypeText.setVisibility(View.VISIBLE);
			groupTypeText.setText(patientBean.getGroupName());
		}else{
			groupTypeText.setVisibility(View.GONE);
		}

		//设置病人VIP类型
		String type = patientBean.getRelationType();
		String relationType = "";
		vipTypeLogo.setVisibility(View.VISIBLE);
		vipTypeText.setVisibility(View.VISIBLE);
		// Relation types "0", "1", "2" and "5" pick the month, season, year and single-payment
		// package texts with badges vip3, vip2, vip1 and vip4. Any other value, null included,
		// hides both views with INVISIBLE, which keeps their space, and the text is set to empty.
		if("0".equals(type)){
			relationType =context.getResources().getString(R.string.month_service_package);
			vipTypeLogo.setBackgroundResource(R.drawable.vip3);
		}else if("1".equals(type)){
			relationType =context.getResources().getString(R.string.season_service_package) ;
			vipTypeLogo.setBackgroundResource(R.drawable.vip2);
		}else if("2".equals(type)){
			relationType =context.getResources().getString(R.string.year_service_package);
			vipTypeLogo.setBackgroundResource(R.drawable.vip1);
		}else if("5".equals(type)){
			relationType =context.getResources().getString(R.string.single_pay_service);
			vipTypeLogo.setBackgroundResource(R.drawable.vip4);
		}else{
			vipTypeLogo.setVisibility(View.INVISIBLE);
			vipTypeText.setVisibility(View.INVISIBLE);
		}
		vipTypeText.setText(relationType);
	}

}
