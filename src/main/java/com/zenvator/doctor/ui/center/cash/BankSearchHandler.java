/*
 * Applies the bank tasks' replies to AddBankActivity. Codes 10 and 1116 replace bankList and
 * refresh the adapter, while 11 and 1117 report failure with an alert or a toast. The obj text is
 * used when present and a resource string otherwise. Each handled code first dismisses the
 * progress dialog.
 */
package com.zenvator.doctor.ui.center.cash;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvator.doctor.R;
import com.zenvator.doctor.dialog.AlertDialogUtil;

import java.util.ArrayList;

class BankSearchHandler extends Handler{
    final AddBankActivity activity;

    BankSearchHandler(AddBankActivity addBankActivity) {
        activity = addBankActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                activity.dismissProgressDialog();
                activity.bankList.clear();
                // obj must be an ArrayList of BankName, since the adapter and click listeners cast
                // its items.
                activity.bankList.addAll((ArrayList)msg.obj);
                // searchResults is not cleared first, so each code-10 message adds its items to
                // what it already holds.
                activity.searchResults.addAll((ArrayList)msg.obj);
                activity.adapter.notifyDataSetChanged();
                break;
            case 11:
                activity.dismissProgressDialog();
                // Without obj, the alert falls back to the search-failure resource text.
                if (msg != null && msg.obj != null) {
                    AlertDialogUtil.showAlert(activity, activity.context.getResources().getString(R.string.note), msg.obj.toString(), R.drawable.infoicon);
                } else {
                    AlertDialogUtil.showAlert(activity, activity.context.getResources().getString(R.string.note), activity.context.getResources().getString(R.string.get_search_bank_failure_toast), R.drawable.infoicon);
                }
                break;
            case 1116: //搜索到银行名的匹配项
                activity.dismissProgressDialog();
                activity.bankList.clear();
                // searchResults is left as it is here, so the full list stays available while
                // bankList shows only the matches.
                activity.bankList.addAll((ArrayList)msg.obj);
                activity.adapter.notifyDataSetChanged();
                break;
            case 1117:
                activity.dismissProgressDialog();

                if (msg != null && msg.obj != null) {
                    Toast.makeText(activity.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.context, activity.context.getResources().getString(R.string.get_search_bank_failure_toast), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
