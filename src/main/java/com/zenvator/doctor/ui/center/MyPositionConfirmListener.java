/*
 * OK action of the title-change dialog. It closes the dialog and, for a real list index, sends the
 * chosen TitleBean in a TitleUpdateRequest answered on the activity's saveHandler.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

import com.zenvator.doctor.model.TitleBean;
import com.zenvator.doctor.request.TitleUpdateRequest;

class MyPositionConfirmListener implements View.OnClickListener {
    final MyPositionSaveClickListener listener;
    final int position;

    MyPositionConfirmListener(MyPositionSaveClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    public void onClick(View v) {
        listener.activity.dismissDialog();
        // position is an adapter index already corrected for list headers; a value of -1 only
        // closes the dialog.
        if (position != -1) {// 选择一种职称
            TitleUpdateRequest reqTitleUpdateRequest = new TitleUpdateRequest(v.getContext(), listener.activity.saveHandler);
            reqTitleUpdateRequest.setTitle((TitleBean) listener.activity.positionAdapter.getItem(position));
            reqTitleUpdateRequest.startAsync();
            listener.activity.playProgressDialog(v.getContext());
        }
    }
}
