/*
 * Applies one page of push items to MyPushActivity, appending it to the shown list and recording
 * whether another page may be requested.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class PushListHandler extends Handler {
    final MyPushActivity activity;

    PushListHandler(MyPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.dismissProgressDialog();
                // offset is taken before appending, so it equals the count already shown: with 20
                // items and a new page of 10, offset becomes 20 and items grows to 30.
                activity.offset = activity.items.size();
                List newsList = (List) msg.obj;
                activity.listView.setResultSize(newsList.size());
                // A page shorter than 10 clears loading, and PushLoadMoreListener checks that flag
                // before requesting another page.
                if (newsList.size() < 10) {
                    activity.loading = false;
                } else {
                    activity.loading = true;
                }
                activity.items.addAll(newsList);
                if (activity.items.size() == 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyView.setVisibility(View.GONE);
                    activity.adapter.setItems(activity.items);
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case 1006:
                activity.dismissProgressDialog();
                // On this path the empty view is shown even if earlier pages are already listed.
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.playShortToast(msg.obj.toString());
                break;
        }
    }
}
