/*
 * Lists system messages through the shared MsgActivity and opens a tapped one in
 * SystemMsgDetailsActivity, passing the whole MsgBean as the "msgBean" extra.
 */
package com.zenvator.doctor.ui.msg.system;

import android.content.Intent;

import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.doctor.ui.msg.MsgActivity;

/**
 * 系统消息
 */
public class SystemMsgActivity extends MsgActivity {

    @Override
    protected void onItemClick(MsgBean msgBean) {
        Intent intent = new Intent(this, SystemMsgDetailsActivity.class);
        intent.putExtra("msgBean", msgBean);
        startActivity(intent);
    }

}
