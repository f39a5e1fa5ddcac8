/*
 * Binds each message into an inflated row and takes the title and avatar from the message's
 * display content when it has one, otherwise from the message itself. The button strip appears
 * only when a listener was given. In the strip, the three action buttons show only for messages
 * whose code equals the waiting code, and the view-record button shows for every message.
 * updateItem swaps in a new copy of a message at the same index, matched by business id.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.ImageLoader;
import com.zenvator.widget.MsgDisplayContent;
import com.zenvator.widget.OnItemButtonClickListener;

/**
 * Rows of business messages: avatar, title, description, time and an unread mark. With a button
 * listener (applications to handle) a waiting message (code 0000000) also shows the accept, reply
 * and refuse buttons, and every row the "view record" button; the listener gets the button and the
 * row's position.
 */
public class MsgAdapter extends ArrayAdapter<MsgBean> {

    private final OnItemButtonClickListener buttonListener;

    public MsgAdapter(Context context) {
        // With no listener the button strip stays hidden.
        this(context, null);
    }

    public MsgAdapter(Context context, OnItemButtonClickListener buttonListener) {
        super(context, R.layout.msg_item_row);
        this.buttonListener = buttonListener;
    }

    /** Replaces the row of the same message (bizId) with bean. */
    public void updateItem(MsgBean bean) {
        // A null bean is ignored.
        if (bean == null) {
            return;
        }
        // Stops at the first row with the same id; a bean with no matching row changes nothing.
        for (int i = 0; i < getCount(); i++) {
            if (bean.getBizId().equals(getItem(i).getBizId())) {
                // Removing and then inserting at the same index keeps the row's place in the list.
                remove(getItem(i));
                insert(bean, i);
                return;
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.msg_item_row, parent, false);
        }
        MsgBean bean = getItem(position);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView desc = (TextView) convertView.findViewById(R.id.tv_desc);
        // Display content overrides the plain title and avatar, and its own default image stands
        // in for a missing avatar.
        if (bean.getMsgContentObj() instanceof MsgDisplayContent) {
            MsgDisplayContent content = (MsgDisplayContent) bean.getMsgContentObj();
            name.setText(content.getMsgTitle());
            ImageLoader.loadImage(avatar, content.getMsgAvatar(), content.getDefaultAvatar());
        } else {
            name.setText(bean.getMsgTitle());
            ImageLoader.loadImage(avatar, bean.getAvatar(), R.drawable.default_header);
        }
        desc.setText(bean.getMsgDesc());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtils.formatTime(bean.getCreateTime(), false));
        convertView.findViewById(R.id.iv_new).setVisibility(bean.isNew() ? View.VISIBLE : View.GONE);
        View buttons = convertView.findViewById(R.id.ll_buttons);
        // The strip is hidden as a whole when there is no listener, whatever the message code.
        buttons.setVisibility(buttonListener == null ? View.GONE : View.VISIBLE);
        boolean waiting = MsgBean.CODE_TODO.equals(bean.getMsgCode());
        // All four buttons are set on each bind so that a recycled row does not keep the
        // visibility of a message shown before.
        int[] ids = {R.id.btn_accept, R.id.btn_reply, R.id.btn_reject, R.id.btn_view_describe};
        for (int id : ids) {
            View button = convertView.findViewById(id);
            // Visible when the message is waiting, or when the button is the view-record one.
            button.setVisibility(waiting || id == R.id.btn_view_describe ? View.VISIBLE : View.GONE);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Checked because the buttons get a click listener even when the strip is
                    // hidden.
                    if (buttonListener != null) {
                        buttonListener.onItemButtonClick(v, position);
                    }
                }
            });
        }
        return convertView;
    }
}
