/*
 * Asks the payment service to recharge a doctor's account and reports the result to a Handler.
 * setAccountParams must be called first, since getParams sends its four values as accountId,
 * accountType, amount and payType. On code 000000 the reply's data text is posted with what 1005
 * and the pay type as arg1; any other code posts 1006 with the msg field.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生充值
 */
public class RechargeTask extends JsonRequest {

    private Context context;
    private Handler handler;
    private String accountId;
    private String accountType;
    private String amount;
    private String payType;

    public RechargeTask(Handler handler, Context context) {
        super(handler, context, "pay-core-web/");
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected void onError(int errorCode, String error) {

        Message message = new Message();
        message.what = 1006;
        if (null == error || "".equals(error)|| "null".equals(error)){
            message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }else{
            message.obj = error;
        }
        handler.sendMessage(message);
    }

    @Override
    protected void onSuccess(String result) {

        String code = "";
        String data = "";
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            code = jsonObject.optString("code");
            data = jsonObject.optString("data");
            message = jsonObject.optString("msg");
        } catch (JSONException e) {

            e.printStackTrace();
        }
        if("000000".equals(code)){
            Message message2 = new Message();
            message2.what = 1005;
            // payType must be a decimal integer string here; null or any other text makes
            // Integer.valueOf throw NumberFormatException.
            message2.arg1 = Integer.valueOf(payType);
            // data is posted as raw text; optString gives "" if the key is absent.
            message2.obj = data;
            handler.sendMessage(message2);
        }else{
            // Both int arguments are 0; message is the reply's msg field, empty when parsing
            // failed.
            handler.sendMessage(handler.obtainMessage(1006,0,0,message));
        }
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Fields are put as strings; any that is still null is left out of the body.
            jsonObject.put("accountId", accountId);
            jsonObject.put("accountType", accountType);
            jsonObject.put("amount", amount);
            jsonObject.put("payType", payType);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getApiPath() {
        return "pay/payAccountRecharge";
    }


    public void setAccountParams(String accountId, String accountType, String amount, String payType) {
        this.accountId = accountId;
        this.accountType = accountType;
        this.amount = amount;
        this.payType = payType;
    }
}
