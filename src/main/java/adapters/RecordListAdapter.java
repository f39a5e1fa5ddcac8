/*
 * Inflates the health record row for each item and fills in its time, name and hospital, plus an
 * approval line when there is one. A flag set at construction hides the time. getLastId gives the
 * id of the last row as the paging cursor.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.HealthRecordItem;

/**
 * Rows of health records: check time (unless hidden), record name and hospital, and the reading
 * doctor's approval when he wrote one.
 */
public class RecordListAdapter extends ArrayAdapter<HealthRecordItem> {

    private final LayoutInflater inflater;
    /**
     * Fixed at construction; the one-argument constructor shows the time.
     */
    private final boolean showTime;

    public RecordListAdapter(Context context) {
        this(context, true);
    }

    public RecordListAdapter(Context context, boolean showTime) {
        super(context, R.layout.adapter_health_record);
        this.inflater = LayoutInflater.from(context);
        this.showTime = showTime;
    }

    /** The id of the last record shown, "" when none: the cursor of the next page. */
    public String getLastId() {
        // An empty list returns the empty string instead of calling getItem(-1).
        return isEmpty() ? "" : getItem(getCount() - 1).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_health_record, parent, false);
        }
        HealthRecordItem item = getItem(position);
        TextView time = (TextView) convertView.findViewById(R.id.record_time);
        // Visibility is set on every bind so that recycled rows follow the flag.
        time.setVisibility(showTime ? View.VISIBLE : View.GONE);
        time.setText(item.getCheckTime());
        ((TextView) convertView.findViewById(R.id.record_name)).setText(item.getFileName());
        ((TextView) convertView.findViewById(R.id.record_hospital)).setText(item.getHospitalName());
        TextView approva = (TextView) convertView.findViewById(R.id.record_approva);
        // TextUtils.isEmpty treats null and "" alike, so a record with no approval hides the line,
        // and resetting it each time stops a recycled row from showing an old one.
        approva.setVisibility(TextUtils.isEmpty(item.getApprovaContent()) ? View.GONE : View.VISIBLE);
        approva.setText(item.getApprovaContent());
        return convertView;
    }
}
