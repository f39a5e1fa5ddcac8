/*
 * Applies one page of doctor results to AddDoctorActivity and then ends the list view's refresh or
 * load-more state. On 1005, a refresh (isLoading true) empties doctorList before appendDoctors
 * adds the page and pageNo advances. On 1006 the error text is shown as a toast.
 */
package com.zenvator.doctor.ui.doctor;

import android.os.Handler;
import android.os.Message;

class AddDoctorPagingHandler extends Handler {

    final AddDoctorActivity activity;

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // 查询成功
            case 1005:
                activity.dismissProgressDialog();
                // 刷新时先清空列表
                if (activity.isLoading) {
                    activity.doctorList.clear();
                }
                activity.appendDoctors(message.obj.toString());
                activity.pageNo++;
                break;
            // 网络或服务错误
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast(message.obj.toString());
                break;
        }

        // This runs after both outcomes, so a failed first load also sets the result size to 0.
        if (activity.doctorListAdapter.getCount() == 0) {
            activity.doctorListView.setResultSize(0);
        }
        
        // 通知列表刷新或加载更多完成
        if (activity.isLoading) {
            // Clearing isLoading here makes the next 1005 append rather than clear. A load-more
            // only re-arms the trigger, and a failed request does this too.
            activity.isLoading = false;
            activity.doctorListView.finishRefreshNow();
        } else {
            activity.doctorListView.resetLoadTrigger();
        }
    }

    AddDoctorPagingHandler(AddDoctorActivity activity) {
        super();
        this.activity = activity;
    }
}
