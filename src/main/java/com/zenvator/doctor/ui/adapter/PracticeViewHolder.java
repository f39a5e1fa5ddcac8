package com.zenvator.doctor.ui.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 行医机构单元视图
 */
class PracticeViewHolder {

    // 外容器
    RelativeLayout root;

    // 内容体
    LinearLayout content;

    // 一级名称
    TextView oneLevelName;

    // 二级名称
    TextView secLevelName;

    // 首项提示文字
    TextView firstPractice;
}
