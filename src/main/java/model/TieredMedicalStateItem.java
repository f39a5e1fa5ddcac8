package model;

/**
 * One step of a tiered referral: when (curTime) and what happened (curDesc).
 */
public class TieredMedicalStateItem implements java.io.Serializable {

    private String curTime;
    private String curDesc;

    public String getCurTime() {
        return curTime;
    }

    public String getCurDesc() {
        return curDesc;
    }
}
