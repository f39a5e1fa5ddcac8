/*
 * Recharge screen. getLayoutId, initHolder and bindListener set up the amount field and the
 * button. submitRecharge validates the amount and starts a RechargeTask, whose reply arrives in
 * handler as message 1005 or 1006. On 1005, startPayment reads orderId and orderString and hands
 * the string to PayUtils. The payment result then picks the text that showResult puts on screen
 * and in a toast. orderId is the only state kept between the order step and the payment step.
 */
package com.zenvator.doctor.ui.center.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.request.RechargeTask;
import com.zenvator.utils.PayUtils;

import org.json.JSONException;
import org.json.JSONObject;

import callback.PayCallback;

/**
 * 我的钱包：充值。The amount is checked as RechargeActivity checks it, an order is made with
 * RechargeTask (pay/payAccountRecharge), and its order string goes to the payment client.
 */
public class RechargeNewActivity extends MobileMedicalActivity {

    /** Pay type id sent with the order; the reply's orderString goes to the payment client. */
    static final String PAY_TYPE = "107";
    /** Account type of a doctor's wallet. */
    static final String ACCOUNT_TYPE = "1";

    /**
     * Assigned in getLayoutId, so it is set only once the layout has been requested.
     */
    Context context;
    private EditText amountInput;
    private Button submitButton;
    TextView resultText;
    /**
     * Id of the last order created; cleared to empty when a reply cannot be parsed.
     */
    String orderId = "";

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress dialog opened in submitRecharge is closed for any reply, before the
            // outcome is handled.
            dismissProgressDialog();
            if (msg.what == 1005) {
                // A null payload becomes "", which fails to parse in startPayment and so ends as a
                // failed recharge.
                startPayment(msg.obj == null ? "" : msg.obj.toString());
            } else if (msg.what == 1006) {
                playShortToast(msg.obj == null ? "" : msg.obj.toString());
            }
        }
    };

    @Override
    public int getLayoutId() {
        context = this;
        return R.layout.activity_recharge_new;
    }

    @Override
    public void initHolder() {
        setSubPageTitle(R.string.center_tv_recharge, true);
        amountInput = (EditText) findViewById(R.id.et_recharge_amount);
        submitButton = (Button) findViewById(R.id.btn_recharge);
        resultText = (TextView) findViewById(R.id.tv_recharge_result);
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListener() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRecharge();
            }
        });
    }

    @Override
    public void initLayoutParams() {
    }

    /**
     * Only whole numbers from 1 to 99999 pass. For example, "50" goes through, "0", "abc" or
     * "12.5" show the input prompt, and "100000" shows the out-of-range note.
     */
    void submitRecharge() {
        String amount = amountInput.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            playShortToast(R.string.input_recharge_value);
            return;
        }
        int value;
        try {
            value = Integer.parseInt(amount);
        } catch (NumberFormatException e) {
            playShortToast(R.string.input_recharge_value);
            return;
        }
        if (value <= 0) {
            playShortToast(R.string.input_recharge_value);
            return;
        }
        if (value >= 100000) {
            playShortToast(R.string.cash_input_outofrange);
            return;
        }
        RechargeTask task = new RechargeTask(handler, context);
        // The trimmed text, not the parsed int, is sent as the amount, so "050" goes out as "050".
        task.setAccountParams(new UserPreferencesSource(context).getUid(), ACCOUNT_TYPE, amount, PAY_TYPE);
        task.startAsync();
        // The dialog opens after startAsync; the handler closes it when the reply arrives.
        playProgressDialog(context);
    }

    /** data holds orderId and orderString; a reply without orderId counts as a failed recharge. */
    void startPayment(String data) {
        String orderString = "";
        try {
            JSONObject json = new JSONObject(data);
            orderId = json.optString("orderId");
            orderString = json.optString("orderString");
        } catch (JSONException e) {
            // Unparseable data clears any orderId left from an earlier order, so the check below
            // treats it as a failure.
            orderId = "";
        }
        if (TextUtils.isEmpty(orderId)) {
            showResult(R.string.recharge_fail_info);
            return;
        }
        PayUtils.payWithOrderString(this, orderString, new PayCallback<String>() {
            @Override
            public void onResult(String payResult) {
                // The result string is matched by substring, checked in this order. One containing
                // 9000 counts as success and one containing 6001 as cancelled. Anything else,
                // including null, counts as failure.
                if (payResult != null && payResult.contains("9000")) {
                    showResult(R.string.recharge_success);
                } else if (payResult != null && payResult.contains("6001")) {
                    showResult(R.string.recharge_cancel_info);
                } else {
                    showResult(R.string.recharge_fail_info);
                }
            }
        });
    }

    void showResult(int textId) {
        // The outcome stays visible in resultText after the toast fades.
        resultText.setText(textId);
        playShortToast(textId);
    }
}
