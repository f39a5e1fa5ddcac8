/*
 * Lets the doctor answer a request to end a doctor–patient relation. The request arrives as a
 * PushMessageBean in the intent extras, and its text is shown. Confirming sends a
 * CancelRelationMessageRequest, and the typed reason may be empty for this. Refusing sends a
 * RelationMessageRefuseRequest and needs a reason. Both requests report back through the shared
 * handler while a progress dialog shows. The two package-private methods at the end write the
 * message state to the push-message store and broadcast a refresh.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.impl.PushMessageDaoImpl;
import com.zenvator.doctor.model.PushMessageBean;
import com.zenvator.doctor.request2.CancelRelationMessageRequest;
import com.zenvator.doctor.request2.RelationMessageRefuseRequest;

/**
 * 
 * <p>Title:RemoveRelationActivity<／p>
 * <p>Description: 取消关系<／p>
 * 
 */

public class RemoveRelationActivity extends MobileMedicalActivity
								implements View.OnClickListener{
	/**
	 * Assigned in getLayoutId and then passed to requests, dialogs and the DAO as the Context.
	 */
	private Context context;
	private Bundle extras;
	// 布局Layout对象定义
	private TextView reasonView;
	 // 布局Button对象定义
	private Button okButton;
	private Button noButton;
	private EditText refuseReasonEdit;
	// 布局Handler对象定义
	Handler handler = new RemoveRelationActivityHandler(this);
	// 变量定义
	private PushMessageBean pushMessage; 
	
	@Override
	public void bindListener() {
		this.okButton.setOnClickListener(this);
		this.noButton.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		context = this;
		return R.layout.activity_removerelation;
	}

	@Override
	public void initData() {
		// Reads the bean under the key "pushMessageBean"; it stays null when the intent carries no
		// such entry.
		extras = this.getIntent().getExtras();
		pushMessage = (PushMessageBean) extras.getSerializable("pushMessageBean");
		// A null bean leaves the reason view as laid out. The submit methods then return without
		// sending, so no request is made for a missing message.
		if(pushMessage != null) {
			// Uses reasonView, which is assigned in initHolder, so initHolder must run before
			// initData.
			showPushMessage(pushMessage);
		}
	}

	@Override
	public void initHolder() {
		setSubPageTitle(R.string.activity_removerelation_title, true);
		
		this.reasonView = (TextView) findViewById(R.id.tvRemoveRelationReason);
		this.refuseReasonEdit = (EditText) findViewById(R.id.etRemoveRelationRefuseReason);
		this.okButton = (Button) findViewById(R.id.btnRemoveRelationOk);
		this.noButton = (Button) findViewById(R.id.btnRemoveRelationNo);
		
		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {
		
	}

	@Override
	public void onClick(View v) {
		// Compares by reference against the buttons found in initHolder; a click from any other
		// view does nothing.
		if(v == this.okButton) { // 删除关系
			submitRemoveRelation();
		} else if(this.noButton == v) { // 拒绝删除
			submitRefuseRelation();
		}
		
	} 
	/*
	 * 显示请求内容
	 */
	private void showPushMessage(PushMessageBean pushMessageBean) {
		this.reasonView.setText(pushMessageBean.getMsgContent());
	}
	
	/*
	 * 确认解除医患关系
	 */
	private void submitRemoveRelation() {
		if(pushMessage == null) {
			return;
		}
		// The reason is sent exactly as typed, including an empty string, because confirming does
		// not require one.
		String refuseReason = this.refuseReasonEdit.getText().toString();
		
		CancelRelationMessageRequest request = new CancelRelationMessageRequest(handler, context);
		request.setCancelParams(pushMessage.getCreateBy(), refuseReason, pushMessage.getMsgId());
		request.startAsync();
		playProgressDialog(context);
	}
	/*
	 * 拒绝解除医患关系
	 */
	private void submitRefuseRelation() {
		if(pushMessage == null) {
			return;
		}
		String refuseReason = this.refuseReasonEdit.getText().toString();
		// Only the exact empty string is rejected here, so text made only of spaces is still sent.
		if("".equals(refuseReason)) {
			playShortToast(R.string.removerelation_content_null_toast);
		} else {
			RelationMessageRefuseRequest request = new RelationMessageRefuseRequest(handler, context);
			request.setRequestFields(pushMessage.getCreateBy(), refuseReason, pushMessage.getMsgId());
			request.startAsync();
			playProgressDialog(context);
		}
	} 
	
	/*
	 * 更新消息状态
	 */
    final void updateMessageState(String state, String refuseReason) {
    	// Package-private and not called in this class. It stores the given state and reason for
    	// the current message id, then broadcasts the refresh action.
    	PushMessageDaoImpl.getInstance(context).setMsgState(pushMessage.getMsgId(), state, refuseReason);
    	sendBroadcast(new Intent("zenvator_BroadcastReceiver_newpushmessagerefresh_doctor"));
    } 
    /*
     * 标记为已处理消息状态
     */
    final void markMessageHandled() {
    	// Same as updateMessageState but with the fixed state "2" and an empty reason. Both use
    	// the same broadcast action, so the same receivers refresh.
    	PushMessageDaoImpl.getInstance(context).setMsgState(pushMessage.getMsgId(), "2", "");
    	sendBroadcast(new Intent("zenvator_BroadcastReceiver_newpushmessagerefresh_doctor"));
    	
    }

}
