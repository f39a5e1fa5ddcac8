/*
 * Shows one SystemMessage that arrives as an intent extra. initHolder looks up the views and
 * scales their text. initData then reads the extra and calls bindMessage, which sets a fixed icon
 * and title and uses the description as the type label. For known message codes, bindMessage also
 * parses the JSON content into the body and time.
 */
package com.zenvator.doctor.ui.message.systemMsg;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.bean.SystemMessage;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMsgDetailsActivity extends MobileMedicalActivity {
	// 上下文对象
	private Context context;
	// 获取用户信息对象
	private UserPreferencesSource msgHelper;
	// 消息对象
	private SystemMessage message;
	// 消息类型图标
	private View typeView;
	// 标题，内容，时间，消息类型标识文字
	private TextView titleView, contentView, timeView, typeLabelView;

	public void bindMessage(SystemMessage message) {
		setSubPageTitle(getString(R.string.system_message), true);
		// The icon and title are the same for every message code.
		typeView.setBackgroundResource(R.drawable.message_icon_fk);
		titleView.setText(getString(R.string.yibao_service));
		typeLabelView.setText(message.getMsgDesc());
		String msgCode = message.getMsgCode();
		// Code 0108030 keeps its text and time under replyContent and replyTime; the four 0109
		// codes below use content and date instead.
		if ("0108030".equals(msgCode)) {
			try {
				JSONObject json = new JSONObject(message.getMsgContent());
				// optString returns an empty string for a missing key, so an absent field blanks
				// the content instead of throwing.
				String replyContent = json.optString("replyContent");
				String replyTime = json.optString("replyTime");
				contentView.setText(replyContent);
				// An empty time leaves the time view's existing text in place.
				if (!TextUtils.isEmpty(replyTime)) {
					timeView.setText(DateUtils.formatRelativeToNow(replyTime,
							false));
				}
			} catch (JSONException e) {
				// Malformed JSON is only logged, and content and time are left unset.
				e.printStackTrace();
			}
		} else if ("0109010".equals(msgCode)
				|| "0109020".equals(msgCode)
				|| "0109030".equals(msgCode)
				|| "0109040".equals(msgCode)) {
			try {
				JSONObject json = new JSONObject(message.getMsgContent());
				String content = json.optString("content");
				String time = json.optString("date");
				contentView.setText(content);
				if (!TextUtils.isEmpty(time)) {
					timeView.setText(DateUtils.formatRelativeToNow(time, false));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void bindListener() {
	}

	@Override
	public int getLayoutId() {
		context = this;
		return R.layout.activity_system_msg_details;
	}

	@Override
	public void initData() {
		msgHelper = new UserPreferencesSource(context);
		// Assumes the intent carries extras, under the same key that DetailClickListener writes.
		message = (SystemMessage) getIntent().getExtras().getSerializable(
				"system_msg_data");
		bindMessage(message);
	}

	@Override
	public void initHolder() {
		setSubPageTitle(getString(R.string.system_message), true);
		typeView = findViewById(R.id.v_title_type);
		titleView = (TextView) findViewById(R.id.tv_title_name);
		contentView = (TextView) findViewById(R.id.tv_deal_with_detail_content);
		timeView = (TextView) findViewById(R.id.tv_deal_with_time);
		typeLabelView = (TextView) findViewById(R.id.tv_deal_with_type_label);
		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {
		ScreenUtils.adaptTextSize(titleView, 36);
		ScreenUtils.adaptTextSize(contentView, 30);
		ScreenUtils.adaptTextSize(timeView, 26);
		ScreenUtils.adaptTextSize(typeLabelView, 32);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
