/*
 * Shows diseases as checkable rows of a multiple-choice list, with the text built from each
 * IcdItem's name and, when the flag given at construction is set, its code.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import model.IcdItem;

/**
 * Rows of diseases to tick in a multiple-choice list: the name, with its ICD code after it when
 * showIcdId.
 */
public class IcdListAdapter extends ArrayAdapter<IcdItem> {

    private final boolean showIcdId;

    public IcdListAdapter(Context context, boolean showIcdId) {
        super(context, android.R.layout.simple_list_item_multiple_choice);
        this.showIcdId = showIcdId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The tick itself follows the list's checked positions, because this method only sets the
        // text.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        IcdItem icd = getItem(position);
        // With showIcdId, a name N and a code C read "N  C", with two spaces between.
        view.setText(showIcdId ? icd.getIcdName() + "  " + icd.getIcdId() : icd.getIcdName());
        return view;
    }
}
