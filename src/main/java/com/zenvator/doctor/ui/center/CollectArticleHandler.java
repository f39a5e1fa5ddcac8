/*
 * Applies the result of loading collected articles in CollectArticleActivity. Message 1005 carries
 * the list in msg.obj, and 1006 carries error text shown as a toast; both close the progress
 * dialog.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class CollectArticleHandler extends Handler {

    final CollectArticleActivity activity;

    CollectArticleHandler(CollectArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.articles = (List) msg.obj;
                activity.dismissProgressDialog();
                // Only a non-null empty list shows the empty view. A null list takes the else
                // branch and is passed to populateRows as it is.
                if (activity.articles != null && activity.articles.size() == 0) {
                    activity.listView.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.emptyView.setVisibility(View.GONE);
                    // populateRows runs before activity.rows is handed to the adapter, and
                    // notifyDataSetChanged then redraws the list.
                    activity.populateRows(activity.articles);
                    activity.adapter.setItems(activity.rows);
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
    }
}
