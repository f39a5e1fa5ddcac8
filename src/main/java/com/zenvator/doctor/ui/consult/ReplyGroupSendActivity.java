/*
 * Reply page for a group-send notification. initData reads an HzConsultMessage from the
 * "hz_msg_data" extra and copies its biz id, message id and creator into fields. A click on the
 * title-bar menu button, which is reused as the send button, checks the text and starts a
 * ConsultationReplyRequest. The result goes to the shared handler while a progress dialog shows.
 * Closing the page hides the soft keyboard first.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.altara.phone.widgets.AccountChooserButtonAdd;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.bean.HzConsultMessage;
import com.zenvator.doctor.request2.ConsultationReplyRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;

/**
* <p>Title:ReplyGroupSendActivity<／p>
* <p>Description: 群发通知发送 回复页面<／p>
*
*/
public class ReplyGroupSendActivity extends MobileMedicalActivity implements View.OnClickListener{
	Context context;
	HzConsultMessage consultMessage;
	/**
	 * Given to every ConsultationReplyRequest, so request results are delivered to this handler.
	 */
	Handler handler = new ReplyGroupSendActivityHandler(this);
	//组件
	private Button sendButton;
	EditText contentEdit;
	//数据
	private Long bizId;
	private Long msgId;
	private String createBy;
	private String doctorId;
	//账号选择
	private AccountChooserButtonAdd accountChooser;
	@Override
	public void bindListener() {
		sendButton.setOnClickListener(this);
	}
	@Override
	public void finish(){
		// 隐藏输入法
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard through the focused view's window token before super.finish, while
		// that window is still attached, so the keyboard is not left open.
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		super.finish();
	}
	@Override
	public int getLayoutId() {
		context = this;
		return R.layout.activity_replyreferralsend;
	}

	@Override
	public void initData() {
		// Uses sendButton from initHolder, so initHolder must run before initData.
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setText(R.string.send);
		
		Intent i = this.getIntent();
		// The fields read below come from this bean, so the extra must be present before they can
		// be filled.
		consultMessage = (HzConsultMessage)i.getSerializableExtra("hz_msg_data");
		bizId = consultMessage.getBizId();
		msgId = consultMessage.getMsgId();
		createBy = consultMessage.getCreateBy();
		
		UserPreferencesSource pf = new UserPreferencesSource(this);
		// Stores the name from the user preferences as doctorId.
		doctorId = pf.getName();
	}

	@Override
	public void initHolder() {
		setSubPageTitle(R.string.activity_reply_group_send_title, true);
		
		// The shared title layout's menu button serves as this page's send button.
		sendButton = (Button) findViewById(R.id.btnMenu);
		this.contentEdit = (EditText) findViewById(R.id.etReplyReferralSendContent);
		
		this.accountChooser = (AccountChooserButtonAdd) findViewById(R.id.accountChooserButton);
	}

	@Override
	public void initLayoutParams() {
	
	}

	@Override
	public void onClick(View v) {
		if(v == sendButton ) {
			sendGroupMessage(bizId);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/*
	 * 群发通知回复按钮
	 */
	private void  sendGroupMessage(Long bizId){
		String strContent = this.contentEdit.getText().toString();
		// Whitespace-only text counts as empty content.
		if(TextUtils.isEmpty(strContent.trim())){
			playShortToast(R.string.reply_group_send_content_null_toast);
		}else{
			ConsultationReplyRequest request = new ConsultationReplyRequest(handler, context);
			// String.valueOf turns a null Long into the text "null". createBy fills both of the
			// last two arguments.
			request.setRequestFields(String.valueOf(bizId), strContent, String.valueOf(msgId),createBy, createBy);
			request.startAsync();
			playProgressDialog(context);
		}
	}
}
