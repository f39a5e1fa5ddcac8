package com.zenvator.doctor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A service package of an organisation: name, price, days and the services it holds.
 */
public class ServicePackage implements java.io.Serializable {

    private String pkgName;
    private String price;
    private String serviceDays;
    private List<ServiceItem> serviceList = new ArrayList<ServiceItem>();

    public String getPkgName() {
        return pkgName;
    }

    public String getPrice() {
        return price;
    }

    public String getServiceDays() {
        return serviceDays;
    }

    public List<ServiceItem> getServiceList() {
        return serviceList;
    }

    /**
     * One service of the package and how many times it may be used.
     */
    public static class ServiceItem implements java.io.Serializable {

        private String serviceName;
        private String price;
        private String count;

        public String getServiceName() {
            return serviceName;
        }

        public String getPrice() {
            return price;
        }

        public String getCount() {
            return count;
        }
    }
}
