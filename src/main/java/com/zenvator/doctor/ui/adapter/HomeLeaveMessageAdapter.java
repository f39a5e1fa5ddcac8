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
import com.zenvator.doctor.db.bean.HomeLeaveMessage;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * List adapter for patient leave messages. Every element must be a HomeLeaveMessage, because
 * getView casts each item to that type.
 */
public class HomeLeaveMessageAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private List<?> items = new ArrayList<>();
    private UserPreferencesSource settings = null;
    private DisplayImageOptions displayOptions;

    public HomeLeaveMessageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        settings = new UserPreferencesSource(this.context);
        // Avatars are cached in memory and on disk, so a repeated URL is not fetched again. The
        // same default picture covers both missing and failed images.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_patient)		    //设置图片URL为空的时候显示的默认图片
                .showImageOnFail(R.drawable.icon_default_patient)				//设置图片加载或解码失败时显示的默认图片
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)                       //使用RGB_565解码，不带透明通道
                .resetViewBeforeLoading(false)									//图片是否确认加载前要重置ImageView
                .build();
    }

    /**
     * 布局相同部分的subView
     */
    private HomeLeaveMessageViewHolder layoutItemViews(HomeLeaveMessageViewHolder vh) {
        // Each of these params uses one scale for both sides, so the avatar and its container stay
        // square.
        RelativeLayout.LayoutParams pAvatar = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(110), ScreenUtils.scaleWidth(110));
        vh.avatar.setLayoutParams(pAvatar);

        LinearLayout.LayoutParams pRel = new LinearLayout.LayoutParams(ScreenUtils.scaleHeight(110), ScreenUtils.scaleHeight(110));
        pRel.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(18), ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20));
        vh.avatarLayout.setLayoutParams(pRel);

        // The count badge and the unread dot are both pinned to the top-right corner of the avatar
        // container.
        RelativeLayout.LayoutParams pUnreadCount = new RelativeLayout.LayoutParams(ScreenUtils.scaleHeight(45), ScreenUtils.scaleHeight(45));
        pUnreadCount.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pUnreadCount.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        vh.unreadCountText.setLayoutParams(pUnreadCount);

        RelativeLayout.LayoutParams paramNewMsg = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(22), ScreenUtils.scaleWidth(22));
        paramNewMsg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramNewMsg.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        vh.unreadPoint.setLayoutParams(paramNewMsg);

        LinearLayout.LayoutParams paramContactLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramContactLayout.setMargins(0, ScreenUtils.scaleHeight(20), ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(16));
        vh.contactInfoLayout.setLayoutParams(paramContactLayout);

        LinearLayout.LayoutParams paramTimeLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramTimeLayout.setMargins(0, 0, ScreenUtils.scaleWidth(40), 0);
        vh.messageContent.setLayoutParams(paramTimeLayout);

        LinearLayout.LayoutParams paramLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(1));
        // The 150-unit left inset starts the divider past the avatar column: 20 margin + 110
        // avatar + 20 margin = 150.
        paramLine.setMargins(ScreenUtils.scaleHeight(150),0,0,0);
        vh.line.setLayoutParams(paramLine);

        vh.patientName.setTextColor(context.getResources().getColor(R.color.black));

        ScreenUtils.setTextSize(vh.patientName, 34);
        ScreenUtils.setTextSize(vh.messageContent, 30);
        ScreenUtils.setTextSize(vh.messageTime, 26);
        ScreenUtils.setTextSize(vh.unreadCountText, 20);

        return vh;
    }

    /**
     * Fills one row from a message; it runs on every bind, recycled rows included.
     */
    private void bindMessage(HomeLeaveMessageViewHolder vh, HomeLeaveMessage item) {
        String avatarPath = MobileMedicalApplication
                .getInstance().getAvatarUrl(item.getAvatar(), item.getPatientId() + "", 0);
        // An empty avatar path, or the literal "null", sets the default drawable directly without
        // starting a load.
        if (TextUtils.isEmpty(avatarPath) || avatarPath.equals("null")) {
            ImageLoader.getInstance().cancelDisplayTask(vh.avatar);
            vh.avatar.setImageResource(R.drawable.icon_default_patient);
        } else {
            ImageLoader.getInstance().displayImage(avatarPath, vh.avatar, displayOptions);
        }
        vh.patientName.setText(MobileMedicalApplication.NameLengLimit(item.getPatientName()));

        // The time is set only when dealTime is present; otherwise a recycled row keeps the
        // previous row's time.
        if (!TextUtils.isEmpty(item.getDealTime())) {
            vh.messageTime.setText(DateUtils.formatRelativeTo(new Date(System.currentTimeMillis()), item.getDealTime(), true));
        }
        vh.messageContent.setText(item.getContent());

        // A null or 0 count hides both the dot and the badge. Counts 1–99 put the number on
        // unread_bg, and counts above 99 clear the text and use consult_all_unreadmessage. In both
        // non-zero cases only the dot is made visible. A negative count matches no branch and
        // keeps the previous visibility.
        Long unreadCount = item.getUnReadCount();
        if (unreadCount == null || unreadCount == 0) {
            vh.unreadPoint.setVisibility(View.GONE);
            vh.unreadCountText.setVisibility(View.GONE);

        } else if (0 < unreadCount && unreadCount <= 99) {
            vh.unreadPoint.setVisibility(View.VISIBLE);
            vh.unreadCountText.setVisibility(View.GONE);
            vh.unreadCountText.setText("" + unreadCount);
            vh.unreadCountText.setBackgroundResource(R.drawable.unread_bg);
        } else if (99 < unreadCount) {
            vh.unreadPoint.setVisibility(View.VISIBLE);
            vh.unreadCountText.setVisibility(View.GONE);
            vh.unreadCountText.setText("");
            vh.unreadCountText.setBackgroundResource(R.drawable.consult_all_unreadmessage);
        }
    }

    /**
     * Keeps the list by reference and does not call notifyDataSetChanged, so the caller must do
     * that. A null list makes getCount throw.
     */
    public void setItems(List<?> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        HomeLeaveMessageViewHolder vh;
        if (view == null) {
            vh = new HomeLeaveMessageViewHolder();
            view = inflater.inflate(R.layout.view_home_leave_msg_listview_item, null);

            vh.avatar = (CircleImageView) view.findViewById(R.id.iv_home_leave_msg_avatar);
            vh.patientName = (TextView) view.findViewById(R.id.tv_home_leave_msg_patient_name);
            vh.messageTime = (TextView) view.findViewById(R.id.tv_home_leave_msg_leave_msg_time);
            vh.messageContent = (TextView) view.findViewById(R.id.tv_home_leave_msg_leave_msg_content);
            vh.avatarLayout = (RelativeLayout) view.findViewById(R.id.rel_home_leave_msg_avatar);
            vh.unreadCountText = (TextView) view.findViewById(R.id.tv_home_leave_msg_unreadcount);
            vh.contactInfoLayout = (RelativeLayout) view.findViewById(R.id.layout_home_leave_msg_contact_info);
            vh.unreadPoint = view.findViewById(R.id.v_home_leave_msg_unread_point);
            vh.line = (ImageView)view.findViewById(R.id.iv_line);

            view.setTag(vh);
        } else {
            vh = (HomeLeaveMessageViewHolder) view.getTag();
        }
        // Layout is reapplied on every bind, before the data is set.
        layoutItemViews(vh);
        bindMessage(vh, (HomeLeaveMessage) items.get(pos));
        return view;
    }


}
