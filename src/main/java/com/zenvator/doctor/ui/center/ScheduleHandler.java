/*
 * Reacts to schedule and profile-review messages on DoctorScheduleActivity. A save success closes
 * the screen, and a loaded response goes to loadSchedule and is then shown through the adapter. A
 * failure text is toasted. A review status either redirects to profile completion or opens a
 * notice whose button finishes the screen through NoAuditingClickListener.
 */
package com.zenvator.doctor.ui.center;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.login.RemindCompleteInfoActivity;

import java.util.Map;

/**
 * 出诊时间事件处理
 *
 */
@SuppressLint("HandlerLeak")
class ScheduleHandler extends Handler {
	final DoctorScheduleActivity activity;

    ScheduleHandler(DoctorScheduleActivity activity) {
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1013:// 保存成功
				activity.dismissProgressDialog();
				activity.playShortToast(R.string.setting_saved_toast);
				activity.finish();
				break;
			case 1005:// 请求数据成功
				activity.dismissProgressDialog();
				try {
					@SuppressWarnings("unchecked")
					Map<String, Object> responseMap = (Map<String, Object>) msg.obj;
					// loadSchedule handles the response before the adapter receives
					// activity.slots. Any exception in these three steps shows the failure toast
					// instead.
					activity.loadSchedule(responseMap);
					activity.adapter.setItems(activity.slots);
					activity.adapter.notifyDataSetChanged();
				} catch (Exception e) {
					activity.playShortToast(R.string.get_service_message_failure);
				}
				break;
			case 1006:// 请求数据失败
				activity.dismissProgressDialog();
				activity.playShortToast(msg.obj.toString());
				break;
			case 1134://资料审核状态
				String status = msg.obj.toString();
				// Status "1" or "3" leaves for profile completion and "0" or "8" shows the notice.
				// Any other status, or a status with no match, changes nothing.
				if("1".equals(status)||"3".equals(status)){//跳转完善资料界面
					Intent intent = new Intent(activity.context,RemindCompleteInfoActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}else if("0".equals(status)||"8".equals(status)){//未审核
					View.OnClickListener noAuditingListener = new NoAuditingClickListener(this);
					String content = activity.context.getResources().getString(R.string.no_auditing_note_dialog_content);
					String title = activity.context.getResources().getString(R.string.note);
					String btnText  = activity.context.getResources().getString(R.string.know_the);
					activity.setDialogStyleSingle(content, title, btnText ,noAuditingListener);
				}
				break;
			default:
				break;
		}
	}

}
