/*
 * Resolves a tapped autocomplete suggestion, given as a display name, back to a BankName and
 * returns it through AddBankActivity. The list searched depends on searchMode.
 */
package com.zenvator.doctor.ui.center.cash;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class BankSuggestionClickListener implements AdapterView.OnItemClickListener{
    final AddBankActivity activity;

    BankSuggestionClickListener(AddBankActivity addBankActivity) {
        activity = addBankActivity;
    }

    /**
     * Linear search by exact display name: the first match is returned, and if nothing matches,
     * the screen stays open.
     */
    private void findBankByName(String name, List source) {
        for (int i=0; i<source.size(); i++) {
            if (((BankName)source.get(i)).getView().equals(name)) {
                activity.returnSelectedBank((BankName)source.get(i));
                break;
            }
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The suggestion adapter's items must be Strings, or this cast throws.
        String selectedBankName = (String)parent.getItemAtPosition(position);
        // Mode 0 searches the list currently shown and mode 1 searches searchResults; any other
        // value does nothing.
        switch (activity.searchMode) {
                    case 0:
                        findBankByName(selectedBankName, activity.bankList);
                        break;
                    case 1:
                        findBankByName(selectedBankName, activity.searchResults);
                        break;
                }
    }
}
