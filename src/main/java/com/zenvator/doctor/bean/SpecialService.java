/*
 * Describes one special service as text fields plus a list of its prices, together with the
 * patient tied to it. The class and its nested PriceItem are Serializable and have getters only,
 * so a whole object and its price list can be passed on as one value.
 */
package com.zenvator.doctor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A special service of an organisation, with its price items and the patient who bought it.
 */
public class SpecialService implements java.io.Serializable {

    private String serviceId;
    private String serviceName;
    private String servicePrice;
    private String validDays;
    private String patientId;
    private String patientName;
    private String patientAvatar;
    /**
     * Starts as an empty list, so a newly built object returns an empty list from getPriceList
     * rather than null. The getter hands out the object's own list, so changes made through it
     * change this object.
     */
    private List<PriceItem> priceList = new ArrayList<PriceItem>();

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public String getValidDays() {
        return validDays;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientAvatar() {
        return patientAvatar;
    }

    public List<PriceItem> getPriceList() {
        return priceList;
    }

    /**
     * One price of the service.
     */
    public static class PriceItem implements java.io.Serializable {

        private String typeName;
        private String price;

        public String getTypeName() {
            return typeName;
        }

        public String getPrice() {
            return price;
        }
    }
}
