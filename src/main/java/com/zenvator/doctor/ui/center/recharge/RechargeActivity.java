/*
 * Lets the user top up an account by entering an amount, choosing a payment type from a server
 * list and, optionally, switching the target account. submitRecharge creates an order, stores its
 * orderId, and hands the returned data to a payment path chosen by the numeric pay type id.
 * Results come back through the broadcast receiver, an SDK callback or onActivityResult, and each
 * path that reports a result calls showPayResult. A success there shows a toast and reports the
 * stored orderId to the server.
 */
package com.zenvator.doctor.ui.center.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.ui.register.AccountActivity;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.LogUtils;
import com.zenvator.utils.PayBroadcasts;
import com.zenvator.utils.PayUtils;

import model.CountryBean;
import model.PayTypeBean;

import http.HttpRequest;

import adapter.PayTypeAdapter;

import callback.PayCallback;

import payrequest.PaymentResultRequest;
import payrequest.PayTypeListRequest;
import payrequest.RechargeRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {

    private Button submitButton;
    private CountryBean selectedCountry;
    private EditText amountInput;
    private View countrySelector;
    private TextView accountLabel;
    private String userCode;
    private ListView payTypeList;
    private PayTypeAdapter payTypeAdapter;
    /**
     * Empty until an order is created; showPayResult sends whatever value it holds at that moment.
     */
    private String orderId = "";
    /**
     * Maps the broadcast code "0", "-1" and "-2" to success, failure and cancel; any other code,
     * or no code, is ignored without a message.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (PayBroadcasts.ACTION_PAY_RESULT.equals(action)) {
                String sub_code = intent.getStringExtra("code");
                if ("0".equals(sub_code)) {
                    showPayResult(PayResult.SUCCESS);
                } else if ("-1".equals(sub_code)) {
                    showPayResult(PayResult.FAILURE);
                } else if ("-2".equals(sub_code)) {
                    showPayResult(PayResult.CANCEL);
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView() {
        initTitle(R.string.recharge_hosp, true);
        submitButton = (Button) findViewById(R.id.btnPayment);
        amountInput = (EditText) findViewById(R.id.txt_recharge_amount);

        amountInput.setEnabled(true);
        amountInput.setFocusable(true);
        amountInput.setFocusableInTouchMode(true);
        amountInput.requestFocus();
        amountInput.requestFocusFromTouch();

        countrySelector = findViewById(R.id.rl_wallet_type);
        accountLabel = (TextView) findViewById(R.id.type_view);
        payTypeList = (ListView) findViewById(R.id.paytype_view);
        payTypeList.setEmptyView(new View(this));
        payTypeAdapter = new PayTypeAdapter(this);
        payTypeList.setAdapter(payTypeAdapter);

        //注册支付结果广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PayBroadcasts.ACTION_PAY_RESULT);
        // Registered here and removed in onDestroy, so the receiver spans the activity's life; as
        // a non-exported receiver it gets only broadcasts from inside the app.
        registerReceiver(payResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void initData() {

        selectedCountry = new CountryBean();
        String countryName = getUserPrefs().getString("extname");
        String countryCode = getUserPrefs().getString("extcode");
        // Missing stored values fall back to the China label and "+86".
        selectedCountry.setName(TextUtils.isEmpty(countryName) ? getString(R.string.label_china) : countryName);
        selectedCountry.setCode(TextUtils.isEmpty(countryCode) ? "+86" : countryCode);

        userCode = getUserPrefs().getString("userCode");
        // The account label reads "（code）userCode", for example "（+86）" followed by the user code;
        // the same format is rebuilt after an account switch.
        accountLabel.setText("（" + selectedCountry.getCode() + "）" + userCode);
        PayTypeListRequest request = new PayTypeListRequest(this);
        request.setParams(0, "");
        request.setOnResultCallback(new HttpRequest.ResultCallback<List<PayTypeBean>>() {
            @Override
            public void onFail(String errCode, String errMsg, int actType) {
                showToast(errMsg);
            }

            @Override
            public void onSuccess(String errCode, String errMsg, List<PayTypeBean> result) {
                // The list is replaced rather than appended to on each successful fetch.
                payTypeAdapter.clear();
                payTypeAdapter.addAll(result);
            }
        });
        request.execute(true);
    }

    @Override
    protected void initListener() {
        countrySelector.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intentAccount = new Intent(v.getContext(), AccountActivity.class);
                intentAccount.putExtra("country", selectedCountry);
                intentAccount.putExtra("usercode", userCode);
                // Request code 1 routes the returned country and user code to the account branch
                // of onActivityResult.
                startActivityForResult(intentAccount, 1);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitRecharge();
            }
        });

        payTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checked row is what submitRecharge reads as the chosen pay type.
                payTypeList.setItemChecked(position, true);
            }
        });
    }

    private void submitRecharge() {

        String amount = amountInput.getText().toString();

        if (TextUtils.isEmpty(amount)) {
            showToast(R.string.input_recharge_value);
            return;
        }

        // The text is parsed as a whole-number int, and amounts of 100000 and above are rejected,
        // so 99999 is the largest accepted.
        if (Integer.parseInt(amount) >= 100000) {
            showToast(R.string.cash_input_outofrange);
            return;
        }

        // Nothing is sent until a pay type row has been checked.
        if (payTypeList.getCheckedItemPosition() == ListView.INVALID_POSITION) {
            showToast(R.string.message_use_to_recharge);
            return;
        }
        String payTypeName = payTypeAdapter.getItem(payTypeList.getCheckedItemPosition()).getPayType();

        // A false result ends the submit before any order is created.
        if (!PayUtils.checkPayType(this, payTypeName)) return;
        // The id comes from user preferences keyed by the type name, and it picks the branch in
        // the switch below.
        int payType = getUserPrefs().getPayTypeId(payTypeName);
        RechargeRequest request = new RechargeRequest(this);
        request.setParams(selectedCountry.getCode(), userCode, amount, payType);
        request.setOnResultCallback(new HttpRequest.ResultCallback<String>() {
            @Override
            public void onFail(String errCode, String errMsg, int actType) {
                showToast(errMsg);
            }

            @Override
            public void onSuccess(String errCode, String errMsg, String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    orderId = JsonUtils.getString(json, "orderId");
                    // An order reply without an id is treated as a failed payment before any
                    // payment starts.
                    if (TextUtils.isEmpty(orderId)) {
                        RechargeActivity.this.showPayResult(PayResult.FAILURE);
                        return;
                    }
                    // Each id uses a different part of the reply: 105 the whole JSON text, 106 its
                    // tn field, 107 its orderString field and 116 its url field; any other id
                    // starts nothing and shows no result.
                    switch (payType) {
                        case 105:
                            PayUtils.payWithResult(RechargeActivity.this, result);
                            break;
                        case 106:
                            String tn = JsonUtils.getString(json, "tn");
                            PayUtils.payWithTn(RechargeActivity.this, tn);
                            break;
                        case 107:
                            String aliResult = JsonUtils.getString(json, "orderString");
                            PayUtils.payWithOrderString(RechargeActivity.this, aliResult, new PayCallback<String>() {
                                @Override
                                public void onResult(String payResult) {
                                    // The reply text is matched by substring in a fixed order:
                                    // "4000" only shows an error toast without a result, then
                                    // "9000" means success, "6001" cancel and anything else
                                    // failure; an empty reply is a failure.
                                    if (!TextUtils.isEmpty(payResult)) {
                                        String resultInfo = payResult;
                                        if (resultInfo.contains("4000")) {
                                            RechargeActivity.this.showToast(R.string.recharge_error_info);
                                        } else if (resultInfo.contains("9000")) {
                                            showPayResult(PayResult.SUCCESS);
                                        } else if (resultInfo.contains("6001")) {
                                            showPayResult(PayResult.CANCEL);
                                        } else {
                                            showPayResult(PayResult.FAILURE);
                                        }
                                    } else {
                                        showPayResult(PayResult.FAILURE);
                                    }
                                }
                            });
                            break;
                        case 116:// 招商银行
                            Intent intent = new Intent(RechargeActivity.this, CMBPayActivity.class);
                            intent.putExtra("url", JsonUtils.getString(json, "url"));
                            // Request code 0 brings CMBPayActivity's result back to the first
                            // branch of onActivityResult.
                            startActivityForResult(intent, 0);
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    LogUtils.e(e);
                    // A reply that is not valid JSON counts as a failed payment.
                    showPayResult(PayResult.FAILURE);
                }
            }
        });
        request.execute(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0: {
                //招商银行
                if (resultCode == RESULT_OK && data != null) {
                    // CMBPayActivity sets RESULT_OK only after seeing its success marker, so
                    // leaving the page without it lands in the cancel branch.
                    boolean isRecharge = data.getBooleanExtra("pay_result", false);
                    showPayResult(isRecharge ? PayResult.SUCCESS : PayResult.FAILURE);
                } else {
                    showPayResult(PayResult.CANCEL);
                }
                break;
            }
            case 1:
                //账户切换
                if (resultCode == RESULT_OK && data != null) {
                    // The returned country replaces the current one, and the label is rebuilt in
                    // the same format as in initData.
                    selectedCountry = (CountryBean) data.getSerializableExtra("country");
                    userCode = data.getStringExtra("usercode");
                    accountLabel.setText("（" + selectedCountry.getCode() + "）" + userCode);
                }
                break;
            case 10:
                // Request code 10 carries a text pay_result: only "success" and "cancel" are
                // recognized, any other value is a failure, and a missing or non-OK result counts
                // as a cancel.
                if (resultCode == RESULT_OK && data != null) {
                    String result = data.getStringExtra("pay_result");
                    PayResult payResult;
                    if ("success".equals(result)) {
                        payResult = PayResult.SUCCESS;
                    } else if ("cancel".equals(result)) {
                        payResult = PayResult.CANCEL;
                    } else {
                        payResult = PayResult.FAILURE;
                    }
                    showPayResult(payResult);
                } else {
                    showPayResult(PayResult.CANCEL);
                }
                break;
        }
    }

    private enum PayResult {
        SUCCESS, FAILURE, CANCEL,
    }

    /**
     * The single place that turns a result into user feedback; only SUCCESS also contacts the
     * server.
     */
    private void showPayResult(PayResult payResult) {
        switch (payResult) {
            case SUCCESS:
                showToast(R.string.recharge_success);
                PaymentResultRequest request = new PaymentResultRequest(this);
                // Uses the orderId from the latest order, and the request is sent without a
                // callback, so its outcome is not shown.
                request.setParams(orderId);
                request.execute(false);
                break;
            case CANCEL:
                showToast(R.string.recharge_cancel_info);
                break;
            case FAILURE:
                showToast(R.string.recharge_fail_info);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView so that no broadcast reaches a destroyed screen.
        unregisterReceiver(payResultReceiver);
    }
}
