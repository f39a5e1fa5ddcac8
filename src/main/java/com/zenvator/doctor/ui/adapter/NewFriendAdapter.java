/*
 * Binds a cursor of friend applications to list rows. newView inflates a row, gathers its views
 * into a FriendViewHolder2, sizes them through ScreenUtils and stores the holder as the view's
 * tag. bindView reads that tag, looks up column indexes and fills the avatar, name, message and
 * ignore/agree/result controls from the current cursor row. Each bind attaches a new
 * FriendIgnoreListener and FriendAgreeListener that carry the row's ids and position and call back
 * into this adapter's handler and context. Avatars load through Universal Image Loader using one
 * of two option sets built in the constructor.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

/**
 * 通讯录里面的好友列表
 */
public class NewFriendAdapter extends SimpleCursorAdapter {
    LayoutInflater inflater = null;
    /**
     * Package-visible so both click listeners can read context and handler at tap time; the
     * handler also goes to every DealFriendApplyRequest they start.
     */
    Context context;
    Handler handler;
    DisplayImageOptions doctorImageOptions;
    DisplayImageOptions patientImageOptions;
    /**
     * -1 means getCount applies no cap; any other value caps the row count at that number.
     */
    private int limit = -1;

    /**
     * 缓存字段
     */
    //头像地址
    private Integer imgIndex = null;
    //用户id
    private Integer customerIdIndex = null;
    /**
     * Index of the "im_id" column, whose value is passed to both click listeners.
     */
    private Integer imIdIndex = null;
    //姓名
    private Integer nameIndex = null;
    //申请说明
    private Integer applyMessageIndex = null;
    //用户分类
    private Integer typeIndex = null;
    //申请状态
    private Integer applyStateIndex = null;
    //申请分类
    private Integer applyTypeIndex = null;

    public NewFriendAdapter(Context context, Cursor cursor, Handler handler) {
        // bindView below never calls super, so these column-to-view pairs are never bound
        // automatically; every field is set by hand.
        super(context, R.layout.item_new_friend_list, cursor,
                new String[]{"img", "name"},
                new int[]{0, R.id.tv_friend_name}, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        // Both image option sets are built once here and reused by every bind instead of building
        // new options per row.
        this.context = context;
        this.handler = handler;
        doctorImageOptions = createDoctorImageOptions();
        patientImageOptions = createPatientImageOptions();
    }

    /**
     * 重新设定控件尺寸
     */
    private FriendViewHolder2 styleItemViews(FriendViewHolder2 item) {
        // Called only from newView, once per inflated row, so these sizes persist across
        // recycling. Every size is a design unit scaled by ScreenUtils; for example, the row
        // height is scaleWidth(121).
        LinearLayout.LayoutParams parentParam =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, ScreenUtils.scaleWidth(121));
        parentParam.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleWidth(16),
                ScreenUtils.scaleWidth(20), ScreenUtils.scaleWidth(5));
        item.itemLayout.setLayoutParams(parentParam);

        //头像
        RelativeLayout.LayoutParams rightPram =
                new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(110), ScreenUtils.scaleHeight(110));
        item.iconView.setLayoutParams(rightPram);

        LinearLayout.LayoutParams left =
                new LinearLayout.LayoutParams(0, ScreenUtils.scaleWidth(121));
        left.weight = 1;
        left.setMargins(ScreenUtils.scaleWidth(20), 0, 0, 0);
        item.leftLayout.setLayoutParams(left);

        //姓名
        LinearLayout.LayoutParams nameParam =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        item.nameView.setLayoutParams(nameParam);
        ScreenUtils.setTextSize(item.nameView, 34);

        //申请信息
        LinearLayout.LayoutParams contentParam =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParam.setMargins(0, ScreenUtils.scaleWidth(15), 0, 0);
        item.contentView.setLayoutParams(contentParam);
        ScreenUtils.setTextSize(item.contentView, 30);

        //忽略
        LinearLayout.LayoutParams ignoreParam =
                new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(130), ScreenUtils.scaleWidth(60));
        ignoreParam.setMargins(0, 0, ScreenUtils.scaleWidth(20), ScreenUtils.scaleWidth(5));
        item.ignoreView.setLayoutParams(ignoreParam);
        item.ignoreView.setGravity(Gravity.CENTER);
        ScreenUtils.setTextSize(item.ignoreView, 30);

        //同意
        LinearLayout.LayoutParams agreeParam =
                new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(130), ScreenUtils.scaleWidth(60));
        agreeParam.setMargins(0, 0, 0, ScreenUtils.scaleWidth(5));
        item.agreeView.setLayoutParams(agreeParam);
        item.agreeView.setGravity(Gravity.CENTER);
        ScreenUtils.setTextSize(item.agreeView, 30);

        LinearLayout.LayoutParams resultParam =
                new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(130), ScreenUtils.scaleWidth(60));
        resultParam.setMargins(0, 0, 0, ScreenUtils.scaleWidth(5));
        item.resultView.setLayoutParams(resultParam);
        item.resultView.setGravity(Gravity.CENTER);
        ScreenUtils.setTextSize(item.resultView, 30);

        //line
        LinearLayout.LayoutParams lineParam =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ScreenUtils.scaleHeight(1));
        lineParam.setMargins(ScreenUtils.scaleHeight(150), 0, 0, 0);
        item.lineView.setLayoutParams(lineParam);
        item.lineView.setBackgroundResource(R.drawable.search_doc_adapter_line);
        // Returns the same holder so newView can pass the result straight to setTag.
        return item;
    }

    /**
     * 创建用于显示 "医生头像"  的DisplayImageOptions对象
     */
    private DisplayImageOptions createDoctorImageOptions() {
        // The doctor placeholder shows while loading, for an empty URI and on failure.
        // resetViewBeforeLoading(false) leaves the current image in place until the new one is
        // set.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_doctor)
                .showImageOnLoading(R.drawable.icon_default_doctor)
                .showImageOnFail(R.drawable.icon_default_doctor)
                .cacheInMemory(true).cacheOnDisk(true)//允许内存缓存和磁盘缓存
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)//使用格式（能极大的影响内存的使用量）
                .resetViewBeforeLoading(false)//不重置ImageView
                .build();
        return options;
    }

    /**
     * 创建用于显示 "患者头像"  的DisplayImageOptions对象
     */
    private DisplayImageOptions createPatientImageOptions() {
        // Same settings as the doctor options, but with the patient placeholder.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_patient)
                .showImageOnLoading(R.drawable.icon_default_patient)
                .showImageOnFail(R.drawable.icon_default_patient)
                .cacheInMemory(true).cacheOnDisk(true)//允许内存缓存和磁盘缓存
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)//使用格式（能极大的影响内存的使用量）
                .resetViewBeforeLoading(false)//不重置ImageView
                .build();
        return options;
    }

    /**
     * 缓存游标的列索引
     *
     * @param cursor The cursor being bound
     */
    private void cacheColumnIndexes(Cursor cursor) {

        // getColumnIndex returns -1 for a column the cursor lacks. The indexes are recomputed on
        // each bind, so they always match the cursor being bound.
        imgIndex = cursor.getColumnIndex("img");
        customerIdIndex = cursor.getColumnIndex("customer_id");
        imIdIndex = cursor.getColumnIndex("im_id");
        nameIndex = cursor.getColumnIndex("name");
        applyMessageIndex = cursor.getColumnIndex("apply_message");
        typeIndex = cursor.getColumnIndex("type");
        applyStateIndex = cursor.getColumnIndex("apply_state");
        applyTypeIndex = cursor.getColumnIndex("apply_type");
    }

    @Override
    public void bindView(View view, Context context, final Cursor cursor) {

        // 缓存列索引
        this.cacheColumnIndexes(cursor);
        // The tag must be the FriendViewHolder2 that newView set. The type, customer_id,
        // apply_type and apply_state strings go through Integer.parseInt or Long.parseLong, which
        // throw NumberFormatException on null or non-numeric text. Type "1" gives the doctor
        // placeholder; any other type gives the patient one.
        FriendViewHolder2 holder = (FriendViewHolder2) view.getTag();

        // 通过用户类型来确定是显示 "医生头像" 还是 "患者头像"
        holder.iconView.setImageResource(1 == Integer.parseInt(cursor.getString(typeIndex)) ?
                R.drawable.icon_default_doctor : R.drawable.icon_default_patient);

        //用户id
        Long customerId = Long.parseLong(cursor.getString(customerIdIndex));
        //即时通讯id
        final String imId = cursor.getString(imIdIndex);

        //申请好友信息
        String applyMessage = cursor.getString(applyMessageIndex);
        // A null or empty apply message falls back to the apply_tip string, so a recycled row
        // never keeps the previous text.
        if (TextUtils.isEmpty(applyMessage)) {
            holder.contentView.setText(this.context.getResources().getString(R.string.apply_tip));
        } else {
            holder.contentView.setText(applyMessage);
        }

        //用户类型
        int type = Integer.parseInt(cursor.getString(typeIndex));

        //头像
        String img = cursor.getString(imgIndex);
        // The raw img value becomes a URL built from the customer id and type. An empty result, or
        // the literal text "null", keeps a default icon instead of calling the loader.
        img = MobileMedicalApplication.getInstance()
                .getAvatarUrl(img, String.valueOf(customerId), type);
        if (TextUtils.isEmpty(img) || "null".equals(img)) {
            // Type 0 maps to the patient default and every other type maps to the doctor default,
            // the same split used to pick the loader options below.
            holder.iconView.setImageResource(type == 0 ? R.drawable.icon_default_patient
                    : R.drawable.icon_default_doctor);
        } else {
            // The patient options go with type 0 and the doctor options with any other type, so
            // the placeholder shown during loading matches the default icon above.
            ImageLoader.getInstance().displayImage(img, holder.iconView,
                    (type == 0) ? patientImageOptions : doctorImageOptions);
        }

        //姓名
        holder.nameView.setText(cursor.getString(nameIndex));

        //申请分类
        Long applyType = Long.parseLong(cursor.getString(applyTypeIndex));
        //申请状态
        int applyState = Integer.parseInt(cursor.getString(applyStateIndex));
        // Pending rows show both buttons and hide the result, for example apply type 3 with state
        // 0. Apply type 0 with state 1 shows the agreed label instead. Apply type below 0 with
        // state 2 shows the ignored label.
        if (applyType > 0L && applyState == 0) {
            holder.ignoreView.setVisibility(View.VISIBLE);
            holder.agreeView.setVisibility(View.VISIBLE);
            holder.resultView.setVisibility(View.GONE);
        } else if (applyType == 0L && applyState == 1) {
            //已同意
            holder.ignoreView.setVisibility(View.GONE);
            holder.agreeView.setVisibility(View.GONE);
            holder.resultView.setVisibility(View.VISIBLE);
            holder.resultView.setText(R.string.agreed);
        } else if (applyType < 0L && applyState == 2) {
            //已忽略
            holder.ignoreView.setVisibility(View.GONE);
            holder.agreeView.setVisibility(View.GONE);
            holder.resultView.setVisibility(View.VISIBLE);
            holder.resultView.setText(R.string.ignored);
        }

        // The cursor's position at bind time is captured and handed to both listeners with this
        // row's ids. The new listeners replace those a recycled view carried.
        final int position = cursor.getPosition();
        //忽略
        holder.ignoreView.setOnClickListener(new FriendIgnoreListener(this, applyType, customerId, imId, position));
        //同意
        holder.agreeView.setOnClickListener(new FriendAgreeListener(this, applyType, customerId, imId, position));

        // Stores the cursor passed to this bind on the holder. CursorAdapter passes its one cursor
        // to every bind, moved to this row only for the call.
        holder.cursor = cursor;
    }

    @Override
    public int getCount() {
        // With limit -1 the full cursor count is returned; otherwise the smaller of limit and the
        // cursor count. For example, limit 5 gives 5 for 8 rows and 3 for 3 rows.
        return limit != -1 ? (super.getCount() > limit ? limit : super.getCount()) : super.getCount();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup group) {
        // super.newView inflates the item_new_friend_list layout given to the constructor.
        View view = super.newView(context, cursor, group);

        FriendViewHolder2 holder = new FriendViewHolder2();
        //总底板
        holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_friend_item);

        //左半边
        //左侧头像底板
        holder.iconLayout = (RelativeLayout) view.findViewById(R.id.rl_friend_icon);
        //用户头像
        holder.iconView = (CircleImageView) view.findViewById(R.id.img_friend_icon);
        holder.unreadView = (TextView) view.findViewById(R.id.unread);
        //list文字的底板
        holder.leftLayout = (LinearLayout) view.findViewById(R.id.ll_friend_left);
        //姓名
        holder.nameView = (TextView) view.findViewById(R.id.tv_friend_name);
        //申请消息
        holder.contentView = (TextView) view.findViewById(R.id.tv_friend_content);

        //右半边
        //添加朋友、同意，拒绝的底板
        holder.rightLayout = (LinearLayout) view.findViewById(R.id.ll_friend_right);
        holder.ignoreView = (TextView) view.findViewById(R.id.tv_friend_ignore);
        holder.agreeView = (TextView) view.findViewById(R.id.tv_friend_agree);
        holder.resultView = (TextView) view.findViewById(R.id.tv_friend_result);
        holder.lineView = view.findViewById(R.id.myFriendLine);

        // Styling happens here, once per inflated view, before the holder becomes the tag that
        // bindView reads.
        view.setTag(styleItemViews(holder));
        return view;
    }

}
