/*
 * Models a prescription being edited together with its medicines, and supports spotting changes.
 * clone makes a copy with its own list of cloned medicines. equals compares the values the form
 * edits, including each medicine by id, amount, usage and special description. So a copy cloned
 * when editing starts can later be compared with equals to see whether anything changed. Being
 * Serializable and Cloneable, both the prescription and its medicines can be passed between
 * screens or copied.
 */
package com.zenvator.doctor.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A prescription: its type (1 Chinese, 2 Chinese patent, 3 Western), medicines, form, usage, amount and the doctor's advice.
 */
public class Prescription implements java.io.Serializable, Cloneable {

    private String prescId;
    private String patientName;
    private String createTime;
    private String medicineName;
    private String usage;
    private String dayTimes;
    private String doctorAdvice;
    /**
     * prescType, prescNum and medicineForm are primitive ints, so values never set read 0 and
     * still take part in equals and hashCode as 0.
     */
    private int prescType;
    private int prescNum;
    private int medicineForm;
    /**
     * Starts empty. setMedicineList stores the caller's list without copying it, so later changes
     * the caller makes to that list show up here.
     */
    private List<PrescriptionMedicine> medicineList = new ArrayList<PrescriptionMedicine>();

    public String getPrescId() {
        return prescId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getDayTimes() {
        return dayTimes;
    }

    public void setDayTimes(String dayTimes) {
        this.dayTimes = dayTimes;
    }

    public String getDoctorAdvice() {
        return doctorAdvice;
    }

    public void setDoctorAdvice(String doctorAdvice) {
        this.doctorAdvice = doctorAdvice;
    }

    public int getPrescType() {
        return prescType;
    }

    public void setPrescType(int prescType) {
        this.prescType = prescType;
    }

    public int getPrescNum() {
        return prescNum;
    }

    public void setPrescNum(int prescNum) {
        this.prescNum = prescNum;
    }

    public int getMedicineForm() {
        return medicineForm;
    }

    public void setMedicineForm(int medicineForm) {
        this.medicineForm = medicineForm;
    }

    public List<PrescriptionMedicine> getMedicineList() {
        return medicineList;
    }

    public void setMedicineList(List<PrescriptionMedicine> medicineList) {
        this.medicineList = medicineList;
    }

    /**
     * One medicine of a prescription with its amount, usage and the conflicts found for it.
     */
    public static class PrescriptionMedicine implements java.io.Serializable, Cloneable {

        private String medicineId;
        private String medicineName;
        private String displayName;
        private String specification;
        private String unit;
        private String usage;
        private String speciaDesc;
        /**
         * The amounts are floats, and equals compares medicineNum with Float.compare, so 0.0f and
         * -0.0f count as different while NaN counts as equal to NaN.
         */
        private float medicineNum;
        private float medicineLimit;
        private boolean posison;
        private int conflictsNum;
        /**
         * Starts empty and has no setter. The shallow clone below keeps this same list in both
         * copies.
         */
        private List<String> conflicts = new ArrayList<String>();

        public String getMedicineId() {
            return medicineId;
        }

        public String getMedicineName() {
            return medicineName;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getSpecification() {
            return specification;
        }

        public String getUnit() {
            return unit;
        }

        public String getUsage() {
            return usage;
        }

        public void setUsage(String usage) {
            this.usage = usage;
        }

        public String getSpeciaDesc() {
            return speciaDesc;
        }

        public void setSpeciaDesc(String speciaDesc) {
            this.speciaDesc = speciaDesc;
        }

        public float getMedicineNum() {
            return medicineNum;
        }

        public void setMedicineNum(float medicineNum) {
            this.medicineNum = medicineNum;
        }

        public float getMedicineLimit() {
            return medicineLimit;
        }

        public boolean isPosison() {
            return posison;
        }

        public int getConflictsNum() {
            return conflictsNum;
        }

        public List<String> getConflicts() {
            return conflicts;
        }

        /**
         * Shallow copy: the String and number fields are copied by value. The conflicts list is
         * the same object in both, so adding a conflict to one medicine shows in its clone.
         */
        @Override
        public PrescriptionMedicine clone() {
            try {
                return (PrescriptionMedicine) super.clone();
            } catch (CloneNotSupportedException e) {
                // Cannot be reached because the class implements Cloneable. Rethrowing as
                // AssertionError spares callers a checked exception.
                throw new AssertionError(e);
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PrescriptionMedicine)) {
                return false;
            }
            PrescriptionMedicine m = (PrescriptionMedicine) o;
            // Only medicineId, medicineNum, usage and speciaDesc are compared. Two medicines with
            // id "A", amount 10.0 and the same usage and description are equal even if their
            // display names, units, limits or conflicts differ.
            return Float.compare(medicineNum, m.medicineNum) == 0 && Objects.equals(medicineId, m.medicineId)
                    && Objects.equals(usage, m.usage) && Objects.equals(speciaDesc, m.speciaDesc);
        }

        @Override
        public int hashCode() {
            // Hashes exactly the fields equals compares, so equal medicines always give equal
            // hashes. The boxed Float hash agrees with Float.compare, so 0.0f and -0.0f hash
            // differently just as they compare differently.
            return Objects.hash(medicineId, medicineNum, usage, speciaDesc);
        }
    }

    /**
     * A copy with its own copies of the medicines, so that editing this prescription afterwards
     * leaves the copy as it was.
     */
    @Override
    public Prescription clone() {
        try {
            // super.clone copies every field as it is, so until the next line the copy would share
            // medicineList with the original.
            Prescription copy = (Prescription) super.clone();
            // The copy always gets an ArrayList, whatever list type setMedicineList had installed
            // in the original.
            copy.medicineList = new ArrayList<PrescriptionMedicine>();
            // Cloning each medicine means later edits to a medicine's amount, usage or description
            // in the original leave the copy unchanged. A null medicineList throws
            // NullPointerException here.
            for (PrescriptionMedicine medicine : medicineList) {
                copy.medicineList.add(medicine.clone());
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Equal when every value the form edits is equal, the medicines included. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Prescription)) {
            return false;
        }
        Prescription p = (Prescription) o;
        // patientName, createTime and medicineName are left out, so prescriptions differing only
        // in those are equal. The medicine lists are compared element by element in order, so the
        // same medicines in another order make the prescriptions unequal.
        return prescType == p.prescType && prescNum == p.prescNum && medicineForm == p.medicineForm
                && Objects.equals(prescId, p.prescId) && Objects.equals(usage, p.usage)
                && Objects.equals(dayTimes, p.dayTimes) && Objects.equals(doctorAdvice, p.doctorAdvice)
                && Objects.equals(medicineList, p.medicineList);
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so it stays consistent with it. The list's hash
        // also depends on the order of the medicines.
        return Objects.hash(prescId, prescType, prescNum, medicineForm, usage, dayTimes, doctorAdvice, medicineList);
    }
}
