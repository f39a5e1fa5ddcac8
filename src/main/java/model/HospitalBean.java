package model;

/**
 * A hospital of a city, as the register screens pick it: its organisation id and name.
 */
public class HospitalBean implements java.io.Serializable {

    private String hospitalOrgId;
    private String hospitalOrgName;

    public String getHospitalOrgId() {
        return hospitalOrgId;
    }

    public void setHospitalOrgId(String hospitalOrgId) {
        this.hospitalOrgId = hospitalOrgId;
    }

    public String getHospitalOrgName() {
        return hospitalOrgName;
    }

    public void setHospitalOrgName(String hospitalOrgName) {
        this.hospitalOrgName = hospitalOrgName;
    }
}
