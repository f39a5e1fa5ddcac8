/*
 * A single click listener shared by views of ReplyTempletyActivity, which tells them apart by
 * identity against the activity's fields.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Intent;
import android.view.View;

import com.zenvator.doctor.ui.center.TemplatSettingActicity;

class ReplyTempletyClickListener implements View.OnClickListener {
    final ReplyTempletyActivity activity;

    ReplyTempletyClickListener(ReplyTempletyActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The two tabs map to selectTab(1) and selectTab(2), and the menu button opens
        // TemplatSettingActicity. A click on any other view does nothing.
        if(view == this.activity.unhandleTab) {
            this.activity.selectTab(1);
        } else if(view == this.activity.handleTab) {
            this.activity.selectTab(2);
        } else if(view == this.activity.menuButton) {
            Intent intent = new Intent(this.activity.context, TemplatSettingActicity.class);
            this.activity.startActivity(intent);
        }

    }
}
