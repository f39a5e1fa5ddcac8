/*
 * Formats picker values as two-digit, zero-padded numbers in the US locale, reusing one Formatter
 * and buffer between calls.
 */
package com.zenvator.doctor.widget;

import android.widget.NumberPicker;

import java.util.Formatter;
import java.util.Locale;

    class TimeFormatter implements NumberPicker.Formatter {

        final StringBuilder builder;
        final Formatter formatter;
        final Object[] args;
        final TimePickerDialog dialog;
        TimeFormatter(TimePickerDialog dialog) {
            this.dialog = dialog;
            builder = new StringBuilder();
            formatter = new Formatter(builder, Locale.US);
            args = new Object[1];
        }

        public String format(int value) {
            args[0] = Integer.valueOf(value);
            // Clearing the shared buffer first makes toString return only this value. For example,
            // 5 gives 05 and 12 gives 12.
            builder.delete(0, builder.length());
            formatter.format("%02d", args);
            return formatter.toString();

        }
    }
