package model;

/**
 * A disease (ICD code and name) an article or a doctor's speciality is tagged with.
 */
public class IcdItem implements java.io.Serializable {

    private String icdId;
    private String icdName;
    /** How many doctors treat the disease (the doctor search's disease list). */
    private String peopleCount;

    public String getIcdId() {
        return icdId;
    }

    public String getIcdName() {
        return icdName;
    }

    public String getPeopleCount() {
        return peopleCount;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IcdItem && icdId != null && icdId.equals(((IcdItem) o).icdId);
    }

    @Override
    public int hashCode() {
        return icdId == null ? 0 : icdId.hashCode();
    }
}
