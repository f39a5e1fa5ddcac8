/*
 * Holds one bank row's views for reuse by BankListAdapter.
 */
package com.zenvator.doctor.ui.center.cash;

import android.view.View;
import android.widget.TextView;

class BankViewHolder {
    final BankListAdapter adapter;

    View divider;

    TextView nameText;

    BankViewHolder(BankListAdapter bankListAdapter) {
        adapter = bankListAdapter;
    }
}
