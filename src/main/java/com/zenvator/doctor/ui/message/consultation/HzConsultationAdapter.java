/*
 * List adapter for the consultation messages. setMessages swaps in the list the activity read, and
 * getView fills a row from the HzConsultMessage at that position. resultText maps the message's
 * msgCode to a result string, or the result line is hidden.
 */
package com.zenvator.doctor.ui.message.consultation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.db.bean.HzConsultMessage;
import com.zenvator.doctor.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows of HzConsultationMsgActivity: title, time, description and, for handled messages, the
 * outcome named by msgCode.
 */
class HzConsultationAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty, so getCount is 0 before the first setMessages. It is a raw list, and getView
	 * casts each element to HzConsultMessage.
	 */
	private List messages = new ArrayList();

	HzConsultationAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the list given rather than a copy. The caller must call notifyDataSetChanged
	 * afterwards for the rows to redraw.
	 */
	void setMessages(List messages) {
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View item, ViewGroup parent) {
		// A recycled row is reused as it is. Every field below is set again, and the result line
		// is hidden when there is no result, so nothing from the old row stays.
		if (item == null) {
			item = LayoutInflater.from(context).inflate(R.layout.view_hz_consultation_msg_listview_item, null);
		}
		HzConsultMessage msg = (HzConsultMessage) messages.get(position);
		((TextView) item.findViewById(R.id.tv_hz_item_type)).setText(msg.getMsgTitle());
		((TextView) item.findViewById(R.id.tv_hz_item_time)).setText(
				DateUtils.formatRelativeTo(new Date(System.currentTimeMillis()), msg.getCreateTime(), false));
		((TextView) item.findViewById(R.id.tv_hz_item_content)).setText(msg.getMsgDesc());
		TextView resultView = (TextView) item.findViewById(R.id.tv_hz_item_result);
		int result = resultText(msg.getMsgCode());
		// 0 means the code matched none of the six, so the result line is hidden.
		resultView.setVisibility(result == 0 ? View.GONE : View.VISIBLE);
		if (result != 0) {
			resultView.setText(result);
		}
		return item;
	}

	/**
	 * Returns a string resource id for each of the six known codes, or 0 for any other code.
	 */
	private static int resultText(String code) {
		if (HzConsultMessage.REFUSE_CODE.equals(code)) {
			return R.string.hz_msg_refused;
		} else if (HzConsultMessage.ACCEPT_CODE.equals(code)) {
			return R.string.hz_msg_accepted;
		} else if (HzConsultMessage.REPLY_CODE.equals(code)) {
			return R.string.hz_msg_replied;
		} else if (HzConsultMessage.COMPLETE_CODE.equals(code)) {
			return R.string.hz_complete;
		} else if (HzConsultMessage.PROCESSED_CODE.equals(code)) {
			return R.string.msg_processed_remind_content;
		} else if (HzConsultMessage.OUTTIME_CODE.equals(code)) {
			return R.string.hz_msg_outtime;
		}
		return 0;
	}
}
