/*
 * A static page showing four image tiles and a button that opens SpecialMedicalRecordActivity.
 * initHolder looks up the views and sizes them through initLayoutParams. bindListener attaches the
 * button, so it depends on caseButton already being found.
 */
package com.zenvator.doctor.ui.center;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.ScreenUtils;

/**
 * 我的助手
 */
public class MineAssistantActivity extends MobileMedicalActivity implements View.OnClickListener {
    /**
     * 背景图片布局
     */
    private LinearLayout imgLayout;
    /**
     * 背景图片1
     */
    private TextView imgTextView1;
    /**
     * 背景图片2
     */
    private TextView imgTextView2;
    /**
     * 背景图片3
     */
    private TextView imgTextView3;
    /**
     * 背景图片4
     */
    private TextView imgTextView4;
    /**
     * 病案Button
     */
    private Button caseButton;

    /**
     * 上下文
     */
    private Context context;

    /**
     * Adds nothing beyond the base-class teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void bindListener() {
        caseButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        // The intent in onClick uses context, which is set only here.
        context = this;
        return R.layout.activity_mine_assistant;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initHolder() {
        // 处理子标题
        setSubPageTitle(R.string.activity_mine_assistant_title, true);
        // 背景布局Layout
        imgLayout = (LinearLayout) findViewById(R.id.assistant_imgLayout);
        // 背景图片
        imgTextView1 = (TextView) findViewById(R.id.assistant_img01);
        imgTextView2 = (TextView) findViewById(R.id.assistant_img02);
        imgTextView3 = (TextView) findViewById(R.id.assistant_img03);
        imgTextView4 = (TextView) findViewById(R.id.assistant_img04);
        // 病案Button
        caseButton = (Button) findViewById(R.id.btn_Case);
        // initLayoutParams reads every view found above, so it has to stay after these lookups.
        initLayoutParams();
    }

    /**
     * 适配布局
     */
    @Override
    public void initLayoutParams() {
        LinearLayout.LayoutParams LayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The container fills the width with scaled top and right margins; the left margin is
        // passed as the literal -1.
        LayoutParams1.setMargins(-1, ScreenUtils.scaleHeight(40), ScreenUtils.scaleWidth(40), 0);
        imgLayout.setLayoutParams(LayoutParams1);
        // Both sides use scaleWidth, so each tile stays square at any screen size.
        LinearLayout.LayoutParams LayoutParams2 = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(140), ScreenUtils.scaleWidth(140));
        LayoutParams2.setMargins(ScreenUtils.scaleWidth(10), ScreenUtils.scaleWidth(10), ScreenUtils.scaleWidth(10), ScreenUtils.scaleWidth(10));
        // A single LayoutParams object is shared by the four tiles, so changing it later changes
        // all of them.
        imgTextView1.setLayoutParams(LayoutParams2);
        imgTextView2.setLayoutParams(LayoutParams2);
        imgTextView3.setLayoutParams(LayoutParams2);
        imgTextView4.setLayoutParams(LayoutParams2);
    }

    @Override
    public void onClick(View v) {
        // Compared by reference, because caseButton is the only view registered with this
        // listener.
        if (v == caseButton) {
            startActivity(new Intent(context, SpecialMedicalRecordActivity.class));
        }
    }
}
