/*
 * Handles the later button of the update prompt by storing the current hour of day, 0 to 23, as a
 * string under "hour". For example, a tap at 14:30 saves "14".
 */
package com.altara.phone.ui;

import android.content.DialogInterface;

import java.util.Calendar;

class UpdateLaterClickListener implements DialogInterface.OnClickListener {
            final SipHomeUpdateCallback callback;

            UpdateLaterClickListener(SipHomeUpdateCallback sipHomeUpdateCallback) {
                this.callback = sipHomeUpdateCallback;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                this.callback.home.prefProviderWrapper.setPreferenceStringValue("hour", String.valueOf(hour));
            }
        }
