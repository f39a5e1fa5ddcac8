/*
 * Turns rows of a SIP message cursor into chat-bubble list items for a conversation screen.
 * newView inflates a send or receive layout, chosen by the row's direction, and caches its child
 * views in a MessageListItemViews tag. bindView wraps the current row in a SipMessage and first
 * hides every content block, because recycled views keep the previous row's state. It then shows
 * and fills the blocks for the row's MIME type, with the avatar, date header, status indicators
 * and click listeners. Avatar URLs, uids, the robot flag and the receiver type are set through
 * setters and read again on every bind; click handling is passed to listener classes that are
 * handed this adapter.
 */
package com.altara.phone.ui.messages;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.altara.phone.api.SipMessage;
import com.altara.phone.db.DBService;
import com.altara.phone.ui.messages.component.PowerImageView;
import com.altara.phone.ui.messages.component.SmileyParser;
import com.altara.phone.utils.ContactEntity;
import com.altara.phone.utils.ContactsUtils;
import com.altara.phone.utils.UnitTools;
import com.altara.phone.utils.messages.MessageUtils;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.SipContentBean;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Each cursor row is read as a SipMessage. getItemViewType puts outgoing and incoming rows in
 * separate view types, so a recycled view handed to bindView was inflated from the layout for the
 * same direction.
 */
public class MessageAdapter1 extends CursorAdapter {

    /**
     * Package-visible so that listener classes holding this adapter can reach it; it stays null
     * until setMakeCallListener is called.
     */
    CallSelectListener makeCallListener;
    /**
     * Read by showSenderImgView on each outgoing bind; while null, bindView shows the built-in
     * doctor drawable instead.
     */
    private String senderAvatarUrl;// 发送者图像地址
    /**
     * Read by showReceiverImgView on each incoming, non-robot bind; while null, bindView picks a
     * default drawable from mReceiverType.
     */
    private String receiverAvatarUrl;// 接收者图像地址
    /**
     * Passed with senderAvatarUrl to the application's getAvatarUrl to build the sender's image
     * address.
     */
    private String senderUid;//发送者UID
    /**
     * Passed with receiverAvatarUrl and mReceiverType to getAvatarUrl to build the receiver's
     * image address.
     */
    private String receiverUid;//接收者UID
    /**
     * Built once in the constructor. It uses the same default drawable for empty URI, loading and
     * failure, caches in memory and on disk, and decodes as RGB_565.
     */
    private DisplayImageOptions doctorOptions;
    private DisplayImageOptions patientOptions;
    private DisplayImageOptions imgOptions;
    private DisplayImageOptions videoOptions;
    /**
     * When true, incoming rows get the doctor drawable with no URL lookup, and the mark-as-read
     * update in bindView is skipped.
     */
    private boolean isRebot;//是否机器人消息

    //医生端1，患者端0
    private int mReceiverType;

    /**
     * Called on every bind, so a recycled view gets a new MessageAdapterLongClickListener that
     * replaces the one from its previous row.
     */
    private void setOnLongClickListener(View v) {
        v.setOnLongClickListener(new MessageAdapterLongClickListener(MessageAdapter1.this));
    }

    // View click listener for the text chat bubbles.
    View.OnClickListener mViewClickListener = new TextViewClickListener(MessageAdapter1.this);

    /**
     * The context given to the constructor; used for string resources, the content resolver in
     * dialogs, and the SmileyParser.
     */
    Context mContext;
    /**
     * Created per adapter instance; only getAvatar queries it.
     */
    private DBService dbService;

    /**
     * Applied by formatMessage as a span at the end of the built text.
     */
    TextAppearanceSpan mTextSmallSpan;
    /**
     * Static, so every adapter instance shares the handler that setEventHandler last installed.
     */
    static Handler mEventHandler = new Handler();
    /**
     * Starts as "0"; only getConsultType and setConsultType touch it here.
     */
    String consultType = "0";

    /**
     * Passed to Linkify for plain-text bubbles to decide which phone-pattern matches become tel:
     * links.
     */
    private Linkify.MatchFilter myPhoneNumberMatchFilter = new MessageAdapterDigitMatchFilter(MessageAdapter1.this);

    /**
     * Uses receiver type 1, which selects doctor defaults for incoming avatars.
     */
    public MessageAdapter1(Context context, Cursor c, String myPhoneNumber) {
        this(context, c, myPhoneNumber, 1);
    }

    /**
     * The receiver type decides incoming avatar defaults. A value of 1 gives the doctor drawable
     * in bindView's fallback, while showReceiverImgView uses patient options only for 0, so other
     * values get patient in one place and doctor in the other.
     */
    public MessageAdapter1(Context context, Cursor c, String myPhoneNumber, int receiverType) {
        super(context, c);
        mContext = context;
        mReceiverType = receiverType;
        // getAvatar is the only user of this DB helper.
        dbService = new DBService(mContext);
        // The four option sets are built once here so that each bind reuses them instead of
        // rebuilding a builder per row.
        doctorOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_doctor)
                .showImageOnLoading(R.drawable.icon_default_doctor)
                .showImageOnFail(R.drawable.icon_default_doctor)
                .cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
        patientOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_patient)
                .showImageOnLoading(R.drawable.icon_default_patient)
                .showImageOnFail(R.drawable.icon_default_patient)
                .cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();

        // Used when displaying image-message thumbnails and originals from local files.
        imgOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_img)
                .showImageOnLoading(R.drawable.icon_default_img)
                .showImageOnFail(R.drawable.icon_default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
        // Used only for video thumbnails loaded from a local thumbnail path.
        videoOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_video)
                .showImageOnLoading(R.drawable.icon_default_video)
                .showImageOnFail(R.drawable.icon_default_video)
                .cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
    }

    /**
     * A null cursor counts as incoming, so newView inflates the receive layout and getItemViewType
     * returns 2.
     */
    private static boolean isOutgoingMessage(Cursor cursor) {
        if (null != cursor) {
            return (new SipMessage(cursor)).isOutgoing();
        }
        return false;
    }


    /**
     * Replaces the static handler for all adapters, including ones created earlier.
     */
    public static void setEventHandler(Handler handler) {
        mEventHandler = handler;
    }

    /**
     * Has an empty body, so calling it releases nothing.
     */
    public void onDestory() {
    }

    /**
     * Normalizes the number with formatNumber, looks up the contact through dbService, and
     * converts the stored icon bytes to a Bitmap. A null number returns null before any lookup.
     */
    private Bitmap getAvatar(String number) {
        if (number == null) {
            return null;
        } else {
            // A string formatNumber cannot parse becomes "", so the lookup then runs with an empty
            // number.
            number = formatNumber(number);
            ContactEntity contactEntity = new ContactEntity();
            contactEntity = dbService.getContactEntityByTeland_log(contactEntity, number);
            return ContactsUtils.getBitmapFromByte(contactEntity.getContactIcon());
        }
    }

    /**
     * The steps run in a fixed order: read all fields, set the date header, reset every block to
     * GONE, set the avatar, set status indicators, then run one MIME-type branch. The branch may
     * override visibilities set earlier (for example, advice and prompt rows hide the date and
     * avatar again), and text sizes are rescaled last.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Relies on newView having stored a MessageListItemViews as the tag; any other view would
        // fail this cast.
        MessageListItemViews viewCache = (MessageListItemViews) view.getTag();
        SipMessage sipMessage = new SipMessage(cursor);
        String sender = sipMessage.getRemoteNumber();
        // Despite the name, this holds the message timestamp in milliseconds; it feeds both the
        // Date and the three-minute gap check.
        long msgSize = sipMessage.getDate();
        int bjxhstate = sipMessage.getBjxhState();
        String msgBody = sipMessage.getBody();
        String msgContent = sipMessage.getBodyContent();
        String errorCode = sipMessage.getErrorContent();
        String msgMimetype = sipMessage.getMimeType();
        // Parsed from the raw body. The audio branch reads its duration and the advice branch
        // reads its rType, so a null result would fail in those branches.
        SipContentBean contentBean = MessageUtils.getIMContent(msgBody);
        String msgOriginal = sipMessage.getOPath();
        String msgThumb = sipMessage.getTPath();
        int type = sipMessage.getType();
        final int id = sipMessage.getId();
        byte[] icon = sipMessage.getIcon();

        Date newDate = new Date();
        Date msgDate = new Date(msgSize);
        // dataStr is shown in the date header and reused as the prompt row's date.
        String dataStr = DateUtils.formatRelative(newDate, msgDate, false);
        viewCache.dateView.setVisibility(View.VISIBLE);
        // Compares with the previous row's "date" column and then steps forward again, so the
        // cursor is back on this row for any later reads. Example: 10:00:00 then 10:02:30 gives
        // 150000 ms, under 180000, so the header is hidden; 10:03:01 gives 181000 ms and it stays
        // visible.
        if (!cursor.isFirst()) {
            cursor.moveToPrevious();
            long prevSize = cursor.getLong(cursor.getColumnIndex("date"));
            cursor.moveToNext();
            if ((msgSize - prevSize) < 180 * 1000) {
                viewCache.dateView.setVisibility(View.GONE);
            }
        }
        viewCache.dateView.setText(dataStr);
        // Stored on the holder so that listeners given viewCache can read this row's direction and
        // status.
        viewCache.outGoingMsg = sipMessage.isOutgoing();
        viewCache.type = sipMessage.getType();
        // From here every optional block is hidden. A recycled view may still show the previous
        // row's voice, image, file or card block, and each branch below reveals only what its type
        // needs.
        viewCache.recommendLayout.setVisibility(View.GONE);
        viewCache.promptLayout.setVisibility(View.GONE);
        viewCache.adviceLayout.setVisibility(View.GONE);

        viewCache.contentLayout.setVisibility(View.GONE);
        viewCache.phoneItem.setVisibility(View.GONE);
        viewCache.videoPhoneItem.setVisibility(View.GONE);
        viewCache.contentView.setVisibility(View.GONE);
        viewCache.contentView.setTextColor(Color.BLACK);

        viewCache.voiceLayout.setVisibility(View.GONE);
        // Only this view and downloadErrorView are null-checked, so the other child ids must exist
        // in both layouts or these calls throw.
        if (viewCache.voiceIsPlayView != null) {
            viewCache.voiceIsPlayView.setVisibility(View.GONE);
        }

        viewCache.deliveredIndicator.setVisibility(View.GONE);
        viewCache.prograssBar.setVisibility(View.GONE);
        viewCache.fileItem.setVisibility(View.GONE);
        viewCache.imageLayout.setVisibility(View.GONE);
        viewCache.imagePlayView.setVisibility(View.GONE);
        viewCache.imageView.setVisibility(View.GONE);

        viewCache.imageLayout.setVisibility(View.GONE);
        viewCache.arImageView.setVisibility(View.GONE);
        if (viewCache.downloadErrorView != null) {
            viewCache.downloadErrorView.setVisibility(View.GONE);
        }

        // The overlay is hidden and the avatar shown on every bind; the card branch shows the
        // avatar again and the advice and prompt branches hide it.
        viewCache.quickContactOverView.setVisibility(View.GONE);
        viewCache.quickContactView.setVisibility(View.VISIBLE);
        // A fresh square of 110 scaled units is set each time, so a size left by an earlier row
        // does not carry over.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ScreenUtils.scaleSize(110), ScreenUtils.scaleSize(110));
        viewCache.quickContactView.setLayoutParams(params);
        if (sipMessage.isOutgoing()) {
            //显示用户自己头像
            if (senderAvatarUrl != null) {
                // Goes through showSenderImgView, which can still fall back to the default if the
                // built URL is empty or the text "null".
                showSenderImgView(viewCache.quickContactView);
            } else {
                viewCache.quickContactView
                        .setImageResource(R.drawable.icon_default_doctor);
            }
        } else {
            //显示接收方头像
            if (isRebot) {
                // Robot messages use the fixed doctor drawable and skip both the URL lookup and
                // the read update below.
                viewCache.quickContactView.setImageResource(R.drawable.icon_default_doctor);
            } else {
                if (receiverAvatarUrl != null) {
                    showReceiverImgView(viewCache.quickContactView);
                } else {
                    int drawableId;
                    if (mReceiverType == 1) {
                        drawableId = R.drawable.icon_default_doctor;
                    } else {
                        drawableId = R.drawable.icon_default_patient;
                    }
                    viewCache.quickContactView.setImageResource(drawableId);
                }

                // Marks all messages whose sender column equals this sender as read, not just this
                // row. It runs only when an unread incoming row is bound, so messages that never
                // come on screen stay unread until one does.
                if (!sipMessage.getRead() && !TextUtils.isEmpty(sender)) {
                    ContentValues values = new ContentValues();
                    values.put("read", true);
                    context.getContentResolver().update(
                            SipMessage.MESSAGE_URI, values, "sender=?",
                            new String[]{sender});
                }
            }
        }


        // Media rows (anything outside the five text-like types) get a progress spinner driven by
        // voice status. The direction block below overwrites the spinner visibility set for queued
        // messages.
        if (!"text/plain".equals(msgMimetype) && !"text/arimage".equals(msgMimetype) &&
                !"text/card".equals(msgMimetype) && !"text/advice".equals(msgMimetype) && !"text/prompt".equals(msgMimetype)) {
            if (type == SipMessage.MESSAGE_TYPE_QUEUED) {
                viewCache.prograssBar.setVisibility(View.VISIBLE);
                viewCache.deliveredIndicator.setVisibility(View.GONE);
            } else if (type == SipMessage.MESSAGE_TYPE_FAILED) {
                viewCache.deliveredIndicator.setVisibility(View.VISIBLE);
                viewCache.deliveredIndicator.setImageResource(R.drawable.ic_im_not_delivered);
            } else {
                viewCache.deliveredIndicator.setVisibility(View.GONE);
            }
            // Example: an outgoing message with voice status 6 or 7 hides the spinner even if it
            // is queued; any other status shows it. For incoming messages, status 3 or 4 hides it
            // and any other status shows it.
            if (sipMessage.isOutgoing()) {
                viewCache.prograssBar.setVisibility(View.VISIBLE);
                // 其它机器消息为发送成功时隐藏指示圈
                if (sipMessage.getVoiceStatus() == 6 || sipMessage.getVoiceStatus() == 7) {
                    viewCache.prograssBar.setVisibility(View.GONE);
                }
            } else {
                if (sipMessage.getVoiceStatus() == 3 || sipMessage.getVoiceStatus() == 4) {
                    viewCache.prograssBar.setVisibility(View.GONE);
                } else {
                    viewCache.prograssBar.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // For text-like types the spinner appears only while queued, otherwise it stays hidden
            // from the reset, and a failed send shows the not-delivered icon.
            if (type == SipMessage.MESSAGE_TYPE_QUEUED) {
                viewCache.prograssBar.setVisibility(View.VISIBLE);
            } else if (type == SipMessage.MESSAGE_TYPE_FAILED) {
                viewCache.deliveredIndicator.setVisibility(View.VISIBLE);
                viewCache.deliveredIndicator.setImageResource(R.drawable.ic_im_not_delivered);
            } else {
                viewCache.deliveredIndicator.setVisibility(View.GONE);
            }
        }
        // Status 4 attaches the re-download listener in the media branches, and status 2 clears
        // the click listener. Any other status attaches the open or play listener.
        boolean isErrorVoiceView = sipMessage.getVoiceStatus() == 4;
        boolean isConnectingVoiceView = sipMessage.getVoiceStatus() == 2;

        View.OnClickListener l = null;
        // Built for every row but attached only when the voice status is 4.
        RedownloadClickListener redownListener = new RedownloadClickListener(MessageAdapter1.this, sipMessage.getId());
        // equals is called on msgMimetype, so a row with a null MIME type throws here.
        if (msgMimetype.equals("audio/3gp")) {
            // mimetype, id and outGoingMsg on the holder are read by the play listener, which
            // receives viewCache.
            viewCache.mimetype = "audio/3gp";
            viewCache.id = id;
            viewCache.outGoingMsg = sipMessage.isOutgoing();
            viewCache.voiceLayout.setVisibility(View.VISIBLE);
            setOnLongClickListener(viewCache.voiceLayout);
            viewCache.contentView.setText(msgContent);
            if (sipMessage.isOutgoing()) {
                viewCache.voiceView.setImageResource(R.drawable.compose_audio_playing_send4);
            } else {
                if (!isErrorVoiceView && !isConnectingVoiceView) {
                    viewCache.voiceView.setImageResource(R.drawable.compose_audio_playing_receive4);
                }
                // The voiceIsPlayView marker is hidden only when getVoiceIsPlay() returns 1;
                // outgoing rows leave it hidden from the reset.
                if (sipMessage.getVoiceIsPlay() == 1) {
                    viewCache.voiceIsPlayView.setVisibility(View.GONE);
                } else {
                    viewCache.voiceIsPlayView.setVisibility(View.VISIBLE);
                }
            }

            // The duration comes from the parsed body. A null or non-numeric times value makes
            // Integer.valueOf throw.
            int audioTime = Integer.valueOf(contentBean.getTimes());
            viewCache.recordTimeView.setText(audioTime
                    + "\"");
            LinearLayout.LayoutParams voiceLayoutParams = (LinearLayout.LayoutParams) viewCache.voiceLayout.getLayoutParams();
            // The bubble widens with duration: 20 seconds gives 1.5 × 20 + 100 = 130 dip,
            // converted to pixels by dip2px; 0 seconds gives the 100 dip minimum.
            voiceLayoutParams.width = UnitTools.dip2px(context, 1.5f * audioTime + 100);
            viewCache.voiceLayout.setLayoutParams(voiceLayoutParams);

            String localFile;
            if (sipMessage.isOutgoing()) {
                localFile = msgOriginal;
            }else {
                localFile = msgOriginal;
            }

            // While connecting (status 2) the layout has no click listener, so a tap does nothing
            // until a later bind.
            if (isErrorVoiceView) {
                viewCache.voiceLayout.setOnClickListener(redownListener);
            } else if (isConnectingVoiceView) {
                viewCache.voiceLayout.setOnClickListener(null);
            } else {
                l = new MessageAdapterPlayClickListener(MessageAdapter1.this, viewCache,
                        localFile);
                viewCache.voiceLayout.setOnClickListener(l);
            }
        } else if (msgMimetype.equals("image/*")) {
            // Image rows reuse the shared image layout with the play overlay hidden; video rows
            // use the same layout with it shown.
            viewCache.mimetype = "image/*";
            viewCache.imageLayout.setVisibility(View.VISIBLE);
            viewCache.imagePlayView.setVisibility(View.GONE);
            viewCache.imageView.setVisibility(View.VISIBLE);
            setOnLongClickListener(viewCache.imageLayout);
            if (isErrorVoiceView) {
                viewCache.imageLayout.setOnClickListener(redownListener);
            } else if (isConnectingVoiceView) {
                viewCache.imageLayout.setOnClickListener(null);
            } else {
                l = new MessageAdapterImageClickListener(MessageAdapter1.this, sipMessage, msgOriginal);
                viewCache.imageLayout.setOnClickListener(l);
            }

            // Image source in order of preference: the thumbnail path, the embedded icon bytes,
            // the original path, then decodeFile. The last two branches are reached only when no
            // thumbnail, icon or original path is present.
            if (msgThumb != null && !"".equals(msgThumb)) {
                ImageLoader.getInstance().displayImage("file://" + msgThumb, viewCache.imageView, imgOptions);
            } else if (icon != null && icon.length != 0) {
                Bitmap bitmap = MessageUtils.decodeByteArray(icon);
                viewCache.imageView.setImageBitmap(bitmap);
            } else if (msgOriginal != null && !"".equals(msgOriginal)) {
                ImageLoader.getInstance().displayImage("file://" + msgOriginal, viewCache.imageView, imgOptions);
            } else if (sipMessage.isOutgoing()) {
                // The decoded bitmap gets rounded corners of radius 20 before display.
                Bitmap bitmaps = MessageUtils.decodeFile(msgOriginal);
                viewCache.imageView.setImageBitmap(MessageUtils.getRoundedCornerBitmap(bitmaps, 20));
            } else {
                // Incoming rows in status 4 or 2 show the receive-failed image instead of decoding
                // a file.
                if (isErrorVoiceView || isConnectingVoiceView) {
                    viewCache.imageView.setImageResource(R.drawable.compose_image_receive_failed);
                } else {
                    Bitmap bitmaps = MessageUtils.decodeFile(msgOriginal);
                    viewCache.imageView.setImageBitmap(MessageUtils.getRoundedCornerBitmap(bitmaps, 20));
                }
            }

        } else if (msgMimetype.equals("text/arimage")) {
            // The animated view gets the original path as its GIF name; no click listener is
            // attached in this branch.
            viewCache.mimetype = "text/arimage";
            viewCache.arImageView.setVisibility(View.VISIBLE);

            viewCache.arImageView.setGifName(msgOriginal);
        } else if (msgMimetype.equals("video/*")) {
            // Unlike the image branch, there is no step that loads the original path; without a
            // thumbnail or icon bytes, a MINI_KIND thumbnail is generated from the video file.
            viewCache.mimetype = "video/*";
            viewCache.contentLayout.setVisibility(View.GONE);
            viewCache.contentView.setVisibility(View.GONE);
            viewCache.voiceLayout.setVisibility(View.GONE);
            viewCache.fileItem.setVisibility(View.GONE);
            viewCache.imageLayout.setVisibility(View.VISIBLE);
            viewCache.imagePlayView.setVisibility(View.VISIBLE);
            viewCache.imageView.setVisibility(View.VISIBLE);
            setOnLongClickListener(viewCache.imageLayout);
            if (isErrorVoiceView) {
                viewCache.imageLayout.setOnClickListener(redownListener);
            } else if (isConnectingVoiceView) {
                viewCache.imageLayout.setOnClickListener(null);
            } else {
                l = new VideoClickListener(MessageAdapter1.this, msgOriginal, viewCache);
                viewCache.imageLayout.setOnClickListener(l);
            }

            if (msgThumb != null && !"".equals(msgThumb)) {
                ImageLoader.getInstance().displayImage("file://" + msgThumb, viewCache.imageView, videoOptions);
            } else if (icon != null && icon.length != 0) {
                Bitmap bitmap = MessageUtils.decodeByteArray(icon);
                viewCache.imageView.setImageBitmap(bitmap);
            } else if (sipMessage.isOutgoing()) {
                // Runs on the binding thread, so the thumbnail is extracted during the bind.
                Bitmap bitmaps = MessagePhotoUtils.getVideoThumbnail(context, msgOriginal, MediaStore.Video.Thumbnails.MINI_KIND);
                viewCache.imageView.setImageBitmap(MessageUtils.getRoundedCornerBitmap(bitmaps, 20));
            } else {
                if (isErrorVoiceView || isConnectingVoiceView) {
                    viewCache.imageView.setImageResource(R.drawable.compose_image_receive_failed);
                } else {
                    Bitmap bitmaps = MessagePhotoUtils.getVideoThumbnail(context, msgOriginal, MediaStore.Video.Thumbnails.MINI_KIND);
                    viewCache.imageView.setImageBitmap(MessageUtils.getRoundedCornerBitmap(bitmaps, 20));
                }
            }

        } else if (msgMimetype.equals("audio/amr")) {
            // AMR audio is shown as a fixed icon in the image layout, not in the voice bubble, and
            // a tap goes to FileChooserClickListener.
            viewCache.mimetype = "audio/amr";
            viewCache.contentLayout.setVisibility(View.GONE);
            viewCache.contentView.setVisibility(View.GONE);
            viewCache.voiceLayout.setVisibility(View.GONE);
            viewCache.imageLayout.setVisibility(View.VISIBLE);
            viewCache.imagePlayView.setVisibility(View.GONE);
            viewCache.imageView.setVisibility(View.VISIBLE);
            viewCache.fileItem.setVisibility(View.GONE);
            setOnLongClickListener(viewCache.imageLayout);
            if (isErrorVoiceView) {
                viewCache.imageLayout.setOnClickListener(redownListener);
            } else if (isConnectingVoiceView) {
                viewCache.imageLayout.setOnClickListener(null);
            } else {
                l = new FileChooserClickListener(MessageAdapter1.this, sipMessage, msgOriginal, viewCache);
                viewCache.imageLayout.setOnClickListener(l);
            }

            // Only the icon changes with status: the failed icon for status 4 or 2, the normal
            // audio icon otherwise.
            if (isErrorVoiceView || isConnectingVoiceView) {
                viewCache.imageView.setImageResource(R.drawable.compose_audio_receive_failed);
            } else {
                viewCache.imageView.setImageResource(R.drawable.normal_audio_icon);
            }
        } else if ("application/pdf".equals(msgMimetype)
                || "application/msword".equals(msgMimetype)
                || "application/*".equals(msgMimetype)) {
            // The real document MIME type is kept on the holder, unlike the default branch, which
            // always stores "text/plain".
            viewCache.mimetype = msgMimetype;
            viewCache.contentLayout.setVisibility(View.GONE);
            viewCache.contentView.setVisibility(View.GONE);
            viewCache.voiceLayout.setVisibility(View.GONE);
            viewCache.imageLayout.setVisibility(View.GONE);
            viewCache.imagePlayView.setVisibility(View.GONE);
            viewCache.imageView.setVisibility(View.GONE);
            viewCache.fileItem.setVisibility(View.VISIBLE);
            setOnLongClickListener(viewCache.fileNameView);
            if (isErrorVoiceView) {
                viewCache.fileNameView.setOnClickListener(redownListener);
            } else if (isConnectingVoiceView) {
                viewCache.fileNameView.setOnClickListener(null);
            } else {
                l = new FileViewClickListener(MessageAdapter1.this, msgMimetype, sipMessage, msgOriginal);
                viewCache.fileNameView.setOnClickListener(l);
            }
            // Listeners are set on fileNameView rather than fileItem, so only the name text reacts
            // to taps and long presses.
            String name;
            if (sipMessage.isOutgoing()) {
                // Outgoing rows show the last path segment: "/a/b/report.pdf" gives "report.pdf".
                // With no separator, lastIndexOf returns -1 and the whole string is shown.
                // Incoming rows show the stored value unchanged.
                name = msgOriginal.substring(msgOriginal.lastIndexOf(File.separator) + 1);
                viewCache.fileNameView.setText(name);
            } else {
                name = msgOriginal;
                viewCache.fileNameView.setText(name);
            }

            if (!isErrorVoiceView && !isConnectingVoiceView) {
                if (viewCache.downloadErrorView != null) {
                    viewCache.downloadErrorView.setVisibility(View.GONE);
                }
                if ("application/pdf".equals(msgMimetype)) {
                    viewCache.fileView.setImageResource(R.drawable.normal_pdf_icon);
                } else if ("application/msword".equals(msgMimetype)) {
                    viewCache.fileView.setImageResource(R.drawable.normal_word_icon);
                } else {
                    viewCache.fileView.setImageResource(R.drawable.normal_others_icon);
                }
            } else {
                if ("application/pdf".equals(msgMimetype)) {
                    viewCache.fileView.setImageResource(R.drawable.compose_pdf_receive_failed);
                } else if ("application/msword".equals(msgMimetype)) {
                    viewCache.fileView.setImageResource(R.drawable.compose_word_receive_failed);
                } else {
                    viewCache.fileView.setImageResource(R.drawable.compose_others_receive_failed);
                }
                if (viewCache.downloadErrorView != null) {
                    viewCache.downloadErrorView.setVisibility(View.VISIBLE);
                    viewCache.downloadErrorView.setText(R.string.file_download_error_msg);
                }
            }
        } else if ("application/phone".equals(msgMimetype)) {
            // Phone-call log rows show the text bubble plus the phone icon and hide spinner,
            // indicator and marker; the video-call branch below does the same with the video icon.
            viewCache.mimetype = msgMimetype;
            viewCache.contentLayout.setVisibility(View.VISIBLE);
            viewCache.contentView.setVisibility(View.VISIBLE);
            // The content goes through escapeBjxhState before formatting; the red-text check below
            // compares the unescaped content.
            String phoneBody = MessageUtils.escapeBjxhState(msgContent);
            viewCache.contentView.setText(formatMessage(sender, phoneBody, msgMimetype));
            viewCache.id = id;
            viewCache.phoneItem.setVisibility(View.VISIBLE);
            viewCache.videoPhoneItem.setVisibility(View.GONE);
            viewCache.prograssBar.setVisibility(View.GONE);
            viewCache.deliveredIndicator.setVisibility(View.GONE);
            viewCache.voiceIsPlayView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(msgContent)
                    && msgContent.equals(mContext.getString(R.string.im_phone_other_cancel))) {
                // Red text and the red background appear only when the content exactly equals the
                // im_phone_other_cancel string; the else branch resets both, since recycled views
                // keep these settings.
                viewCache.contentView.setTextColor(Color.RED);
                viewCache.phoneItem.setBackgroundResource(R.drawable.message_log_phone_red);
            } else {
                viewCache.contentView.setTextColor(Color.BLACK);
                viewCache.phoneItem.setBackgroundResource(R.drawable.message_log_phone);
            }
            // The false flag marks a voice call; the video-call branch passes true to the same
            // listener class.
            l = new CallSelectClickListener(MessageAdapter1.this, viewCache, false);
            viewCache.contentLayout.setOnClickListener(l);
            viewCache.contentView.setOnClickListener(l);
            setOnLongClickListener(viewCache.contentView);
            setOnLongClickListener(viewCache.contentLayout);

        } else if ("application/videophone".equals(msgMimetype)) {
            // Mirrors the phone branch but shows videoPhoneItem and hides phoneItem.
            viewCache.mimetype = msgMimetype;
            viewCache.contentLayout.setVisibility(View.VISIBLE);
            viewCache.contentView.setVisibility(View.VISIBLE);
            // Escaped the same way as voice-call content before formatMessage.
            String videoPhoneBody = MessageUtils.escapeBjxhState(msgContent);
            viewCache.contentView.setText(formatMessage(sender, videoPhoneBody, msgMimetype));
            viewCache.id = id;
            viewCache.videoPhoneItem.setVisibility(View.VISIBLE);
            viewCache.phoneItem.setVisibility(View.GONE);
            viewCache.prograssBar.setVisibility(View.GONE);
            viewCache.deliveredIndicator.setVisibility(View.GONE);
            viewCache.voiceIsPlayView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(msgContent)
                    && msgContent.equals(mContext.getString(R.string.im_phone_other_cancel))) {
                viewCache.contentView.setTextColor(Color.RED);
                viewCache.videoPhoneItem.setBackgroundResource(R.drawable.message_log_videophone_red);
            } else {
                viewCache.contentView.setTextColor(Color.BLACK);
                viewCache.videoPhoneItem.setBackgroundResource(R.drawable.message_log_videophone);
            }
            // The true flag tells the shared listener this row is a video call.
            l = new CallSelectClickListener(MessageAdapter1.this, viewCache, true);
            viewCache.contentLayout.setOnClickListener(l);
            viewCache.contentView.setOnClickListener(l);
            setOnLongClickListener(viewCache.contentView);
            setOnLongClickListener(viewCache.contentLayout);

        } else if ("text/advice".equals(msgMimetype)) {

            // Read before parsing msgContent, because the title depends on the body-level rType,
            // not on the advice JSON.
            String rType = contentBean.getrType();
            viewCache.mimetype = msgMimetype;
            // Advice rows hide the date header and avatar, overriding the visibilities set earlier
            // in this bind.
            viewCache.dateView.setVisibility(View.GONE);
            viewCache.quickContactView.setVisibility(View.GONE);
            viewCache.quickContactOverView.setVisibility(View.GONE);
            viewCache.contentLayout.setVisibility(View.GONE);
            viewCache.contentView.setVisibility(View.GONE);
            viewCache.voiceLayout.setVisibility(View.GONE);
            viewCache.imageLayout.setVisibility(View.GONE);
            viewCache.imageView.setVisibility(View.GONE);
            viewCache.fileItem.setVisibility(View.GONE);

            //补全发送的赠药内容
            viewCache.adviceLayout.setVisibility(View.VISIBLE);
            // Both start empty so that a JSON parse failure leads to the fallback below, not to
            // stale values.
            String advice = "";
            String date = "";  //操作日期
            try {
                // Any parse error is swallowed, and optString returns "" for missing keys.
                JSONObject adviceJson = new JSONObject(msgContent);
                advice = adviceJson.optString("content");
                date = adviceJson.optString("date");
            } catch (Exception e) {
            }

            // Uses the JSON content and date only when both are non-empty. Otherwise the raw
            // msgContent is shown and the date is rebuilt from the message timestamp, so a
            // plain-text body still shows a date.
            if (!TextUtils.isEmpty(advice) && !TextUtils.isEmpty(date)) {
                viewCache.adviceContent.setText(advice);
                viewCache.adviceDate.setText(DateUtils.formatDateTimeOfTimestamp(date));
            } else {
                viewCache.adviceContent.setText(msgContent);
                date = DateUtils.formatTimestamp(msgDate);
                viewCache.adviceDate.setText(DateUtils.formatDateTimeOfTimestamp(date));
            }
            //补全标题
            String title = "";
            // rType "0" or "1" picks the sz title, "2" zz, "3" hz, "4" or "5" the shared title.
            // Any other non-empty value leaves the title empty, and an empty rType falls back to
            // the sz title.
            if (!TextUtils.isEmpty(rType)) {
                if (rType.equals("1") || rType.equals("0")) {
                    title = mContext.getResources().getString(R.string.complete_cunsult_send_sz_content);
                } else if (rType.equals("2")) {
                    title = mContext.getResources().getString(R.string.complete_cunsult_send_zz_content);
                } else if (rType.equals("3")) {
                    title = mContext.getResources().getString(R.string.complete_cunsult_send_hz_content);
                } else if (rType.equals("4") || rType.equals("5")) {
                    title = mContext.getResources().getString(R.string.complete_cunsult_send_all_content);
                }
            } else {
                title = mContext.getResources().getString(R.string.complete_cunsult_send_sz_content);
            }

            viewCache.adviceTitle.setText(title);
            // Each advice text view is rescaled to 34 on every bind; the card branch uses 35 and
            // 32.
            ScreenUtils.scaleTextSize(viewCache.adviceTitle, 34);
            ScreenUtils.scaleTextSize(viewCache.adviceContent, 34);
            ScreenUtils.scaleTextSize(viewCache.adviceTip, 34);
            ScreenUtils.scaleTextSize(viewCache.adviceDate, 34);

        } else if ("text/card".equals(msgMimetype)) {
            // Card rows show the avatar again and the recommend layout; the date header keeps its
            // three-minute visibility.
            viewCache.mimetype = msgMimetype;
            viewCache.quickContactView.setVisibility(View.VISIBLE);
            viewCache.contentLayout.setVisibility(View.GONE);
            viewCache.contentView.setVisibility(View.GONE);
            viewCache.voiceLayout.setVisibility(View.GONE);
            viewCache.imageLayout.setVisibility(View.GONE);
            viewCache.imageView.setVisibility(View.GONE);
            viewCache.fileItem.setVisibility(View.GONE);

            // Fields default to "" so that a malformed body still fills the card with blanks
            // instead of failing.
            viewCache.recommendLayout.setVisibility(View.VISIBLE);
            String doctoruid = "";
            String doctortype = "";
            String name = "";
            String zcstr = "";
            String troom = "";
            String hospital = "";
            String goodAt = "";
            String avator = "";
            try {
                JSONObject jsonObj = new JSONObject(msgContent);
                doctoruid = jsonObj.optString("uid");
                doctortype = jsonObj.optString("type");
                name = jsonObj.optString("name");
                zcstr = jsonObj.optString("title");
                troom = jsonObj.optString("troom");
                hospital = jsonObj.optString("hospital");
                goodAt = jsonObj.optString("goodAt");
                avator = jsonObj.optString("avator");
            } catch (Exception e) {
            }

            // bjxhstate 1 selects the card_title_zz label; every other value selects card_title.
            if (bjxhstate == 1) {
                viewCache.recommendLabel.setText(mContext.getString(R.string.card_title_zz));
            } else {
                viewCache.recommendLabel.setText(mContext.getString(R.string.card_title));
            }

            // Joins name and title with a space, so two empty fields give a single space.
            String drName = name + " " + zcstr;
            viewCache.recommendTitle.setText(drName);
            viewCache.recommendRoom.setText(troom);
            viewCache.recommendHospital.setText(hospital);
            // An empty speciality becomes the no-data string, and that replacement is also what
            // the click listener below receives.
            if (TextUtils.isEmpty(goodAt)) {
                goodAt = mContext.getString(R.string.doctor_exports_no_data);
            }
            viewCache.recommendGoodat.setText(mContext.getString(R.string.doctor_exports_prefix_short) + goodAt);

            // An empty type defaults to "1". Integer.parseInt throws on any other non-numeric
            // value, and the options below are doctor for "1" and patient otherwise.
            if (TextUtils.isEmpty(doctortype)) {
                doctortype = "1";
            }
            String avatarUrl = MobileMedicalApplication.getInstance().getAvatarUrl(avator, doctoruid, Integer.parseInt(doctortype));
            ImageLoader.getInstance().displayImage(avatarUrl, viewCache.recommendHead, doctortype.equals("1") ? doctorOptions : patientOptions);

            ScreenUtils.scaleTextSize(viewCache.recommendLabel, 35);
            ScreenUtils.scaleTextSize(viewCache.recommendTitle, 32);
            ScreenUtils.scaleTextSize(viewCache.recommendRoom, 32);
            ScreenUtils.scaleTextSize(viewCache.recommendHospital, 32);
            ScreenUtils.scaleTextSize(viewCache.recommendGoodat, 32);

            // The listener gets the parsed fields, with the defaults and the goodAt replacement
            // already applied.
            viewCache.recommendLayout.setOnClickListener(new DoctorCardClickListener(MessageAdapter1.this, doctortype, doctoruid, name, zcstr, troom, hospital, goodAt, avator));
        }else if ("text/prompt".equals(msgMimetype)) {
            viewCache.mimetype = msgMimetype;
            viewCache.dateView.setVisibility(View.GONE);
            viewCache.quickContactView.setVisibility(View.GONE);
            viewCache.quickContactOverView.setVisibility(View.GONE);
            viewCache.contentLayout.setVisibility(View.GONE);
            viewCache.contentView.setVisibility(View.GONE);
            viewCache.voiceLayout.setVisibility(View.GONE);
            viewCache.imageLayout.setVisibility(View.GONE);
            viewCache.imageView.setVisibility(View.GONE);
            viewCache.fileItem.setVisibility(View.GONE);

            // Only the prompt block is revealed; its text sizes are rescaled to 30 below.
            viewCache.promptLayout.setVisibility(View.VISIBLE);

            viewCache.promptContent.setText(msgContent);
            viewCache.promptDate.setText(dataStr);
            ScreenUtils.scaleTextSize(viewCache.promptContent, 30);
            ScreenUtils.scaleTextSize(viewCache.promptDate, 30);

        } else {
            // Any MIME type not matched above, including text/html, lands here and is stored on
            // the holder as "text/plain". formatMessage still gets the original type, so HTML is
            // rendered.
            viewCache.mimetype = "text/plain";
            viewCache.contentLayout.setVisibility(View.VISIBLE);
            viewCache.contentView.setVisibility(View.VISIBLE);
            viewCache.contentView.setText(formatMessage(sender, msgContent, msgMimetype));
            // Adds tel: links for phone-pattern matches, filtered by myPhoneNumberMatchFilter and
            // normalized by Linkify's phone transform filter. onTextViewClick later reads these
            // links through getUrls.
            Linkify.addLinks(viewCache.contentView, Patterns.PHONE, "tel:",
                    myPhoneNumberMatchFilter, Linkify.sPhoneNumberTransformFilter);
            // The shared listener routes taps to onTextViewClick.
            viewCache.contentView.setOnClickListener(mViewClickListener);
            setOnLongClickListener(viewCache.contentView);
            setOnLongClickListener(viewCache.contentLayout);
        }
        // Runs for every row type, so content and date text sizes are reset even when those views
        // are hidden.
        ScreenUtils.scaleTextSize(viewCache.contentView, 34);
        ScreenUtils.scaleTextSize(viewCache.dateView, 30);
    }


    /**
     * Pulls an identifier from a SIP-style address. The pattern must match the whole string: an
     * optional quoted display name (group 1), then an optional "<", "sip:" or "sips:", the user
     * part up to "@" (group 2), and the host. Group 2 wins when non-empty, otherwise group 1 is
     * used, and a non-matching input returns "".
     */
    private String formatNumber(String number) {
        String formatNumber = "";
        // Example: a display name in quotes followed by <sip:1001@host> gives "1001"; with an
        // empty user part, as in <sip:@host>, the display name is returned instead.
        Pattern mPattern = Pattern
                .compile("^(?:\")?([^<\"]*)(?:\")?[ ]*(?:<)?sip(?:s)?:([^@]*)@[^>]*(?:>)?");
        Matcher matcher = mPattern.matcher(number);
        if (matcher.matches()) {
            if (!TextUtils.isEmpty(matcher.group(2))) {
                formatNumber = matcher.group(2);
            } else if (!TextUtils.isEmpty(matcher.group(1))) {
                formatNumber = matcher.group(1);
            }
        }

        if (!"".isEmpty()) {
            formatNumber = formatNumber.replace("", "");
        }

        return formatNumber;
    }

    /**
     * An empty or null body gives an empty builder. A text/html body is parsed with Html.fromHtml,
     * and any other type goes through SmileyParser to add emoticon spans.
     */
    private CharSequence formatMessage(String sender, String body,
                                       String msgMimetype) {
        SpannableStringBuilder buf = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(body)) {
            // message
            if (body != null && "text/html".equals(msgMimetype)) {
                buf.append(Html.fromHtml(body));
            } else {
                SmileyParser parser = SmileyParser.getInstance(mContext);
                buf.append(parser.addSmileySpans(body));
            }
        }

        // offset is taken after appending, so the span starts and ends at the current end of the
        // text.
        int offset = buf.length();
        buf.setSpan(mTextSmallSpan, offset, buf.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return buf;
    }

    /**
     * CursorAdapter calls this only when no recycled view of the same type is available; bindView
     * then fills the view.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        boolean isSend = isOutgoingMessage(cursor);
        // The layout direction matches getItemViewType, which keeps send and receive views in
        // separate recycle pools.
        int resId = isSend ? R.layout.message_list_item_send : R.layout.message_list_item_receive;
        View view = inflater.inflate(resId, parent, false);

        // Looking up every child once here lets bindView reach them through the tag without
        // findViewById calls on each bind.
        MessageListItemViews views = new MessageListItemViews();
        views.containterBlock = (LinearLayout) view.findViewById(R.id.message_block);
        views.contentView = (TextView) view.findViewById(R.id.text_view);
        views.contentLayout = (LinearLayout) view.findViewById(R.id.text_layout);
        views.phoneItem = (ImageView) view.findViewById(R.id.phone_item);
        views.videoPhoneItem = (ImageView) view
                .findViewById(R.id.video_phone_item);
        views.dateView = (TextView) view.findViewById(R.id.date_view);
        views.quickContactView = (ImageView) view
                .findViewById(R.id.quick_contact_photo);
        views.quickContactOverView = (ImageView) view
                .findViewById(R.id.quick_contact_photo_overview);
        views.deliveredIndicator = (ImageView) view
                .findViewById(R.id.delivered_indicator);

        views.imageLayout = (RelativeLayout) view
                .findViewById(R.id.rl_image_item);
        views.imagePlayView = (ImageView) view.findViewById(R.id.image_play);
        views.imageView = (ImageView) view.findViewById(R.id.image_item);
        // Lets the image view resize its bounds to the loaded bitmap's aspect ratio.
        views.imageView.setAdjustViewBounds(true);
        views.arImageView = (PowerImageView) view.findViewById(R.id.ar_image_item);
        views.voiceLayout = (LinearLayout) view.findViewById(R.id.voice_layout);
        views.voiceView = (ImageView) view.findViewById(R.id.voice_item);
        views.voiceIsPlayView = (ImageView) view
                .findViewById(R.id.voice_is_play);
        views.recordTimeView = (TextView) view.findViewById(R.id.record_time);
        views.prograssBar = (LoadPrograssBar) view
                .findViewById(R.id.prograssbar);
        views.fileItem = (LinearLayout) view.findViewById(R.id.file_item);
        views.fileNameView = (TextView) view.findViewById(R.id.file_name);
        views.fileView = (ImageView) view.findViewById(R.id.file_view);
        views.downloadErrorView = (TextView) view.findViewById(R.id.download_error_text);
        // setFlags replaces the paint's whole flag set with only the underline flag.
        views.fileNameView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线样式

        views.adviceLayout = (LinearLayout) view.findViewById(R.id.advice_layout_view);
        views.adviceTitle = (TextView) view.findViewById(R.id.advice_title_view);
        views.adviceContent = (TextView) view.findViewById(R.id.advice_content_view);
        views.adviceTip = (TextView) view.findViewById(R.id.advice_tip_view);
        views.adviceDate = (TextView) view.findViewById(R.id.advice_date_view);

        views.recommendLayout = (LinearLayout) view.findViewById(R.id.recommend_item);
        views.recommendClickLayout = (LinearLayout) view.findViewById(R.id.recommend_item_click);
        views.recommendHead = (CircleImageView) view.findViewById(R.id.recommend_head);
        views.recommendLabel = (TextView) view.findViewById(R.id.recommend_label);
        views.recommendTitle = (TextView) view.findViewById(R.id.recommend_title);
        views.recommendRoom = (TextView) view.findViewById(R.id.recommend_room);
        views.recommendHospital = (TextView) view.findViewById(R.id.recommend_hospital);
        views.recommendGoodat = (TextView) view.findViewById(R.id.recommend_goodat);

        views.promptLayout = (LinearLayout) view.findViewById(R.id.prompt_layout_view);
        views.promptContent = (TextView) view.findViewById(R.id.prompt_view);
        views.promptDate = (TextView) view.findViewById(R.id.prompt_date_view);

        // bindView reads this holder back with getTag and casts it.
        view.setTag(views);
        return view;
    }


    /**
     * Does nothing when the text has no links. A single tel: link opens the call prompt, a single
     * other link runs its own onClick, and two or more open a chooser dialog.
     */
    public void onTextViewClick(TextView tv) {
        URLSpan[] urls = tv.getUrls();
        if (urls.length == 0)
            return;
        if (urls.length == 1) {
            String url = urls[0].getURL();
            if (url.startsWith("tel:")) {
                // Cuts off the four-character "tel:" prefix: "tel:1001" gives "1001" for display,
                // while the full URL goes to the call listener.
                String number = url.substring(4);
                alertDialog(url, number);
            } else {
                urls[0].onClick(tv);
            }
        } else {
            // The list adapter and the dialog listener share the same urls array, so the chosen
            // position maps straight to a span.
            UrlListAdapter adapter = new UrlListAdapter(
                    MessageAdapter1.this, mContext,
                    android.R.layout.select_dialog_item, urls);
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    mContext);

            LinkDialogClickListener ldil = new LinkDialogClickListener(
                    MessageAdapter1.this, urls, tv);

            builder.setTitle(R.string.select_link_title);
            builder.setCancelable(true);
            builder.setAdapter(adapter, ldil);
            // Cancel goes to a separate dismiss listener that holds this adapter.
            builder.setNegativeButton(android.R.string.cancel,
                    new MessageAdapterDismissListener(MessageAdapter1.this));
            builder.show();
        }
    }


    // 拨打电话提示框
    public void alertDialog(String url, String number) {
        // Builds the call confirmation from resource strings and passes it to the application's
        // dialog helper; number is the shown text and url is what the listener dials with.
        String formatPhone = mContext.getResources().getString(R.string.note);
        String cancelStr = mContext.getResources().getString(R.string.cancel);

        String resultStr = mContext.getResources().getString(R.string.outgoing_call_chooser_call_text);
        // Holds the full tel: URL so that confirming acts on the link itself, not on the stripped
        // number.
        MessageAdapterCallClickListener acl = new MessageAdapterCallClickListener(MessageAdapter1.this, url);

        MobileMedicalApplication.getInstance().setDialogStyle(mContext, number, formatPhone, cancelStr, null, resultStr, acl);

    }

    /**
     * Picks a format by comparing calendar fields with now. In the same year, a yearDay difference
     * of 1 uses time_format1, 0 uses HH:mm:ss, and any other difference uses time_format2; a
     * different year uses time_format3. Example: Dec 31 last year viewed on Jan 1 counts as a
     * different year, so time_format3 applies even though they are one day apart.
     */
    public String formatTimeStampString(long oldTime) {
        Time oldT = new Time();
        oldT.set(oldTime);
        Time nowT = new Time();
        nowT.setToNow();
        // A new SimpleDateFormat is created on each call, so no formatter instance is shared
        // between threads.
        SimpleDateFormat MINUTE_AND_SECOND = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat dateFormat = null;
        if (nowT.year == oldT.year) {
            // A future timestamp in the same year gives a negative difference and falls into
            // time_format2.
            if (nowT.yearDay - oldT.yearDay == 1) {
                dateFormat = new SimpleDateFormat(
                        mContext.getResources().getString(
                                R.string.time_format1));
            } else if ((nowT.yearDay - oldT.yearDay) == 0) {
                dateFormat = MINUTE_AND_SECOND;
            } else {
                dateFormat = new SimpleDateFormat(
                        mContext.getResources().getString(
                                R.string.time_format2));
            }
        } else {
            dateFormat = new SimpleDateFormat(
                    mContext.getResources().getString(
                            R.string.time_format3));
        }
        Date date = new Date(oldTime);
        return dateFormat.format(date);
    }

    /**
     * ListView needs every value returned by getItemViewType to lie in 0 to count − 1; the values
     * used here are 1 and 2.
     */
    @Override
    public int getViewTypeCount() {
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        // CursorAdapter.getItem moves the shared cursor to this position and returns it, so this
        // call changes the cursor position.
        Cursor cursor = (Cursor) getItem(position);
        boolean isSend = isOutgoingMessage(cursor);
        // 1 marks outgoing rows and 2 incoming ones, the same split newView uses to choose a
        // layout.
        return isSend ? 1 : 2;
    }

    /**
     * Returns the value set by setConsultType, or "0" if it was never set.
     */
    public String getConsultType() {
        return consultType;
    }

    public void setConsultType(String consultType) {
        this.consultType = consultType;
    }

    /**
     * Read only during bindView, so rows already on screen show the new URL only once they are
     * bound again.
     */
    public void setOpAvatarUrl(String avatarUrl) {
        receiverAvatarUrl = avatarUrl;
    }

    public void setOpUid(String opUid) {
        receiverUid = opUid;
    }

    /**
     * Like the receiver setter, this takes effect on the next bind of outgoing rows.
     */
    public void setSelfAvatarUrl(String avatarUrl) {
        senderAvatarUrl = avatarUrl;

    }

    public void setSelfUid(String opUid) {
        senderUid = opUid;
    }

    /**
     * Stores the callback in the package-visible field so listener classes holding this adapter
     * can reach it.
     */
    public void setMakeCallListener(CallSelectListener listener) {
        makeCallListener = listener;
    }

    /**
     * Affects incoming rows on their next bind: fixed doctor avatar and no mark-as-read update.
     */
    public void setRebot(boolean isRebot) {
        this.isRebot = isRebot;
    }

    /**
     * Always asks for avatar type 1 and uses doctor options, so the sender is always shown with
     * doctor defaults.
     */
    private void showSenderImgView(ImageView view) {
        String avatarUrl = MobileMedicalApplication.getInstance().getAvatarUrl(senderAvatarUrl, senderUid, 1);
        // Treats both an empty result and the literal text "null" as no image and shows the
        // default drawable.
        if (!TextUtils.isEmpty(avatarUrl) && !avatarUrl.equals("null")) {
            ImageLoader.getInstance().displayImage(avatarUrl, view,
                    doctorOptions);
        } else {
            view.setImageResource(R.drawable.icon_default_doctor);
        }
    }

    /**
     * Type 0 uses patient options and the patient drawable; any other value uses the doctor ones.
     */
    private void showReceiverImgView(ImageView view) {
        String avatarUrl = MobileMedicalApplication.getInstance().getAvatarUrl(receiverAvatarUrl, receiverUid, mReceiverType);
        if (!TextUtils.isEmpty(avatarUrl) && !"null".equals(avatarUrl)) {
            ImageLoader.getInstance().displayImage(
                    avatarUrl,
                    view,
                    mReceiverType == 0 ? patientOptions : doctorOptions);
        } else {
            int drawableId;
            if (mReceiverType == 0) {
                drawableId = R.drawable.icon_default_patient;
            } else {
                drawableId = R.drawable.icon_default_doctor;
            }
            view.setImageResource(drawableId);
        }
    }

    /**
     * View holder stored as each row's tag. Its package-private fields are shared with the
     * listener classes that receive it, and the last four fields carry row state written by
     * bindView.
     */
    public static final class MessageListItemViews {
        /**
         * The only public field; bindView does not use it.
         */
        public LinearLayout containterBlock;
        TextView contentView;
        LinearLayout contentLayout;
        ImageView phoneItem;
        ImageView videoPhoneItem;
        TextView dateView;
        ImageView quickContactView;
        ImageView quickContactOverView;
        ImageView deliveredIndicator;

        TextView recordTimeView;
        RelativeLayout imageLayout;
        ImageView imagePlayView;
        ImageView imageView;
        PowerImageView arImageView;
        LinearLayout voiceLayout;
        ImageView voiceView;
        ImageView voiceIsPlayView;
        LoadPrograssBar prograssBar;
        LinearLayout fileItem;
        TextView fileNameView;
        ImageView fileView;
        TextView downloadErrorView;

        /**
         * Written by every MIME branch; the text branch writes "text/plain" for any unmatched
         * type.
         */
        String mimetype;
        /**
         * Set only by the audio, phone and video-phone branches, so on other rows a recycled
         * holder keeps the previous row's id.
         */
        int id;
        /**
         * Holds the SipMessage type, the same value that drives the queued and failed indicators.
         */
        int type;
        /**
         * Set from isOutgoing on every bind, and again in the audio branch.
         */
        boolean outGoingMsg;

        /**
         * Block for advice rows; bindView hides the date and avatar whenever it is shown.
         */
        LinearLayout adviceLayout; //赠药
        TextView adviceTitle;
        TextView adviceContent;
        TextView adviceTip;
        TextView adviceDate;

        /**
         * Recommendation card block, filled from the JSON body.
         */
        LinearLayout recommendLayout; //名医推荐
        LinearLayout recommendClickLayout;
        CircleImageView recommendHead;
        TextView recommendLabel;
        TextView recommendTitle;
        TextView recommendRoom;
        TextView recommendHospital;
        TextView recommendGoodat;

        /**
         * System-prompt block, showing the body text with the relative date.
         */
        LinearLayout promptLayout;
        TextView promptContent;
        TextView promptDate;

    }

}
