/*
 * Shows a prompt asking the doctor to complete basic profile information, with a close icon and a
 * complete button. onCreate looks up the views, applies scaled sizes and then binds the clicks;
 * close finishes the screen, while complete opens StairCompleteDoctorInfoActivity and finishes
 * this one so that back does not return here.
 */
package com.zenvator.doctor.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.register.StairCompleteDoctorInfoActivity;
import com.zenvator.doctor.utils.ScreenUtils;

/**
 * 提示完善医生基本信息的界面
 */
public class RemindCompleteInfoActivity extends Activity implements View.OnClickListener {
    // 删除按钮
    private ImageView deleteIcon;
    // 内容总布局
    private LinearLayout contentLayout;
    // 完成按钮
    private Button completeButton;
    // 标题
    private TextView titleText;
    // 头像
    private ImageView avatarImage;
    // 内容
    private TextView contentText;


    /**
     * Must run before applyLayout and bindListeners, which use these fields.
     */
    public void findViews(){
        deleteIcon = (ImageView)findViewById(R.id.iv_remind_complete_delete);
        contentLayout = (LinearLayout)findViewById(R.id.layout_remind_complete_content);
        completeButton = (Button)findViewById(R.id.btn_complete_info);
        titleText = (TextView)findViewById(R.id.tv_remind_complete_title);
        avatarImage = (ImageView)findViewById(R.id.iv_remind_complete_avatar);
        contentText = (TextView)findViewById(R.id.tv_remind_complete_content);
    }

    public void applyLayout() {
        // Text sizes are given as design sizes and scaled by ScreenUtils: 42 for the title, 32 for
        // the body, 44 for the button.
        ScreenUtils.applyTextSize(titleText, 42);
        ScreenUtils.applyTextSize(contentText, 32);
        ScreenUtils.applyTextSize(completeButton, 44);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The content block is inset by a scaled 75 on both sides and 300 from the top.
        textParams.setMargins(ScreenUtils.scaleWidth(75), ScreenUtils.scaleHeight(300), ScreenUtils.scaleWidth(75), 0);
        contentLayout.setLayoutParams(textParams);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = ScreenUtils.scaleHeight(60);
        titleText.setLayoutParams(titleParams);

        // Both sides of the avatar are scaled by height, so it stays square on any screen.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                ScreenUtils.scaleHeight(240),
                ScreenUtils.scaleHeight(240));
        headerParams.topMargin = ScreenUtils.scaleHeight(50);
        avatarImage.setLayoutParams(headerParams);

        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = ScreenUtils.scaleHeight(60);
        contentText.setLayoutParams(contentParams);

        // The close icon is pinned to the right edge, a scaled 278 down and 55 in, and is also
        // square by height.
        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(
                ScreenUtils.scaleHeight(68),
                ScreenUtils.scaleHeight(68));
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deleteParams.topMargin = ScreenUtils.scaleHeight(278);
        deleteParams.rightMargin = ScreenUtils.scaleWidth(55);
        deleteIcon.setLayoutParams(deleteParams);

        // The button is 430 by 90 in scaled units, with equal scaled gaps of 40 above and below.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                ScreenUtils.scaleWidth(430),
                ScreenUtils.scaleHeight(90));
        buttonLayoutParams.topMargin = ScreenUtils.scaleHeight(40);
        buttonLayoutParams.bottomMargin = ScreenUtils.scaleHeight(40);
        completeButton.setLayoutParams(buttonLayoutParams);
    }

    /**
     * Empty hook; onCreate still calls it between the layout and the listeners.
     */
    public void initData(){

    }

    public void bindListeners(){
        deleteIcon.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == deleteIcon) {
            finish();
        } else if (v == completeButton) {
            Intent intent = new Intent(this, StairCompleteDoctorInfoActivity.class);
            startActivity(intent);
            // Finishes after starting the form, so back from the form skips this prompt.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window background first; requestWindowFeature must also come before
        // setContentView.
        getWindow().setBackgroundDrawable(null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_remind_complete_info);
        findViews();
        applyLayout();
        initData();
        bindListeners();
    }
}
