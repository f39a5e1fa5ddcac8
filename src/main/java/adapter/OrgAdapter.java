/*
 * Shows each OrgBean's short name in a one-line row, or in a single-choice row once
 * setCheckable(true) has been called.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvator.doctor.bean.OrgBean;

/**
 * Rows of organisations (short names); checkable rows show a check mark for the list's choice.
 */
public class OrgAdapter extends ArrayAdapter<OrgBean> {

    /**
     * Used only when a new row is inflated.
     */
    private int rowLayout = android.R.layout.simple_list_item_1;

    public OrgAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    public void setCheckable(boolean checkable) {
        // Only rows inflated after this call get the new layout; recycled views keep the layout
        // they were made with.
        rowLayout = checkable ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused without checking which layout it came from.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(rowLayout, parent, false));
        view.setText(getItem(position).getShortName());
        return view;
    }
}
