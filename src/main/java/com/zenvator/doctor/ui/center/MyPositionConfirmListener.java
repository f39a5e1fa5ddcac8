package com.zenvator.doctor.ui.center;

import android.view.View;

import com.zenvator.doctor.model.TitleBean;
import com.zenvator.doctor.request.TitleUpdateRequest;

/**
 * Sends the chosen title. Replies go to saveHandler (MyPositionSaveCallback).
 */
class MyPositionConfirmListener implements View.OnClickListener {
    final MyPositionSaveClickListener android;
    final int position;

    MyPositionConfirmListener(MyPositionSaveClickListener listener, int i) {
        android = listener;
        position = i;
    }

    public void onClick(View v) {
        android.activity.dismissDialog();
        // A position of -1 means no title is chosen, so no request is sent.
        if (position != -1) {// 选择一种职称
            TitleUpdateRequest reqTitleUpdateRequest = new TitleUpdateRequest(v.getContext(), android.activity.saveHandler);
            reqTitleUpdateRequest.setTitle((TitleBean) android.activity.positionAdapter.getItem(position));
            reqTitleUpdateRequest.startAsync();
            android.activity.playProgressDialog(v.getContext());
        }
    }
}
