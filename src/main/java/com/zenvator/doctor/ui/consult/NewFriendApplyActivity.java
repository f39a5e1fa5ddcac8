/*
 * Shows a friend request from another doctor, taken from the pushMessageBean extra, and lets the
 * user agree, refuse with a reason, or view the sender's profile. initData calls fillApplyInfo,
 * which copies the sender id and message id into createBy and msgId and builds a DoctorBean for
 * the profile screen. The agree and refuse buttons send AgreeFriendRequest or RefuseFriendRequest
 * with operationHandler as callback. markAgreed and markRefused record the outcome on the stored
 * push message and broadcast the refresh action that MoreConsultaRecordsActivity registers for.
 * checkContactAndApply updates or creates the sender's local contact, and the create path reports
 * to queryHandler.
 */
package com.zenvator.doctor.ui.consult;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altara.phone.api.SipMessage;
import com.altara.phone.db.DBAdapter;
import com.altara.phone.widgets.AccountChooserButtonAdd;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.db.impl.PushMessageDaoImpl;
import com.zenvator.doctor.model.DoctorBean;
import com.zenvator.doctor.model.PushMessageBean;
import com.zenvator.doctor.request.SaveContactRequest;
import com.zenvator.doctor.request3.AgreeFriendRequest;
import com.zenvator.doctor.request3.RefuseFriendRequest;
import com.zenvator.doctor.ui.contacts.DoctorInfoActivity;
import com.zenvator.doctor.utils.ScreenUtils;

/**
 * 新的好友申请
 *
 */
public class NewFriendApplyActivity extends MobileMedicalActivity
		implements View.OnClickListener,View.OnTouchListener {

	private Bundle extras;
	private EditText refuseReasonEdit;
	private Button agreeButton, refuseButton;
	private TextView doctorDetailsView;
	private TextView applyText;
	/**
	 * doctorId is the user name read from preferences; createBy is the sender's id and msgId the
	 * push message id.
	 */
	private String doctorId, msgId, createBy;
	private DoctorBean doctorBean;

	private TextView validateLabel, validateContent;
	private TextView refuseReasonView;
	private LinearLayout refuseReasonLayout;
	private LinearLayout titleLayout, messageLayout;
	private View validateLine, titleLine;
	LinearLayout agreeRefuseLayout;
	PushMessageBean pushMessage;
	private ScrollView scrollView;

	private LinearLayout receiverLayout;

	/**
	 * Receives the results of agree and refuse requests.
	 */
	Handler operationHandler = new com.zenvator.doctor.ui.consult.NewFriendApplyHandler(this);

	/**
	 * Receives the result of the SaveContactRequest started by checkContactAndApply.
	 */
	Handler queryHandler = new com.zenvator.doctor.ui.consult.NewFriendApplyMessageHandler(this);

	/**
	 * Passes the ids straight to the phone database adapter and returns its result.
	 */
	final boolean removeFriends(String[] docId) {
		DBAdapter adapter = new DBAdapter(this);
		return adapter.removeFriends(docId);
	}

	/**
	 * Needs pushMessage set. State 1 marks the message agreed, and markRefused uses 2 for refused,
	 * both with an empty third value. The broadcast uses the action MoreConsultaRecordsActivity's
	 * receiver is registered for.
	 */
	final void markAgreed() {
		PushMessageDaoImpl.getInstance(context).setMsgState(pushMessage.getMsgId(), "1", "");
		Intent intent = new Intent("zenvator_BroadcastReceiver_newpushmessagerefresh_doctor");
		sendBroadcast(intent);
	}

	final void markRefused() {
		PushMessageDaoImpl.getInstance(context).setMsgState(pushMessage.getMsgId(), "2", "");
		Intent intent = new Intent("zenvator_BroadcastReceiver_newpushmessagerefresh_doctor");
		sendBroadcast(intent);
	}

	AccountChooserButtonAdd accountChooser;
	Context context;

	@Override
	public void bindListener() {
		agreeButton.setOnClickListener(this);
		refuseButton.setOnClickListener(this);
		doctorDetailsView.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		// Set here because fillApplyInfo, the click handlers and checkContactAndApply use context.
		this.context = this;
		return R.layout.refuse_doctor_friend;
	}

	@Override
	public void initData() {
		extras = this.getIntent().getExtras();
		UserPreferencesSource userPreferencesSource = new UserPreferencesSource(this);
		doctorId = userPreferencesSource.getName();
		// The fields stay unset when the extra is missing, and the agree and refuse buttons then
		// send nothing.
		pushMessage = (PushMessageBean) extras.getSerializable("pushMessageBean");
		if (pushMessage != null) {
			fillApplyInfo();
		}
	}

	@Override
	public void initHolder() {
		setSubPageTitle(R.string.new_friend_apply_title, false);
		setSubPageClose(true);

		receiverLayout = (LinearLayout) findViewById(R.id.ll_receiver_newfriend_apply);
		agreeRefuseLayout = (LinearLayout) findViewById(R.id.ll_agree_refuse_friendapply);
		applyText = (TextView) findViewById(R.id.tv_new_friend_apply);
		refuseReasonEdit = (EditText) findViewById(R.id.et_refuse_friend_reason);
		agreeButton = (Button) findViewById(R.id.bt_agree_new_friend_apply);
		refuseButton = (Button) findViewById(R.id.bt_refuse_new_friend_apply);
		doctorDetailsView = (TextView) findViewById(R.id.tv_look_doctor_details);

		validateLabel = (TextView) findViewById(R.id.tv_newfriend_validate_content);
		validateContent = (TextView) findViewById(R.id.et_newfriend_validate_content);

		refuseReasonView = (TextView) findViewById(R.id.tv_newfriend_refusereason);
		refuseReasonLayout = (LinearLayout) findViewById(R.id.ll_new_friend_refuse_reason);

		titleLayout = (LinearLayout) findViewById(R.id.ll_title_new_friend_apply);
		messageLayout = (LinearLayout) findViewById(R.id.ll_new_friend_apply_message);

		validateLine = findViewById(R.id.v_new_friend_validate_line);
		titleLine = findViewById(R.id.v_new_friend_title_line);
		accountChooser = (AccountChooserButtonAdd) findViewById(R.id.accountChooserButton);
		scrollView = (ScrollView) findViewById(R.id.scConfirmationSheetDescContent6);
		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {
		// Sizes are design values passed through ScreenUtils scaling. Each view gets a new
		// LayoutParams so no two views share one object.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleHeight(96));
		agreeRefuseLayout.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(ScreenUtils.scaleWidth(28), ScreenUtils.scaleHeight(314), ScreenUtils.scaleWidth(28), 0);
		receiverLayout.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, ScreenUtils.scaleHeight(20), ScreenUtils.scaleWidth(0), 0);
		refuseReasonEdit.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.topMargin = ScreenUtils.scaleHeight(52);
		params.leftMargin = ScreenUtils.scaleWidth(20);
		refuseReasonLayout.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		params.topMargin = ScreenUtils.scaleHeight(38);
		params.leftMargin = ScreenUtils.scaleWidth(20);
		titleLayout.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.topMargin = ScreenUtils.scaleHeight(30);
		params.leftMargin = ScreenUtils.scaleWidth(20);
		messageLayout.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
		params.topMargin = ScreenUtils.scaleHeight(20);
		titleLine.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
		params.topMargin = ScreenUtils.scaleHeight(20);
		validateLine.setLayoutParams(params);

		ScreenUtils.setTextSize(applyText, 32);
		ScreenUtils.setTextSize(doctorDetailsView, 32);
		ScreenUtils.setTextSize(validateContent, 32);
		ScreenUtils.setTextSize(validateLabel, 32);

		ScreenUtils.setTextSize(refuseReasonView, 32);
		ScreenUtils.setTextSize(refuseReasonEdit, 32);

		ScreenUtils.setTextSize(agreeButton, 34);
		ScreenUtils.setTextSize(refuseButton, 34);
		// The scroll view gets a fixed scaled height of 80 with scaled side margins of 15.
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(80));
		params.setMargins(ScreenUtils.scaleWidth(15), ScreenUtils.scaleHeight(0), ScreenUtils.scaleWidth(15),
				ScreenUtils.scaleHeight(0));
		scrollView.setLayoutParams(params);
	}

	private void fillApplyInfo() {
		// The agree and refuse calls pass the sender id twice, once from createBy and once from
		// pushMessage; both hold the same value because it is copied here.
		msgId = pushMessage.getMsgId();
		createBy = pushMessage.getCreateBy();
		String createName = pushMessage.getCreateName();
		String msgContent = pushMessage.getMsgContent();

		// Only id and name are known from the push message, so the DoctorBean sent to
		// DoctorInfoActivity carries just those two.
		doctorBean = new DoctorBean();
		doctorBean.setId(createBy);
		doctorBean.setDocName(createName);

		// The header reads as the sender's name followed by the localized request sentence.
		applyText.setText(createName + context.getResources().getString(R.string.add_new_friend_apply));
		validateContent.setText(msgContent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// DoctorInfoActivity is opened with request code 100. When it returns 200, that result is
		// passed up and this screen closes as well.
		if (requestCode == 100 && resultCode == 200) {
			setResult(200);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_refuse_new_friend_apply:// 拒绝
				if (pushMessage == null) {
					break;
				}
				// A reason of only spaces counts as empty and shows a toast instead of sending. A
				// non-empty reason is sent as typed, without trimming.
				if (refuseReasonEdit.getText() == null
						|| refuseReasonEdit.getText().toString().trim().equals("")) {
					playShortToast(R.string.refuse_new_friend_apply_reason_null_toast);
				} else {
					// The progress dialog appears before the request starts, and operationHandler
					// receives the outcome.
					playProgressDialog(context);
					RefuseFriendRequest request = new RefuseFriendRequest(operationHandler, context);
					request.setRefuseInfo(createBy, msgId, refuseReasonEdit.getText().toString(), pushMessage.getCreateBy());
					request.startAsync();
				}

				break;
			case R.id.bt_agree_new_friend_apply:// 同意
				if (pushMessage == null) {
					break;
				}
				// Agreeing needs no reason, so the request goes out at once.
				playProgressDialog(context);
				AgreeFriendRequest request = new AgreeFriendRequest(operationHandler, context);
				request.setDoctorAndFriend(createBy, msgId, pushMessage.getCreateBy());
				request.startAsync();
				break;
			case R.id.tv_look_doctor_details:// 医生信息
				Intent intent = new Intent(context, DoctorInfoActivity.class);
				Bundle bundle = new Bundle();
				// With no push message, doctorBean is still null and DoctorInfoActivity receives a
				// null extra.
				bundle.putSerializable("doctor_bean", doctorBean);
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on the receiver layout are ignored, and any other view using this listener
		// closes the screen. Returning false leaves the event to the view's normal handling.
		switch (v.getId()) {
			case R.id.ll_receiver_newfriend_apply:
				break;
			default:
				finish();
				break;
		}
		return false;
	}

	public void checkContactAndApply() {
		// 判断好友是否存在
		String docId = pushMessage.getCreateBy();
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(SipMessage.BJXH_CONTACT_URI, null, " customer_id =?",
				new String[]{docId}, null);
		// A match updates the existing contact and opens a chat; no match asks the server to save
		// the contact.
		if (cursor != null && cursor.getCount() != 0) {
			// 如果有 则修改对应好友的申请类型
			ContentValues contentValues = new ContentValues();
			// apply_type 0 is written to every row with this customer_id.
			contentValues.put("apply_type", 0);
			context.getContentResolver().update(SipMessage.BJXH_CONTACT_URI, contentValues,
					" customer_id =?", new String[]{docId});

			// 获取IM号，向IM号发起会话请求
			cursor.moveToFirst();
			// The IM id comes from the first matching row and is kept in imId before the fixed
			// greeting from IM_message_2 is sent through accountChooser.
			imId = cursor.getString(cursor.getColumnIndex("im_id"));
			sendProIMMessage(imId,
					context.getResources().getString(R.string.IM_message_2),
					0, 4, accountChooser,
					true);
			if (cursor != null)
				cursor.close();
			// The screen closes right away only on the existing-contact path; the save path leaves
			// the outcome to queryHandler.
			finish();
		} else {
			// 如果不存在 需要添加
			SaveContactRequest saveContactRequest = new SaveContactRequest(queryHandler, context);
			// The sender id is sent with the fixed values 0 and -1.
			saveContactRequest.setParams(docId, "0", -1);
			saveContactRequest.startAsync();
		}
	}

	/**
	 * The sender's IM id, set only on the existing-contact path of checkContactAndApply.
	 */
	String imId;
}
