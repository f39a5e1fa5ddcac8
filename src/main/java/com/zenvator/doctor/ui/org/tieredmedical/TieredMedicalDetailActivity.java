/*
 * Shows the detail screen for one referral record, which arrives as a serialized TieredMedicalBean
 * under the "tieredMedicalBean" extra and is drawn at once, then reloaded from the server by its
 * refId. refreshView hides every section, then uses the bean's message code to set its status and
 * call the show helpers that fill the matching sections. Each successful load passes through
 * updateBean, which syncs the stored type-26 message and sets a result intent before the bean is
 * replaced. A broadcast receiver and the results of the accept and refuse screens both trigger
 * that reload, and taps open related screens.
 */
package com.zenvator.doctor.ui.org.tieredmedical;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.custom.CustomTextViewActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.DoctorBean;
import com.zenvator.doctor.bean.TieredMedicalBean;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.doctor.ui.contacts.DoctorInfoActivity;
import com.zenvator.doctor.ui.healthrecord.HealthRecordHomeActivity;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.ImageLoader;

import http.HttpRequest;

import config.ActionNames;

import dialog.ActionSheetDialog;

import request.TieredMedicalDetailRequest;

import dao.MessageManager;

/**
 * 详情
 */
public class TieredMedicalDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout stateLayout;
    private LinearLayout pendingLayout;
    private LinearLayout bookTypeLayout;
    private TextView bookTypeText;
    private TextView refuseButton;
    private TextView acceptButton;
    private TextView currentDesc;
    //病人信息
    private ImageView avatarView;
    private TextView patientNameView;
    private TextView patientRecordView;
    //入院室信息
    private TextView refIdView;
    private TextView recOrgView;
    private TextView roomView;
    private TextView bookTypeValueView;
    private LinearLayout doctorLayout;
    private TextView doctorNameView;
    private LinearLayout tubDoctorLayout;
    private TextView tubDoctorNameView;
    //预约信息
    private TextView bookTimeView;
    private LinearLayout suggestLayout;
    private TextView suggestView;
    //转出信息
    private TextView transferOrgView;
    private LinearLayout refDoctorLayout;
    private TextView refDoctorNameView;
    private View refDividerView;
    private LinearLayout explainLayout;
    private TextView explainView;
    //模块显示隐藏
    private LinearLayout currentLayout;
    private LinearLayout refLayout;
    private LinearLayout bookTimeLayout;
    private LinearLayout transferLayout;
    private TextView typeLabelView;
    private TextView titleLabelView;
    private TextView tipView;

    /**
     * Current record, read by every show helper and click handler; initData sets it from the
     * intent before the first refreshView, and each successful load replaces it.
     */
    private TieredMedicalBean tieredMedicalBean;

    private String intBookType;//选择的预约类型（10、普通预约，20、加急预约）
    /**
     * Label of the booking type picked in the dialog; it is only displayed, while intBookType
     * stays null until a pick is made.
     */
    private String bookTypeName;

    /**
     * Reloads the record by refId; on failure only a toast appears and the screen keeps showing
     * the previous bean.
     */
    private void loadDetail(String refId) {
        TieredMedicalDetailRequest request = new TieredMedicalDetailRequest(this);
        request.setRefId(refId);
        request.setCallback(new HttpRequest.ResultCallback<TieredMedicalBean>() {
            @Override
            public void onFailure(String code, String msg, int requestId) {
                showToast(msg);
            }

            @Override
            public void onSuccess(String code, String msg, TieredMedicalBean o) {
                // updateBean must run first so that it can compare the new bean with the old one,
                // and so that refreshView draws the new bean.
                updateBean(o);
                refreshView();
            }
        });
        request.send(true);
    }

    /**
     * 待确认提示
     */
    private void showPendingTip() {
        // Only the 0126070 branch of refreshView calls this; onActivityResult hides the tip again
        // after an OK result.
        pendingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 预约信息
     */
    private void showBookInfo() {
        bookTimeLayout.setVisibility(View.VISIBLE);
        // The boolean tells formatTime whether the booking is hourly, and it is true only when
        // isHour is exactly "1".
        bookTimeView.setText(DateUtils.formatTime(this, tieredMedicalBean.getBookTime(), "1".equals(tieredMedicalBean.getIsHour())));
        suggestView.setText(tieredMedicalBean.getRecSuggest());
        // Only codes 0126090 and 0126100 reach here from refreshView: 0126090 shows the rec doctor
        // with tip3 and hides the tub row, while 0126100 shows the att doctor plus the tub doctor
        // row.
        if ("0126090".equals(tieredMedicalBean.getMsgCode())) {
            doctorNameView.setText(tieredMedicalBean.getRecDoctorName());
            tipView.setText(R.string.tiered_tip3);
            tubDoctorLayout.setVisibility(View.GONE);
        }
        else if ("0126100".equals(tieredMedicalBean.getMsgCode())) {
            doctorNameView.setText(tieredMedicalBean.getAttDoctorName());
            tubDoctorNameView.setText(tieredMedicalBean.getTubDoctorName());
            tubDoctorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 入院室信息
     */
    private void showRoomInfo() {
        refLayout.setVisibility(View.VISIBLE);
        refIdView.setText(tieredMedicalBean.getRefId());
        recOrgView.setText(tieredMedicalBean.getRecOrgShortName());
        // Codes 0126010 to 0126080 label the block as a suggestion and show the sug room and int
        // book type; every other code, here 0126090 and 0126100, shows the rec room and rec book
        // type.
        if ("0126010".equals(tieredMedicalBean.getMsgCode()) || "0126020".equals(tieredMedicalBean.getMsgCode())
                || "0126030".equals(tieredMedicalBean.getMsgCode()) || "0126040".equals(tieredMedicalBean.getMsgCode())
                || "0126050".equals(tieredMedicalBean.getMsgCode()) || "0126060".equals(tieredMedicalBean.getMsgCode())
                || "0126070".equals(tieredMedicalBean.getMsgCode()) || "0126080".equals(tieredMedicalBean.getMsgCode())) {
            titleLabelView.setText(R.string.DoctorScheduling_suggest_title);
            typeLabelView.setText(R.string.tiered_int_bookweixian);
            roomView.setText(tieredMedicalBean.getSugRoomName());
            bookTypeValueView.setText(tieredMedicalBean.getIntBookTypeValue());
        }
        else {
            titleLabelView.setText(R.string.tiered_rec_room2);
            typeLabelView.setText(R.string.tiered_rec_booktype2);
            roomView.setText(tieredMedicalBean.getRecRoomName());
            bookTypeValueView.setText(tieredMedicalBean.getRecBookTypeValue());
        }
    }

    /**
     * 转出信息
     */
    private void showTransferInfo() {
        transferLayout.setVisibility(View.VISIBLE);
        transferOrgView.setText(tieredMedicalBean.getTraOrgShortName());
        // Only 0126070 enables the referring-doctor row and its divider; for the other codes the
        // row is disabled, so it does not respond to taps and the profile cannot be opened.
        if ("0126070".equals(tieredMedicalBean.getMsgCode())) {
            refDoctorLayout.setEnabled(true);
            refDividerView.setVisibility(View.VISIBLE);
        }
        else {
            refDoctorLayout.setEnabled(false);
            refDividerView.setVisibility(View.GONE);
        }
        refDoctorNameView.setText(tieredMedicalBean.getRefDoctorName());
        explainView.setText(tieredMedicalBean.getRefExplain());
    }

    /**
     * 当前状态
     */
    private void showCurrentDesc() {
        currentLayout.setVisibility(View.VISIBLE);
        currentDesc.setText(tieredMedicalBean.getCurDesc());
        // Codes 0126090 and 0126100 tint the description with the color parsed from the hex
        // string; other codes keep the layout's color.
        if ("0126090".equals(tieredMedicalBean.getMsgCode()) || "0126100".equals(tieredMedicalBean.getMsgCode())) {
            currentDesc.setTextColor(Color.parseColor("#FF4D4D"));
        }
    }

    private void refreshView() {
        // Every section starts hidden so that a reload with a different code leaves no section
        // from the previous code; an unknown code ends up showing only the avatar and name, with
        // the status unchanged.
        currentLayout.setVisibility(View.GONE);
        refLayout.setVisibility(View.GONE);
        bookTimeLayout.setVisibility(View.GONE);
        transferLayout.setVisibility(View.GONE);
        pendingLayout.setVisibility(View.GONE);

        //病人头像和姓名
        String url = getConfig().getAvatarUrl(tieredMedicalBean.getPatientId(), 0, tieredMedicalBean.getPatientAvatar());
        ImageLoader.displayImage(avatarView, url, R.drawable.user_default_head);
        patientNameView.setText(tieredMedicalBean.getPatientName());
        //对应的状态
        if ("0126010".equals(tieredMedicalBean.getMsgCode())) {
            tieredMedicalBean.setStatus("0");
            showCurrentDesc();
            showRoomInfo();
            showTransferInfo();
        }
        else if ("0126020".equals(tieredMedicalBean.getMsgCode())) {
            tieredMedicalBean.setStatus("2");
            showCurrentDesc();
            showRoomInfo();
            showTransferInfo();
        }
        else if ("0126030".equals(tieredMedicalBean.getMsgCode())) {
            tieredMedicalBean.setStatus("0");
            showCurrentDesc();
            showRoomInfo();
            showTransferInfo();
        }
        else if ("0126040".equals(tieredMedicalBean.getMsgCode())) {
            tieredMedicalBean.setStatus("2");
            showCurrentDesc();
            showRoomInfo();
            showTransferInfo();
        }
        else if ("0126050".equals(tieredMedicalBean.getMsgCode())) {
            tieredMedicalBean.setStatus("0");
            showCurrentDesc();
            showRoomInfo();
            showTransferInfo();
        }
        else if ("0126060".equals(tieredMedicalBean.getMsgCode())) {
            tieredMedicalBean.setStatus("2");
            showCurrentDesc();
            showRoomInfo();
            showTransferInfo();
        }
        else if ("0126070".equals(tieredMedicalBean.getMsgCode())) {
            // Unlike the other codes, 0126070 skips the current description and shows the pending
            // tip instead.
            tieredMedicalBean.setStatus("0");
            showRoomInfo();
            showTransferInfo();
            showPendingTip();
        }
        else if ("0126080".equals(tieredMedicalBean.getMsgCode())) {
            tieredMedicalBean.setStatus("2");
            showCurrentDesc();
            showRoomInfo();
            showTransferInfo();
        }
        else if ("0126090".equals(tieredMedicalBean.getMsgCode())) {
            // Only these two codes show the booking section, so only they run showBookInfo.
            tieredMedicalBean.setStatus("1");
            showCurrentDesc();
            showRoomInfo();
            showBookInfo();
            showTransferInfo();
        }
        else if ("0126100".equals(tieredMedicalBean.getMsgCode())) {
            tieredMedicalBean.setStatus("1");
            showCurrentDesc();
            showRoomInfo();
            showBookInfo();
            showTransferInfo();
        }
    }

    /**
     * 更新消息和列表数据
     */
    private void updateBean(TieredMedicalBean bean) {
        // The stored message and the result are touched only when msgDesc or curTime differs from
        // the held bean; for example, a reload that returns the same text and time changes
        // nothing. The first load compares against the bean from the intent.
        if (!bean.getMsgDesc().equals(tieredMedicalBean.getMsgDesc()) || !bean.getCurTime().equals(tieredMedicalBean.getCurTime())) {
            MessageManager manager = MessageManager.getInstance();
            // The type 26 here matches the broadcast action registered in initData, and the lookup
            // is by the new bean's refId.
            MsgBean msgBean = manager.findMsgBean(26, bean.getRefId());
            if (msgBean != null) {
                // The two content keys, then the whole bean, are updated before updateMsg persists
                // the message with curTime, an empty string and msgDesc.
                msgBean.updateMsgContent("msgDesc", bean.getMsgDesc());
                msgBean.updateMsgContent("curTime", bean.getCurTime());

                msgBean.setMsgContentObj(bean);

                manager.updateMsg(msgBean, bean.getCurTime(), "", bean.getMsgDesc());
            }

            Intent intent = new Intent();
            // The msgBean extra is put even when no message was found, in which case it is null.
            intent.putExtra("msgBean", msgBean);//数据库类型
            intent.putExtra("tieredMedicalBean", bean);//查看详情需要用的到的类型
            // setResult only stores the outcome, and it is delivered when this activity finishes;
            // a later changed load overwrites it with the newer bean.
            setResult(RESULT_OK, intent);
        }

        // The assignment comes last because the comparison above needs the old bean.
        this.tieredMedicalBean = bean;
    }

    /**
     * Reloads only for broadcasts that carry a bean with the same refId as the one shown;
     * broadcasts without a bean, or for other records, are ignored.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TieredMedicalBean bean = (TieredMedicalBean) intent.getSerializableExtra("tieredMedicalBean");
            if (bean != null && bean.getRefId().equals(tieredMedicalBean.getRefId())) {
                loadDetail(tieredMedicalBean.getRefId());
            }
        }
    };

    @Override
    protected void initViews() {
        // Binds every field used by the show helpers and onClick; initListeners registers clicks
        // on these same views.
        initTitleBar(R.string.tiered_title_detail, true);

        stateLayout = (LinearLayout) findViewById(R.id.tiered_approve_state);
        pendingLayout = (LinearLayout) findViewById(R.id.tiered_pending_tip);
        bookTypeLayout = (LinearLayout) findViewById(R.id.bookType_layout);
        bookTypeText = (TextView) findViewById(R.id.bookType_text);
        refuseButton = (TextView) findViewById(R.id.button_refuse_accept);
        acceptButton = (TextView) findViewById(R.id.button_accept);
        currentDesc = (TextView) findViewById(R.id.current_desc);
        //病人信息
        avatarView = (ImageView) findViewById(R.id.user_image_view);
        patientNameView = (TextView) findViewById(R.id.user_name_text);
        patientRecordView = (TextView) findViewById(R.id.tv_cardrecord);
        //入院室信息
        refIdView = (TextView) findViewById(R.id.tv_societyNo);
        recOrgView = (TextView) findViewById(R.id.recommend_hospital_tv);
        roomView = (TextView) findViewById(R.id.tiered_room);
        bookTypeValueView = (TextView) findViewById(R.id.book_type_value_tv);
        doctorLayout = (LinearLayout) findViewById(R.id.doctor_layout);
        doctorNameView = (TextView) findViewById(R.id.name_doctor_text);
        tubDoctorLayout = (LinearLayout) findViewById(R.id.tub_doctor_layout);
        tubDoctorNameView = (TextView) findViewById(R.id.name_tub_doctor_text);
        //预约信息
        bookTimeView = (TextView) findViewById(R.id.bookTime_tv);
        suggestLayout = (LinearLayout) findViewById(R.id.suggest_layout);
        suggestView = (TextView) findViewById(R.id.tiered_suggest);
        //转出信息
        transferOrgView = (TextView) findViewById(R.id.tiered_org);
        refDoctorNameView = (TextView) findViewById(R.id.ref_doctor_text);
        explainLayout = (LinearLayout) findViewById(R.id.explain_layout);
        explainView = (TextView) findViewById(R.id.tiered_illness_intro);
        //模块
        currentLayout = (LinearLayout) findViewById(R.id.current_layout);
        refLayout = (LinearLayout) findViewById(R.id.ref_layout);
        bookTimeLayout = (LinearLayout) findViewById(R.id.book_time_layout);
        transferLayout = (LinearLayout) findViewById(R.id.transfer_layout);
        typeLabelView = (TextView) findViewById(R.id.tiered_room_booktype);
        titleLabelView = (TextView) findViewById(R.id.tiered_room_type);
        tipView = (TextView) findViewById(R.id.tv_tip);
        refDoctorLayout = (LinearLayout) findViewById(R.id.ref_doctor_layout);
        refDividerView = findViewById(R.id.ref_doctor_divider_layout);
    }

    @Override
    protected void initListeners() {
        // All listeners go to this activity's onClick, which tells the views apart by identity.
        stateLayout.setOnClickListener(this);
        suggestLayout.setOnClickListener(this);
        explainLayout.setOnClickListener(this);

        patientRecordView.setOnClickListener(this);
        bookTypeLayout.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);

        doctorLayout.setOnClickListener(this);
        tubDoctorLayout.setOnClickListener(this);
        refDoctorLayout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiered_medical_detail;
    }

    @Override
    protected void initData() {
        // The extra must be present, because refreshView and loadDetail use it at once; drawing it
        // first shows cached data while the request is in flight.
        tieredMedicalBean = (TieredMedicalBean) getIntent().getSerializableExtra("tieredMedicalBean");
        IntentFilter filter = new IntentFilter();
        // Listens for the type-26 message action, the same type updateBean looks up; the
        // registration is undone in onDestroy.
        filter.addAction(ActionNames.getMsgAction(26));
        registerReceiver(refreshReceiver, filter);

        refreshView();
        loadDetail(tieredMedicalBean.getRefId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accept and refuse both use request code 0 and the code is not checked, so an OK result
        // from either hides the pending tip and reloads.
        if (resultCode == RESULT_OK) {
            pendingLayout.setVisibility(View.GONE);
            loadDetail(tieredMedicalBean.getRefId());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == patientRecordView) {
            Intent i = new Intent(this, HealthRecordHomeActivity.class);
            i.putExtra("patientId", tieredMedicalBean.getPatientId());
            startActivity(i);
        } else if (v == bookTypeLayout) {
            // The item tags become the string intBookType, so picking the second item sets "20",
            // and its label is shown in bookTypeText.
            ActionSheetDialog takePhotoDialog = new ActionSheetDialog(this, getString(R.string.tiered_choose_book_type));
            takePhotoDialog.addItem(10, R.string.ordinary_appointment);
            takePhotoDialog.addItem(20, R.string.urgent_appointment);
            takePhotoDialog.setOnItemClickListener(new ActionSheetDialog.ItemClickListener() {
                @Override
                public void onItemClick(int tag, String text) {
                    intBookType = tag + "";
                    bookTypeName = text;
                    bookTypeText.setText(bookTypeName);
                }
            });
            takePhotoDialog.show();
        } else if (v == acceptButton) {
            // Accepting is blocked until a booking type has been picked, but refusing needs no
            // pick.
            if (TextUtils.isEmpty(intBookType)) {
                showToastRes(R.string.tiered_choose_book_type);
                return;
            }
            Intent intent = new Intent(this, AccpetTieredMedicalActivity.class);
            // The whole bean, including the status set by refreshView, goes to the accept screen
            // together with the chosen type.
            intent.putExtra("tieredMedicalBean", tieredMedicalBean);
            intent.putExtra("intBookType", intBookType);
            startActivityForResult(intent, 0);
        } else if (v == refuseButton) {
            Intent intent = new Intent(this, RefuseTieredMedicalActivity.class);
            intent.putExtra("refId", tieredMedicalBean.getRefId());
            intent.putExtra("patientId", tieredMedicalBean.getPatientId());
            startActivityForResult(intent, 0);
        } else if (v == doctorLayout) {
            DoctorBean doctorBean = new DoctorBean();
            // The doctor id depends on the code: the rec doctor for 0126090 and the att doctor for
            // 0126100; any other code leaves the id unset.
            if ("0126090".equals(tieredMedicalBean.getMsgCode())) {
                doctorBean.setId(tieredMedicalBean.getRecDoctorId());
            } else if ("0126100".equals(tieredMedicalBean.getMsgCode())) {
                doctorBean.setId(tieredMedicalBean.getAttDoctorId());
            }
            Intent intent = new Intent(this, DoctorInfoActivity.class);
            intent.putExtra("doctor_bean", doctorBean);
            startActivity(intent);
        } else if (v == tubDoctorLayout) {
            DoctorBean doctorBean = new DoctorBean();
            doctorBean.setId(tieredMedicalBean.getTubDoctorId());
            Intent intent = new Intent(this, DoctorInfoActivity.class);
            intent.putExtra("doctor_bean", doctorBean);
            startActivity(intent);
        } else if (v == refDoctorLayout) {
            DoctorBean doctorBean = new DoctorBean();
            doctorBean.setId(tieredMedicalBean.getRefDoctorId());
            Intent intent = new Intent(this, DoctorInfoActivity.class);
            intent.putExtra("doctor_bean", doctorBean);
            startActivity(intent);
        } else if (v == stateLayout) {
            Intent intent = new Intent(this, TieredMedicalStateActivity.class);
            // The state screen reads this bean back from the "model" extra and uses only its
            // refId.
            intent.putExtra("model", tieredMedicalBean);
            startActivity(intent);
        } else if (v == explainLayout) {
            // The explain and suggest rows both open the generic text screen, with their own title
            // and the full text from the bean.
            Intent intent = new Intent(this, CustomTextViewActivity.class);
            intent.putExtra("title", getString(R.string.tiered_refexplain));
            intent.putExtra("content", tieredMedicalBean.getRefExplain());
            startActivity(intent);
        } else if (v == suggestLayout) {
            Intent intent = new Intent(this, CustomTextViewActivity.class);
            intent.putExtra("title", getString(R.string.tiered_recsuggest));
            intent.putExtra("content", tieredMedicalBean.getRecSuggest());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the registration made in initData, so the receiver stops triggering reloads
        // once the screen is gone.
        unregisterReceiver(refreshReceiver);
    }
}
