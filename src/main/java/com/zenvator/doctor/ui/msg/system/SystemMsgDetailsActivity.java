/*
 * Shows one system message in detail. The MsgBean arrives as the "msgBean" extra from
 * SystemMsgActivity. Its description is shown as is, and its JSON content supplies the body text
 * and the time. initData writes into the views found in initViews, so those lookups must happen
 * first.
 */
package com.zenvator.doctor.ui.msg.system;

import android.text.TextUtils;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息：详情
 */
public class SystemMsgDetailsActivity extends BaseActivity
{
    private TextView contentView;
    private TextView timeView;
    private TextView descView;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_sys_msg_details;
    }

    @Override
    protected void initViews()
    {
        initTitle(R.string.q_system_msg, true);

        contentView = (TextView)findViewById(R.id.tv_q_content);
        timeView = (TextView)findViewById(R.id.tv_q_time);
        descView = (TextView)findViewById(R.id.tv_q_msg_desc);
    }

    @Override
    protected void initData()
    {
        MsgBean msgBean = (MsgBean) getIntent().getSerializableExtra("msgBean");
        // The description is set before parsing, so it still shows when the content is not valid
        // JSON.
        descView.setText(msgBean.getMsgDesc());
        try
        {
            // Reply fields win. The body is replyContent, else content. The time is replyTime,
            // else date, else the bean's createTime. For {"content":"hi","date":t} the body is
            // "hi" and the time is t. A null or empty value falls through to the next choice.
            JSONObject json = new JSONObject(msgBean.getMsgContent());
            String content = JsonUtils.getString(json, "replyContent");
            if (TextUtils.isEmpty(content))
            {
                content = JsonUtils.getString(json, "content");
            }
            contentView.setText(content);

            String time = JsonUtils.getString(json, "replyTime");
            if (TextUtils.isEmpty(time))
            {
                time = JsonUtils.getString(json, "date");
            }
            if (TextUtils.isEmpty(time))
            {
                time = msgBean.getCreateTime();
            }
            timeView.setText(DateUtils.formatTime(time, false));

        }
        catch (JSONException e)
        {
            // Malformed JSON is only logged, and the body and time views keep whatever the layout
            // gave them.
            LogUtils.logError(e);
        }
    }

    @Override
    protected void initListeners()
    {
    }
}
