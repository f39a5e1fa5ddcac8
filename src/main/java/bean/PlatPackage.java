package bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A platform service package of the doctor: type, price, end time, how many patients bought it of
 * how many it takes, status (1 on sale), and the services it holds with their counts.
 */
public class PlatPackage implements Serializable {

    private String packType;
    private String packPrice;
    private String endTime;
    private int peopleCount;
    private int patientCount;
    private int status;
    private List<PackItem> typeList = new ArrayList<PackItem>();

    public String getPackType() {
        return packType;
    }

    public String getPackPrice() {
        return packPrice;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getPeopleCount() {
        return peopleCount;
    }

    public int getPatientCount() {
        return patientCount;
    }

    public int getStatus() {
        return status;
    }

    public List<PackItem> getTypeList() {
        return typeList;
    }

    /** One service of the package (its type) and how many times it may be used. */
    public static class PackItem implements Serializable {
        private String type;
        private String count;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
