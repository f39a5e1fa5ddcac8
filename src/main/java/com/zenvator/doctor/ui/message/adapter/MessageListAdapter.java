package com.zenvator.doctor.ui.message.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.altara.phone.utils.messages.MessageUtils;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.SipContentBean;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.util.Date;

/**
 * Cursor-backed list of home messages. Each row's look depends on msg_biz_type: type 0 loads an
 * avatar and most other types use a fixed icon. Types 0, 9 and 10 show a numeric unread badge, and
 * all other types show a dot.
 */
public class MessageListAdapter extends SimpleCursorAdapter {
    private Context context;
    private LayoutInflater inflater;
    DisplayImageOptions doctorOptions;
    DisplayImageOptions patientOptions;
    private UserPreferencesSource helper;
    /**
     * Column indexes start null and are filled by resolveColumnIndexes on each bind. Reading one
     * before that unboxes null and throws.
     */
    private Integer dateIndex = null;
    /**
     * -1 means the row count is not capped; see getCount.
     */
    private int maxCount = -1;
    private Integer msgIdIndex = null;
    private Integer descIndex = null;
    private Integer bizTypeIndex = null;
    private Integer titleIndex = null;
    private Integer readCountIndex = null;
    private Integer imIdIndex = null;
    private Integer customerIdIndex = null;
    private Integer imgIndex = null;
    private Integer senderIndex = null;

    private Integer mimeTypeIndex = null;

    public MessageListAdapter(Context context) {
        // Starts with no cursor, so the list stays empty until one is swapped in.
        super(context, R.layout.view_home_msg_listview_item, null, new String[]{"msg_desc", "msg_title"}, new int[]{R.id.tv_message_content, R.id.tv_message_title}, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.helper = new UserPreferencesSource(this.context);
        this.doctorOptions = buildDoctorOptions();
        this.patientOptions = buildPatientOptions();
    }

    /**
     * The doctor and patient options differ only in the placeholder used while loading, for an
     * empty URI and on failure. RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888,
     * and it drops alpha.
     */
    private DisplayImageOptions buildDoctorOptions() {
        return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_doctor).showImageOnLoading(R.drawable.icon_default_doctor).showImageOnFail(R.drawable.icon_default_doctor).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
    }

    private void resolveColumnIndexes(Cursor cursor) {
        // getColumnIndex gives -1 for a missing column. Every column read in bindHolder and
        // buildContentText must be present in the cursor.
        this.dateIndex = cursor.getColumnIndex("date");
        this.msgIdIndex = cursor.getColumnIndex("msg_id");
        this.descIndex = cursor.getColumnIndex("msg_desc");
        this.bizTypeIndex = cursor.getColumnIndex("msg_biz_type");
        this.titleIndex = cursor.getColumnIndex("msg_title");
        this.readCountIndex = cursor.getColumnIndex("readcount");
        this.imIdIndex = cursor.getColumnIndex("im_id");
        this.customerIdIndex = cursor.getColumnIndex("customer_id");
        this.imgIndex = cursor.getColumnIndex("img");
        this.senderIndex = cursor.getColumnIndex("sender");
        this.mimeTypeIndex = cursor.getColumnIndex("mime_type");
    }

    private void layoutHolderViews(MessageViewHolder holder) {
        // Sizes below are unscaled design values passed through ScreenUtils.
        ScreenUtils.scaleTextSize(holder.unreadCountView, 20);
        ScreenUtils.scaleTextSize(holder.titleView, 34);
        ScreenUtils.scaleTextSize(holder.dateView, 28);
        ScreenUtils.scaleTextSize(holder.contentView, 30);
        holder.iconContainer.getLayoutParams().width = ScreenUtils.scaleSize(95);
        holder.iconContainer.getLayoutParams().height = ScreenUtils.scaleSize(95);
        // A full-width row 121 scaled units high.
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scale(121));
        itemLayoutParams.setMargins(ScreenUtils.scale(20), ScreenUtils.scale(16), ScreenUtils.scale(20), ScreenUtils.scale(5));
        holder.itemContainer.setLayoutParams(itemLayoutParams);
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(ScreenUtils.scaleSize(110), ScreenUtils.scaleSize(110));
        holder.iconView.setLayoutParams(iconLayoutParams);
        LinearLayout.LayoutParams iconContainerParams = new LinearLayout.LayoutParams(ScreenUtils.scale(110), ScreenUtils.scaleSize(110));
        holder.iconContainer.setLayoutParams(iconContainerParams);
        LinearLayout.LayoutParams bodyLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bodyLayoutParams.setMargins(ScreenUtils.scale(20), 0, 0, 0);
        holder.bodyLayout.setLayoutParams(bodyLayoutParams);
        // A one-unit divider, indented 150 from the left.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleSize(1));
        dividerParams.setMargins(ScreenUtils.scaleSize(150), 0, 0, 0);
        holder.dividerView.setLayoutParams(dividerParams);
    }

    private void bindHolder(MessageViewHolder holder, Cursor cursor) {
        // msgDesc stays empty. Appending it to count turns the number into text, so 5 becomes "5".
        String msgDesc = "";
        // Sets the raw description first. Types 0, 9 and 10 overwrite it with buildContentText.
        holder.contentView.setText(cursor.getString(this.descIndex.intValue()));
        String dateStr = cursor.getString(this.dateIndex.intValue());
        // The date column holds epoch milliseconds as text. An empty value clears the field, and a
        // non-numeric value throws NumberFormatException.
        if (TextUtils.isEmpty(dateStr)) {
            holder.dateView.setText("");
        } else {
            holder.dateView.setText(DateUtils.formatRelativeToNow(DateUtils.formatTimestamp(new Date(Long.parseLong(dateStr))), true));
        }
        int type = cursor.getInt(this.bizTypeIndex.intValue());
        switch (type) {
            case 0:
                // Type 0 takes its title from the row and its icon from the avatar URL.
                holder.titleView.setText(cursor.getString(this.titleIndex.intValue()));
                holder.contentView.setText(buildContentText(cursor));
                loadAvatar(cursor.getString(this.imgIndex.intValue()), cursor.getString(this.customerIdIndex.intValue()), holder.iconView, false);
                break;
            case 1:
                holder.iconView.setImageResource(R.drawable.message_icon_zz);
                holder.titleView.setText(R.string.message_zz);
                break;
            case 2:
                holder.iconView.setImageResource(R.drawable.message_icon_zx);
                holder.titleView.setText(R.string.message_sz);
                break;
            case 3:
                holder.iconView.setImageResource(R.drawable.message_icon_hz);
                holder.titleView.setText(R.string.message_hz);
                break;
            case 4:
                holder.iconView.setImageResource(R.drawable.message_icon_mz);
                holder.titleView.setText(R.string.message_mz);
                break;
            case 5:
                holder.iconView.setImageResource(R.drawable.message_icon_ly);
                holder.titleView.setText(R.string.message_ly);
                break;
            case 6:
                holder.titleView.setText("");
                break;
            case 7:
                holder.iconView.setImageResource(R.drawable.message_icon_gx);
                holder.titleView.setText(R.string.message_gx);
                break;
            case 8:
                holder.iconView.setImageResource(R.drawable.message_icon_xt);
                holder.titleView.setText(R.string.message_system);
                break;
            case 9:
                holder.iconView.setImageResource(R.drawable.message_icon_jz);
                holder.titleView.setText(R.string.message_jz);
                holder.contentView.setText(buildContentText(cursor));
                break;
            case 10:
                holder.iconView.setImageResource(R.drawable.message_icon_dy);
                holder.titleView.setText(R.string.message_dy);
                holder.contentView.setText(buildContentText(cursor));
                break;
            case 11:
                holder.titleView.setText(R.string.message_doctor_msg);
                break;
            default:
                holder.titleView.setText("");
                break;
        }
        int count = cursor.getInt(this.readCountIndex.intValue());
        // Types 0, 9 and 10 use a 45-unit badge at the top right; rules 11 and 10 are
        // ALIGN_PARENT_RIGHT and ALIGN_PARENT_TOP. A count of 0 hides the badge, 1 to 99 shows the
        // number, and above 99 shows an empty badge with its own background. A negative count
        // matches no branch and leaves visibility and text as they were.
        if (type == 0 || type == 9 || type == 10) {
            if (count == 0) {
                holder.unreadCountView.setVisibility(View.GONE);
            } else if (count > 0 && count <= 99) {
                holder.unreadCountView.setVisibility(View.VISIBLE);
                holder.unreadCountView.setText(count + msgDesc);
                holder.unreadCountView.setBackgroundResource(R.drawable.unread_bg);
            } else if (99 < count) {
                holder.unreadCountView.setVisibility(View.VISIBLE);
                holder.unreadCountView.setText("");
                holder.unreadCountView.setBackgroundResource(R.drawable.consult_all_unreadmessage);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.scaleSize(45), ScreenUtils.scaleSize(45));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            holder.unreadCountView.setLayoutParams(layoutParams);
            // Returning here keeps the dot layout below from replacing the badge layout.
            return;
        }
        // Other types show an 18-unit dot with no text, inset 8 from the top and right. Any
        // nonzero count, negative too, shows it.
        if (count == 0) {
            holder.unreadCountView.setVisibility(View.GONE);
        } else {
            holder.unreadCountView.setVisibility(View.VISIBLE);
            holder.unreadCountView.setBackgroundResource(R.drawable.unread_point);
        }
        holder.unreadCountView.setText(msgDesc);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.scaleSize(18), ScreenUtils.scaleSize(18));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.topMargin = ScreenUtils.scaleSize(8);
        layoutParams.rightMargin = ScreenUtils.scale(8);
        holder.unreadCountView.setLayoutParams(layoutParams);
    }

    private void loadAvatar(String img, String customerId, ImageView target, boolean isPatient) {
        // User type is 0 for a patient and 1 otherwise. Every call here passes false, so doctor
        // placeholders apply.
        int userType = isPatient ? 0 : 1;
        String imgUrl = MobileMedicalApplication.getInstance().getAvatarUrl(img, customerId, userType);
        // The literal string "null" counts as no URL and gives the default icon without a load.
        if (TextUtils.isEmpty(imgUrl) || imgUrl.equals("null")) {
            int defaultId;
            if (isPatient) {
                defaultId = R.drawable.icon_default_patient;
            } else {
                defaultId = R.drawable.icon_default_doctor;
            }
            target.setImageResource(defaultId);
            return;
        }
        ImageLoader instance = ImageLoader.getInstance();
        DisplayImageOptions displayImageOptions = isPatient ? this.patientOptions : this.doctorOptions;
        instance.displayImage(imgUrl, target, displayImageOptions);
    }

    private DisplayImageOptions buildPatientOptions() {
        return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_patient).showImageOnLoading(R.drawable.icon_default_patient).showImageOnFail(R.drawable.icon_default_patient).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
    }

    /**
     * Builds the preview line: a bracketed label for media and file types, the card name for
     * cards, and plain text otherwise.
     */
    private String buildContentText(Cursor cursor) {
        boolean isFromMe;
        String sender = cursor.getString(this.senderIndex.intValue());
        // A sender of "SELF", in any case, marks the message as sent by this user, which picks the
        // "to" card wording.
        if ("SELF".equalsIgnoreCase(sender)) {
            isFromMe = true;
        } else {
            isFromMe = false;
        }
        String mimeType = cursor.getString(this.mimeTypeIndex.intValue());
        int bizType = cursor.getInt(this.bizTypeIndex.intValue());
        SipContentBean content = MessageUtils.getIMContent(cursor.getString(this.descIndex.intValue()));
        String currStr = "";
        if (content != null) {
            currStr = content.getContent();
        }
        // A null content bean or empty text becomes "", so the concatenations below never produce
        // "null".
        if (TextUtils.isEmpty(currStr)) {
            currStr = "";
        }
        if ("audio/3gp".equals(mimeType)) {
            currStr = "[" + this.context.getString(R.string.im_voice) + "]";
        } else if ("image/*".equals(mimeType)) {
            currStr = "[" + this.context.getString(R.string.menu_add_image) + "]";
        } else if ("video/*".equals(mimeType)) {
            currStr = "[" + this.context.getString(R.string.video) + "]";
        } else if ("application/pdf".equals(mimeType) || "application/msword".equals(mimeType)) {
            currStr = "[" + this.context.getString(R.string.menu_add_docs) + "]";
        } else if ("audio/amr".equals(mimeType)) {
            currStr = "[" + this.context.getString(R.string.audio) + "]";
        } else if ("text/arimage".equals(mimeType)) {
            currStr = "[" + this.context.getString(R.string.ar_emoticon) + "]";
        } else if ("application/phone".equals(mimeType)) {
            // Phone and video-phone entries keep the message text after the label, giving "[label]
            // text". The other labels replace the text.
            currStr = "[" + this.context.getString(R.string.ar_phone) + "] " + currStr;
        } else if ("application/videophone".equals(mimeType)) {
            currStr = "[" + this.context.getString(R.string.vr_phone) + "] " + currStr;
        } else if ("application/*".equals(mimeType)) {
            currStr = "[" + this.context.getString(R.string.im_file) + "]";
        } else if ("text/advice".equals(mimeType)) {
            currStr = "[" + this.context.getString(R.string.ad_advice) + "]";
        } else if ("text/card".equals(mimeType)) {
            String cardName = "";
            // Empty content leaves cardName as "", and getIMCard is not called.
            if (!TextUtils.isEmpty(currStr)) {
                cardName = MessageUtils.getIMCard(currStr).getName();
            }
            if (isFromMe) {
                // bizType 0 selects the _zz wording in both directions.
                if (bizType == 0) {
                    currStr = this.context.getString(R.string.card_to_zz) + cardName;
                } else {
                    currStr = this.context.getString(R.string.card_to) + cardName;
                }
            } else if (bizType == 0) {
                currStr = this.context.getString(R.string.card_from_zz) + cardName;
            } else {
                currStr = this.context.getString(R.string.card_from) + cardName;
            }
        }
        return currStr;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Indexes are looked up again on every bind, so a swapped cursor with a different column
        // order still reads correctly.
        resolveColumnIndexes(cursor);
        bindHolder((MessageViewHolder) view.getTag(), cursor);
    }

    @Override
    public int getCount() {
        // With a cap set, at most maxCount rows show. For maxCount 5, 8 rows give 5 and 3 rows
        // give 3.
        if (this.maxCount != -1) {
            if (super.getCount() > this.maxCount) {
                return this.maxCount;
            }
            return super.getCount();
        } else {
            return super.getCount();
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The holder is built once per new row view and kept in its tag, so bindView does no view
        // lookups.
        View viewItem = super.newView(context, cursor, parent);
        MessageViewHolder holder = new MessageViewHolder(this);
        holder.itemContainer = (LinearLayout) viewItem.findViewById(R.id.item_con_ll);
        holder.iconContainer = (RelativeLayout) viewItem.findViewById(R.id.rel_message_icon);
        holder.iconView = (CircleImageView) viewItem.findViewById(R.id.civ_message_icon);
        holder.bodyLayout = (LinearLayout) viewItem.findViewById(R.id.ll_message_body);
        holder.unreadCountView = (TextView) viewItem.findViewById(R.id.tv_message_unreadcount);
        holder.titleView = (TextView) viewItem.findViewById(R.id.tv_message_title);
        holder.dateView = (TextView) viewItem.findViewById(R.id.tv_message_date);
        holder.contentView = (TextView) viewItem.findViewById(R.id.tv_message_content);
        holder.dividerView = (ImageView) viewItem.findViewById(R.id.iv_line);
        // Layout is applied only here, not in bindView, since it does not depend on the row.
        layoutHolderViews(holder);
        viewItem.setTag(holder);
        return viewItem;
    }
}
