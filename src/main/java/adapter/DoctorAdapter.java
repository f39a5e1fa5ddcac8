/*
 * Shows each DoctorBean's name in a one-line platform row and reuses a recycled row when the list
 * offers one.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvator.doctor.bean.DoctorBean;

/**
 * Rows of doctors: the name of each.
 */
public class DoctorAdapter extends ArrayAdapter<DoctorBean> {

    public DoctorAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only because every row comes from the single-TextView layout inflated
        // here.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getItem(position).getName());
        return view;
    }
}
