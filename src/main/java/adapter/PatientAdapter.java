/*
 * Builds two-line patient rows in a mode chosen by the constructor: showVip lists the days left of
 * each package, and otherwise sex and age are shown. The listener constructor never shows packages
 * and adds a details button to each row. That row wraps the platform two-line layout in a
 * horizontal LinearLayout, made once for each new view, and every bind reattaches a click listener
 * with the current position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.PatientBean;
import com.zenvator.doctor.bean.VipInfo;
import com.zenvator.widget.OnItemButtonClickListener;

/**
 * Rows of patients: the name, and under it sex and age, or with showVip the days left of the
 * patient's packages. With a button listener each row has a details button handing its position on.
 */
public class PatientAdapter extends ArrayAdapter<PatientBean> {

    private final boolean showVip;
    private final OnItemButtonClickListener buttonListener;

    public PatientAdapter(Context context, boolean showVip) {
        super(context, android.R.layout.simple_list_item_2);
        this.showVip = showVip;
        // No listener means no button is built and none is wired in getView.
        this.buttonListener = null;
    }

    public PatientAdapter(Context context, OnItemButtonClickListener buttonListener) {
        super(context, android.R.layout.simple_list_item_2);
        this.showVip = false;
        this.buttonListener = buttonListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            if (buttonListener != null) {
                LinearLayout row = new LinearLayout(getContext());
                // Zero width with weight 1 lets the text take all the room the button leaves.
                row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                Button button = new Button(getContext());
                // A fixed id lets later binds of a recycled row find the button again.
                button.setId(android.R.id.button1);
                button.setText(R.string.patient_details_button);
                // Kept unfocusable so that the row itself can still be clicked in the list.
                button.setFocusable(false);
                row.addView(button);
                view = row;
            }
        }
        PatientBean patient = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(patient.getPatientName());
        StringBuilder second = new StringBuilder();
        if (showVip) {
            for (VipInfo vip : patient.getVipList()) {
                // Values are joined by two spaces, so packages with 30 and 5 days left read "30
                // 5"; with no packages the line stays empty.
                second.append(second.length() == 0 ? "" : "  ").append(vip.getLeftDays());
            }
        } else {
            // A missing sex or age becomes empty and the trim below drops the leftover spaces, so
            // a patient with only an age of 40 reads "40".
            second.append(patient.getSex() == null ? "" : patient.getSex()).append("  ")
                    .append(patient.getAge() == null ? "" : patient.getAge());
        }
        ((TextView) view.findViewById(android.R.id.text2)).setText(second.toString().trim());
        if (buttonListener != null) {
            // Re-set on every bind so that a recycled row reports its new position.
            view.findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonListener.onItemButtonClick(v, position);
                }
            });
        }
        return view;
    }
}
