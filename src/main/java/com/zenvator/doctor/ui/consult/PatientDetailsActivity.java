/*
 * Shows a patient's profile, starting from the PatientBean passed in the launching intent, and
 * keeps it current. initData draws the header from that bean, starts a PatientDetailRequest, and
 * registers for a vip push broadcast that runs the same request again for this patient. Each
 * successful load replaces the shared patient field, stores the patient in the contact table
 * through the content provider and redraws the header. The header's refreshVipInfo step fills the
 * five statistic rows wired up in initView. Clicks lead to the health record, avatar preview,
 * remark editing, message sending, attention, booking history or the VIP detail toggle, and only
 * remark editing returns a result, which is passed on to this screen's caller.
 */
package com.zenvator.doctor.ui.consult;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.PatientBean;
import com.zenvator.doctor.bean.VipInfo;
import com.zenvator.doctor.db.DBProvider;
import com.zenvator.doctor.ui.center.MyBookHistoryActivity;
import com.zenvator.doctor.ui.healthrecord.HealthRecordHomeActivity;
import com.zenvator.photopicker.intent.PhotoPreviewIntent;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.ImageLoader;

import http.HttpRequest;

import api.AttentionRequest;
import api.PatientDetailRequest;

public class PatientDetailsActivity extends BaseActivity implements View.OnClickListener{

	private TextView groupNameText;
	private Button sendMessageButton;
	private LinearLayout remarkLayout;
	private TextView remarkText;
	private TextView nameText;
	private TextView relationText;
	private TextView healthRecordButton;
	private ImageView avatarImage;
	private ProgressBar positiveBar;
	private ProgressBar moderateBar;
	private ProgressBar negativeBar;
	private Button attentionButton;
	private TextView attentionLabel;
	private Button historyButton;
	private View vipContainer;
	private LinearLayout expandLayout;
	private ImageView expandIcon;
	private LinearLayout vipDetailLayout;
	private TextView vipRelationText;
	private TextView vipDaysText;
	private TextView expandText;
	private ImageView expandImage;
	private TextView vipValidityText;

	/**
	 * Current patient: it starts as the intent's bean and is replaced wholesale by each successful
	 * detail load, so every click handler reads the latest server copy.
	 */
	private PatientBean patient;

	/**
	 * One entry per child of the VIP detail layout; the length of five must match both that
	 * layout's child count and the five amount/count pairs built in refreshVipInfo.
	 */
	StatRow[] statRows = new StatRow[5];

	/**
	 * Views of one VIP statistic row: the whole row, used to hide it, plus its amount and count
	 * texts.
	 */
	private class StatRow{
		ViewGroup rowContainer;
		TextView amountText;
		TextView countText;
	}

	/**
	 * Whether the VIP detail rows are shown; it starts false and is flipped only by taps on the
	 * expand layout.
	 */
	private boolean expanded = false;


	@Override
	protected void initView() {
		initTitle(R.string.patient_details, true);
		healthRecordButton = (TextView) findViewById(R.id.tv_right);
		healthRecordButton.setText(R.string.health_record);
		avatarImage = (ImageView) findViewById(R.id.iv_avatar);
		nameText = (TextView) findViewById(R.id.tv_patient_name);
		relationText = (TextView) findViewById(R.id.tv_relation);
		attentionLabel = findViewById(R.id.tv_attention);
		groupNameText = (TextView) findViewById(R.id.tv_group_name);
		positiveBar = (ProgressBar) findViewById(R.id.pb_positive);
		moderateBar = (ProgressBar) findViewById(R.id.pb_moderate);
		negativeBar = (ProgressBar) findViewById(R.id.pb_negative);
		remarkLayout = (LinearLayout) findViewById(R.id.ll_remark);
		remarkText = (TextView) findViewById(R.id.tv_remark_desc);
		sendMessageButton = (Button) findViewById(R.id.btn_send_msg);
		attentionButton = (Button) findViewById(R.id.btn_attention);
		historyButton = (Button) findViewById(R.id.btn_history);
		vipContainer = findViewById(R.id.container_vip);
		expandLayout = (LinearLayout) findViewById(R.id.ll_expand);
		expandIcon = (ImageView) findViewById(R.id.iv_icon);
		vipRelationText = (TextView) findViewById(2131297987);
		vipDaysText = (TextView) findViewById(R.id.tv_days);
		expandText = (TextView) findViewById(R.id.tv_expand);
		expandImage = (ImageView) findViewById(R.id.iv_expand);
		vipValidityText = (TextView) findViewById(R.id.tv_validity_time);
		vipDetailLayout = (LinearLayout) findViewById(R.id.ll_vip_detail);

		// Each child row must be a group whose first and second children are groups holding their
		// text at index 1; a layout with fewer rows or another nesting breaks this lookup.
		ViewGroup statsLayout = (ViewGroup) vipContainer.findViewById(R.id.ll_vip_detail);
		for(int i=0;i<5;i++){
			statRows[i] = new StatRow();
			statRows[i].rowContainer = (ViewGroup)statsLayout.getChildAt(i);
			ViewGroup tempGroup = (ViewGroup)statRows[i].rowContainer.getChildAt(0);
			statRows[i].amountText = (TextView) tempGroup.getChildAt(1);
			tempGroup = (ViewGroup)statRows[i].rowContainer.getChildAt(1);
			statRows[i].countText = (TextView) tempGroup.getChildAt(1);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_patient_detail;
	}

	/**
	 * Redraws everything derived from patient; it is called once from initData with the intent's
	 * bean and again after each successful load.
	 */
	private void refreshHeader(){
		String url = getActionNames().getAvatarUrl(patient.getPatientId(), 0, patient.getAvatar());
		ImageLoader.loadImage(avatarImage, url, R.drawable.ic_default_head);
		nameText.setText(patient.getPatientName());
		remarkText.setText(patient.getRemark());

		// 与患者关系
		int relation = FormatUtils.toInt(patient.getRelation(), -1);
		relationText.setText(FormatUtils.formatRelation(this,R.array.relation_array,relation));
		// Only relations 0, 1, 2 and 5 show the relation label, history, attention and health
		// record controls; relation 3, or the -1 fallback passed to toInt, hides all four.
		boolean isFriend = (relation == 0 || relation == 1 || relation == 2 || relation == 5);
		int visibility = isFriend ? View.VISIBLE : View.GONE;
		relationText.setVisibility(visibility);

		historyButton.setVisibility(visibility);
		attentionButton.setVisibility(visibility);
		healthRecordButton.setVisibility(visibility);
		// The attention badge shows only for the exact string "1"; null or any other value hides
		// it.
		attentionLabel.setVisibility("1".equals(patient.getAttention()) ? View.VISIBLE:View.GONE);
		groupNameText.setText(patient.getGroupName());
		groupNameText.setVisibility(TextUtils.isEmpty(patient.getGroupName()) ? View.GONE : View.VISIBLE);

		positiveBar.setProgress(FormatUtils.toProgress(patient.getPositive()));
		moderateBar.setProgress(FormatUtils.toProgress(patient.getModerate()));
		negativeBar.setProgress(FormatUtils.toProgress(patient.getNegative()));

		// The VIP section depends on the same patient and relation, so it is redrawn together with
		// the header.
		refreshVipInfo();

	}

	/**
	 * Hides the whole VIP container when the list is empty; otherwise only the first VipInfo is
	 * shown.
	 */
	private void refreshVipInfo(){
		if(patient.getVipList().isEmpty()) {
			vipContainer.setVisibility(View.GONE);
			return;
		}
        vipContainer.setVisibility(View.VISIBLE);
		VipInfo vipInfo = patient.getVipList().get(0);
        int relation = FormatUtils.toInt(patient.getRelation(), -1);
        // The VIP relation set is narrower than the header's: relation 5 shows the header label
        // but gets an empty VIP relation text and an invisible icon.
        boolean vipRelation = (relation == 0 || relation == 1 || relation == 2);
        vipRelationText.setText(vipRelation ? FormatUtils.formatRelation(this,R.array.relation_array,relation) : "");
        // The icon level follows the relation number so the drawable can vary by relation; other
        // relations use level 0 and are hidden anyway.
        expandIcon.setImageLevel(vipRelation ? relation : 0);
        expandIcon.setVisibility(vipRelation ? View.VISIBLE : View.INVISIBLE);
		int leftDays = FormatUtils.toInt(vipInfo.getLeftDays(), 0);
		// Zero, negative, or left-days values that fall back to 0 show the expired text instead of
		// a day count.
		if(leftDays > 0){
			vipDaysText.setText(Html.fromHtml(getString(R.string.vip_left_days,vipInfo.getLeftDays())));
		} else {
			vipDaysText.setText(Html.fromHtml(getString(R.string.vip_expired)));
		}
		vipValidityText.setText(getString(R.string.validity_time, vipInfo.getValidFrom(), vipInfo.getValidTo()));

		String[] amounts = new String[]{
				vipInfo.getSzTotal(),vipInfo.getLyTotal(),vipInfo.getBrmzTotal(),vipInfo.getQymzTotal(),vipInfo.getHzTotal()
		};
		String[] counts = new String[]{
				vipInfo.getSzCount(),vipInfo.getLyCount(),vipInfo.getBrmzCount(),vipInfo.getQymzCount(),vipInfo.getHzCount()
		};
		// Rows are matched by index, so amounts and counts must stay in the same order as the
		// layout rows; a row whose amount reads as 0, such as "0", is hidden while its texts are
		// still set.
		for(int i=0;i<statRows.length;i++){
			int intAmount = FormatUtils.toInt(amounts[i], 0);
			statRows[i].rowContainer.setVisibility(intAmount == 0 ? View.GONE : View.VISIBLE);
			statRows[i].amountText.setText(FormatUtils.formatAmount(this, amounts[i]));
			statRows[i].countText.setText(FormatUtils.formatAmount(this, counts[i]));
		}
	}


	@Override
	protected void initData() {
		// The bean must be present in the intent, because every later step dereferences patient.
		patient = (PatientBean)getIntent().getSerializableExtra("patient");

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zenvator.doctor.push.vip");
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the screen.
		registerReceiver(patientChangeReceiver, intentFilter);

		refreshHeader();
		loadData();
	}

	@Override
	protected void initListener() {
		healthRecordButton.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		remarkLayout.setOnClickListener(this);
		expandLayout.setOnClickListener(this);
		sendMessageButton.setOnClickListener(this);
		attentionButton.setOnClickListener(this);
		historyButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result is treated as a remark edit, since the remark screen is the only one this
		// activity starts for a result; the intent is returned with the patient id added so the
		// caller can tell which patient changed.
		if(resultCode == Activity.RESULT_OK){
			String remark = data.getStringExtra("remark");
			patient.setRemark(remark);
			remarkText.setText(remark);
			data.putExtra("id", patient.getPatientId());
			setResult(Activity.RESULT_OK, data);
		}
	}

	@Override
	public void onClick(View v) {
		if(v == healthRecordButton){
			Intent intent = new Intent(this, HealthRecordHomeActivity.class);
			intent.putExtra("patientId", patient.getPatientId());
			startActivity(intent);
		}else if(v == avatarImage){
			// The preview opens only when there is an avatar; otherwise the tap does nothing.
			if(!TextUtils.isEmpty(patient.getAvatar())){
				PhotoPreviewIntent intent = new PhotoPreviewIntent(this);
				String url = getActionNames().getAvatarUrl(patient.getPatientId(), 0, patient.getAvatar());
				intent.setPhotoUrl(url);
				startActivity(intent);
			}
		}else if(v == remarkLayout){
			Intent intent = new Intent(this, AddRemarkActivity.class);
			intent.putExtra("patientId", patient.getPatientId());
			intent.putExtra("remark", patient.getRemark());
			startActivityForResult(intent, 0);
		}else if(v == expandLayout){
			// One flag drives the arrow, the detail rows' visibility and the label together, so
			// they stay in step.
			expanded = !expanded;
			expandImage.setImageResource(expanded ? R.drawable.arrow_up_gray:R.drawable.arrow_down_gray);
			vipDetailLayout.setVisibility(expanded? View.VISIBLE:View.GONE);
			expandText.setText(expanded ? R.string.mall_click_to_pack_up : R.string.see_more_vip);
		}else if(v == sendMessageButton){
			Intent intent = new Intent(this, SendPatientMsgActivity.class);
			intent.putExtra("patientId", patient.getPatientId());
			intent.putExtra("patientName", patient.getPatientName());
			intent.putExtra("patientAvatar", patient.getAvatar());
			startActivity(intent);
		}else if(v == attentionButton){
			// Success shows the reminder toast but neither reloads nor changes the attention
			// badge.
			AttentionRequest request = new AttentionRequest(this);
			request.setPatientId(patient.getPatientId());
			request.setCallback(new HttpRequest.ResultCallback<Void>() {
				@Override
				public void onFailure(String code, String msg, int taskId) {
					showError(msg);
				}

				@Override
				public void onSuccess(String code, String msg, Void data) {
					showAttentionToast();
				}
			});
			request.execute(true);
		}else if(v == historyButton){
			Intent intent = new Intent(this, MyBookHistoryActivity.class);
			intent.putExtra("title", getString(R.string.person_his_yuyue));
			intent.putExtra("patientId", patient.getPatientId());
			startActivity(intent);
		}
	}

	private BroadcastReceiver patientChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String patientId = intent.getStringExtra("patientId");
			// Ignores broadcasts without a patient id or for another patient.
			if(!TextUtils.isEmpty(patientId) && patientId.equals(patient.getPatientId())) {
				loadData();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(patientChangeReceiver);
	}

	/**
	 * 显示注意事项
	 */
	private void showAttentionToast() {
		// Custom toast view centred on screen and shifted 10 pixels down, shown for the long
		// duration.
		View toastView = getLayoutInflater().inflate(R.layout.common_toast_layout, null);
		TextView title = (TextView) toastView.findViewById(R.id.tv_title);
		title.setText(R.string.remind_friend);

		TextView content = (TextView) toastView.findViewById(R.id.tv_content);
		content.setText(R.string.remind_friend_desc);

		Toast toast = new Toast(this);
		// 此处相当于布局文件中的Gravity属性
		toast.setGravity(Gravity.CENTER, 0, 10);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(toastView);
		toast.show();
	}

	/**
	 * Upserts the patient into the contact table keyed by customer_id: a null or empty cursor
	 * means insert, otherwise every matching row is updated with the same values.
	 */
	private void savePatient(PatientBean patient) {
		ContentValues cv = new ContentValues();
		ContentResolver cr = getContentResolver();
		Cursor c = cr.query(DBProvider.contactUri, null, "customer_id =?",
				new String[] { patient.getPatientId() }, null);
		cv.put("name", patient.getPatientName());
		cv.put("customer_id", patient.getPatientId());
		cv.put("im_id", patient.getImid());
		cv.put("type", "0");
		cv.put("img", patient.getAvatar());
		cv.put("rel", patient.getRelation());
		if (c == null || c.getCount() == 0) {
			cr.insert(DBProvider.contactUri, cv);
		} else {
			cr.update(DBProvider.contactUri, cv, "customer_id =?",
					new String[] { patient.getPatientId() });
		}

		if (c != null) {
			c.close();
		}
	}

	/**
	 * On success the order matters: patient is replaced first, so the avatar update, the save and
	 * the header refresh all use the new bean.
	 */
	private void loadData() {
		PatientDetailRequest request = new PatientDetailRequest(this);
		request.setPatientId(patient.getPatientId());
		request.setCallback(new HttpRequest.ResultCallback<PatientBean>() {
			@Override
			public void onFailure(String code, String msg, int taskId) {
				showError(msg);
			}

			@Override
			public void onSuccess(String code, String msg, PatientBean data) {
				patient = data;
				getActionNames().updateAvatar(patient.getPatientId(), patient.getAvatar());
				savePatient(patient);
				refreshHeader();
			}
		});
		request.execute(true);
	}
}
