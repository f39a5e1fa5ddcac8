/*
 * Handles the consult-state response (what 1005) for MessageNewFragment and turns it into the
 * consultType the screen shows. The raw JSON is stored and its type is read and recorded through
 * updateConsultDB. The type is then narrowed against comeInConsultType, the type the screen was
 * opened for. Finally the result goes to the adapter, the state-dependent layout and the top
 * buttons. The progress dialog is dismissed for every message.
 */
package com.altara.phone.ui.messages;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ConsultTypeCallback implements Handler.Callback {
	final MessageNewFragment fragment;

	ConsultTypeCallback(MessageNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1005:
			fragment.consultStr = msg.obj.toString();
			Logger.logInfo("MessageNewFragment", "zw consultStr===" + fragment.consultStr + ";comeInConsultType====" + fragment.comeInConsultType);

			try {
				JSONObject obj = new JSONObject(msg.obj.toString());
				fragment.consultType = obj.optString("type");
				if (TextUtils.isEmpty(fragment.consultType) || "null".equals(fragment.consultType)) {// 当没有type字段时，需要把type设置为0（非问诊类型），否则下边所有判断都不走可能崩溃
					fragment.consultType = "0";
				}
				// The database gets the server type before the display remapping below, so a
				// received 7 is stored as 7.
				fragment.updateConsultDB(fragment.consultType);

				// For example, type 7 with comeInConsultType 6 becomes 6; with comeInConsultType 3
				// it becomes 5, which then fails the entry-type match below and ends as "0".
				if ("7".equals(fragment.consultType)) {// 流程结束》不能两个都显示 （注意这里接口的7表示流程结束）
					if (6 == fragment.comeInConsultType) {
						fragment.consultType = "6";
					} else {
						fragment.consultType = "5";
					}
				}
				// consultTypeTemp keeps the value from before the status and entry-type checks,
				// which can reduce consultType to "0".
				fragment.consultTypeTemp = fragment.consultType;
				if ("1".equals(fragment.consultType) && 1 == fragment.comeInConsultType || "2".equals(fragment.consultType)
						&& 2 == fragment.comeInConsultType || "3".equals(fragment.consultType) && 3 == fragment.comeInConsultType) {
					if ("0".equals(obj.optString("status"))) {// 其他医生已接诊,出现空白界面
						fragment.consultType = "0";
					}
				} else if ("4".equals(fragment.consultType)) {// 电话跟拨完成
				} else if ("5".equals(fragment.consultType)) {// 流程结束,reset
				} else if ("6".equals(fragment.consultType)) {// 流程结束,杠掉，重来

				}
				// For example, type "2" on a screen opened with comeInConsultType 1 becomes "0".
				if (!fragment.consultType.equals(fragment.comeInConsultType + "")) {// 跳转进来是哪种类型，就只能显示哪种类型
					fragment.consultType = "0";
				}

			} catch (JSONException e) {
				// If parsing fails, consultType keeps its earlier value and the updates below
				// still run with it.
				e.printStackTrace();
			}

			fragment.updateAdapterConsultType(fragment.consultType);
			fragment.doAfterGetState(fragment.consultType);
			fragment.controlTopButton();

			break;
		default:
			break;

		}
		fragment.dismissProgressDialog();
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

}
