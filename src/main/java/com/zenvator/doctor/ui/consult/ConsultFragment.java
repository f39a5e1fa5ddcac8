package com.zenvator.doctor.ui.consult;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altara.phone.api.SipMessage;
import com.zenvator.doctor.BaseCallFragment;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.ui.message.DoctorMessageFragment;
import com.zenvator.doctor.utils.ScreenUtils;

@SuppressLint("ValidFragment")
public class ConsultFragment extends BaseCallFragment implements View.OnClickListener {

    private Context context;

    UserPreferencesSource dataHelper;
    private RelativeLayout titleLayout;
    private TextView tvPatientTalk;
    private TextView tvMsgBoard;
    private TextView tvMyPatient;
    private TextView tvMyDoctor;
    View unreadPointZx;
    View unreadPointLy;
    private View unreadPointPatient;
    View unreadPointMz;

    private ConsultListFragment talkFragment;
    MessageBoardFragment leaveMsgFragment;
    private DoctorMessageFragment doctorFragment;
    private MyPatientTypeFragment patientFragment;
    private FrameLayout talkContainer;
    private FrameLayout leaveMsgContainer;
    private FrameLayout doctorContainer;
    private FrameLayout patientContainer;
    private String title = "";
    int tabIndex = 0;
    private int selectedTab = -1;


    @SuppressLint("ValidFragment")
    public ConsultFragment(int tabIndex) {
        super();
        this.tabIndex = tabIndex;
    }

    @Override
    public View getLayourView(LayoutInflater inflater, ViewGroup parent) {
        context = getActivity();
        return inflater.inflate(R.layout.activity_consult, parent, false);
    }

    @Override
    public void initHolder(View baseView) {
        dataHelper = new UserPreferencesSource(context);
        titleLayout = (RelativeLayout) baseView.findViewById(R.id.rl_title_info);
        tvPatientTalk = (TextView) baseView.findViewById(R.id.tvConsultPatientTalk);
        tvMsgBoard = (TextView) baseView.findViewById(R.id.tvConsultMsgBoard);
        tvMyPatient = (TextView) baseView.findViewById(R.id.tvConsultMyPatient);
        tvMyDoctor = (TextView) baseView.findViewById(R.id.tvConsultMyDoctor);
        unreadPointZx = baseView.findViewById(R.id.v_unread_point_zx);
        unreadPointLy = baseView.findViewById(R.id.v_unread_point_ly);
        unreadPointPatient = baseView.findViewById(R.id.v_unread_point_patient);
        unreadPointMz = baseView.findViewById(R.id.v_unread_point_mz);
        talkContainer = (FrameLayout) baseView.findViewById(R.id.layoutConsultFragment1);
        leaveMsgContainer = (FrameLayout) baseView.findViewById(R.id.layoutConsultFragment2);
        doctorContainer = (FrameLayout) baseView.findViewById(R.id.layoutConsultFragment3);
        patientContainer = (FrameLayout) baseView.findViewById(R.id.layoutConsultFragment4);
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        LinearLayout.LayoutParams id = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        id.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20), ScreenUtils.scaleWidth(20),
                ScreenUtils.scaleHeight(20));
        titleLayout.setLayoutParams(id);
        RelativeLayout.LayoutParams zx = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(18), ScreenUtils.scaleWidth(18));
        zx.setMargins(ScreenUtils.scaleWidth(145), ScreenUtils.scaleWidth(10), ScreenUtils.scaleWidth(0), ScreenUtils.scaleHeight(0));
        unreadPointZx.setLayoutParams(zx);
        RelativeLayout.LayoutParams ly = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(18), ScreenUtils.scaleWidth(18));
        ly.setMargins(ScreenUtils.scaleWidth(315), ScreenUtils.scaleWidth(10), ScreenUtils.scaleWidth(0), ScreenUtils.scaleHeight(0));
        unreadPointLy.setLayoutParams(ly);
        RelativeLayout.LayoutParams mz = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(18), ScreenUtils.scaleWidth(18));
        mz.setMargins(ScreenUtils.scaleWidth(485), ScreenUtils.scaleWidth(10), ScreenUtils.scaleWidth(0), ScreenUtils.scaleHeight(0));
        unreadPointMz.setLayoutParams(mz);
        RelativeLayout.LayoutParams lym = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(18), ScreenUtils.scaleWidth(18));
        lym.setMargins(ScreenUtils.scaleWidth(655), ScreenUtils.scaleWidth(10), ScreenUtils.scaleWidth(0), ScreenUtils.scaleHeight(0));
        unreadPointPatient.setLayoutParams(lym);

        ScreenUtils.setTextSize(tvPatientTalk, 34);
        ScreenUtils.setTextSize(tvMsgBoard, 34);
        ScreenUtils.setTextSize(tvMyPatient, 34);
        ScreenUtils.setTextSize(tvMyDoctor, 34);
    }

    private void hideAllContainers() {
        talkContainer.setVisibility(View.GONE);
        leaveMsgContainer.setVisibility(View.GONE);
        doctorContainer.setVisibility(View.GONE);
        patientContainer.setVisibility(View.GONE);
    }

    public void switchTab(int tabIndex) {
        selectTab(tabIndex);
    }

    private void updateTitle() {

        title = dataHelper.getName();
        if (TextUtils.isEmpty(title)) {
            setSubPageTitle(getString(R.string.private_clinic), false);
        } else {
            setSubPageTitle(dataHelper.getName() + getString(R.string.consult_doctor_protect), false);
        }
    }

    @Override
    public void initData() {
        talkFragment = new ConsultListFragment();
        leaveMsgFragment = new MessageBoardFragment();
        doctorFragment = new DoctorMessageFragment();
        patientFragment = new MyPatientTypeFragment(context);

        FragmentManager patientFragmentManager = getFragmentManager();
        FragmentTransaction transaction = patientFragmentManager.beginTransaction();
        transaction.add(R.id.layoutConsultFragment1, talkFragment);
        transaction.add(R.id.layoutConsultFragment2, leaveMsgFragment);
        transaction.add(R.id.layoutConsultFragment3, doctorFragment);
        transaction.add(R.id.layoutConsultFragment4, patientFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        selectTab(tabIndex);
        registerUnreadReceiver();
    }

    @Override
    public void bindLisrener() {
        tvPatientTalk.setOnClickListener(this);
        tvMsgBoard.setOnClickListener(this);
        tvMyPatient.setOnClickListener(this);
        tvMyDoctor.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        if (view == tvPatientTalk) {
            selectTab(0);
        } else if (view == tvMsgBoard) {
            selectTab(1);
        } else if (view == tvMyDoctor) {
            selectTab(2);
        } else if (view == tvMyPatient) {
            selectTab(3);
        }
    }

    private void selectTab(int tab) {
        if (tab != selectedTab || selectedTab == -1) {
            tvPatientTalk.setBackgroundResource(R.drawable.tab_left);
            tvMsgBoard.setBackgroundResource(R.drawable.tab_middle);
            tvMyDoctor.setBackgroundResource(R.drawable.tab_middle);
            tvMyPatient.setBackgroundResource(R.drawable.tab_right);
            tvPatientTalk.setTextColor(getResources().getColor(R.color.main_title_textcolor));
            tvMsgBoard.setTextColor(getResources().getColor(R.color.main_title_textcolor));
            tvMyDoctor.setTextColor(getResources().getColor(R.color.main_title_textcolor));
            tvMyPatient.setTextColor(getResources().getColor(R.color.main_title_textcolor));
            hideAllContainers();
            switch (tab) {
                case 0:
                    tvPatientTalk.setBackgroundResource(R.drawable.tab_left_selected);
                    tvPatientTalk.setTextColor(getResources().getColor(R.color.white));
                    talkContainer.setVisibility(View.VISIBLE);
                    tabIndex = 0;
                    unreadPointZx.setVisibility(View.GONE);
                    break;

                case 1:
                    tvMsgBoard.setBackgroundResource(R.drawable.tab_middle_selected);
                    tvMsgBoard.setTextColor(getResources().getColor(R.color.white));
                    leaveMsgContainer.setVisibility(View.VISIBLE);
                    tabIndex = 1;
                    unreadPointLy.setVisibility(View.GONE);
                    break;

                case 2:
                    tvMyDoctor.setBackgroundResource(R.drawable.tab_middle_selected);
                    tvMyDoctor.setTextColor(getResources().getColor(R.color.white));
                    doctorContainer.setVisibility(View.VISIBLE);
                    tabIndex = 2;
                    unreadPointMz.setVisibility(View.GONE);
                    break;

                case 3:
                    tvMyPatient.setBackgroundResource(R.drawable.tab_right_selected);
                    tvMyPatient.setTextColor(getResources().getColor(R.color.white));
                    patientContainer.setVisibility(View.VISIBLE);
                    tabIndex = 3;
                    unreadPointPatient.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            selectedTab = tabIndex;
        }


    }

    public BroadcastReceiver receiver = new ConsultLeaveMsgReceiver(this);

    private void registerUnreadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("zenvator_leave_msg_data_change_receiver_doctor");
        filter.addAction("zenvator_sip_unread_message_receiver_doctor");
        filter.addAction("zenvator_push_interview_unread_receiver_doctor");
        getActivity().registerReceiver(receiver, filter);
    }


    private void unregisterUnreadReceiver() {
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterUnreadReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
        getActivity().getContentResolver().notifyChange(SipMessage.MESSAGE_URI, null);
    }

}
