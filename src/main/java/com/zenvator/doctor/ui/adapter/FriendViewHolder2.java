package com.zenvator.doctor.ui.adapter;

import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.widget.CircleImageView;

/**
     * 列表ItemView 绑定器
     */
public class FriendViewHolder2 {
    //总底板
    LinearLayout itemLayout;

    //左半边
    //左侧头像底板
    RelativeLayout iconLayout;
    //用户头像
    CircleImageView iconView;
    //未读消息数
    TextView unreadView;
    //list文字的底板
    LinearLayout leftLayout;
    //姓名
    TextView nameView;
    //申请消息
    TextView contentView;

    //右半边
    //添加朋友、同意，拒绝的底板
    LinearLayout rightLayout;
    //忽略
    TextView ignoreView;
    //同意
    TextView agreeView;
    /**
     * Shows the agreed or ignored text, and is visible only when both buttons are gone.
     */
    TextView resultView;
    //下方的线条
    View lineView;

    /**
     * Set on every bind to the adapter's shared cursor.
     */
    public Cursor cursor;
}
