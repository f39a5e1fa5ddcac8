/*
 * Opens a DatePickerDialog preset to the parsed field date, or to today when parsing gives null,
 * and hands the listener the picked day as epoch milliseconds.
 */
package dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.zenvator.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

/** A date picker that opens at the date shown in a field ("yyyy-MM-dd"), or today when it holds none. */
public class DatePickerUtils {

    public interface OnDateSelectedListener {
        /** Midnight of the chosen day. */
        void onDateSelected(long timeValue);
    }

    public static DatePickerDialog showDatePicker(Context context, String shownDate, final OnDateSelectedListener listener) {
        Calendar cal = Calendar.getInstance();
        Date shown = DateUtils.parse(shownDate);
        if (shown != null) {
            cal.setTime(shown);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // clear() zeroes every field, so after set() the hour, minute, second and
                // millisecond are 0 and the result is the start of the picked day in the default
                // time zone; month is 0-based in both the picker and Calendar, so it passes
                // straight through.
                picked.clear();
                picked.set(year, month, dayOfMonth);
                listener.onDateSelected(picked.getTimeInMillis());
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        return dialog;
    }
}
