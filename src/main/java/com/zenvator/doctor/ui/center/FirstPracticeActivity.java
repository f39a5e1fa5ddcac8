/*
 * Shows a first practice place from the intent and a SearchAreaFragment for choosing an area.
 * initHolder reads the PracticeBean from the "firstPractice" extra, shows its two level names and
 * puts the fragment into its frame. bindListener then connects the fragment's result to a
 * FirstPracticeSelectCallback and the OK button to a FirstPracticeSaveClickListener, each built
 * with this activity. bindListener uses the button and fragment created in initHolder, so
 * initHolder must run first.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.AreaBean;
import com.zenvator.doctor.model.PracticeBean;
import com.zenvator.doctor.ui.doctor.SearchAreaFragment;
import com.zenvator.doctor.utils.ScreenUtils;

public class FirstPracticeActivity extends MobileMedicalActivity {

    private LinearLayout headerLayout;
    private TextView titleView;
    TextView oneLevelView;
    TextView secLevelView;

    private Button okButton;
    private SearchAreaFragment listFragment;
    private PracticeBean practice;
    AreaBean areaOne, areaTwo, areaThree, areaFour;

    Handler handler = new FirstPracticeHandler(this);

    @Override
    public void bindListener() {

        listFragment.setOnResultListener(new FirstPracticeSelectCallback(this));
        okButton.setOnClickListener(new FirstPracticeSaveClickListener(this));


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_first_practice;
    }

    @Override
    public void initData() {


    }

    @Override
    public void initHolder() {

        setSubPageTitle(R.string.first_practice, true);
        okButton = (Button) findViewById(R.id.btnMenu);
        okButton.setVisibility(View.VISIBLE);
        okButton.setText(R.string.ok);

        // The extra must be present, because its level names are read right away; without it
        // practice is null and the next lines throw.
        practice = (PracticeBean) getIntent().getSerializableExtra("firstPractice");

        headerLayout = (LinearLayout) findViewById(R.id.llHeader);
        titleView = (TextView) findViewById(R.id.tvPracticeTitle);
        oneLevelView = (TextView) findViewById(R.id.tvOneLevelName);
        secLevelView = (TextView) findViewById(R.id.tvSecLevelName);
        oneLevelView.setText(practice.getOneLevelName());
        secLevelView.setText(practice.getSecLevelName());

        listFragment = new SearchAreaFragment();
        // Room selection is switched on before the fragment is committed.
        listFragment.setSelectRoom(true);

        // 添加到列表
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Replaces whatever the frame holds with the list fragment, using a fade.
        transaction.replace(R.id.frame_plant_practice, listFragment);
        transaction.commit();
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {

        // All four paddings use scaleWidth, the top and bottom ones included.
        headerLayout.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleWidth(10), ScreenUtils.scaleWidth(20), ScreenUtils.scaleWidth(10));
        titleView.setPadding(0, ScreenUtils.scaleWidth(10), 0, 0);
        oneLevelView.setPadding(0, ScreenUtils.scaleWidth(10), 0, 0);
        secLevelView.setPadding(0, ScreenUtils.scaleWidth(10), 0, 0);

        ScreenUtils.setTextSize(titleView, 32);
        ScreenUtils.setTextSize(oneLevelView, 32);
        ScreenUtils.setTextSize(secLevelView, 32);
    }


}
