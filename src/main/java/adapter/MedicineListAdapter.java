/*
 * Binds each prescription medicine into an inflated row and wires the row's buttons to that same
 * medicine object, so quantity changes edit the adapter's data in place and then redraw. Minus
 * lowers the quantity by one while it is at least one, and plus raises it by one. The usage edit
 * button hands the clicked view and the row position to the listener given at construction.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.Prescription;
import com.zenvator.widget.OnItemButtonClickListener;

/**
 * The medicines of a Western or Chinese-patent prescription being written: name and specification,
 * quantity with minus/plus, and the usage, whose button goes to the listener (the screen opens the
 * usage editor for that row).
 */
public class MedicineListAdapter extends ArrayAdapter<Prescription.PrescriptionMedicine> {

    private final LayoutInflater inflater;
    private final OnItemButtonClickListener listener;

    public MedicineListAdapter(Context context, OnItemButtonClickListener listener) {
        super(context, R.layout.item_presc_medicine);
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_presc_medicine, parent, false);
        }
        final Prescription.PrescriptionMedicine medicine = getItem(position);
        ((TextView) convertView.findViewById(R.id.medicine_name)).setText(medicine.getMedicineName());
        ((TextView) convertView.findViewById(R.id.medicine_spec)).setText(medicine.getSpecification());
        final TextView numText = (TextView) convertView.findViewById(R.id.medicine_num);
        // A null unit shows as nothing; a quantity of 2.0 with unit box reads "2box".
        numText.setText(format(medicine.getMedicineNum()) + (medicine.getUnit() == null ? "" : medicine.getUnit()));
        // Listeners are set again on each bind because a recycled row would otherwise still change
        // the medicine it showed before.
        convertView.findViewById(R.id.medicine_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the quantity from going negative: 1.5 becomes 0.5, 1 becomes 0, and 0.5
                // stays 0.5.
                if (medicine.getMedicineNum() >= 1) {
                    medicine.setMedicineNum(medicine.getMedicineNum() - 1);
                    notifyDataSetChanged();
                }
            }
        });
        convertView.findViewById(R.id.medicine_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                medicine.setMedicineNum(medicine.getMedicineNum() + 1);
                notifyDataSetChanged();
            }
        });
        ((TextView) convertView.findViewById(R.id.medicine_usage)).setText(medicine.getUsage());
        convertView.findViewById(R.id.medicine_usage_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured on each bind, so it names the row this view shows at the
                // moment.
                listener.onItemButtonClick(v, position);
            }
        });
        return convertView;
    }

    private static String format(float num) {
        // Whole numbers lose the fraction, so 2.0 shows as "2" while 2.5 stays "2.5".
        return num == (int) num ? String.valueOf((int) num) : String.valueOf(num);
    }
}
