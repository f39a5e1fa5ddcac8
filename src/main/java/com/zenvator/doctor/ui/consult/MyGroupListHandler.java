/*
 * Applies group-list request results to MyGroupListActivity on the main thread. Code 1005 replaces
 * the activity's groups with the list carried in msg.obj and shows either the list or the empty
 * text, and 1006 toasts the message. The dialog and the list's load and refresh states are then
 * reset for every code.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class MyGroupListHandler extends Handler {

    private final MyGroupListActivity activity;

    MyGroupListHandler(MyGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                // msg.obj must be a non-null ArrayList here, because the raw cast and the size()
                // call below both depend on it.
                activity.groups.clear();
                activity.groups = (ArrayList) msg.obj;
                // An empty result hides the list and shows emptyText, rather than binding zero
                // groups to the adapter.
                if (activity.groups.size() > 0) {
                    System.out.println("dbg======================mHandler");
                    activity.adapter.setGroups(activity.groups);
                    activity.adapter.notifyDataSetChanged();
                    activity.emptyText.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyText.setVisibility(View.VISIBLE);
                    activity.listView.setVisibility(View.GONE);
                }
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
        activity.dismissProgressDialog();
        activity.listView.resetLoadTrigger();
        activity.listView.finishRefreshNow();
    }
}
