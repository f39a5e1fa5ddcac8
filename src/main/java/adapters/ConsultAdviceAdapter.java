/*
 * Inflates the consultation advice row for each item and fills in three text fields from the
 * ConsultAdvice: doctor name, end time as given, and suggestion.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.ConsultAdvice;

/**
 * Rows of consultation advice: the doctor, when, and what he advised.
 */
public class ConsultAdviceAdapter extends ArrayAdapter<ConsultAdvice> {

    /**
     * Kept from the constructor so that each new row is inflated without a fresh lookup.
     */
    private final LayoutInflater inflater;

    public ConsultAdviceAdapter(Context context) {
        super(context, R.layout.adapter_consult_advice);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated, and recycled ones get all three fields overwritten below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_consult_advice, parent, false);
        }
        ConsultAdvice advice = getItem(position);
        ((TextView) convertView.findViewById(R.id.advice_doctor)).setText(advice.getDoctorName());
        ((TextView) convertView.findViewById(R.id.advice_time)).setText(advice.getEndTime());
        ((TextView) convertView.findViewById(R.id.advice_content)).setText(advice.getSuggestion());
        return convertView;
    }
}
