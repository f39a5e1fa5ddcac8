/*
 * Shows each OrgBean's short name in a one-line row, bold for all rows while the myOrg flag is set
 * and plain otherwise.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvator.doctor.bean.OrgBean;

/**
 * Rows of organisations (short names): the doctor's own ones (myOrg) in bold, receiving
 * organisations of a referral plain.
 */
public class RecOrgAdapter extends ArrayAdapter<OrgBean> {

    /**
     * One flag for the whole adapter, not one for each row.
     */
    private boolean myOrg;

    public RecOrgAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    /**
     * Does not notify, so rows already drawn change only when the list next binds them.
     */
    public void setMyOrg(boolean myOrg) {
        this.myOrg = myOrg;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getItem(position).getShortName());
        // NORMAL is set explicitly so that a recycled row does not keep the bold of an earlier
        // bind.
        view.setTypeface(null, myOrg ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }
}
