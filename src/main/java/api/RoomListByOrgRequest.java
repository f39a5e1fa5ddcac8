/*
 * Reuses AllRoomRequest's request and parsing as they are. It only sets the inherited orgId field
 * to choose the organisation.
 */
package api;

import android.content.Context;

import request.AllRoomRequest;

/**
 * The departments of one organisation.
 */
public class RoomListByOrgRequest extends AllRoomRequest {

    public RoomListByOrgRequest(Context context) {
        super(context);
    }

    public void setParams(String orgId) {
        this.orgId = orgId;
    }
}
