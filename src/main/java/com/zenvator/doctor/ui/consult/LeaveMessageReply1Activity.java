/*
 * Lets a doctor read one patient message and send a reply to it. initData fills the patient,
 * message and picture fields from the intent extras and starts a PatientSimpleInfoTask with
 * patientDetailHandler. onPatientLoaded takes a PatientBean, refreshes the header with it and
 * stores the avatar through the first-level message DAO. Tapping the picture opens
 * LoadLargerViewActivity. The reply button checks the text, and sendReply posts it with
 * LeaveMessageReplyRequest through sendReplyHandler. getLayoutId sets context and both image
 * option sets that later steps use, and initHolder finds the views, so both must run before
 * initData and bindListener.
 */
package com.zenvator.doctor.ui.consult;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.altara.phone.api.SipMessage;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.impl.LeaveMessageSecondDaoImpl;
import com.zenvator.doctor.db.impl.LeaveMessageStairDaoImpl;
import com.zenvator.doctor.db.impl.PushMessageDaoImpl;
import com.zenvator.doctor.model.PatientBean;
import com.zenvator.doctor.request2.LeaveMessageReplyRequest;
import com.zenvator.doctor.request2.PatientSimpleInfoTask;
import com.zenvator.doctor.request.SaveContactRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

public class LeaveMessageReply1Activity extends MobileMedicalActivity implements View.OnClickListener {

    private UserPreferencesSource userSession;

    /**
     * Filled from the intent extras in initData; patientId and leaveId must be non-empty or
     * sendReply refuses to send.
     */
    String patientId;//患者id
    String leaveId;//留言id
    String patientName;//病人姓名
    String patientAvatar;//病人头像地址

    /**
     * Set from the edit box on each reply tap and sent as typed, newlines included; starts as the
     * empty string.
     */
    String replyText = "";//回复内容
    CircleImageView patientHead;//病人头像

    TextView patientNameView;//患者姓名

    /**
     * Source tag from the extras; when it is empty, initData reads no other extras and the ids
     * stay null.
     */
    String from = "";
    private TextView patientVipType;//患者服务包类型
    private ImageView patientVipLogo;//患者vip标志
    private LinearLayout patientTypeLayout;
    private TextView leaveContentView;//留言内容
    private ImageView leavePictureView;//留言图片
    private View replyLine;


    private String leaveContent;
    private String leavePicture;

    private DisplayImageOptions pictureOptions;//留言图像加载参数
    DisplayImageOptions avatarOptions;//用户头像加载参数

    Context context;

    private EditText replyContent;//回复内容
    private Button replyButton;
    private PatientBean patientBean;
    private TextView patientGroupType;
    /**
     * Only read from the extras when from is ShowSheetCommonActivity, so it stays null for every
     * other caller.
     */
    String pushId;


    LeaveMessageSecondDaoImpl secondDao;
    LeaveMessageStairDaoImpl stairDao;


    /**
     * patientDetailHandler goes to PatientSimpleInfoTask in initData, and sendReplyHandler goes to
     * LeaveMessageReplyRequest in sendReply.
     */
    @SuppressLint("HandlerLeak")
    Handler patientDetailHandler = new LeaveMessageReply1Handler(this);
    Handler sendReplyHandler = new LeaveMessageReply1ResultHandler(this);

    private void sendReply() {
        // The doctor id sent with the reply comes from getUid(). The request is only started when
        // it, patientId and leaveId are all non-empty; otherwise a toast is shown and nothing is
        // sent.
        String doctorId = new UserPreferencesSource(context).getUid();
        if (TextUtils.isEmpty(patientId) || TextUtils.isEmpty(doctorId) || TextUtils.isEmpty(leaveId)) {
            playShortToast(context.getResources().getString(R.string.get_data_fail_toast));
        } else {
            LeaveMessageReplyRequest request = new LeaveMessageReplyRequest(sendReplyHandler, context);
            request.setReplyData(patientId, doctorId, leaveId, replyText);
            request.startAsync();
            // The progress dialog is shown after the async request has started, and nothing in
            // this method closes it.
            playProgressDialog(context);
        }
    }

    /**
     * The cast fails for anything but a PatientBean. The fetched name and avatar overwrite the
     * fields that initData took from the extras, so the header shows the server values from here
     * on.
     */
    void onPatientLoaded(Object _response) {
        patientBean = (PatientBean) _response;
        patientAvatar = patientBean.getHeadSculpture();

        patientName = patientBean.getPatientName();

        //更新一级留言中的患者头像
        stairDao.updateLeaveMsgStair(context, patientId, null, null, null, null, patientAvatar);


        if (patientBean != null) {
            Logger.logInfo("mPatientBean", patientBean.toString());
        }


        String imgUrl = patientBean.getHeadSculpture();
        // With no avatar URL the loader is not called, so the image set earlier by initData or the
        // layout stays.
        if (imgUrl != null && !imgUrl.equals("")) {
            final String urlHead = MobileMedicalApplication.getInstance().getAvatarUrl(imgUrl, "", 0);
            ImageLoader.getInstance().displayImage(urlHead, patientHead, avatarOptions);

        }

        // 加载姓名、患者分组和服务包类型
        patientNameView.setText(patientName);

        // The literal string "null" is treated as missing, like null and empty, and hides the
        // group tag.
        if (patientBean.getGroupName() == null || "".equals(patientBean.getGroupName()) || "null".equals(patientBean.getGroupName())) {
            patientGroupType.setVisibility(View.GONE);
        } else {
            patientGroupType.setVisibility(View.VISIBLE);
            patientGroupType.setText(patientBean.getGroupName());
        }
        //服务类型
        String relType = patientBean.getRelationType();
        // Both badge views are made visible first and only the unknown-type branch hides them, so
        // each call starts from a visible state.
        String vipType = "";
        patientVipLogo.setVisibility(View.VISIBLE);
        patientVipType.setVisibility(View.VISIBLE);
        // Relation type to badge: "0" month package with vip3, "1" season with vip2, "2" year with
        // vip1, "5" single payment with vip4. Any other value, null included, hides both views and
        // leaves the text empty.
        if ("0".equals(relType)) {
            vipType = context.getResources().getString(R.string.month_service_package);
            patientVipLogo.setBackgroundResource(R.drawable.vip3);
        } else if ("1".equals(relType)) {
            vipType = context.getResources().getString(R.string.season_service_package);
            patientVipLogo.setBackgroundResource(R.drawable.vip2);
        } else if ("2".equals(relType)) {
            vipType = context.getResources().getString(R.string.year_service_package);
            patientVipLogo.setBackgroundResource(R.drawable.vip1);
        } else if ("5".equals(relType)) {
            vipType = context.getResources().getString(R.string.single_pay_service);
            patientVipLogo.setBackgroundResource(R.drawable.vip4);
        } else {
            patientVipLogo.setVisibility(View.INVISIBLE);
            patientVipType.setVisibility(View.INVISIBLE);
        }
        patientVipType.setText(vipType);
    }


    /**
     * leaveAudio carries the picture path that initData passes. It is appended to
     * LEAVEMESSAGE_IMAGE_HTTPURL to form the image URL, and a null or empty value hides the
     * picture view. The text always gets the his_message label and the gray #858585 passed to
     * formatColoredText.
     */
    private void showLeaveContent(String leaveAudio, String strLeaveContent) {

        if (!TextUtils.isEmpty(leaveAudio)) {
            leavePictureView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(MobileMedicalApplication.getInstance().LEAVEMESSAGE_IMAGE_HTTPURL + leaveAudio, leavePictureView, pictureOptions);
        } else {
            leavePictureView.setVisibility(View.GONE);
        }
        leaveContentView.setText(ScreenUtils.formatColoredText("", "#858585", context.getResources().getString(R.string.his_message), strLeaveContent));

    }


    /**
     * Sets state "1" on the push message with this id and broadcasts the refresh action;
     * markMsgReplied does the same with state "2".
     */
    final void markMsgRead(String pushId) {
        PushMessageDaoImpl.getInstance(context).setMsgState(pushId, "1", "");
        sendBroadcast(new Intent("zenvator_BroadcastReceiver_newpushmessagerefresh_doctor"));
    }

    final void markMsgReplied(String pushId) {
        PushMessageDaoImpl.getInstance(context).setMsgState(pushId, "2", "");
        sendBroadcast(new Intent("zenvator_BroadcastReceiver_newpushmessagerefresh_doctor"));
    }

    /**
     * Looks up the rel column of this patient's contact row. With no cursor or no row, it starts a
     * SaveContactRequest with "0" and 5 and no handler. With a row whose rel is non-null and not
     * "0", "1", "2" or "5", it rewrites rel to "5".
     */
    public void updateContactRelation(String patientId) {
        ContentValues values;
        Cursor cursor = context.getContentResolver().query(SipMessage.BJXH_CONTACT_URI, new String[]{"rel"}, "customer_id=?",
                new String[]{patientId}, null);
        if (cursor == null || cursor.getCount() == 0) {
            // 如果通讯录中没有此人，则添加此人到通讯录中
            SaveContactRequest request = new SaveContactRequest(null, context);
            request.setParams(patientId, "0", 5);
            request.startAsync();

        } else if (cursor != null && cursor.moveToFirst()) {
            String rel = cursor.getString(0);
            // 不是已知的服务类型时改为单次付费服务
            if (rel != null && !rel.equals("0") && !rel.equals("1") && !rel.equals("2") && !rel.equals("5")) {
                values = new ContentValues();
                values.put("rel", "5");
                context.getContentResolver().update(SipMessage.BJXH_CONTACT_URI, values, " customer_id =?",
                        new String[]{patientId});
            }
        }
        // Closes the cursor on both branches, including the empty-result one that starts the save
        // request.
        if (cursor != null) {
            cursor.close();
        }

    }

    @Override
    public void bindListener() {
        // Both clicks go to onClick, which tells the views apart by id.
        replyButton.setOnClickListener(this);
        leavePictureView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        // context is set here and used by initData, the click handler and every request, so this
        // has to run before them.
        context = this;
        // The avatar and message-picture options differ only in their fallback drawable. Both
        // cache in memory and on disk, and they decode as RGB_565, which takes two bytes a pixel
        // against four for ARGB_8888.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_patient)
                .showImageOnFail(R.drawable.icon_default_patient).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
                .build();

        pictureOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_picture)
                .showImageOnFail(R.drawable.icon_default_picture).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
                .build();

        return R.layout.activity_leave_message_reply_1;
    }

    @Override
    public void initData() {
        userSession = new UserPreferencesSource(context);
        secondDao = LeaveMessageSecondDaoImpl.getInstance(context);
        stairDao = LeaveMessageStairDaoImpl.getInstance(context);

        replyButton.setVisibility(View.VISIBLE);
        replyButton.setText(R.string.reply);

        // Everything shown before the patient lookup returns comes from these extras.
        Bundle extra = getIntent().getExtras();
        from = extra.getString("from");
        if (!TextUtils.isEmpty(from)) {
            if ("ShowSheetCommonActivity".equals(from)) {
                pushId = extra.getString("pushId");
            }
            patientId = extra.getString("patientId");
            patientName = extra.getString("patientName");
            patientAvatar = extra.getString("patientAvatar");
            leaveContent = extra.getString("leaveContent");
            leavePicture = extra.getString("leavePicture");
            leaveId = extra.getString("leaveId");

            // Name and avatar from the extras are shown at once; onPatientLoaded replaces them
            // with the fetched values.
            patientNameView.setText(patientName);
            if (patientAvatar != null && !patientAvatar.equals("")) {
                final String imgUrl = MobileMedicalApplication.getInstance().getAvatarUrl(patientAvatar, "", 0);
                ImageLoader.getInstance().displayImage(imgUrl, patientHead, avatarOptions);
            }

            // Without a patient id no lookup is made and no progress dialog appears, so the header
            // keeps the values from the extras.
            if (!TextUtils.isEmpty(patientId)) {
                PatientSimpleInfoTask task = new PatientSimpleInfoTask(patientDetailHandler, context);
                task.setPatientId(patientId);
                task.startAsync();
                this.playProgressDialog(context);
            }
            showLeaveContent(leavePicture, leaveContent);
        }
    }


    @Override
    public void initHolder() {
        setSubPageTitle(R.string.activity_leave_message_reply_title, true);

        replyContent = (EditText) findViewById(R.id.doctor_reply_content);
        // The reply box spans four to ten lines, and text starts at its top.
        replyContent.setMaxLines(10);
        replyContent.setMinLines(4);
        replyContent.setGravity(Gravity.TOP);

        patientHead = (CircleImageView) findViewById(R.id.iv_patient_head);
        patientVipType = (TextView) findViewById(R.id.tv_patient_vip_type);
        patientNameView = (TextView) findViewById(R.id.patient_name);

        patientTypeLayout = (LinearLayout) findViewById(R.id.ll_patient_type);
        patientVipLogo = (ImageView) findViewById(R.id.patient_vip_type_logo);
        patientGroupType = (TextView) findViewById(R.id.tv_patient_group_type);

        leaveContentView = (TextView) findViewById(R.id.patient_leave_content);
        leavePictureView = (ImageView) findViewById(R.id.patient_leave_drawable_url);
        replyButton = (Button) findViewById(R.id.btnMenu);
        replyLine = findViewById(R.id.v_leave_msg_reply_line);

        // Runs last because it resizes the views found above; called earlier it would hit null
        // fields.
        initLayoutParams();

    }


    @Override
    public void initLayoutParams() {

        //名字
        ScreenUtils.setScaledTextSize(patientNameView, 36);
        patientNameView.getPaint().setFakeBoldText(true);
        //服务类型
        ScreenUtils.setScaledTextSize(patientVipType, 30);
        //患者留言内容
        ScreenUtils.setScaledTextSize(leaveContentView, 32);
        ScreenUtils.setScaledTextSize(replyContent, 28);
        //患者标签
        ScreenUtils.setScaledTextSize(patientGroupType, 26);


        //头像
        LinearLayout.LayoutParams parmsHead = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(156), ScreenUtils.scaleWidth(156));
        parmsHead.gravity = Gravity.CENTER_VERTICAL;
        parmsHead.setMargins(ScreenUtils.scaleWidth(22), 0, ScreenUtils.scaleWidth(43), 0);
        patientHead.setLayoutParams(parmsHead);
        //姓名
        LinearLayout.LayoutParams parmsName = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        parmsName.topMargin = ScreenUtils.scaleHeight(56);
        patientNameView.setLayoutParams(parmsName);
        //服务类型布局
        LinearLayout.LayoutParams paramsType = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsType.topMargin = ScreenUtils.scaleHeight(30);
        paramsType.bottomMargin = ScreenUtils.scaleHeight(54);
        patientTypeLayout.setLayoutParams(paramsType);
        //服务类型logo
        LinearLayout.LayoutParams paramsVip = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsVip.leftMargin = ScreenUtils.scaleWidth(22);
        paramsVip.rightMargin = ScreenUtils.scaleWidth(26);
        patientVipLogo.setLayoutParams(paramsVip);
        //患者分组标签
        LinearLayout.LayoutParams paramsFlag = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                ScreenUtils.scaleHeight(45));
        patientGroupType.setLayoutParams(paramsFlag);
        patientGroupType.setPadding(ScreenUtils.scaleWidth(11), 0, ScreenUtils.scaleWidth(11), 0);
        //横线
        LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(2));
        paramsLine.leftMargin = ScreenUtils.scaleWidth(22);
        replyLine.setLayoutParams(paramsLine);
        //患者留言内容
        LinearLayout.LayoutParams paramsContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsContent.topMargin = ScreenUtils.scaleHeight(22);
        paramsContent.bottomMargin = ScreenUtils.scaleHeight(16);
        paramsContent.leftMargin = ScreenUtils.scaleWidth(22);
        paramsContent.rightMargin = ScreenUtils.scaleWidth(12);
        leaveContentView.setLayoutParams(paramsContent);

        //留言图片
        LinearLayout.LayoutParams paramsPicture = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(370), ScreenUtils.scaleHeight(251));
        paramsPicture.bottomMargin = ScreenUtils.scaleHeight(50);
        paramsPicture.leftMargin = ScreenUtils.scaleWidth(22);
        leavePictureView.setLayoutParams(paramsPicture);
        //回复内容
        LinearLayout.LayoutParams paramReply = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        replyContent.setLayoutParams(paramReply);
        replyContent.setPadding(ScreenUtils.scaleWidth(22), ScreenUtils.scaleWidth(22), ScreenUtils.scaleWidth(22), ScreenUtils.scaleWidth(22));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the picture full screen. The tag MessageBoardSecondDetailAdapter makes
            // LoadLargerViewActivity prefix leavePicture with LEAVEMESSAGE_IMAGE_HTTPURL and
            // append the access token, matching the URL that showLeaveContent builds apart from
            // the token.
            case R.id.patient_leave_drawable_url:
                Intent load = new Intent();
                load.setClass(context, LoadLargerViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "MessageBoardSecondDetailAdapter");
                bundle.putString("loadimageurl", leavePicture);
                load.putExtras(bundle);
                context.startActivity(load);

                break;
            case R.id.btnMenu:
                replyText = replyContent.getText().toString();
                // The raw text must be non-empty, and it must still be non-empty after newlines
                // are removed and it is trimmed. So "\n  \n" is rejected, while "ok\n" is sent
                // with its newline kept.
                if (TextUtils.isEmpty(replyText)) {
                    playShortToast(R.string.leave_message_reply_null_toast);
                } else {
                    if (TextUtils.isEmpty(replyText.replace("\n", "").trim())) {
                        playShortToast(R.string.leave_message_reply_null_toast);
                    } else {
                        sendReply();
                    }
                }
                break;
            default:
                break;
        }
    }
}
