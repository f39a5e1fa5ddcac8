/*
 * Message handler for ServiceSettingActivity. It applies loaded service data on 1019, confirms and
 * finishes on 1005, toasts the text of msg.obj on 1006 and 1020, and on 1134 reacts to a status
 * string by opening another screen or a dialog. Loaded data replaces the activity's package lists.
 * On the first load it either shows the first cached service or resets all four services (online,
 * message, group, face) to off with zero prices. After 1005 and after a successful 1019, the
 * status saved through helper is "1" when hasAnyService() is true and "0" otherwise.
 */
package com.zenvator.doctor.ui.center;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.VipServiceBean;
import com.zenvator.doctor.ui.login.RemindCompleteInfoActivity;

import java.util.List;
import java.util.Map;

class ServiceSettingHandler extends Handler {
    /**
     * Package-visible so the dialog listeners created in case 1134 can reach the activity through
     * this handler.
     */
    final ServiceSettingActivity activity;

    ServiceSettingHandler(ServiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                // The status is stored before finish(), so it reflects the services as they stood
                // when the save completed.
                if (activity.hasAnyService()) {
                    activity.helper.saveServiceStatus("1");
                } else {
                    activity.helper.saveServiceStatus("0");
                }
                activity.dismissProgressDialog();
                activity.playShortToast(R.string.service_setting_save_success_toast);
                activity.finish();
                break;
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                break;
            case 1019:
                activity.dismissProgressDialog();
                try {
                    // msg.obj must be a Map holding packList, server and systemTime; a wrong type
                    // or a missing list throws and ends in the get_service_message_failure toast.
                    activity.requestParams = (Map) msg.obj;

                    // The old lists are emptied before the fields are repointed, so any other
                    // holder of those list objects sees them empty.
                    activity.packageBeans.clear();
                    activity.cachedPackages.clear();
                    activity.packageBeans = (List) activity.requestParams.get("packList");
                    activity.cachedPackages = (List) activity.requestParams.get("server");
                    activity.currentTime = (String) activity.requestParams.get("systemTime");

                    // Only the first load changes the service controls; later loads refresh only
                    // the package list and the stored status. The empty branch clears initializing
                    // here; the other branch leaves it unchanged in this code.
                    if (activity.initializing) {
                        if (activity.cachedPackages.size() > 0) {
                            VipServiceBean bean = (VipServiceBean) activity.cachedPackages.get(0);
                            activity.showServiceBean(bean);
                        } else {
                            activity.onlineEnabled = false;
                            activity.messageEnabled = false;
                            activity.groupEnabled = false;
                            activity.faceEnabled = false;

                            // Both the FromServer and the ToSave values are zeroed, so
                            // VipServiceSaveListener, which sends the ToSave fields, would submit
                            // zeros rather than stale values.
                            activity.onlinePriceFromServer = "0";
                            activity.groupPriceFromServer = "0";
                            activity.messagePriceFromServer = "0";
                            activity.facePriceFromServer = "0";
                            activity.onlinePriceToSave = "0";
                            activity.groupPriceToSave = "0";
                            activity.messagePriceToSave = "0";
                            activity.facePriceToSave = "0";
                            activity.onlineStatusFromServer = "0";
                            activity.groupStatusFromServer = "0";
                            activity.messageStatusFromServer = "0";
                            activity.faceStatusFromServer = "0";

                            activity.onlineStatusToSave = "0";
                            activity.groupStatusToSave = "0";
                            activity.messageStatusToSave = "0";
                            activity.faceStatusToSave = "0";
                            activity.onlineSwitch.setChecked(false);
                            activity.messageSwitch.setChecked(false);
                            activity.groupSwitch.setChecked(false);
                            activity.faceSwitch.setChecked(false);

                            // Once this is cleared, ServiceSettingTextWatcher starts counting
                            // price edits as changes.
                            activity.initializing = false;

                            activity.onlineConsultLayout.setVisibility(View.INVISIBLE);
                            activity.messageConsultLayout.setVisibility(View.INVISIBLE);
                            activity.groupConsultLayout.setVisibility(View.INVISIBLE);
                            activity.faceConsultLayout.setVisibility(View.INVISIBLE);
                        }
                    }

                    // The adapter gets the new list and the current time and is reattached on each
                    // load; with no packages, emptyListView and divider9 are shown instead.
                    if (activity.packageBeans.size() > 0) {
                        activity.emptyListView.setVisibility(View.GONE);
                        activity.divider9.setVisibility(View.GONE);
                        activity.packageAdapter.setPackages(activity.packageBeans);
                        activity.packageAdapter.setCurrentTime(activity.currentTime);
                        activity.packageListView.setAdapter(activity.packageAdapter);
                        activity.packageAdapter.notifyDataSetChanged();
                    } else {
                        activity.emptyListView.setVisibility(View.VISIBLE);
                        activity.divider9.setVisibility(View.VISIBLE);
                    }

                    // Recomputed here so the stored status follows the freshly loaded services
                    // even if nothing is saved afterwards.
                    if (activity.hasAnyService()) {
                        activity.helper.saveServiceStatus("1");
                    } else {
                        activity.helper.saveServiceStatus("0");
                    }
                } catch (Exception e) {
                    activity.playShortToast(R.string.get_service_message_failure);
                }
                break;
            case 1020:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                break;
            case 1134:
                // For example, "9" shows a two-button dialog (cancel closes the screen, confirm
                // opens certification). "0", "8" and "10" show single-button dialogs that close
                // the screen. "1" or "3" opens RemindCompleteInfoActivity and finishes. Any other
                // value does nothing.
                String statusValue = msg.obj.toString();
                if ("1".equals(statusValue) || "3".equals(statusValue)) {
                    Intent intent = new Intent(activity.context, RemindCompleteInfoActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else if ("9".equals(statusValue)) {
                    String content = activity.context.getResources().getString(R.string.no_certification_note_dialog_content);
                    String title = activity.context.getResources().getString(R.string.note);
                    String cancel = activity.context.getResources().getString(R.string.no_certification);
                    String confirmBtnText = activity.context.getResources().getString(R.string.go_certification);
                    NoCertificationDialogListener noCertificationListener = new NoCertificationDialogListener(this);
                    GoCertificationListener goCertificationListener = new GoCertificationListener(this);
                    activity.setDialogStyle(content, title, cancel, noCertificationListener, confirmBtnText, goCertificationListener);
                } else if ("0".equals(statusValue) || "8".equals(statusValue)) {
                    NoAuditingDialogListener noAuditingDialogListener = new NoAuditingDialogListener(this);
                    String content = activity.context.getResources().getString(R.string.no_auditing_note_dialog_content);
                    String title = activity.context.getResources().getString(R.string.note);
                    String confirmBtnText = activity.context.getResources().getString(R.string.know_the);
                    activity.setDialogStyleSingle(content, title, confirmBtnText, noAuditingDialogListener);
                } else if ("10".equals(statusValue)) {
                    CertificatingDialogListener certificatingDialogListener = new CertificatingDialogListener(this);
                    String content = activity.context.getResources().getString(R.string.certificating_note_dialog_content);
                    String title = activity.context.getResources().getString(R.string.note);
                    String confirmBtnText = activity.context.getResources().getString(R.string.know_the);
                    activity.setDialogStyleSingle(content, title, confirmBtnText, certificatingDialogListener);
                }
                break;

            default:
                break;
        }
    }
}
