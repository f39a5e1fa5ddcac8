/*
 * Shows each RoomBean's name as a centred cell for a grid, built on the one-line platform row.
 */
package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import model.RoomBean;

/**
 * Grid cells of departments: the name of each, centred.
 */
public class RoomGridAdapter extends ArrayAdapter<RoomBean> {

    public RoomGridAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are, since the same layout is inflated for all of
        // them.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        // Set on each bind, which also covers cells that were inflated elsewhere and passed back
        // in.
        view.setGravity(Gravity.CENTER);
        view.setText(getItem(position).getRoomName());
        return view;
    }
}
