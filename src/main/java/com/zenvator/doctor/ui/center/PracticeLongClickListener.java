/*
 * Long-press handler for the list in PrainStitutionsActivity; holding the first position opens
 * MySelectDialogActivity in TYPE_MODIFY mode.
 */
package com.zenvator.doctor.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvator.doctor.ui.view.MySelectDialogActivity;

class PracticeLongClickListener implements AdapterView.OnItemLongClickListener {
    final PrainStitutionsActivity activity;

    PracticeLongClickListener(PrainStitutionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only position 0 reacts; every other position falls to default and does nothing.
        switch (position) {
            case 0:
                Intent intent = new Intent(view.getContext(), MySelectDialogActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", MySelectDialogActivity.TYPE_MODIFY);
                intent.putExtras(bundle);
                // Request code 0 is the value onActivityResult in PrainStitutionsActivity receives
                // for this dialog's result.
                activity.startActivityForResult(intent, 0);
                break;

            default:
                break;
        }

        // Returning false reports the long press as not consumed.
        return false;
    }
}
