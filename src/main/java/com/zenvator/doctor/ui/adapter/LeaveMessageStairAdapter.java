/*
 * Shows message-board entries as a vertical timeline. Each row has a patient avatar, a name, a
 * relative time, two lines of content, and a status dot joined to its neighbours by line segments.
 * getView recycles rows through a LeaveMessageStairViewHolder stored as the view tag and reapplies
 * the scaled layout in applyItemLayout. It then sets segment visibility by position and fills the
 * text, avatar and dot from the LeaveMessageStairBean at that position, since items from setItems
 * are cast on every read.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.LeaveMessageStairBean;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LeaveMessageStairAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List items = new ArrayList();
    private DisplayImageOptions imageOptions;

    public LeaveMessageStairAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        initImageOptions();
    }

    private void initImageOptions() {
        // No loading image is set and resetViewBeforeLoading is false, so a recycled row keeps its
        // previous avatar until the new one arrives. Empty URIs and failures show the patient
        // drawable.
        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_patient)
                .showImageOnFail(R.drawable.icon_default_patient).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
                .build();
    }

    /**
     * This swaps the list reference only, so the caller needs notifyDataSetChanged for the list to
     * refresh. A null list makes getCount throw.
     */
    public void setItems(List items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LeaveMessageStairViewHolder viewHolder = null;
        // A new row is inflated only when the ListView has none to recycle; otherwise the holder
        // comes back from the tag set below.
        if (convertView == null) {
            viewHolder = new LeaveMessageStairViewHolder(this);
            convertView = inflater.inflate(R.layout.view_msg_board_stair_listview_item, null);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_msg_board_lv_item_time);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_msg_board_lv_item_name);
            viewHolder.statusCircle = (ImageView) convertView.findViewById(R.id.iv_msg_board_lv_item_circle);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_ms_board_lv_itme_content);
            viewHolder.headImage = (CircleImageView) convertView.findViewById(R.id.iv__msg_board_lv_item_doctorhead);
            viewHolder.line1 = convertView.findViewById(R.id.v_msg_board_lv_item_line1);
            viewHolder.line2 = convertView.findViewById(R.id.v_msg_board_lv_item_line2);
            viewHolder.line3 = convertView.findViewById(R.id.v_msg_board_lv_item_line3);
            viewHolder.leftLayout = (LinearLayout) convertView.findViewById(R.id.ll_msg_board_lv_left);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LeaveMessageStairViewHolder) convertView.getTag();
        }

        // This runs for reused rows as well and builds fresh layout params each time.
        applyItemLayout(viewHolder);

        // The first row hides the segment above its dot and the last row hides the one below. With
        // a single item, the position 0 branch hides both segments.
        if (position == 0) {
            viewHolder.line1.setVisibility(View.INVISIBLE);
            viewHolder.line2.setVisibility(getCount() == 1 ? View.INVISIBLE : View.VISIBLE);
        } else if (position == getCount() - 1) {
            viewHolder.line2.setVisibility(View.INVISIBLE);
            viewHolder.line1.setVisibility(View.VISIBLE);
        } else {
            // Middle rows show both segments. For example, with 3 items, position 0 hides line1,
            // position 1 shows both, and position 2 hides line2.
            viewHolder.line1.setVisibility(View.VISIBLE);
            viewHolder.line2.setVisibility(View.VISIBLE);
        }

        viewHolder.nameText.setText(((LeaveMessageStairBean)items.get(position)).getPatientName());
        // The reply time wins when present; otherwise the time the message was left is shown,
        // formatted relative to the current moment.
        if (!TextUtils.isEmpty(((LeaveMessageStairBean) items.get(position)).getReplyTime())) {
            viewHolder.timeText.setText(DateUtils.formatRelativeTo(new Date(System.currentTimeMillis()), ((LeaveMessageStairBean) items.get(position)).getReplyTime(), true));
        } else {
            viewHolder.timeText.setText(DateUtils.formatRelativeTo(new Date(System.currentTimeMillis()), ((LeaveMessageStairBean) items.get(position)).getLeaveTime(), true));
        }

        // This passes type 0, the value FriendListAdapter maps to the patient options.
        String url = MobileMedicalApplication.getInstance().getAvatarUrl(((LeaveMessageStairBean) items.get(position)).getAvatar(), ((LeaveMessageStairBean) items.get(position)).getPatientId(), 0);
        if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
            ImageLoader.getInstance().displayImage(url, viewHolder.headImage, imageOptions);
        } else {
            // Cancelling matters for recycled rows: a load still pending from the row's previous
            // item could otherwise finish later and replace the placeholder.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.headImage);
            viewHolder.headImage.setImageResource(R.drawable.icon_default_patient);
        }

        // 留言内容
        viewHolder.contentText.setText(((LeaveMessageStairBean) items.get(position)).getContent());

        //是否已读是否查看 0未读1已读
        if ("0".equals(((LeaveMessageStairBean) items.get(position)).getIsLook())) {
            // Any isLook value other than "0" or "1" leaves the dot background as it was, which on
            // a recycled row is the previous item's colour.
            viewHolder.statusCircle.setBackgroundResource(R.drawable.bg_red_circle);
        } else if ("1".equals(((LeaveMessageStairBean) items.get(position)).getIsLook())) {
            viewHolder.statusCircle.setBackgroundResource(R.drawable.bg_grey_circle);
        }

        return convertView;
    }

    /**
     * Sizes come from fixed design values scaled by ScreenUtils, such as an 80-unit square avatar,
     * a 22-unit dot and 4-unit-wide segments. The content and the horizontal line are anchored
     * inside the RelativeLayout to ll_msg_board_lv_item_other_content.
     */
    private void applyItemLayout(LeaveMessageStairViewHolder viewHolder) {
        ScreenUtils.setTextSize(viewHolder.nameText,32);
        ScreenUtils.setTextSize(viewHolder.timeText,25);
        ScreenUtils.setTextSize(viewHolder.contentText,32);
        //头像
        RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(80), ScreenUtils.scaleWidth(80));
        headParams.leftMargin = ScreenUtils.scaleWidth(23);
        headParams.topMargin = ScreenUtils.scaleHeight(34);
        headParams.rightMargin = ScreenUtils.scaleWidth(23);
        headParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        headParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        viewHolder.headImage.setLayoutParams(headParams);
        //红点
        LinearLayout.LayoutParams circleParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(22), ScreenUtils.scaleWidth(22));
        viewHolder.statusCircle.setLayoutParams(circleParams);
        //时间
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        timeParams.topMargin = ScreenUtils.scaleHeight(4);
        viewHolder.timeText.setLayoutParams(timeParams);
        //名字
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = ScreenUtils.scaleHeight(30);
        viewHolder.nameText.setLayoutParams(nameParams);
        //内容
        RelativeLayout.LayoutParams contentLayout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addRule(RelativeLayout.ALIGN_LEFT, R.id.ll_msg_board_lv_item_other_content);
        contentLayout.addRule(RelativeLayout.BELOW, R.id.ll_msg_board_lv_item_other_content);
        contentLayout.topMargin = ScreenUtils.scaleHeight(23);
        // Setting both the minimum and maximum to two lines keeps the content block two lines tall
        // whether the message is short or long, and longer text is cut at two lines.
        viewHolder.contentText.setMaxLines(2);
        viewHolder.contentText.setMinLines(2);
        viewHolder.contentText.setLayoutParams(contentLayout);

        //包
        LinearLayout.LayoutParams leftLayout = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(22), LinearLayout.LayoutParams.MATCH_PARENT);
        leftLayout.leftMargin = ScreenUtils.scaleWidth(24);
        viewHolder.leftLayout.setLayoutParams(leftLayout);
        //线
        LinearLayout.LayoutParams lineLayout = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(4), ScreenUtils.scaleHeight(61));
        // line1 gets a fixed 61-unit height, which sets how far above the dot the upper segment
        // reaches.
        viewHolder.line1.setLayoutParams(lineLayout);
        // Only the width changes on line2's existing params, so its other settings from the XML
        // layout stay in effect.
        viewHolder.line2.getLayoutParams().width = ScreenUtils.scaleWidth(4);
        //横线
        RelativeLayout.LayoutParams horizontalLine = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleWidth(2));
        horizontalLine.addRule(RelativeLayout.ALIGN_LEFT, R.id.ll_msg_board_lv_item_other_content);
        horizontalLine.addRule(RelativeLayout.BELOW, R.id.tv_ms_board_lv_itme_content);
        horizontalLine.topMargin = ScreenUtils.scaleHeight(40);
        viewHolder.line3.setLayoutParams(horizontalLine);
    }
}
