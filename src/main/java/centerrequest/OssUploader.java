package centerrequest;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;

/**
 * Applies for a cash-out of the doctor's balance to a bank card: bank, card number, phone and
 * amount (the cash-out screen's request under this name).
 */
public class OssUploader extends HttpRequest<Void> {

    private String bankId;
    private String bankName;
    private String bankAccountNo;
    private String phone;
    private String amount;

    public OssUploader(Context context) {
        super(context);
    }

    public void setParams(String bankId, String bankName, String bankAccountNo, String phone, String amount) {
        this.bankId = bankId;
        this.bankName = bankName;
        this.bankAccountNo = bankAccountNo;
        this.phone = phone;
        this.amount = amount;
    }

    @Override
    public String getApiPath() {
        return "doctor/cash/apply";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("bankId", bankId);
            pa.put("bankName", bankName);
            pa.put("bankAccountNo", bankAccountNo);
            pa.put("phone", phone);
            pa.put("amount", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }
}
