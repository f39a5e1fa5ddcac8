/*
 * Maps a tap on a row of the bank list to its BankName and returns it to the caller through
 * AddBankActivity.returnSelectedBank.
 */
package com.zenvator.doctor.ui.center.cash;

import android.view.View;
import android.widget.AdapterView;

class BankItemClickListener implements AdapterView.OnItemClickListener{
    final AddBankActivity activity;

    BankItemClickListener(AddBankActivity addBankActivity) {
        activity = addBankActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes bankList directly; this holds because BankListAdapter renders the same
        // list in the same order.
        BankName bank = (BankName) activity.bankList.get(position);
        activity.returnSelectedBank(bank);
    }
}
