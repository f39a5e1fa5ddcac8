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

    public HelpListAdapter(Help paramHelp, Context paramContext,
                           List<HelpListRow> paramList) {
        // bindRow casts each row view to TextView, so the help_list_row root must be a TextView.
        super(paramContext, R.layout.help_list_row, android.R.id.text1, paramList);
        this.help = paramHelp;
    }

    private void bindRow(View paramView, HelpListRow paramHelpListRow) {
        TextView localTextView = (TextView) paramView;
        localTextView.setText(paramHelpListRow.textRes);
        localTextView.setCompoundDrawablesWithIntrinsicBounds(
                paramHelpListRow.iconRes, 0, 0, 0);
    }

    /**
     * The base class inflates or reuses the row, and then its text and left icon are always
     * overwritten, so recycled rows keep no stale content.
     */
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        View localView = super.getView(paramInt, paramView, paramViewGroup);
        bindRow(localView, (HelpListRow) getItem(paramInt));
        return localView;
    }
}
