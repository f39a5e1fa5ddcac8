/*
 * Handles the results of the fragment's server list requests on the main thread. Every handled
 * code dismisses the progress dialog. Codes 1093, 1097 and 1099 also reattach the matching
 * adapter, re-measure its list and notify its content URI; 1097 and 1099 first restart loader 2 or
 * 1, so the list requeries local data.
 */
package com.zenvator.doctor.ui.contacts;

import android.os.Handler;
import android.os.Message;

import com.altara.phone.api.SipMessage;
import com.zenvator.doctor.BaseCallFragment;

/** 数据处理结果接受类 */
class SyncResultHandler extends Handler {
    final ContactsFragment fragment;

    SyncResultHandler(ContactsFragment ct) {
        fragment = ct;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Reattaches the friend adapter and notifies CONTACT_FRIEND_MSG_URI.
            case 1093:
                fragment.dismissProgressDialog();
                fragment.hyListView.setAdapter(fragment.hyAdapter);
                BaseCallFragment.setListViewHeightBasedOnChildren(fragment.hyListView);
                fragment.context.getContentResolver().notifyChange(SipMessage.CONTACT_FRIEND_MSG_URI, null);
                break;
            case 1097:
                fragment.dismissProgressDialog();
                // Keeps the fragment's pairing of loader id 2 with hzLoader.
                fragment.getLoaderManager().restartLoader(2, null, fragment.hzLoader);
                fragment.hzListView.setAdapter(fragment.hzAdapter);
                BaseCallFragment.setListViewHeightBasedOnChildren(fragment.hzListView);
                fragment.context.getContentResolver().notifyChange(SipMessage.CONTACT_HZ_URI, null);
                break;
            case 1094:
                fragment.dismissProgressDialog();
                break;
            case 1098:
                fragment.dismissProgressDialog();
                break;
            case 1099:
                fragment.dismissProgressDialog();
                // Keeps the fragment's pairing of loader id 1 with zzLoader.
                fragment.getLoaderManager().restartLoader(1, null, fragment.zzLoader);
                fragment.zzListView.setAdapter(fragment.zzAdapter);
                BaseCallFragment.setListViewHeightBasedOnChildren(fragment.zzListView);
                fragment.context.getContentResolver().notifyChange(SipMessage.CONTACT_ZZ_URI, null);
                break;
            case 1100:
                fragment.dismissProgressDialog();
                break;
            default:
                break;
        }
    }

}
