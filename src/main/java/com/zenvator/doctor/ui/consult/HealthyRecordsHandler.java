/*
 * Updates the patient health-record screen from messages posted when data requests finish, writing
 * results straight into HealthyRecordsActivity's fields and views. Patient details arrive as a map
 * and are handed to refreshPatientInfo. Four report categories (history, chemical, image, other)
 * each have a success code and a failure code. The success code stores the new list; the failure
 * code toasts an error and redraws whatever list was stored before. All four categories share one
 * adapter, one list view and one empty-state text, so whichever category message is handled last
 * decides what the list shows.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;

import java.util.List;
import java.util.Map;

/**
 * The no-argument Handler constructor binds to the Looper of the thread that creates this object,
 * so every view update below runs on that thread and expects it to be the UI thread.
 */
class HealthyRecordsHandler extends Handler {
    /**
     * Held strongly and written to directly: the handler sets the activity's package-visible
     * fields rather than going through setter methods.
     */
    final HealthyRecordsActivity activity;

    HealthyRecordsHandler(HealthyRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // message.what selects the outcome; for reports the codes come in pairs, an even success
        // code followed by its odd failure code, from 1126 to 1133.
        switch (message.what) {
            case 1054: // 患者信息获取成功
                // The progress dialog is dismissed before parsing so it closes even when parsing
                // throws.
                activity.dismissProgressDialog();
                try {
                    // Any failure reading the payload, such as obj not being a Map or being null,
                    // lands in the catch and shows the generic load-failure toast instead of
                    // refreshing.
                    activity.resultMap = (Map) message.obj;
                    activity.patientInfoMap = (Map) activity.resultMap.get("patient");
                    // refreshPatientInfo is called only after both the patient map and
                    // followUpList are stored, so it reads the new values.
                    activity.historyList = (List) activity.resultMap.get("followUpList");
                    activity.refreshPatientInfo();
                } catch (Exception e) {
                    activity.playShortToast(R.string.get_data_fail_toast);
                }
                break;
            case 1055: // 患者信息获取失败
                activity.dismissProgressDialog();
                // arg1 selects the error form: 0 means obj carries a message text to toast, 1
                // shows the timeout toast whichever arg2 is, and any other arg1 only closes the
                // dialog.
                if (message.arg1 == 0) {
                    activity.playShortToast(message.obj.toString());
                } else if (message.arg1 == 1) {
                    if (message.arg2 == -1) {
                        activity.playShortToast(R.string.connect_time_out);
                    } else {
                        activity.playShortToast(R.string.connect_time_out);
                    }
                }
                break;
            case 1126: // historyReports 获取成功
                // The new list replaces any earlier one even when it is null, so a later 1127
                // failure redraws this value.
                activity.historyReports = (List) message.obj;

                // Null and empty are treated alike: the list view is hidden and this category's
                // empty message takes its place.
                if (activity.historyReports == null
                        || activity.historyReports.size() == 0) {
                    activity.noMedicalHistoryText.setText(activity.activityContext.getResources().getString(R.string.medical_record1_not_null_toast));
                    activity.noMedicalHistoryText.setVisibility(View.VISIBLE);
                    activity.medicalHistoryListView.setVisibility(View.GONE);
                } else {
                    activity.noMedicalHistoryText.setVisibility(View.GONE);
                    activity.medicalHistoryListView
                            .setVisibility(View.VISIBLE);
                    activity.recordsAdapter
                            .setItems(activity.historyReports);
                    activity.recordsAdapter.notifyDataSetChanged();

                    // 动态修改listView的高度
                    MobileMedicalActivity
                            .setListViewHeightBasedOnChildren(activity.medicalHistoryListView);
                }
                break;
            case 1127: // historyReports 获取失败，显示已有数据
                // A failure leaves historyReports unchanged: the toast shows obj's text, then the
                // previously stored list, or the empty message if there is none, is drawn again.
                activity.playShortToast(message.obj.toString());
                if (activity.historyReports == null
                        || activity.historyReports.size() == 0) {
                    activity.noMedicalHistoryText.setText(activity.activityContext.getResources().getString(R.string.medical_record1_not_null_toast));
                    activity.noMedicalHistoryText.setVisibility(View.VISIBLE);
                    activity.medicalHistoryListView.setVisibility(View.GONE);
                } else {
                    activity.noMedicalHistoryText.setVisibility(View.GONE);
                    activity.medicalHistoryListView
                            .setVisibility(View.VISIBLE);
                    activity.recordsAdapter
                            .setItems(activity.historyReports);
                    activity.recordsAdapter.notifyDataSetChanged();

                    // 动态修改listView的高度
                    MobileMedicalActivity
                            .setListViewHeightBasedOnChildren(activity.medicalHistoryListView);
                }
                break;
            case 1128: // chemicalReports 获取成功
                // Same pattern as history, with its own empty message; because the list view is
                // shared, this replaces the category shown before, e.g. after 1126 filled the list
                // with history items, a 1128 with three entries shows those three chemical reports
                // instead.
                activity.chemicalReports = (List) message.obj;
                if (activity.chemicalReports == null
                        || activity.chemicalReports.size() == 0) {
                    activity.noMedicalHistoryText.setText(activity.activityContext.getResources().getString(R.string.medical_record2_not_null_toast));
                    activity.noMedicalHistoryText.setVisibility(View.VISIBLE);
                    activity.medicalHistoryListView.setVisibility(View.GONE);
                } else {
                    activity.noMedicalHistoryText.setVisibility(View.GONE);
                    activity.medicalHistoryListView
                            .setVisibility(View.VISIBLE);
                    activity.recordsAdapter
                            .setItems(activity.chemicalReports);
                    activity.recordsAdapter.notifyDataSetChanged();
                    // 动态修改listView的高度
                    MobileMedicalActivity
                            .setListViewHeightBasedOnChildren(activity.medicalHistoryListView);
                }
                break;
            case 1129: // chemicalReports 获取失败，显示已有数据
                // As with 1127, the stored chemicalReports list is redrawn unchanged after the
                // toast.
                activity.playShortToast(message.obj.toString());
                if (activity.chemicalReports == null
                        || activity.chemicalReports.size() == 0) {
                    activity.noMedicalHistoryText.setText(activity.activityContext.getResources().getString(R.string.medical_record2_not_null_toast));
                    activity.noMedicalHistoryText.setVisibility(View.VISIBLE);
                    activity.medicalHistoryListView.setVisibility(View.GONE);
                } else {
                    activity.noMedicalHistoryText.setVisibility(View.GONE);
                    activity.medicalHistoryListView
                            .setVisibility(View.VISIBLE);
                    activity.recordsAdapter
                            .setItems(activity.chemicalReports);
                    activity.recordsAdapter.notifyDataSetChanged();
                    // 动态修改listView的高度
                    MobileMedicalActivity
                            .setListViewHeightBasedOnChildren(activity.medicalHistoryListView);
                }
                break;
            case 1130: // imageReports 获取成功
                // Image reports use the third empty message and otherwise follow the chemical
                // case.
                activity.imageReports = (List) message.obj;
                if (activity.imageReports == null
                        || activity.imageReports.size() == 0) {
                    activity.noMedicalHistoryText.setText(activity.activityContext.getResources().getString(R.string.medical_record3_not_null_toast));
                    activity.noMedicalHistoryText.setVisibility(View.VISIBLE);
                    activity.medicalHistoryListView.setVisibility(View.GONE);
                } else {
                    activity.noMedicalHistoryText.setVisibility(View.GONE);
                    activity.medicalHistoryListView
                            .setVisibility(View.VISIBLE);
                    activity.recordsAdapter
                            .setItems(activity.imageReports);
                    activity.recordsAdapter.notifyDataSetChanged();
                    // 动态修改listView的高度
                    MobileMedicalActivity
                            .setListViewHeightBasedOnChildren(activity.medicalHistoryListView);
                }
                break;
            case 1131: // imageReports 获取失败，显示已有数据
                // Failure redraws the previously stored imageReports after the toast.
                activity.playShortToast(message.obj.toString());
                if (activity.imageReports == null
                        || activity.imageReports.size() == 0) {
                    activity.noMedicalHistoryText.setText(activity.activityContext.getResources().getString(R.string.medical_record3_not_null_toast));
                    activity.noMedicalHistoryText.setVisibility(View.VISIBLE);
                    activity.medicalHistoryListView.setVisibility(View.GONE);
                } else {
                    activity.noMedicalHistoryText.setVisibility(View.GONE);
                    activity.medicalHistoryListView
                            .setVisibility(View.VISIBLE);
                    activity.recordsAdapter
                            .setItems(activity.imageReports);
                    activity.recordsAdapter.notifyDataSetChanged();
                    // 动态修改listView的高度
                    MobileMedicalActivity
                            .setListViewHeightBasedOnChildren(activity.medicalHistoryListView);
                }
                break;
            case 1132: // otherReports 获取成功
                // Other reports use the fourth empty message.
                activity.otherReports = (List) message.obj;
                if (activity.otherReports == null
                        || activity.otherReports.size() == 0) {
                    activity.noMedicalHistoryText.setText(activity.activityContext.getResources().getString(R.string.medical_record4_not_null_toast));
                    activity.noMedicalHistoryText.setVisibility(View.VISIBLE);
                    activity.medicalHistoryListView.setVisibility(View.GONE);
                } else {
                    activity.noMedicalHistoryText.setVisibility(View.GONE);
                    activity.medicalHistoryListView
                            .setVisibility(View.VISIBLE);
                    activity.recordsAdapter
                            .setItems(activity.otherReports);
                    activity.recordsAdapter.notifyDataSetChanged();
                    // 动态修改listView的高度
                    MobileMedicalActivity
                            .setListViewHeightBasedOnChildren(activity.medicalHistoryListView);
                }
                break;
            case 1133: // otherReports 获取失败，显示已有数据
                // Failure redraws the previously stored otherReports after the toast.
                activity.playShortToast(message.obj.toString());
                if (activity.otherReports == null
                        || activity.otherReports.size() == 0) {
                    activity.noMedicalHistoryText.setText(activity.activityContext.getResources().getString(R.string.medical_record4_not_null_toast));
                    activity.noMedicalHistoryText.setVisibility(View.VISIBLE);
                    activity.medicalHistoryListView.setVisibility(View.GONE);
                } else {
                    activity.noMedicalHistoryText.setVisibility(View.GONE);
                    activity.medicalHistoryListView
                            .setVisibility(View.VISIBLE);
                    activity.recordsAdapter
                            .setItems(activity.otherReports);
                    activity.recordsAdapter.notifyDataSetChanged();
                    // 动态修改listView的高度
                    MobileMedicalActivity
                            .setListViewHeightBasedOnChildren(activity.medicalHistoryListView);
                }
                break;
            // Unknown codes are ignored.
            default:
                break;
        }
    }
}
