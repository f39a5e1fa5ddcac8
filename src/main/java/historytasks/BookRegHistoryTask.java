package historytasks;

import android.content.Context;

import api.AppointmentListRequest;

/**
 * One page of the doctor's registration (挂号) history at an organisation, after the item with the
 * given createTime and faceTime ("" from the start). enableLoad tells whether the screen pages
 * further; the request is the same.
 */
public class BookRegHistoryTask extends AppointmentListRequest {

    public BookRegHistoryTask(Context context) {
        super(context);
    }

    public void setParams(boolean enableLoad, String orgId, String createTime, String faceTime) {
        setQuery("", "", orgId);
        setLastItem(createTime, faceTime);
    }
}
