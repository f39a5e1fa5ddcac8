package com.zenvator.doctor.ui.center;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenvator.doctor.R;

/**
 * Confirm action of the customer-service dialog: opens the dialer with the service number,
 * then closes the dialog.
 */
class CustomerServiceClickListener implements View.OnClickListener {

    final CenterFragment fragment;

    CustomerServiceClickListener(CenterFragment centerFragment) {
        fragment = centerFragment;
    }

    @Override
    public void onClick(View view) {
        String phone = fragment.context.getString(R.string.customer_service_phone);
        fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        fragment.dismissDialog();
    }
}
