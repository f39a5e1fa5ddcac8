/*
 * Takes a bank card number, bank, phone number and amount, checks them and, after the user
 * confirms in a dialog, sends a withdrawal request. The bank comes back from AddBankActivity and
 * fills bankName, bankId and the bank label. One watcher spaces the card digits into groups of
 * four as the user types, and another enables the submit button only while all four fields hold
 * text. On success the screen closes with RESULT_OK; a failure shows the server message and keeps
 * the form.
 */
package com.zenvator.doctor.ui.center.cash;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.utils.BankCardUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.SimpleTextWatcher;

import dialog.DialogUtils;

import http.HttpRequest;
import centerrequest.OssUploader;

/**
 * 提现
 */
public class CashActivity extends BaseActivity {

    private EditText cardNumberInput;
    private LinearLayout bankSelector;
    private TextView bankNameView;
    private EditText phoneInput;
    private EditText amountInput;
    private Button submitButton;
    /**
     * Stays empty, and bankId stays null, until a bank is picked; both are sent as they are.
     */
    private String bankName = "";
    private String bankId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash;
    }

    @Override
    protected void initView() {

        initTitle(R.string.cash_hosp, true);
        cardNumberInput = (EditText) findViewById(R.id.txt_content);
        bankSelector = (LinearLayout) findViewById(R.id.ll_bank);
        bankNameView = (TextView) findViewById(R.id.tv_bankname);
        phoneInput = (EditText) findViewById(R.id.txt_phoneno);
        amountInput = (EditText) findViewById(R.id.txt_amount);
        submitButton = (Button) findViewById(R.id.btnConfirm);

    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initListener() {

        // 确定
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String amount = amountInput.getText().toString().trim();
                // Spaces added by the formatter are stripped before validation and sending, so the
                // confirm dialog also shows the bare digits.
                final String bankAccountNo = cardNumberInput.getText().toString().replace(" ", "");

                if (!BankCardUtils.isValidCardNo(bankAccountNo)) {
                    showToast(R.string.bank_error);
                    return;
                }
                // Text that cannot be parsed is rejected, as are amounts above 5000, so 5000
                // itself passes.
                BigDecimal amountValue;
                try {
                    amountValue = new BigDecimal(amount);
                } catch (NumberFormatException e) {
                    showToast(R.string.cash_input_outrange);
                    return;
                }

                if (amountValue.compareTo(BigDecimal.valueOf(5000)) > 0) {
                    showToast(R.string.cash_input_outrange);
                    return;
                }
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button sends the request; cancelling leaves the form
                        // as it was.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            OssUploader request = new OssUploader(CashActivity.this);
                            // The phone number is read at the moment the user confirms, and the
                            // amount goes out as the trimmed text rather than the parsed value.
                            request.setParams(bankId, bankName, bankAccountNo, phoneInput.getText().toString(), amount);
                            request.setOnResultCallback(new HttpRequest.ResultCallback<Void>() {

                                @Override
                                public void onFail(String errCode, String errMsg, int actType) {
                                    showToast(errMsg);
                                }

                                @Override
                                public void onSuccess(String errCode, String errMsg, Void result) {
                                    showToast(errMsg);
                                    CashActivity.this.setResult(RESULT_OK);
                                    CashActivity.this.finish();
                                }
                            });
                            request.execute(true);
                        }
                    }
                };
                DialogUtils.showDialog(v.getContext(), getString(R.string.cash_dialog_title), getString(R.string.cash_confirm_message, bankAccountNo), getString(R.string.label_confirm), getString(R.string.label_cancel), listener);
            }
        });
        // 选择开户银行
        bankSelector.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intentBank = new Intent(v.getContext(), AddBankActivity.class);
                // The chosen bank comes back in onActivityResult, which does not check this
                // request code.
                startActivityForResult(intentBank, 0);
            }
        });

        // Shared by all four fields; watching the bank label means that picking a bank also
        // re-evaluates the button.
        SimpleTextWatcher changeWatcher = new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean enable = cardNumberInput.getText().length() > 0 && bankNameView.getText().length() > 0
                        && phoneInput.getText().length() > 0 && amountInput.getText().length() > 0;

                submitButton.setEnabled(enable);
            }
        };

        cardNumberInput.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // More characters after the change than before means text was added, such as a
                // typed or pasted digit.
                if (before < count) {
                    if (s.length() > 4) {
                        String oldText = s.toString();
                        String text = formatCardNumber(s.toString());
                        // setText fires this watcher again, but on that pass the text is already
                        // formatted, so the equality check stops the loop.
                        if (!oldText.equals(text)) {
                            cardNumberInput.setText(text);
                            Selection.setSelection(cardNumberInput.getText(), text.length());
                        }
                    }
                } else {
                    // On deletion, a length that is a multiple of five means the text ends in a
                    // group separator; for example deleting the 9 from "1234 5678 9" leaves "1234
                    // 5678 " (10 chars), which is trimmed to "1234 5678".
                    if (s.length() > 0 && s.length() % 5 == 0) {
                        String text = s.toString().substring(0, s.length() - 1);
                        cardNumberInput.setText(text);
                        Selection.setSelection(cardNumberInput.getText(), text.length());
                    }
                }
            }
        });

        cardNumberInput.addTextChangedListener(changeWatcher);
        amountInput.addTextChangedListener(changeWatcher);
        phoneInput.addTextChangedListener(changeWatcher);
        bankNameView.addTextChangedListener(changeWatcher);
    }

    /**
     * Removes existing spaces, then inserts one after each full group of four digits; the index
     * i*4+i-1 counts the spaces already added. For example "123456789" gets spaces at 4 and 9,
     * giving "1234 5678 9". An exact multiple such as "12345678" ends with a space, "1234 5678 ".
     * Text of four digits or fewer comes back only with its spaces removed.
     */
    private String formatCardNumber(String src) {
        String text = src.replace(" ", "");
        StringBuilder sb = new StringBuilder(text);
        if (sb.length() > 4) {
            int count = sb.length() / 4;
            for (int i = 1; i < count + 1; i++) {
                sb.insert(i * 4 + i - 1, " ");
            }
        }
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result with data is taken as a bank choice, and setting the label also triggers
        // the enable check.
        if (resultCode == RESULT_OK && data != null) {
            bankName = data.getStringExtra("bankName");
            bankId = data.getStringExtra("bankId");
            bankNameView.setText(bankName);
        }
    }
}
