/*
 * Holds one VIP benefit row for VipInfoAdapter: an icon resource id that the adapter reads
 * directly, plus a name, total, remaining label and remaining value exposed through getters.
 */
package com.zenvator.doctor.ui.consult;

class VipInfoData {

    int imageResId;
    private String name;
    private String total;
    private String remainString;
    private String remain;

    public String getName() {
        return name;
    }

    public String getTotal() {
        return total;
    }

    public String getRemainString() {
        return remainString;
    }

    public String getRemain() {
        return remain;
    }

    @Override
    public String toString() {
        return "vipinfoData [IvID=" + imageResId + ", Name=" + name + ", Tatol="
                + total + ", RemainString=" + remainString + ", Remain=" + remain + "]";
    }

}
