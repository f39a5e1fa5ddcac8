/*
 * Binds AreaBean items into single-line activatable rows and marks the one row whose index equals
 * the stored selection. Changing the selection redraws the list, and clearing the items also drops
 * the selection.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvator.doctor.model.AreaBean;

/**
 * Rows of areas (or hospitals, departments) by name; the selected row is shown activated. No row is
 * selected at first (-1).
 */
public class AreaAdapter extends ArrayAdapter<AreaBean> {

    private int selected = -1;

    public AreaAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_activated_1);
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Notifies so the old and new rows are bound again and their activated states swap.
     */
    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    /**
     * Same as getSelected, under a second name that callers can use.
     */
    public int getSelectedPosition() {
        return getSelected();
    }

    public void setSelectedPosition(int position) {
        setSelected(position);
    }

    @Override
    public void clear() {
        // Reset before the items go so a stale index cannot mark a row of the next data; a
        // leftover 3 would otherwise activate the fourth new item.
        selected = -1;
        super.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, so it has to be the TextView this method inflates.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_activated_1, parent, false));
        view.setText(getItem(position).getAreaName());
        // Set both ways because a recycled view keeps the activated state of the row it showed
        // before.
        view.setActivated(position == selected);
        return view;
    }
}
