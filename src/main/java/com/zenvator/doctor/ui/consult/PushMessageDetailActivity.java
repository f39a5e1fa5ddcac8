/*
 * Shows one push message: the sender, a date and a body whose wording depends on the message code.
 * initData takes the PushMessageBean from the intent extras, formats its creation time into
 * formattedDate, and passes the bean to showMessageDetail, which fills the title, time and content
 * views. Nothing is shown when the bean is missing.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.PushMessageBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息查看
 */
public class PushMessageDetailActivity extends MobileMedicalActivity {

	TextView titleView;

	ImageView moreButton;

	TextView timeView;
	TextView contentView;

	private Context context;

	private Bundle extras;

	private PushMessageBean pushMessage;

	@Override
	public int getLayoutId() {
		this.context = this;
		return R.layout.activity_push_message_detail;
	}

	/**
	 * Stays empty when the message has no creation time, and in that case the time view is left
	 * untouched.
	 */
	String formattedDate = "";

	@Override
	public void initHolder() {
		setSubPageTitle(R.string.activity_push_message_detail_title,true);

		titleView = (TextView) findViewById(R.id.push_message_title);
		moreButton = (ImageView) findViewById(R.id.push_message_more);
		timeView = (TextView) findViewById(R.id.push_message_time);
		contentView = (TextView) findViewById(R.id.push_message_content);

		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {

	}

	@Override
	public void initData() {
		extras = getIntent().getExtras();
		pushMessage = (PushMessageBean) extras.getSerializable("pushMessageBean");

		if (pushMessage != null) {
			if (pushMessage.getCreateTime() != null) {
				String createdate = pushMessage.getCreateTime();
				// createTime must be a millisecond count since the epoch; a non-numeric value
				// throws NumberFormatException here. For example "86400000" formats as 1970-01-02
				// in a UTC time zone.
				Date d = new Date(Long.parseLong(createdate));
				GregorianCalendar ca = new GregorianCalendar();
				ca.setTime(d);
				// Only the date part is kept; the time of day is dropped.
				SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd");
				formattedDate = formats.format(ca.getTime());
			}
			showMessageDetail(pushMessage);
		}
	}

	@Override
	public void bindListener() {

	}

	// 按消息类型拼出标题和内容
	private void showMessageDetail(PushMessageBean msg) {
		// Title layouts differ by code: some put the sender name first, others wrap it between a
		// leading and a trailing string. Codes not listed leave all three views as they were.
		String msgType = msg.getMsgCode();
		if (!formattedDate.equals("") && !formattedDate.equals("null")) {
			timeView.setText(formattedDate);
		}
		if ("100".equals(msgType)) {
			// Code 100 chooses its wording by state: "1" gets one text, and every other state gets
			// the other.
			if ("1".equals(msg.getState())) {
				titleView.setText(msg.getCreateName() + context.getResources().getString(R.string.push_msg_details_type_100_mssflay_1_content));
			} else {
				titleView.setText(msg.getCreateName() + context.getResources().getString(R.string.push_msg_details_type_100_mssflay_other_content));
			}
		} else if ("213".equals(msgType)) {
			titleView.setText(msg.getCreateName() + context.getResources().getString(R.string.push_msg_details_type_213_content));
			// The raw message text is shown unless it is empty or the literal "null"; otherwise
			// the content view keeps its previous text.
			if (!msg.getMsgContent().equals("") && !msg.getMsgContent().equals("null")) {
				contentView.setText(msg.getMsgContent());
			}

		} else if ("214".equals(msgType)) {
			titleView.setText(msg.getCreateName() + context.getResources().getString(R.string.push_msg_details_type_214_content));
			if (!msg.getMsgContent().equals("") && !msg.getMsgContent().equals("null")) {
				contentView.setText(msg.getMsgContent());
			}

		} else if ("209".equals(msgType)) {
			titleView.setText(msg.getCreateName() + context.getResources().getString(R.string.push_msg_details_type_209_content));
			contentView.setText("");
		} else if ("205".equals(msgType)) {
			titleView.setText(msg.getCreateName() + context.getResources().getString(R.string.push_msg_details_type_205_content));
			contentView.setText("");
		} else if ("208".equals(msgType)) {
			titleView.setText(context.getResources().getString(R.string.push_msg_details_type_208_before_content) + msg.getCreateName() + context.getResources().getString(R.string.push_msg_details_type_208_content));
			contentView.setText("");
		} else if ("120".equals(msgType)) {
			titleView.setText(context.getResources().getString(R.string.push_msg_details_type_120_before_content) + msg.getCreateName() + context.getResources().getString(R.string.push_msg_details_type_120_content));
			contentView.setText("");
		} else if ("203".equals(msgType)) {

			titleView.setText(msg.getCreateName() + context.getResources().getString(R.string.push_msg_details_type_203_content));
			contentView.setText("");
		} else if ("211".equals(msgType)) {
			titleView.setText(context.getResources().getString(R.string.push_msg_details_type_211_before_content) + msg.getCreateName() + context.getResources().getString(R.string.push_msg_details_type_211_content));
			contentView.setText("");
		} else if ("212".equals(msgType)) {
			titleView.setText(context.getResources().getString(R.string.push_msg_details_type_212_before_content) + msg.getCreateName() + context.getResources().getString(R.string.push_msg_details_type_212_content));
			contentView.setText("");
		} else if ("204".equals(msgType)) {
			titleView.setText(context.getResources().getString(R.string.push_msg_details_type_204_before_content) + msg.getCreateName() + context.getResources().getString(R.string.push_msg_details_type_204_content));

			JSONObject object;
			try {
				// For 204 the message content is a JSON object and only its "suggestion" field is
				// shown. If the content cannot be parsed, the exception is logged and the content
				// view is left unchanged.
				object = new JSONObject(msg.getMsgContent());
				if (object.has("suggestion")) {
					contentView.setText(object.getString("suggestion"));
				} else {
					contentView.setText("");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if ("201".equals(msgType)) {
			titleView.setText(context.getResources().getString(R.string.push_msg_details_type_201_before_content) + msg.getCreateName() + context.getResources().getString(R.string.push_msg_details_type_201_content));
			JSONObject object;
			try {
				// Same handling as 204, but the field shown is "content".
				object = new JSONObject(msg.getMsgContent());
				if (object.has("content")) {
					contentView.setText(object.getString("content"));
				} else {
					contentView.setText("");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if ("1".equals(msgType)) {
			// Code 1 has no sender prefix: the message content itself becomes the title.
			titleView.setText(msg.getMsgContent());
			contentView.setText("");
		} else if ("221".equals(msgType)) {
			titleView.setText(msg.getCreateName() + context.getResources().getString(R.string.push_msg_details_type_221_content));
			contentView.setText("");
		}
	}

}
