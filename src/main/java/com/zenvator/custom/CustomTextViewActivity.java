/*
 * Shows a read-only, selectable text in a scroll view. The views are built before
 * BaseActivity.onCreate so that its initData hook can fill in the title and text from the intent
 * extras. setContentView comes afterwards because the base class sets no layout.
 */
package com.zenvator.custom;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;

/** A text to read: the extras "title" and "content". */
public class CustomTextViewActivity extends BaseActivity {

    private TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(this);
        contentText = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        contentText.setPadding(pad, pad, pad, pad);
        contentText.setTextIsSelectable(true);
        scroll.addView(contentText);
        super.onCreate(savedInstanceState);
        setContentView(scroll);
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("title");
        initTitle(title == null ? "" : title, true);
        contentText.setText(getIntent().getStringExtra("content"));
    }
}
