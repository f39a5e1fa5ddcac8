package model;

import java.io.Serializable;

/**
 * A way to pay offered by the server: its name and numeric id (105 WeChat, 106 UnionPay,
 * 107 Alipay, 116 CMB).
 */
public class PayTypeBean implements Serializable {

    private String payType;
    private int payTypeId;

    public String getPayType() {
        return payType;
    }

    public int getPayTypeId() {
        return payTypeId;
    }
}
