/*
 * Fills the title list from a 1005 reply and marks the doctor's current title as checked. If any
 * title is under audit, the list is locked. Error replies show their text, and every message ends
 * by dismissing the progress dialog.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvator.doctor.model.TitleBean;

import java.util.ArrayList;

class MyPositionDataCallback implements Handler.Callback {
    final MyPositionActivity activity;

    MyPositionDataCallback(MyPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean certifiFlag = false;
        switch (msg.what) {
            case 1005:
                activity.positionAdapter.clear();
                ArrayList<TitleBean> beansList = (ArrayList<TitleBean>) msg.obj;
                // One TitleBean with isAudit "1" is enough to lock the list: radios are hidden,
                // selection is turned off and the menu button is removed.
                for (TitleBean bean : beansList) {
                    if (bean.getIsAudit().equals("1")) {
                        certifiFlag = true;
                        break;
                    }
                }
                activity.positionAdapter.setRadioHidden(certifiFlag);
                activity.positionAdapter.setSelectable(!certifiFlag);
                activity.menuButton.setVisibility(certifiFlag ? View.GONE : View.VISIBLE);
                if (beansList != null && beansList.size() > 0) {
                    activity.positionAdapter.addAll(beansList);
                }
                // List positions include header views, so the adapter index is shifted by the
                // header count; with one header, adapter item 2 is checked at list position 3.
                // Only the first title whose id equals the current titleBean's id is checked.
                for (int i = 0; i < activity.positionAdapter.getCount(); i++) {
                    TitleBean t = (TitleBean) activity.positionAdapter.getItem(i);
                    if (t.getTitleId().equals(activity.titleBean.getTitleId())) {
                        activity.positionListView.setItemChecked(i + activity.positionListView.getHeaderViewsCount(), true);
                        break;
                    }
                }
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;

            default:
                break;
        }
        activity.dismissProgressDialog();
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

}
