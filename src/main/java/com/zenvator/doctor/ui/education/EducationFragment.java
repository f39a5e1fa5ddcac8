/*
 * A tabbed screen that shows one of three child fragments (hot messages, patient education,
 * continuing education) in a single container. Tapping a tab header restyles all three headers and
 * replaces the container's content with the matching child. initData creates each child once, and
 * every later switch reuses those same instances. setFragmentSelected needs the header views found
 * in initHolder and the children created in initData before it runs.
 */
package com.zenvator.doctor.ui.education;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.BaseCallFragment;
import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.ScreenUtils;

/**
 * 健康教育
 * <p/>
 * 展示方式：热点、患教、继教
 */
public class EducationFragment extends BaseCallFragment implements View.OnClickListener {

    /**
     * Set in getLayourView from the hosting activity.
     */
    private Context mContext;
    /**
     * 热点消息
     */
    private TextView tvHotMessage;
    /**
     * 患教
     */
    private TextView tvPatientEducation;
    /**
     * 继教
     */
    private TextView tvContinueEducation;
    private LinearLayout ll_education_title;

    /**
     * Each call to setFragmentSelected begins a new transaction, so this field only holds the most
     * recent one.
     */
    private FragmentTransaction transaction;
    /**
     * Created once in initData and passed to replace again on each switch, so a tab shows the same
     * instance every time it is picked.
     */
    private PatientEducationFragment patienteducationFragment;
    private ContinueEducationFragment continueeducationfragment;
    private HotMessageFragment hotmessageFragment;
    /**
     * Tab indices passed to setFragmentSelected. An index other than 0, 1 or 2 matches no case, so
     * all headers stay unselected and an empty transaction is committed.
     */
    private static final int HOTMESSAGE_FRAGMENT_CONSTANT = 0;
    private static final int PATIENTEDUCATION_FRAGMENT_CONSTANT = 1;
    private static final int CONTINUEDUCATION_FRAGMENT_CONSTANT = 2;

    /**
     * 切换3个Fragment，根据传入不同的index进行切换
     */
    private void setFragmentSelected(int index) {
        //切换后重置所有状态
        tvHotMessage.setBackgroundResource(R.drawable.tab_left);
        // Every header is reset to its unselected background and colour first, so only the chosen
        // one ends up highlighted. Without this step the previous tab would stay highlighted too.
        tvPatientEducation.setBackgroundResource(R.drawable.tab_middle);
        tvContinueEducation.setBackgroundResource(R.drawable.tab_right);

        tvHotMessage.setTextColor(getResources().getColor(R.color.main_title_textcolor));
        tvPatientEducation.setTextColor(getResources().getColor(R.color.main_title_textcolor));
        tvContinueEducation.setTextColor(getResources().getColor(R.color.main_title_textcolor));

        // The child fragment manager is used because the three fragments live inside this
        // fragment's own layoutEducationFragment container.
        transaction = getChildFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        switch (index) {
            case HOTMESSAGE_FRAGMENT_CONSTANT:
                tvHotMessage.setBackgroundResource(R.drawable.tab_left_selected);
                tvHotMessage.setTextColor(getResources().getColor(R.color.white));
                transaction.replace(R.id.layoutEducationFragment, hotmessageFragment);
                break;
            case PATIENTEDUCATION_FRAGMENT_CONSTANT:
                tvPatientEducation.setBackgroundResource(R.drawable.tab_middle_selected);
                tvPatientEducation.setTextColor(getResources().getColor(R.color.white));
                transaction.replace(R.id.layoutEducationFragment, patienteducationFragment);
                break;
            case CONTINUEDUCATION_FRAGMENT_CONSTANT:
                tvContinueEducation.setBackgroundResource(R.drawable.tab_right_selected);
                tvContinueEducation.setTextColor(getResources().getColor(R.color.white));
                transaction.replace(R.id.layoutEducationFragment, continueeducationfragment);
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the host's state has been
        // saved, at the risk that this change is not restored later.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Compares by identity against the three header views; clicks from any other view do
        // nothing.
        if (v == tvHotMessage) {
            setFragmentSelected(HOTMESSAGE_FRAGMENT_CONSTANT);
        } else if (v == tvPatientEducation) {
            setFragmentSelected(PATIENTEDUCATION_FRAGMENT_CONSTANT);
        } else if (v == tvContinueEducation) {
            setFragmentSelected(CONTINUEDUCATION_FRAGMENT_CONSTANT);
        }
    }

    @Override
    public void bindLisrener() {
        // All three headers share this fragment as listener, and onClick tells them apart.
        tvPatientEducation.setOnClickListener(this);
        tvContinueEducation.setOnClickListener(this);
        tvHotMessage.setOnClickListener(this);
    }

    /**
     * 获得layout资源
     */
    @Override
    public View getLayourView(LayoutInflater inflater, ViewGroup container) {
        mContext = getActivity();
        // attachToRoot is false because the container's parent adds the returned view itself.
        return inflater.inflate(R.layout.activity_education, container, false);
    }

    /**
     * 初始化所有数据
     */
    @Override
    public void initData() {
        // The children must exist before the first setFragmentSelected call, because replace is
        // given these fields.
        patienteducationFragment = new PatientEducationFragment();
        continueeducationfragment = new ContinueEducationFragment();
        hotmessageFragment = new HotMessageFragment();
        setFragmentSelected(HOTMESSAGE_FRAGMENT_CONSTANT);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initHolder(View view) {
        setSubPageTitle(R.string.activity_education_title, false);
        tvHotMessage = (TextView) view.findViewById(R.id.tvHotmessage);
        tvPatientEducation = (TextView) view.findViewById(R.id.tvKnowledge);
        tvContinueEducation = (TextView) view.findViewById(R.id.tvEducation);
        ll_education_title = (LinearLayout) view.findViewById(R.id.ll_education_title);
        initLayoutParams();
    }

    /**
     * 设定控件的布局属性
     */
    @Override
    public void initLayoutParams() {
        // The title bar takes the full width and wraps its height, with padding scaled by
        // ScreenUtils from a design size of 20.
        LinearLayout.LayoutParams educationTitleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        educationTitleParams.gravity = Gravity.CENTER_VERTICAL;
        ll_education_title.setLayoutParams(educationTitleParams);
        ll_education_title.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20),
                ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20));

        // Starting text colours and sizes; setFragmentSelected sets the colours again whenever it
        // runs.
        tvHotMessage.setTextColor(getResources().getColor(R.color.white));
        ScreenUtils.setTextSize(tvHotMessage, 34);

        tvPatientEducation.setTextColor(getResources().getColor(R.color.white));
        ScreenUtils.setTextSize(tvPatientEducation, 34);

        tvContinueEducation.setTextColor(getResources().getColor(R.color.main_title_textcolor));
        ScreenUtils.setTextSize(tvContinueEducation, 34);
    }

    /**
     * 消息处理
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };
}
