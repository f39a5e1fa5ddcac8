/*
 * Array adapter that draws help rows. The base adapter inflates or recycles each row view, then
 * bindRow sets that row's text and left icon from the resource ids held in its HelpListRow.
 */
package com.altara.phone.ui.help;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvator.doctor.R;

import java.util.List;

class HelpListAdapter extends ArrayAdapter<HelpListRow> {
    final Help help;

    public HelpListAdapter(Help help, Context context,
                           List<HelpListRow> rows) {
        super(context, R.layout.help_list_row, android.R.id.text1, rows);
        this.help = help;
    }

    private void bindRow(View view, HelpListRow row) {
        // The whole row view is cast, so the root of help_list_row must itself be a TextView and
        // not a container holding one.
        TextView textView = (TextView) view;
        // Replaces the toString() text the base adapter put in the view.
        textView.setText(row.textRes);
        textView.setCompoundDrawablesWithIntrinsicBounds(
                row.iconRes, 0, 0, 0);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        bindRow(view, (HelpListRow) getItem(position));
        return view;
    }
}
