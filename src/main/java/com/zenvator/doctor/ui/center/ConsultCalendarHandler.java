/*
 * Receives result messages for the consultation calendar screen and drives its UI. It fills and
 * refreshes the slot list, shows toasts, and finishes the activity after a save. For code 1134 it
 * routes on a status string, either to another activity or to one of three dialogs. Everything is
 * reached through calendarActivity, which the dialog listener classes in this package also read to
 * finish the activity and dismiss its dialog. handleMessage runs on the Looper the handler was
 * bound to at construction, so its UI calls rely on that being the main thread.
 */
package com.zenvator.doctor.ui.center;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.login.RemindCompleteInfoActivity;

import java.util.Map;

class ConsultCalendarHandler extends Handler{
    /**
     * The screen this handler updates; the package's dialog listeners read it through their
     * handler reference.
     */
    final DoctorConsultCalendarActivity calendarActivity;

    ConsultCalendarHandler(DoctorConsultCalendarActivity doctorConsultCalendarActivity) {
        this.calendarActivity = doctorConsultCalendarActivity;
    }

    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // Codes not listed fall to default and change nothing.
        switch (msg.what) {
            case 1005:
                // The progress dialog is dismissed before parsing, so it closes even when the code
                // below throws.
                calendarActivity.dismissProgressDialog();
                try {
                    // A non-map obj throws ClassCastException here, which the catch turns into the
                    // failure toast, leaving the adapter untouched.
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    calendarActivity.fillSlots(map);
                    // setItems runs after fillSlots, so the adapter receives slots in the state
                    // fillSlots left it.
                    calendarActivity.adapter.setItems(calendarActivity.slots);
                    calendarActivity.adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    calendarActivity.playShortToast(R.string.get_service_message_failure);
                }
                break;
            case 1006:
                calendarActivity.dismissProgressDialog();
                // obj must be non-null here, since toString is called on it directly; its text
                // becomes the toast.
                calendarActivity.playShortToast(msg.obj.toString());
                break;
            case 1013:
                calendarActivity.dismissProgressDialog();
                calendarActivity.playShortToast(R.string.setting_saved_toast);
                // The toast is shown before finish, so it stays visible after the screen closes.
                calendarActivity.finish();
                break;
            case 1134:
                // 根据认证状态跳转页面或弹出提示对话框
                String status = msg.obj.toString();
                // Statuses "1" and "3" both replace this screen with RemindCompleteInfoActivity.
                if ("1".equals(status) || "3".equals(status)) {
                    Intent intent = new Intent(calendarActivity.context, RemindCompleteInfoActivity.class);
                    calendarActivity.startActivity(intent);
                    calendarActivity.finish();
                } else if ("9".equals(status)) {
                    String contentStr = calendarActivity.context.getResources().getString(R.string.no_certification_note_dialog_content);
                    String titleStr = calendarActivity.context.getResources().getString(R.string.note);
                    String knowBtnText = calendarActivity.context.getResources().getString(R.string.no_certification);
                    String noCertificationBtnText = calendarActivity.context.getResources().getString(R.string.go_certification);

                    // Each button text is passed to setDialogStyle just before its listener.
                    // knowBtnText is paired with FinishDialogListener, which only closes;
                    // noCertificationBtnText is paired with CertificationDialogListener.
                    View.OnClickListener exitListener = new FinishDialogListener(this);

                    View.OnClickListener confirmListener = new CertificationDialogListener(this);

                    calendarActivity.setDialogStyle(contentStr, titleStr, knowBtnText, exitListener,
                            noCertificationBtnText, confirmListener);

                } else if ("0".equals(status) || "8".equals(status)) {
                    // The "0"/"8" and "10" branches build the same one-button dialog and differ
                    // only in the content string and listener class. Both listeners finish the
                    // activity and dismiss the dialog.
                    View.OnClickListener knowTheStatusListener = new AuditingDialogListener(this);
                    String contentStr = calendarActivity.context.getResources().getString(R.string.no_auditing_note_dialog_content);
                    String titleStr = calendarActivity.context.getResources().getString(R.string.note);
                    String knowBtnText = calendarActivity.context.getResources().getString(R.string.know_the);
                    calendarActivity.setDialogStyleSingle(contentStr, titleStr, knowBtnText, knowTheStatusListener);
                } else if ("10".equals(status)) {// 认证中
                    View.OnClickListener knowTheStatusListener = new CertifyingDialogListener(this);
                    String contentStr = calendarActivity.context.getResources().getString(R.string.certificating_note_dialog_content);
                    String titleStr = calendarActivity.context.getResources().getString(R.string.note);
                    String knowBtnText = calendarActivity.context.getResources().getString(R.string.know_the);
                    calendarActivity.setDialogStyleSingle(contentStr, titleStr, knowBtnText, knowTheStatusListener);
                }
                break;
            default:
                break;
        }
    }
}
