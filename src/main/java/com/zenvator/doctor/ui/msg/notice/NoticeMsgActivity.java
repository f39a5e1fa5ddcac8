/*
 * Handles a click on a notice message by opening it in a web page, passing a string-resource title
 * and a detail URL to LoadUrlActivity as intent extras.
 */
package com.zenvator.doctor.ui.msg.notice;

import android.content.Intent;

import com.zenvator.base.LoadUrlActivity;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.doctor.bean.NoticeMsgContent;
import com.zenvator.doctor.ui.msg.MsgActivity;

public class NoticeMsgActivity extends MsgActivity {

    @Override
    protected void onItemClick(MsgBean msg) {
        NoticeMsgContent content = (NoticeMsgContent) msg.getMsgContentObj();
        Intent intent = new Intent(this, LoadUrlActivity.class);
        intent.putExtra("title", getString(2131755507));
        // The org and notice ids are appended without encoding, and the "ip_port" config value is
        // joined to the path with no separator added.
        intent.putExtra("url", getConfig().getValue("ip_port") + "yibao-h5/noticeDetail/?orgId="
                + content.getOrgId() + "&noticeId=" + content.getNoticeId());
        startActivity(intent);
    }
}
