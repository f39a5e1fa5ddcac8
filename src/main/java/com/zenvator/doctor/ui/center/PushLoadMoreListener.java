/*
 * Scroll-to-end callback for MyPushActivity. While loading is true it advances page and requests
 * more; otherwise it only re-arms the list's load trigger.
 */
package com.zenvator.doctor.ui.center;

import com.zenvator.doctor.widget.Callback;

class PushLoadMoreListener implements Callback {
    final MyPushActivity activity;

    PushLoadMoreListener(MyPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        if (activity.loading) {
            activity.page++;
            activity.loadData(false);
        } else {
            // 都加载完成
            activity.listView.resetLoadTrigger();
        }
    }
}
