/*
 * Save handler for the service settings dialog. It dismisses the dialog, sends the ToSave prices
 * and statuses in one ServicePriceRequest, and shows a progress dialog while the request runs.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

import com.zenvator.doctor.request.ServicePriceRequest;

class VipServiceSaveListener implements View.OnClickListener {
    final ServiceSettingActivity activity;

    VipServiceSaveListener(ServiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        // The request's results are posted to activity.handler.
        ServicePriceRequest request = new ServicePriceRequest(activity.context, activity.handler);
        // The arguments are positional, and the second price and second status are fixed at "0".
        // Message and group swap order between the price group and the status group, so keep them
        // matched to setPriceStatus.
        request.setPriceStatus(activity.serviceId, activity.onlinePriceToSave, "0", activity.messagePriceToSave, activity.groupPriceToSave,
                activity.facePriceToSave, activity.onlineStatusToSave, "0", activity.groupStatusToSave, activity.messageStatusToSave, activity.faceStatusToSave);
        activity.playProgressDialog(activity.context);
        request.execute();
    }
}
