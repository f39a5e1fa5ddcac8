/*
 * Groups the platforms of one referral organisation: the organisation's id and short name plus its
 * PlatItem entries, each with an id and a name. Every value can only be read. The platform list
 * starts empty, and getPlatList returns that same list, so callers change the group through it.
 */
package com.zenvator.doctor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * An organisation that referrals can go to, with its platforms.
 */
public class RefOrgGroup implements java.io.Serializable {

    private String orgId;
    private String orgShortName;
    private List<PlatItem> platList = new ArrayList<PlatItem>();

    public String getOrgId() {
        return orgId;
    }

    public String getOrgShortName() {
        return orgShortName;
    }

    public List<PlatItem> getPlatList() {
        return platList;
    }

    /**
     * One platform of the organisation.
     */
    public static class PlatItem implements java.io.Serializable {

        private String platId;
        private String platName;

        public String getPlatId() {
            return platId;
        }

        public String getPlatName() {
            return platName;
        }
    }
}
