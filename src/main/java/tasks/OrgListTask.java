package tasks;

import android.content.Context;

import api.PracticeOrgRequest;

/**
 * The logged-in doctor's own practice organisations ("firstPractice" and the list
 * "otherPractice"), to pick where a face-diagnosis takes place.
 */
public class OrgListTask extends PracticeOrgRequest {

    public OrgListTask(Context context) {
        super(context, "");
    }
}
