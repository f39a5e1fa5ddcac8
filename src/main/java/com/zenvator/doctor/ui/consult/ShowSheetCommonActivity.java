/*
 * Shows a one-button notice whose text comes from the intent extras. When a non-empty "from" extra
 * and a "Diagnose" extra are present, initData builds a diagnosis summary from the "Diagnose" JSON
 * array; otherwise it picks the text from the PushMessageBean by its message code. For code "264"
 * the button opens LeaveMessageReply1Activity with the leave message's fields and updates the
 * leave-message record through LeaveMessageStairDaoImpl. Pressing the button always finishes this
 * page.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.impl.LeaveMessageStairDaoImpl;
import com.zenvator.doctor.model.PushMessageBean;
import com.zenvator.doctor.utils.ScreenUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用提示页面
 *
 */
public class ShowSheetCommonActivity extends MobileMedicalActivity implements
		View.OnClickListener {


	private LinearLayout mainLayout;

	private TextView okButton;
	private TextView contentText;


	private Context context;
	private PushMessageBean pushMessage;
	private Bundle extras;

	private LeaveMessageStairDaoImpl leaveMessageDao;

	@Override
	public void bindListener() {
		okButton.setOnClickListener(this);
	}


	@Override
	public int getLayoutId() {
		context = this;

		return R.layout.activity_sheetcommon;
	}


	@SuppressWarnings("static-access")
	@Override
	public void initData() {

		// getInstance is static, so calling it through the still-null field works; the annotation
		// silences the warning for that form of call.
		leaveMessageDao = leaveMessageDao.getInstance(context);

		extras = this.getIntent().getExtras();
		pushMessage = (PushMessageBean) extras
				.getSerializable("pushMessageBean");
		String from = extras.getString("from");
		String Diagnose = extras.getString("Diagnose");
		// Diagnose must be non-null as well; when "from" is empty the code falls through to the
		// push-message path.
		if (from != null && !"".equals(from) && Diagnose != null) {
			StringBuffer sb = new StringBuffer();
			sb.append(context.getResources().getString(
					R.string.sheetcommon_content_head));
			try {
				JSONArray myjsonArray = new JSONArray(Diagnose);
				// An entry adds nothing if its count is null, "null" or "0", or if its diagType is
				// not 1, 2 or 3. Example:
				// [{"diagType":"1","count":"2"},{"diagType":"3","count":"0"}] yields the head
				// text, then "2" plus the type-1 text, then the ending.
				for (int i = 0; i < myjsonArray.length(); i++) {
					JSONObject jsonObject = myjsonArray.getJSONObject(i);
					String diagType = jsonObject.getString("diagType");
					String count = jsonObject.getString("count");
					if ((count != null && !"null".equals(count) && !"0"
							.equals(count))) {
						if ("1".equals(diagType)) {
							sb.append(count
									+ context
											.getResources()
											.getString(
													R.string.sheetcommon_diag_type_1_content));
						} else if ("2"
								.equals(diagType)) {
							sb.append(count
									+ context
											.getResources()
											.getString(
													R.string.sheetcommon_diag_type_2_content));
						} else if ("3"
								.equals(diagType)) {
							sb.append(count
									+ context
											.getResources()
											.getString(
													R.string.sheetcommon_diag_type_3_content));
						}
					}
				}
			} catch (Exception e) {
			}
			// A parse error or missing key ends the loop silently. Text appended so far is kept
			// and the ending is still added.
			sb.append(context.getResources().getString(
					R.string.sheetcommon_content_ending));
			contentText.setText(sb.toString());

		} else {
			if (pushMessage != null) {
				showMessageContent(pushMessage);
			}
		}

		// This runs after either branch, so a 264 message sets the close control and the button
		// label whatever text was shown.
		if(pushMessage != null && "264".equals(pushMessage.getMsgCode())){
			setSubPageClose(true);
			okButton.setText(R.string.check);
		}
	}


	@Override
	public void initHolder() {
		setSubPageTitle(R.string.note,false);


		mainLayout = (LinearLayout) findViewById(R.id.layoutMain);
		okButton = (TextView) findViewById(R.id.tvConfirmationSheetOk);
		contentText = (TextView) findViewById(R.id.tvContent);

		initLayoutParams() ;
	}


	@Override
	public void initLayoutParams() {
		//设置背景对话框
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// Centres the dialog with equal scaled margins on all sides; scaleWidth is used vertically
		// too.
		lp.setMargins(ScreenUtils.scaleWidth(28),ScreenUtils.scaleWidth(28),ScreenUtils.scaleWidth(28),ScreenUtils.scaleWidth(28));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainLayout.setLayoutParams(lp);

		//设置文本尺寸
		ScreenUtils.setTextSize(contentText,32) ;
		//设置菜单尺寸
		ScreenUtils.setTextSize(okButton,36) ;
	}

	@Override
	public void onClick(View v) {
		if(v==okButton){
			// The push content is parsed as JSON holding patientId, id, content and leavePicture.
			// If any of them is missing, the JSONException skips both the launch and the record
			// update, but the page still finishes.
			if(pushMessage != null && "264".equals(pushMessage.getMsgCode())){
				try {
					JSONObject jsonObject = new JSONObject(pushMessage.getMsgContent());
					Intent intent = new Intent(context, LeaveMessageReply1Activity.class);
					Bundle bundle = new Bundle();
					bundle.putString("from", "ShowSheetCommonActivity");
					bundle.putString("pushId",pushMessage.getMsgId());
					bundle.putString("patientId",jsonObject.getString("patientId"));
					bundle.putString("leaveId",jsonObject.getString("id"));
					bundle.putString("leaveContent",jsonObject.getString("content"));
					bundle.putString("leavePicture", jsonObject.getString("leavePicture"));

					intent.putExtras(bundle);
					startActivity(intent);
					// The patient's record is updated after the reply page is started, with only
					// the fifth argument set, to "1".
					leaveMessageDao.updateLeaveMsgStair(context,jsonObject.getString("patientId"),null,null,null,"1",null);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			ShowSheetCommonActivity.this.finish();
		}
	}


	private void showMessageContent(PushMessageBean pushMessage) {
		// These codes leave the text as it already is, and so does any code not matched below.
		if ("211".equals(pushMessage.getMsgCode())
				|| "212".equals(pushMessage.getMsgCode())
				|| "264".equals(pushMessage.getMsgCode())
				|| "209".equals(pushMessage.getMsgCode())
				|| "205".equals(pushMessage.getMsgCode())
				|| "208".equals(pushMessage.getMsgCode())
				|| "120".equals(pushMessage.getMsgCode())
				|| "203".equals(pushMessage.getMsgCode())) {
			// 这些消息类型不在此显示内容
		} else if ("283".equals(pushMessage.getMsgCode())) {
			// Codes 283, 284, 280 and 219 show only the description.
			contentText.setText(pushMessage.getMsgDesc());
		}else if("284".equals(pushMessage.getMsgCode())){
			contentText.setText(pushMessage.getMsgDesc());
		}else if ("280".equals(pushMessage.getMsgCode())) {
			contentText.setText(pushMessage.getMsgDesc());
		}else if ("219".equals(pushMessage.getMsgCode())) {
			contentText.setText(pushMessage.getMsgDesc());
		} else if ("201".equals(pushMessage.getMsgCode())) {
			// Code 201 shows the description, a full-width colon, a newline and then the "content"
			// field, or the R.string.wu text when that field is absent. Invalid JSON leaves the
			// text unchanged.
			try {
				JSONObject data = new JSONObject(pushMessage.getMsgContent());
				String contentResult = "";
				if (data.has("content")) {
					contentResult = data.getString("content");
					contentText.setText(pushMessage.getMsgDesc() + "："
							+ "\n" + contentResult);
				} else {
					contentText.setText(pushMessage.getMsgDesc() + "："
							+ "\n"
							+ context.getResources().getString(R.string.wu));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if ("204".equals(pushMessage.getMsgCode())) {
			// Code 204 follows the same pattern using the "suggestion" field.
			try {
				JSONObject data = new JSONObject(pushMessage.getMsgContent());
				String contentResult = "";
				if (data.has("suggestion")) {
					contentResult = data.getString("suggestion");
					contentText.setText(pushMessage.getMsgDesc() + "："
							+ "\n" + contentResult);
				} else {
					contentText.setText(pushMessage.getMsgDesc() + "："
							+ "\n"
							+ context.getResources().getString(R.string.wu));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
