/*
 * Builds a cash application from the user's code, which is prefilled from preferences and
 * read-only, plus card number, bank, account name and amount. updateSubmitButton enables the
 * submit button only while all four validity flags are true. submitCash sends the bank id and
 * name, the card digits without spaces, and the trimmed name and amount through ApplyTakeCashTask,
 * then shows a progress dialog. The bank is picked on another screen and arrives in
 * onActivityResult under request code 1, replacing the defaults in selectedBankId and
 * selectedBankName.
 */
package com.zenvator.doctor.ui.center.cash;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.ScreenUtils;

public class MyAccountActivity extends MobileMedicalActivity {
    /**
     * These start false and are read together by updateSubmitButton.
     */
    boolean amountValid, cardValid, nameValid;
    private LinearLayout bankLayout, userCodeLayout, infoLayout, cardLayout, nameLayout, moneyLayout;
    private TextView bankLabel, bankValue, userCodeLabel, nameLabel, descText, payCardTitle, cardLabel, moneyLabel, tipText;
    Context context;
    EditText cardInput;
    private EditText userCodeInput;
    private EditText nameInput, moneyInput;
    private Button submitButton;
    /**
     * Starts true, since the user code is filled in from preferences rather than typed.
     */
    boolean userCodeValid=true;
    private ScrollView scrollView;
    private View descLine,bankLine,userCodeLine,payCardLine,cardLine,nameLine,moneyLine;

    private Handler handler = new MyAccountHandler(this);

    /**
     * Defaults sent by submitCash if no bank was picked; onActivityResult replaces both together.
     */
    private int selectedBankId = 0;
    private String selectedBankName = "中国工商银行";

    @Override
    public void bindListener() {
        submitButton.setOnClickListener(new MyAccountRefreshListener(this));
        bankLayout.setOnClickListener(new AddBankClickListener(this));
        cardInput.addTextChangedListener(new BankCardTextWatcher(this));
        moneyInput.addTextChangedListener(new AmountWatcher(this));
        nameInput.addTextChangedListener(new AccountNameWatcher(this));
        userCodeInput.addTextChangedListener(new UserCodeWatcher(this));
    }
    @Override
    public int getLayoutId() {
        // context is only assigned here; initData, initLayoutParams colors and submitCash use it
        // afterwards.
        context = this;
        return R.layout.activity_my_account;
    }

    @Override
    public void initData() {
        // Making the field non-focusable keeps the user from editing the code loaded from
        // preferences.
        userCodeInput.setFocusable(false);

        UserPreferencesSource source = new UserPreferencesSource(context);
        userCodeInput.setText(source.getUsercode());
    }

    @Override
    public void initHolder() {
        setSubPageTitle(R.string.activity_my_account_title, true);
        scrollView= (ScrollView) findViewById(R.id.sv_myaccount);
        descText=(TextView)findViewById(R.id.tv_myaccount_des);
        descLine=findViewById(R.id.v_myaccount_des);
        userCodeLayout=(LinearLayout)findViewById(R.id.ll_myacount_usercode);
        userCodeLabel=(TextView)findViewById(R.id.tv_myacount_usercodename);
        userCodeInput=(EditText)findViewById(R.id.tv_myacount_usercode);
        userCodeLine=findViewById(R.id.v_myacount_usercode);
        payCardTitle=(TextView)findViewById(R.id.tv_myaccount_paycardtitle);
        payCardLine=findViewById(R.id.v_myaccount_paycardtitle);
        infoLayout=(LinearLayout)findViewById(R.id.ll_myacount_info);
        cardLayout= (LinearLayout) findViewById(R.id.ll_myacount_card);
        cardLabel= (TextView) findViewById(R.id.tv_myacount_cardname);
        cardInput= (EditText) findViewById(R.id.tv_myacount_cardvalue);
        cardLine=findViewById(R.id.v_myacount_card);
        bankLayout= (LinearLayout) findViewById(R.id.ll_myacount_bank);
        bankLabel= (TextView) findViewById(R.id.tv_myacount_bankname);
        bankValue= (TextView) findViewById(R.id.et_myacount_bankvalue);
        bankLine=findViewById(R.id.v_myacount_bank);
        nameLayout= (LinearLayout) findViewById(R.id.ll_myacount_name);
        nameLabel= (TextView) findViewById(R.id.tv_myacount_name);
        nameInput= (EditText) findViewById(R.id.et_myacount_namevalue);
        nameLine=findViewById(R.id.v_myacount_name);
        moneyLayout= (LinearLayout) findViewById(R.id.ll_myacount_money);
        moneyLabel= (TextView) findViewById(R.id.tv_myacount_moneyname);
        moneyInput= (EditText) findViewById(R.id.et_myacount_moneyvalue);
        moneyLine=findViewById(R.id.v_myacount_money);
        tipText= (TextView) findViewById(R.id.tv_des);
        submitButton= (Button) findViewById(R.id.btn_myaccount_ok);
        initLayoutParams();
        // initData runs after all views are found, because it writes into userCodeInput.
        initData();
    }

    @Override
    public void initLayoutParams() {
        // Values are design units scaled by ScreenUtils, so the layout adapts to the screen size.
        descText.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20), ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20));
        ScreenUtils.setTextSize(descText, 28);

        ScreenUtils.setTextSize(userCodeLabel, 36);
        userCodeLabel.setPadding(0, 0, ScreenUtils.scaleWidth(37), 0);
        ScreenUtils.setTextSize(userCodeInput, 34);

        payCardTitle.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(22), ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(22));
        ScreenUtils.setTextSize(payCardTitle, 30);

        ScreenUtils.setTextSize(cardLabel, 36);
        cardLabel.setPadding(0, 0, ScreenUtils.scaleWidth(37), 0);
        ScreenUtils.setTextSize(cardInput, 34);

        ScreenUtils.setTextSize(bankLabel, 36);
        bankLabel.setPadding(0, 0, ScreenUtils.scaleWidth(37), 0);
        ScreenUtils.setTextSize(bankValue, 34);

        ScreenUtils.setTextSize(nameLabel, 36);
        nameLabel.setPadding(0, 0, ScreenUtils.scaleWidth(37), 0);
        ScreenUtils.setTextSize(nameInput, 34);

        ScreenUtils.setTextSize(moneyLabel, 36);
        moneyLabel.setPadding(0, 0, ScreenUtils.scaleWidth(37), 0);

        ScreenUtils.setTextSize(moneyInput, 34);

        // Style 2 both sizes the row and pads it, style 0 only pads, and style 1 only sizes, as
        // setRowLayoutStyle shows.
        setRowLayoutStyle(userCodeLayout, 2);
        setRowLayoutStyle(infoLayout, 0);
        setRowLayoutStyle(cardLayout, 1);
        setRowLayoutStyle(bankLayout, 1);
        setRowLayoutStyle(nameLayout, 1);
        setRowLayoutStyle(moneyLayout, 1);

        ScreenUtils.setTextSize(tipText, 28);
        tipText.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(15), 0, ScreenUtils.scaleHeight(40));

        ScreenUtils.setTextSize(submitButton, 40);
        LinearLayout.LayoutParams submitButtonParams = (LinearLayout.LayoutParams)submitButton.getLayoutParams();
        submitButtonParams.height = ScreenUtils.scaleHeight(104);
        submitButtonParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        submitButtonParams.leftMargin = ScreenUtils.scaleWidth(20);
        submitButtonParams.rightMargin = ScreenUtils.scaleWidth(20);
        submitButtonParams.gravity = Gravity.CENTER;
        submitButton.setLayoutParams(submitButtonParams);
    }

    /**
     * Fixes a row's scaled height at 110 design units and makes it full width; the row must sit in
     * a LinearLayout, or the cast throws.
     */
    public void setRowLayout(LinearLayout row) {
        LinearLayout.LayoutParams infoLayoutParams = (LinearLayout.LayoutParams)row.getLayoutParams();
        infoLayoutParams.height = ScreenUtils.scaleHeight(110);
        infoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        infoLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        row.setLayoutParams(infoLayoutParams);
    }

    /**布局的风格，
     * <br/> 0：左右padding
     * <br/> 1：默认的row布局
     * <br/> 2：row布局，和风格0
     * */
    public void setRowLayoutStyle(LinearLayout row, int style) {
        // Style values other than 0, 1 and 2 leave the row unchanged.
        switch (style) {
            case 0:
                row.setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
                break;
            case 1:
                setRowLayout(row);
                break;
            case 2:
                setRowLayout(row);
                row.setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
                break;
        }
    }

    final void updateSubmitButton() {
        // All four flags are required; any one false disables submit.
        if (cardValid && nameValid && amountValid && userCodeValid) {
            submitButton.setEnabled(true);
            submitButton.setFocusable(true);
            submitButton.setTextColor(context.getResources().getColor(R.color.white));
            submitButton.setBackgroundResource(R.drawable.myaccount_blueok);
        } else if (submitButton.isEnabled() || submitButton.isFocusable()) {
            submitButton.setEnabled(false);
            submitButton.setFocusable(false);
            submitButton.setBackgroundResource(R.drawable.myaccount_greyok);
            submitButton.setTextColor(context.getResources().getColor(R.color.gray_b4));
        }
    }

    final void submitCash() {
        ApplyTakeCashTask task = new ApplyTakeCashTask(handler, context);
        // Spaces are stripped from the card so the formatted display grouping is not sent; name
        // and amount are trimmed, and the amount goes as text.
        task.setAccountInfo(selectedBankId, selectedBankName, cardInput.getText().toString().replace(" ", ""), nameInput.getText().toString().trim(), moneyInput.getText().toString().trim());
        task.startAsync();
        // The progress dialog is shown after the task starts, with the application-specific
        // message.
        playProgressDialog(context, context.getResources().getString(R.string.apply_cash_request_progress_dialog_msg));
    }

    /** 每4位数字插入一个空格 */
    String formatCardNumber(String input) {
        // Example: "123456789" has length 9, giving two inserts: at index 4 it becomes "1234
        // 56789", then at index 9 "1234 5678 9". The i-1 term offsets for spaces already inserted.
        // A length of exactly 8 gives "1234 5678 " with a trailing space, and four digits or fewer
        // come back unchanged.
        String result = null;
        input = input.replace(" ", "");
        StringBuffer tempBuffer = new StringBuffer(input);
        if (tempBuffer.length() > 4) {
            int insertCount = tempBuffer.length()/4;
            for (int i = 1; i < insertCount+1; i++) {
                tempBuffer.insert(i*4 + i-1, " ");
            }
            result = tempBuffer.toString();
        } else {
            result= tempBuffer.toString();
        }
        return result;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only the request code and a non-null intent are checked; the extras are the ones
        // AddBankActivity.returnSelectedBank sets.
        if (requestCode == 1 && intent != null){
            selectedBankName = intent.getStringExtra("bankName");
            // Falls back to 0 when bankId is missing.
            selectedBankId = intent.getIntExtra("bankId", 0);
            bankValue.setText(selectedBankName);
        }
    }
}
