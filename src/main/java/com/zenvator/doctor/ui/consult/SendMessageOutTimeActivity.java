/*
 * Dialog-style page where a doctor writes a message to one patient. initData reads the patient id
 * and message id from the extras, builds the avatar display options and requests the patient's
 * basic info. sendHandler receives that info, and showPatient fills in the avatar and name. The OK
 * view starts a PushPatientMessageRequest whose result goes to patientHandler. markMessageHandled
 * can update the stored consult message. Touch listeners only recolour the two text buttons, and
 * clicks do the work.
 */
package com.zenvator.doctor.ui.consult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.bean.ConsultMessage;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.model.PatientBean;
import com.zenvator.doctor.request2.PatientSimpleInfoTask;
import com.zenvator.doctor.request2.PushPatientMessageRequest;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

/**
 * <p>
 * Title:SendMessageOutTimeActivity
 * <／p>
 * <p>
 * Description:向病人发送消息<／p>
 * 
 */

public class SendMessageOutTimeActivity extends MobileMedicalActivity
    implements View.OnClickListener, View.OnTouchListener {
    private Context context;
    private Bundle extras;
    // 布局LinearLayout对象定义
    private LinearLayout mainLayout;
    // 布局ImageView对象定义
    private CircleImageView patientHead;
    // 布局TextView对象定义
    private TextView patientName;
    private TextView cancelButton;
    // 布局Button对象定义
    private TextView okButton;
    // 布局EditText对象定义
    private EditText contentEdit;
    // 布局View对象定义
    private View line1;
    private View line4;
    private View line5;
    // 变量定义
    private String patientId;
    /**
     * A string id that markMessageHandled parses with Long.valueOf, so it must hold a decimal
     * number.
     */
    String msgId;
    private DisplayImageOptions displayOptions;

    // 布局Handler对象定义
    Handler patientHandler = new SendMessageOutTimeActivityHandler(this);
    @SuppressLint("HandlerLeak")
    Handler sendHandler = new SendMessageOutTimeDataHandler(this);

    /**
     * 发送消息
     */
    private void sendMessage() {
        String content = this.contentEdit.getText().toString();
        // Only the exact empty string is rejected; text of spaces is sent unchanged.
        if ("".equals(content)) {
            playShortToast(R.string.send_message_outtime_content_null_toast);
        } else {
            // Unlike the reply pages, the progress dialog shows before the request starts.
            playProgressDialog(context);
            PushPatientMessageRequest request = new PushPatientMessageRequest(patientHandler, context);
            request.setMessageParams(patientId, content);
            request.startAsync();
        }
    }

    /*
     * 展示病人信息
     */
    void showPatient(Object object) {
        // The object is cast to PatientBean, and the log line runs only for a non-null bean.
        PatientBean mPatientBean = (PatientBean)object;
        if (mPatientBean != null) {
            Logger.logInfo("mPatientBean", mPatientBean.toString());
        }
        // The avatar URL is built from the bean's head picture, the patient id and a fixed 0.
        String imageUrl =
            MobileMedicalApplication.getInstance().getAvatarUrl(mPatientBean.getHeadSculpture(),
                patientId, 0);
        // The image loads only for a non-empty URL, otherwise the view keeps its default image.
        // The tag records which URL the view was given.
        if (imageUrl != null && !imageUrl.equals("")) {
            patientHead.setTag(imageUrl);
            ImageLoader.getInstance().displayImage(imageUrl, patientHead, displayOptions);
        }
        patientName.setText(mPatientBean.getPatientName());
    }

    /*
     * 根据病人id请求详细信息
     */
    private void requestPatientInfo(String userid) {
        // A null or empty id skips the request, so the name and avatar stay as laid out.
        if (!TextUtils.isEmpty(userid)) {
            PatientSimpleInfoTask request = new PatientSimpleInfoTask(sendHandler, context);
            // userid is handed to the task through setPatientId before startAsync, and the
            // result returns via sendHandler.
            request.setPatientId(userid);
            request.startAsync();
        }
    }

    /*
     * 关闭当前页面
     */
    private void closeActivity() {
        this.finish();
    }

    /*
     * 标记为已处理消息状态
     */
    final void markMessageHandled() {
        ConsultMessage message =
            NewDBHelper.getInstance(context).queryConsultMessage(Long.valueOf(msgId));
        // When no stored message matches, nothing is changed.
        if (message != null) {
            // Sets state 4 and the current timestamp as handle time, then saves the message back.
            message.setState(4);
            message.setHandleTime(DateUtils.currentTimestamp());
            NewDBHelper.getInstance(context).saveConsultMessage(message, context);
        }
    }

    @Override
    public void bindListener() {
        this.cancelButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        // Touch listeners only change text colour, and onTouch returns false, so the click
        // listeners registered above still fire.
        this.cancelButton.setOnTouchListener(this);
        this.okButton.setOnTouchListener(this);
    }

    @Override
    public int getLayoutId() {
        // Context is set here and is in place before initData starts the patient request.
        context = this;
        return R.layout.activity_send_message;
    }

    @Override
    public void initData() {
        extras = this.getIntent().getExtras();
        patientId = extras.getString("id");
        msgId = extras.getString("msgId");
        // The options are built before the patient request starts, so they exist when the result
        // arrives and showPatient uses them. Empty and failed URLs both show the default patient
        // icon, and images are cached in memory and on disk as RGB_565.
        displayOptions =
            new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_patient)
                .showImageOnFail(R.drawable.icon_default_patient).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
        // 根据病人id请求病人信息
        requestPatientInfo(patientId);

    }

    @Override
    public void initHolder() {
        this.mainLayout = (LinearLayout) findViewById(R.id.llSendlayoutMain);
        this.patientHead = (CircleImageView) findViewById(R.id.iv_patient_head);
        this.patientName = (TextView) findViewById(R.id.patient_name);
        this.contentEdit = (EditText) findViewById(R.id.etSendContent);
        this.cancelButton = (TextView) findViewById(R.id.tvSendMessageNo);
        this.okButton = (TextView) findViewById(R.id.tvSendMessageOk);
        this.line1 = findViewById(R.id.vSendMessageLine1);
        this.line4 = findViewById(R.id.vSendMessageLine4);
        this.line5 = findViewById(R.id.vSendMessageLine5);

        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        // The dialog body is 654 scaled units wide and centred in its parent.
        RelativeLayout.LayoutParams params =
            new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(654), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.mainLayout.setLayoutParams(params);

        // Each button is 326 wide and 90 tall, and line1 between them is 2 wide. 326 + 2 + 326 =
        // 654, the dialog width.
        LinearLayout.LayoutParams params2 =
            new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(326), ScreenUtils.scaleHeight(90));
        this.cancelButton.setLayoutParams(params2);
        ScreenUtils.scaleTextSize(cancelButton, 32);

        LinearLayout.LayoutParams params3 =
            new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(326), ScreenUtils.scaleHeight(90));
        this.okButton.setLayoutParams(params3);
        ScreenUtils.scaleTextSize(okButton, 32);

        LinearLayout.LayoutParams params4 =
            new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(2), ScreenUtils.scaleHeight(90));
        this.line1.setLayoutParams(params4);

        LinearLayout.LayoutParams params5 =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
        // line4 is inset 160 on the left and 20 on the right; line5 spans the full width. Both are
        // 2 high.
        params5.setMargins(ScreenUtils.scaleWidth(160), ScreenUtils.scaleHeight(0),
            ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(0));
        this.line4.setLayoutParams(params5);

        LinearLayout.LayoutParams params6 =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
        this.line5.setLayoutParams(params6);
    }

    @Override
    public void onClick(View v) {
        if (v == this.okButton) { // 发送消息按钮
            sendMessage();
        } else if (v == this.cancelButton) { // 取消按钮
            closeActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
        // Back finishes the page directly and returns true, so the event is consumed here; other
        // keys go to the superclass.
        case KeyEvent.KEYCODE_BACK:
            finish();
            result = true;
            break;
        default:
            result = super.onKeyDown(keyCode, event);
            break;
        }
        return result;
    }

    // ====Touch Event====
    // ===================
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == okButton) { // 发送按钮
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While pressed, the OK text uses closetextcolor and returns to blue_text on
                // release. The cancel view uses the same two colours the other way round.
                okButton.setTextColor(getResources().getColor(R.color.closetextcolor));
                break;
            case MotionEvent.ACTION_UP:
                okButton.setTextColor(getResources().getColor(R.color.blue_text));
                break;
            default:
                break;
            }
        } else if (v == cancelButton) { // 关闭窗口
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelButton.setTextColor(getResources().getColor(R.color.blue_text));

                break;
            case MotionEvent.ACTION_UP:
                cancelButton.setTextColor(getResources().getColor(R.color.closetextcolor));
                break;
            default:
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the view still performs its normal click
        // handling.
        return false;
    }
}
