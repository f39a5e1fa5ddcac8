/*
 * Opens BookRegDetailActivity for a tapped message, passing the message's content object as the
 * "model" extra, which that screen reads as a BookRegBean.
 */
package com.zenvator.doctor.ui.msg.bookreg;

import android.content.Intent;

import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.doctor.ui.msg.MsgActivity;

public class BookRegMsgActivity extends MsgActivity {
    @Override
    protected void onItemClick(MsgBean msgBean) {
        Intent intent = new Intent(BookRegMsgActivity.this, BookRegDetailActivity.class);

        intent.putExtra("model", msgBean.getMsgContentObj());

        startActivity(intent);
    }
}
