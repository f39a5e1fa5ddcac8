package com.zenvator.custom;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.widget.SimpleTextWatcher;

/**
 * A text to write: title, hint, the text so far and its greatest length come as the extras
 * "title", "hint", "content" and "maxLength". The button hands the text to onSubmit; unless a
 * screen built on this one does more, the text goes back to the caller as the "content" extra.
 * <p>
 * Screens built on this one set their own texts by overriding one of initEditor, setupEditText,
 * init or setEditParams (each hands on to the next; the int is the button's text); and take the
 * text by overriding onSubmit or submit.
 */
public class CustomEditTextActivity extends BaseActivity {

    private EditText editText;
    private TextView countText;
    private Button submitButton;
    private int maxLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        editText = new EditText(this);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(5);
        countText = new TextView(this);
        countText.setGravity(Gravity.END);
        submitButton = new Button(this);
        root.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(countText);
        root.addView(submitButton);
        super.onCreate(savedInstanceState);
        setContentView(root);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        initEditor(intent.getStringExtra("title"), 0, intent.getStringExtra("hint"), intent.getStringExtra("content"),
                intent.getIntExtra("maxLength", 0));
    }

    public void initEditor(String title, int buttonTextRes, String hint, String content, int maxLength) {
        setupEditText(title, buttonTextRes, hint, content, maxLength);
    }

    public void setupEditText(String title, int buttonTextRes, String hint, String content, int maxLength) {
        init(title, buttonTextRes, hint, content, maxLength);
    }

    public void init(String title, int buttonTextRes, String hint, String content, int maxLength) {
        setEditParams(title, buttonTextRes, hint, content, maxLength);
    }

    /** A maxLength of 0 or less sets no limit; a buttonTextRes of 0 keeps "确定". */
    public void setEditParams(String title, int buttonTextRes, String hint, String content, int maxLength) {
        this.maxLength = maxLength;
        initTitle(title == null ? "" : title, true);
        editText.setHint(hint);
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        }
        editText.setText(content == null ? "" : content);
        editText.setSelection(editText.getText().length());
        showCount();
        if (buttonTextRes != 0) {
            submitButton.setText(buttonTextRes);
        } else {
            submitButton.setText("确定");
        }
    }

    private void showCount() {
        countText.setText(maxLength > 0 ? editText.getText().length() + "/" + maxLength : "");
    }

    @Override
    protected void initListener() {
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                showCount();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit(editText.getText().toString());
            }
        });
    }

    protected void onSubmit(String content) {
        submit(content);
    }

    /** Gives the text back to the caller. */
    protected void submit(String content) {
        Intent data = new Intent();
        data.putExtra("content", TextUtils.isEmpty(content) ? "" : content);
        setResult(RESULT_OK, data);
        finish();
    }
}
