/*
 * Holds a patient's VIP package as text: the validity range, the days left, and five count and
 * total pairs for the services sz, ly, hz, brmz and qymz. Every field has a getter and a setter,
 * and nothing is checked or computed here.
 */
package com.zenvator.doctor.bean;

/**
 * A VIP package a patient holds with the doctor: validity, days left, used and total counts per service.
 */
public class VipInfo implements java.io.Serializable {

    /**
     * validFrom and validTo are text, and no order between them is enforced.
     */
    private String validFrom;
    private String validTo;
    /**
     * leftDays is stored as given, not worked out from validFrom and validTo.
     */
    private String leftDays;
    /**
     * Each Count field pairs with the Total field of the same prefix. Both are Strings, so any
     * arithmetic needs parsing first: with szCount "2" and szTotal "5", Integer.parseInt gives 2
     * and 5. A null or non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    private String szCount;
    private String szTotal;
    private String lyCount;
    private String lyTotal;
    private String hzCount;
    private String hzTotal;
    private String brmzCount;
    private String brmzTotal;
    private String qymzCount;
    private String qymzTotal;

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public String getLeftDays() {
        return leftDays;
    }

    public void setLeftDays(String leftDays) {
        this.leftDays = leftDays;
    }

    public String getSzCount() {
        return szCount;
    }

    public void setSzCount(String szCount) {
        this.szCount = szCount;
    }

    public String getSzTotal() {
        return szTotal;
    }

    public void setSzTotal(String szTotal) {
        this.szTotal = szTotal;
    }

    public String getLyCount() {
        return lyCount;
    }

    public void setLyCount(String lyCount) {
        this.lyCount = lyCount;
    }

    public String getLyTotal() {
        return lyTotal;
    }

    public void setLyTotal(String lyTotal) {
        this.lyTotal = lyTotal;
    }

    public String getHzCount() {
        return hzCount;
    }

    public void setHzCount(String hzCount) {
        this.hzCount = hzCount;
    }

    public String getHzTotal() {
        return hzTotal;
    }

    public void setHzTotal(String hzTotal) {
        this.hzTotal = hzTotal;
    }

    public String getBrmzCount() {
        return brmzCount;
    }

    public void setBrmzCount(String brmzCount) {
        this.brmzCount = brmzCount;
    }

    public String getBrmzTotal() {
        return brmzTotal;
    }

    public void setBrmzTotal(String brmzTotal) {
        this.brmzTotal = brmzTotal;
    }

    public String getQymzCount() {
        return qymzCount;
    }

    public void setQymzCount(String qymzCount) {
        this.qymzCount = qymzCount;
    }

    public String getQymzTotal() {
        return qymzTotal;
    }

    public void setQymzTotal(String qymzTotal) {
        this.qymzTotal = qymzTotal;
    }


}
