package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import model.PayTypeBean;

/**
 * The ways to pay as a single-choice list, one row a pay type name.
 */
public class PayTypeAdapter extends ArrayAdapter<PayTypeBean> {

    public PayTypeAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_single_choice);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getPayType());
        return view;
    }
}
