/*
 * Adapts the widget ActionListener to MyGroupListActivity, forwarding each onAction event to the
 * activity's setupMode method.
 */
package com.zenvator.doctor.ui.consult;

import com.zenvator.doctor.widget.ActionListener;

class MyGroupListCallback implements ActionListener {

    private final MyGroupListActivity activity;

    MyGroupListCallback(MyGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.setupMode();
    }
}
