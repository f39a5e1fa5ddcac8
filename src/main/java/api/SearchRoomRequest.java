package api;

import android.content.Context;

import request.AllRoomRequest;

/**
 * The departments of the receiving organisation a tiered referral goes to.
 */
public class SearchRoomRequest extends AllRoomRequest {

    public SearchRoomRequest(Context context) {
        super(context);
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
