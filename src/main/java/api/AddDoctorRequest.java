package api;

import android.content.Context;

/**
 * The doctors a doctor can add, 20 a page (from 1), by a part of the name ("" for all).
 */
public class AddDoctorRequest extends SearchDoctorRequest {

    public AddDoctorRequest(Context context) {
        super(context);
    }

    public void setParams(int pageNo, String name) {
        setParams(pageNo, 20, null, null, name);
    }
}
