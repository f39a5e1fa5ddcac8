/*
 * Holds the child views of one area row so AreaAdapter.getView can skip repeated findViewById
 * calls on recycled rows.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AreaViewHolder {
    /**
     * 竖线
     */
    public View verticalLine;
    /**
     * 另一条竖线
     */
    View verticalLine2;
    /**
     * 顶部横线
     */
    View topLine;
    /**
     * 底部横线
     */
    View bottomLine;
    /**
     * listview容器
     */
    LinearLayout container;
    /**
     * 地址名称文本框
     */
    TextView nameText;


}
