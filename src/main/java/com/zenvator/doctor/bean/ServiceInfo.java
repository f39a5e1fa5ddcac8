package com.zenvator.doctor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The doctor's service settings: the package types he may offer and his services with price and state.
 */
public class ServiceInfo implements java.io.Serializable {

    private List<String> packTypeList = new ArrayList<String>();
    private List<ServiceItem> srvList = new ArrayList<ServiceItem>();

    public List<String> getPackTypeList() {
        return packTypeList;
    }

    public List<ServiceItem> getSrvList() {
        return srvList;
    }

    /**
     * One service: its type, price and whether it is on.
     */
    public static class ServiceItem implements java.io.Serializable {

        private String type;
        private String price;
        private String status;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
