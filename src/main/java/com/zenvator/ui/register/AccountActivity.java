/*
 * Lets the user edit a country dialling code and a user code, then returns both to the calling
 * screen. The intent extras fill the two inputs in initData. The confirm click checks the user
 * code, writes the edited dialling code into the same CountryBean and returns it as the activity
 * result. initData and initListener use the fields that initView looks up, so they rely on
 * initView having run first.
 */
package com.zenvator.ui.register;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;

import model.CountryBean;

/**
 * Picks the account to act for: country dialling code and user code, given as the extras
 * "country" (CountryBean) and "usercode" and handed back the same way.
 */
public class AccountActivity extends BaseActivity {

    private EditText codeInput;
    private EditText userCodeInput;
    private Button confirmButton;
    private CountryBean country;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected void initView() {
        initTitle(R.string.title_account, true);
        codeInput = findViewById(R.id.et_country_code);
        userCodeInput = findViewById(R.id.et_user_code);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    protected void initData() {
        // A missing or wrong-typed extra leaves country null. It is replaced by an empty bean so
        // that getCode here and setCode on confirm always have an object.
        country = (CountryBean) getIntent().getSerializableExtra("country");
        if (country == null) {
            country = new CountryBean();
        }
        codeInput.setText(country.getCode());
        userCodeInput.setText(getIntent().getStringExtra("usercode"));
    }

    @Override
    protected void initListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user code is required. Surrounding blanks are cut, so "  " counts as
                // empty.
                String userCode = userCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(userCode)) {
                    // On an empty code the screen stays open, no result is set, and the title
                    // string is shown as the hint.
                    showToast(R.string.title_account);
                    return;
                }
                // The dialling code is not checked and may be stored empty. It overwrites the code
                // of the bean that came in.
                country.setCode(codeInput.getText().toString().trim());
                Intent data = new Intent();
                data.putExtra("country", country);
                data.putExtra("usercode", userCode);
                // The result is set before finish so the caller gets RESULT_OK with the data.
                // Leaving by back sets nothing, which the framework reports as cancelled.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
