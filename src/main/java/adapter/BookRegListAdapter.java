package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.AppointmentItem;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;

/**
 * Rows of appointments and registrations: patient, time and place. A list of registrations only
 * leaves out the kind of each row; a mixed list names it (outpatient appointment, registration).
 */
public class BookRegListAdapter extends ArrayAdapter<AppointmentItem> {

    private final boolean registrationOnly;
    private String resultCode;

    public BookRegListAdapter(Context context, boolean registrationOnly) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
        this.registrationOnly = registrationOnly;
    }

    /** The reply code of the last page loaded. */
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public AppointmentItem getLastItem() {
        return getItem(getCount() - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        AppointmentItem item = getItem(position);
        String title = item.getPatientName();
        if (!registrationOnly) {
            title += "  " + FormatUtils.getArrayItem(getContext(), R.array.appt_type_names, item.getApptType());
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(title);
        ((TextView) view.findViewById(android.R.id.text2)).setText(
                DateUtils.formatTime(item.getFaceTime()) + "  " + item.getPlace());
        return view;
    }
}
