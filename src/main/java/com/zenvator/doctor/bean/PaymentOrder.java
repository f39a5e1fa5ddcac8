/*
 * Holds one payment-history order as read-only values. Amounts and ratios stay the strings they
 * were set as, so any sum or comparison on them needs parsing first, while detail and income are
 * plain flags.
 */
package com.zenvator.doctor.bean;

/**
 * One order of the payment history: amounts, the doctor's and the organisation's shares, service and balance state.
 */
public class PaymentOrder implements java.io.Serializable {

    private String orderId;
    private String serviceName;
    private String serviceTypeName;
    private String totalView;
    /**
     * A value such as "12.50" stays text; comparing two amounts as strings orders them by
     * characters, so "9.00" sorts after "12.50".
     */
    private String paidAmount;
    private String extractAmount;
    private String extractRatio;
    private String orgExtractAmount;
    private String orgExtractRatio;
    private String balanceStatusName;
    private String createTime;
    /**
     * Both flags are primitive booleans, so an order whose flag was never set reads false, and
     * that cannot be told apart from an explicit false.
     */
    private boolean detail;
    private boolean income;

    public String getOrderId() {
        return orderId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public String getTotalView() {
        return totalView;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getExtractAmount() {
        return extractAmount;
    }

    public String getExtractRatio() {
        return extractRatio;
    }

    public String getOrgExtractAmount() {
        return orgExtractAmount;
    }

    public String getOrgExtractRatio() {
        return orgExtractRatio;
    }

    public String getBalanceStatusName() {
        return balanceStatusName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isDetail() {
        return detail;
    }

    public boolean isIncome() {
        return income;
    }
}
