/*
 * Shows the steps of a tiered referral as two-line rows: the step's description, and under it its
 * time formatted by DateUtils.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvator.utils.DateUtils;

import model.TieredMedicalStateItem;

/**
 * The steps of a tiered referral: what happened, and when under it.
 */
public class TieredMedicalStateAdapter extends ArrayAdapter<TieredMedicalStateItem> {

    public TieredMedicalStateAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled two-line rows are reused, and only new ones are inflated.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        // Both lines are overwritten on each bind, so nothing from a recycled row's earlier item
        // is left.
        TieredMedicalStateItem item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.getCurDesc());
        ((TextView) view.findViewById(android.R.id.text2)).setText(DateUtils.formatTime(item.getCurTime(), false));
        return view;
    }
}
